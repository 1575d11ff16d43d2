/*
 * Writes a five-slot FlatBuffers table of three bytes, a short and a reference into a caller's
 * FlatBufferBuilder and returns its offset, by opening the object, adding each slot and closing
 * it.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteShortRefTable extends Table {
  public static int createByteShortRef(FlatBufferBuilder builder, byte byteField0, byte byteField1, short shortField2, byte byteField3, int offsetField4) {
    builder.startObject(5);
    // The 4-byte reference goes first, then the short, then the bytes, so that wider fields are
    // aligned with little padding; the referenced object must already be finished in this builder.
    addOffsetField4(builder, offsetField4);
    addShortField2(builder, shortField2);
    addByteField3(builder, byteField3);
    addByteField1(builder, byteField1);
    addByteField0(builder, byteField0);
    int o = endByteShortRef(builder);
    return o;
  }
  public static void addByteField1(FlatBufferBuilder builder, byte byteField1) {
    builder.addByte(1, byteField1, 0);
  }
  public static void addByteField3(FlatBufferBuilder builder, byte byteField3) {
    builder.addByte(3, byteField3, 0);
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addShortField2(FlatBufferBuilder builder, short shortField2) {
    builder.addShort(2, shortField2, 0);
  }
  public static void addOffsetField4(FlatBufferBuilder builder, int offsetField4) {
    builder.addOffset(4, offsetField4, 0);
  }
  public static int endByteShortRef(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
