/*
 * Writes an eight-slot FlatBuffers table of ints into a caller's FlatBufferBuilder and returns its
 * offset; the create method opens the object, writes each int through the adder for its slot and
 * closes it with endEightInt.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class EightIntTable extends Table {
  public static int createEightInt(FlatBufferBuilder builder, int intField0, int intField1, int intField2, int intField3, int intField4, int intField5, int intField6, int intField7) {
    builder.startObject(8);
    // All the fields are the same width, so adding from slot 7 down to 0 causes no padding; a 0
    // argument is skipped and its slot left absent unless the builder forces defaults. endEightInt
    // must follow, or the builder stays inside this object.
    addIntField7(builder, intField7);
    addIntField6(builder, intField6);
    addIntField5(builder, intField5);
    addIntField4(builder, intField4);
    addIntField3(builder, intField3);
    addIntField2(builder, intField2);
    addIntField1(builder, intField1);
    addIntField0(builder, intField0);
    int o = endEightInt(builder);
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
  public static void addIntField0(FlatBufferBuilder builder, int intField0) {
    builder.addInt(0, intField0, 0);
  }
  public static int endEightInt(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
