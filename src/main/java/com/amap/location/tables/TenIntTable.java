/*
 * Writes FlatBuffers tables of up to ten int slots into a caller's FlatBufferBuilder and returns
 * their offsets. createTenInt opens ten slots and adds all of them, while createTenIntSparse opens
 * nine and adds a subset; both share the adders and close with endTenInt.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class TenIntTable extends Table {
  public static int createTenInt(FlatBufferBuilder builder, int intField0, int intField1, int intField2, int intField3, int intField4, int intField5, int intField6, int intField7, int intField8, int intField9) {
    builder.startObject(10);
    // All the fields are 4-byte ints, so adding from slot 9 down to 0 needs no padding; a 0
    // argument is skipped and its slot left absent unless defaults are forced.
    addIntField9(builder, intField9);
    addIntField8(builder, intField8);
    addIntField7(builder, intField7);
    addIntField6(builder, intField6);
    addIntField5(builder, intField5);
    addIntField4(builder, intField4);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addIntField1(builder, intField1);
    addIntField0(builder, intField0);
    int o = endTenInt(builder);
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
  public static void addIntField4(FlatBufferBuilder builder, int intField4) {
    builder.addInt(4, intField4, 0);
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
  public static void addIntField8(FlatBufferBuilder builder, int intField8) {
    builder.addInt(8, intField8, 0);
  }
  public static void addIntField9(FlatBufferBuilder builder, int intField9) {
    builder.addInt(9, intField9, 0);
  }
  // Sets only fields 2, 3, 4 and 8; the object is started with 9 slots.
  public static int createTenIntSparse(FlatBufferBuilder builder, int intField2, int intField3, int intField4, int intField8) {
    // Slots 0, 1, 5, 6 and 7 are never added here, so they stay absent. For example, the call
    // (builder, 1, 2, 3, 4) stores 1 in slot 2, 2 in slot 3, 3 in slot 4 and 4 in slot 8.
    builder.startObject(9);
    addIntField4(builder, intField4);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addIntField8(builder, intField8);
    int o = endTenInt(builder);
    return o;
  }
  public static void addIntField0(FlatBufferBuilder builder, int intField0) {
    builder.addInt(0, intField0, 0);
  }
  public static int endTenInt(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
