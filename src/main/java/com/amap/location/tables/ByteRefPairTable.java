/*
 * Writes a two-slot FlatBuffers table of a byte and a reference into a caller's FlatBufferBuilder
 * and returns its offset.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteRefPairTable extends Table {
  /**
   * offsetField1 must be an object or vector already finished in this builder, since none can be
   * built while this table is open; an offset of 0 leaves the slot absent.
   */
  public static int createByteRefPair(FlatBufferBuilder builder, byte byteField0, int offsetField1) {
    builder.startObject(2);
    addOffsetField1(builder, offsetField1);
    addByteField0(builder, byteField0);
    int o = endByteRefPair(builder);
    return o;
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addOffsetField1(FlatBufferBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  public static int endByteRefPair(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
