/*
 * Writes a four-slot FlatBuffers table of three references and a byte into a caller's
 * FlatBufferBuilder and returns its offset. createIntVector and createIntVectorCopy build
 * reference vectors for those slots, and they must finish before createIntRefByte opens the table.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class IntRefByteTable extends Table {
  /**
   * The references go in before the byte so that the 4-byte values sit aligned; each must already
   * be finished in this builder, and 0 leaves its slot absent.
   */
  public static int createIntRefByte(FlatBufferBuilder builder, int offsetField0, byte byteField1, int offsetField2, int offsetField3) {
    builder.startObject(4);
    addOffsetField3(builder, offsetField3);
    addOffsetField2(builder, offsetField2);
    addOffsetField0(builder, offsetField0);
    addByteField1(builder, byteField1);
    int o = endIntRefByte(builder);
    return o;
  }
  public static void addOffsetField2(FlatBufferBuilder builder, int offsetField2) {
    builder.addOffset(2, offsetField2, 0);
  }
  public static void addOffsetField3(FlatBufferBuilder builder, int offsetField3) {
    builder.addOffset(3, offsetField3, 0);
  }
  /**
   * Same steps as createIntVector: offsets are pushed last to first so the vector reads in array
   * order.
   */
  public static int createIntVectorCopy(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }
  public static void addOffsetField0(FlatBufferBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  public static void addByteField1(FlatBufferBuilder builder, byte byteField1) {
    builder.addByte(1, byteField1, 0);
  }
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }
  public static int endIntRefByte(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
