/*
 * Builds one six-field FlatBuffers table (a boolean, a long, three shorts and a reference to
 * another object) inside a caller's FlatBufferBuilder and returns the table's offset in that
 * builder. The create method opens a six-slot object, hands each value to its slot adder and
 * closes it with endBoolLongShort; the adders can also be called singly between
 * builder.startObject(6) and that end method.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class BoolLongShortTable extends Table {
  public static int createBoolLongShort(FlatBufferBuilder builder, boolean boolField0, long longField1, short shortField2, int offsetField3, short shortField4, short shortField5) {
    builder.startObject(6);
    // Widest fields go first (the 8-byte long, the 4-byte reference, the shorts, then the 1-byte
    // boolean), which keeps the builder's alignment padding small; slot numbers do not depend on
    // this order.
    addLongField1(builder, longField1);
    addOffsetField3(builder, offsetField3);
    addShortField5(builder, shortField5);
    addShortField4(builder, shortField4);
    addShortField2(builder, shortField2);
    addBoolField0(builder, boolField0);
    int o = endBoolLongShort(builder);
    return o;
  }
  public static void addShortField4(FlatBufferBuilder builder, short shortField4) {
    builder.addShort(4, shortField4, 0);
  }
  public static void addShortField5(FlatBufferBuilder builder, short shortField5) {
    builder.addShort(5, shortField5, 0);
  }
  public static void addBoolField0(FlatBufferBuilder builder, boolean boolField0) {
    builder.addBoolean(0, boolField0, false);
  }
  public static void addLongField1(FlatBufferBuilder builder, long longField1) {
    builder.addLong(1, longField1, 0L);
  }
  public static void addShortField2(FlatBufferBuilder builder, short shortField2) {
    builder.addShort(2, shortField2, 0);
  }
  public static void addOffsetField3(FlatBufferBuilder builder, int offsetField3) {
    builder.addOffset(3, offsetField3, 0);
  }
  public static int endBoolLongShort(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
