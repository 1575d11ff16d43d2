/*
 * Writes a four-slot FlatBuffers table of a byte, two ints and a short into a caller's
 * FlatBufferBuilder and returns its offset; createByteIntShortQuad opens the object, passes each
 * value to its slot adder and closes it.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteIntShortQuadTable extends Table {
  public static int createByteIntShortQuad(FlatBufferBuilder builder, byte byteField0, int intField1, int intField2, short shortField3) {
    builder.startObject(4);
    // The ints are added before the short and the byte, widest first, to limit alignment padding;
    // each adder still targets its fixed slot.
    addIntField2(builder, intField2);
    addIntField1(builder, intField1);
    addShortField3(builder, shortField3);
    addByteField0(builder, byteField0);
    int o = endByteIntShortQuad(builder);
    return o;
  }
  public static void addIntField2(FlatBufferBuilder builder, int intField2) {
    builder.addInt(2, intField2, 0);
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addIntField1(FlatBufferBuilder builder, int intField1) {
    builder.addInt(1, intField1, 0);
  }
  public static void addShortField3(FlatBufferBuilder builder, short shortField3) {
    builder.addShort(3, shortField3, 0);
  }
  public static int endByteIntShortQuad(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
