/*
 * Writes a ten-slot FlatBuffers table of two longs, five ints, two shorts and a byte into a
 * caller's FlatBufferBuilder and returns its offset. Two create methods share the same adders and
 * endLongIntShort: one adds all ten slots, and the other leaves out slot 9.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class LongIntShortTable extends Table {
  /**
   * Adds all ten slots; shortField9 is added just before shortField7 so that the two shorts sit
   * together between the ints and the byte.
   */
  public static int createLongIntShortWithExtra(FlatBufferBuilder builder, long longField0, long longField1, int intField2, int intField3, int intField4, int intField5, int intField6, short shortField7, byte byteField8, short shortField9) {
    builder.startObject(10);
    // Longs go first, then the ints from slot 6 down, then the shorts, then the byte, so each
    // value lands on its alignment with little padding.
    addLongField1(builder, longField1);
    addLongField0(builder, longField0);
    addIntField6(builder, intField6);
    addIntField5(builder, intField5);
    addIntField4(builder, intField4);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addShortField9(builder, shortField9);
    addShortField7(builder, shortField7);
    addByteField8(builder, byteField8);
    int o = endLongIntShort(builder);
    return o;
  }
  public static void addLongField1(FlatBufferBuilder builder, long longField1) {
    builder.addLong(1, longField1, 0L);
  }
  public static void addIntField4(FlatBufferBuilder builder, int intField4) {
    builder.addInt(4, intField4, 0);
  }
  public static void addIntField5(FlatBufferBuilder builder, int intField5) {
    builder.addInt(5, intField5, 0);
  }
  public static void addIntField6(FlatBufferBuilder builder, int intField6) {
    builder.addInt(6, intField6, 0);
  }
  public static void addIntField3(FlatBufferBuilder builder, int intField3) {
    builder.addInt(3, intField3, 0);
  }
  public static void addShortField9(FlatBufferBuilder builder, short shortField9) {
    builder.addShort(9, shortField9, 0);
  }
  /**
   * Identical to createLongIntShortWithExtra except that slot 9 is never added and stays absent,
   * although ten slots are still reserved.
   */
  public static int createLongIntShort(FlatBufferBuilder builder, long longField0, long longField1, int intField2, int intField3, int intField4, int intField5, int intField6, short shortField7, byte byteField8) {
    builder.startObject(10);
    addLongField1(builder, longField1);
    addLongField0(builder, longField0);
    addIntField6(builder, intField6);
    addIntField5(builder, intField5);
    addIntField4(builder, intField4);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addShortField7(builder, shortField7);
    addByteField8(builder, byteField8);
    int o = endLongIntShort(builder);
    return o;
  }
  public static void addLongField0(FlatBufferBuilder builder, long longField0) {
    builder.addLong(0, longField0, 0L);
  }
  public static void addIntField2(FlatBufferBuilder builder, int intField2) {
    builder.addInt(2, intField2, 0);
  }
  public static void addShortField7(FlatBufferBuilder builder, short shortField7) {
    builder.addShort(7, shortField7, 0);
  }
  public static void addByteField8(FlatBufferBuilder builder, byte byteField8) {
    builder.addByte(8, byteField8, 0);
  }
  /**
   * Closes the object opened by either create method and returns the table's offset; the builder
   * may reuse an identical vtable it has already written.
   */
  public static int endLongIntShort(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
