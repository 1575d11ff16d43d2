/*
 * Writes a five-slot FlatBuffers table of a byte, three ints and a short into a caller's
 * FlatBufferBuilder and returns its offset; the create method opens the object, calls each slot
 * adder and closes it with endByteIntShort, which the adders also need when used on their own.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteIntShortTable extends Table {
  public static int createByteIntShort(FlatBufferBuilder builder, byte byteField0, int intField1, int intField2, int intField3, short shortField4) {
    builder.startObject(5);
    // Three ints, then the short, then the byte: adding wider values first keeps the padding
    // between fields small.
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addIntField1(builder, intField1);
    addShortField4(builder, shortField4);
    addByteField0(builder, byteField0);
    int o = endByteIntShort(builder);
    return o;
  }
  public static void addIntField2(FlatBufferBuilder builder, int intField2) {
    builder.addInt(2, intField2, 0);
  }
  public static void addIntField3(FlatBufferBuilder builder, int intField3) {
    builder.addInt(3, intField3, 0);
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addIntField1(FlatBufferBuilder builder, int intField1) {
    builder.addInt(1, intField1, 0);
  }
  public static void addShortField4(FlatBufferBuilder builder, short shortField4) {
    builder.addShort(4, shortField4, 0);
  }
  public static int endByteIntShort(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
