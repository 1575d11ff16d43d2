/*
 * Writes a three-slot FlatBuffers table made only of references into a caller's FlatBufferBuilder
 * and returns its offset. The helpers build the byte vectors and reference vectors those slots can
 * point to, and each helper must finish before createByteRefVector opens the table, because the
 * builder rejects nested construction.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteRefVectorTable extends Table {
  /**
   * Each offset must come from this builder; a value of 0 equals the default and leaves that slot
   * absent.
   */
  public static int createByteRefVector(FlatBufferBuilder builder, int offsetField0, int offsetField1, int offsetField2) {
    builder.startObject(3);
    addOffsetField2(builder, offsetField2);
    addOffsetField1(builder, offsetField1);
    addOffsetField0(builder, offsetField0);
    int o = endByteRefVector(builder);
    return o;
  }
  public static void addOffsetField1(FlatBufferBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  public static void addOffsetField2(FlatBufferBuilder builder, int offsetField2) {
    builder.addOffset(2, offsetField2, 0);
  }
  /**
   * createByteVectorCopy and createByteVector run identical steps: bytes are pushed from the last
   * index down, so the vector reads in array order.
   */
  public static int createByteVectorCopy(FlatBufferBuilder builder, byte[] data) {
    builder.startVector(1, data.length, 1);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addByte(data[i]);
    }
    return builder.endVector();
  }
  public static void addOffsetField0(FlatBufferBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
    builder.startVector(1, data.length, 1);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addByte(data[i]);
    }
    return builder.endVector();
  }
  /**
   * Elements are written with addOffset, so each must be an offset already present in this
   * builder.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }
  public static int endByteRefVector(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
