/*
 * Writes a three-slot FlatBuffers table of two references and a byte into a caller's
 * FlatBufferBuilder and returns its offset, and can also build a vector of references to use as
 * one of those fields.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteRefTable extends Table {
  public static int createByteRef(FlatBufferBuilder builder, int offsetField0, int offsetField1, byte byteField2) {
    builder.startObject(3);
    addOffsetField1(builder, offsetField1);
    addOffsetField0(builder, offsetField0);
    addByteField2(builder, byteField2);
    int o = endByteRef(builder);
    return o;
  }
  public static void addOffsetField1(FlatBufferBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  public static void addOffsetField0(FlatBufferBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  /**
   * Each element goes in through addOffset, so data must hold offsets already finished in this
   * builder; elements are pushed last to first because the buffer grows backward, which leaves
   * them in array order when read.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }
  public static void addByteField2(FlatBufferBuilder builder, byte byteField2) {
    builder.addByte(2, byteField2, 0);
  }
  public static int endByteRef(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
