/*
 * Writes a four-slot FlatBuffers table holding a byte, an int, a long and a short into a caller's
 * FlatBufferBuilder and returns its offset, by opening the object, adding each slot and closing
 * it.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteIntLongShortTable extends Table {
  public static int createByteIntLongShort(FlatBufferBuilder builder, byte byteField0, int intField1, long longField2, short shortField3) {
    builder.startObject(4);
    addLongField2(builder, longField2);
    addIntField1(builder, intField1);
    addShortField3(builder, shortField3);
    addByteField0(builder, byteField0);
    int o = endByteIntLongShort(builder);
    return o;
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    // A value equal to the default 0 is skipped unless the builder forces defaults, which leaves
    // the slot absent.
    builder.addByte(0, byteField0, 0);
  }
  public static void addIntField1(FlatBufferBuilder builder, int intField1) {
    builder.addInt(1, intField1, 0);
  }
  public static void addLongField2(FlatBufferBuilder builder, long longField2) {
    builder.addLong(2, longField2, 0L);
  }
  public static void addShortField3(FlatBufferBuilder builder, short shortField3) {
    builder.addShort(3, shortField3, 0);
  }
  public static int endByteIntLongShort(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
