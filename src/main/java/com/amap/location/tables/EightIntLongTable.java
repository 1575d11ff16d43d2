/*
 * Writes an eight-slot FlatBuffers table of seven ints and one long into a caller's
 * FlatBufferBuilder and returns its offset. createEightIntLong opens the object, passes each
 * argument to the adder for its slot and closes it; the adders can be used singly between
 * builder.startObject(8) and endEightIntLong.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class EightIntLongTable extends Table {
  public static int createEightIntLong(FlatBufferBuilder builder, int intField0, int intField1, int intField2, int intField3, long longField4, int intField5, int intField6, int intField7) {
    builder.startObject(8);
    // The long in slot 4 is added before the ints so that its 8-byte alignment is met first; the
    // ints then follow from slot 7 down, and any argument equal to 0 is skipped unless defaults
    // are forced.
    addLongField4(builder, longField4);
    addIntField7(builder, intField7);
    addIntField6(builder, intField6);
    addIntField5(builder, intField5);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addIntField1(builder, intField1);
    addIntField0(builder, intField0);
    int o = endEightIntLong(builder);
    return o;
  }
  public static void addIntField1(FlatBufferBuilder builder, int intField1) {
    builder.addInt(1, intField1, 0);
  }
  public static void addIntField2(FlatBufferBuilder builder, int intField2) {
    builder.addInt(2, intField2, 0);
  }
  public static void addIntField3(FlatBufferBuilder builder, int intField3) {
    builder.addInt(3, intField3, 0);
  }
  public static void addIntField5(FlatBufferBuilder builder, int intField5) {
    builder.addInt(5, intField5, 0);
  }
  public static void addIntField6(FlatBufferBuilder builder, int intField6) {
    builder.addInt(6, intField6, 0);
  }
  public static void addIntField7(FlatBufferBuilder builder, int intField7) {
    builder.addInt(7, intField7, 0);
  }
  public static void addIntField0(FlatBufferBuilder builder, int intField0) {
    builder.addInt(0, intField0, 0);
  }
  public static void addLongField4(FlatBufferBuilder builder, long longField4) {
    builder.addLong(4, longField4, 0L);
  }
  public static int endEightIntLong(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
