/*
 * Writes a two-slot FlatBuffers table of a byte and a reference into a caller's FlatBufferBuilder
 * and returns its offset; createByteVector can build the byte vector for that reference, and it
 * must finish before the table is opened.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteRefVectorPairTable extends Table {
  public static int createByteRefVectorPair(FlatBufferBuilder builder, byte byteField0, int offsetField1) {
    builder.startObject(2);
    addOffsetField1(builder, offsetField1);
    addByteField0(builder, byteField0);
    int o = endByteRefVectorPair(builder);
    return o;
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addOffsetField1(FlatBufferBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  /**
   * Bytes are pushed from the last index down so that they read in array order; an empty array
   * yields an empty vector.
   */
  public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
    builder.startVector(1, data.length, 1);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addByte(data[i]);
    }
    return builder.endVector();
  }
  public static int endByteRefVectorPair(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
