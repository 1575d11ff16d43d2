/*
 * Writes a FlatBuffers table of four bytes and a short into a caller's FlatBufferBuilder and
 * returns its offset, opening, filling and closing the object in one call.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ByteShortTable extends Table {
  public static int createByteShort(FlatBufferBuilder builder, byte byteField0, byte byteField1, byte byteField2, short shortField3, byte byteField4) {
    // Six slots are reserved but only slots 0 to 4 are filled here, so slot 5 is left absent in
    // each table this method builds; the short is added first as the widest field.
    builder.startObject(6);
    addShortField3(builder, shortField3);
    addByteField4(builder, byteField4);
    addByteField2(builder, byteField2);
    addByteField1(builder, byteField1);
    addByteField0(builder, byteField0);
    int o = endByteShort(builder);
    return o;
  }
  public static void addByteField1(FlatBufferBuilder builder, byte byteField1) {
    builder.addByte(1, byteField1, 0);
  }
  public static void addByteField2(FlatBufferBuilder builder, byte byteField2) {
    builder.addByte(2, byteField2, 0);
  }
  public static void addByteField4(FlatBufferBuilder builder, byte byteField4) {
    builder.addByte(4, byteField4, 0);
  }
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addShortField3(FlatBufferBuilder builder, short shortField3) {
    builder.addShort(3, shortField3, 0);
  }
  public static int endByteShort(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
