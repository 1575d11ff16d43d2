/*
 * Packs twenty values into one FlatBuffers table through createObject, which opens twenty slots,
 * writes each argument to its slot and returns the table offset from endObject. Every slot adder
 * is public, so a caller may also build the same table step by step, provided it opens it with
 * builder.startObject(20) itself. Slot 9 stores an offset, so intValue2 must refer to data already
 * built in the same builder.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class NavTableBuilder extends Table {
    /**
     * Argument order is not slot order. doubleValue1 to doubleValue3 fill slots 1 to 3,
     * floatValue1 fills slot 4 and longValue1 fills slot 5, but doubleValue10 lands in slot 19 and
     * intValue2 in slot 9. Editing the parameter list therefore means rechecking each adder call.
     */
    public static int createObject(FlatBufferBuilder builder, int intValue1, double doubleValue1, double doubleValue2, double doubleValue3, float floatValue1, long longValue1, double doubleValue4, double doubleValue5, double doubleValue6, int intValue2, int intValue3, int intValue4, double doubleValue7, double doubleValue8, long longValue2, long longValue3, double doubleValue9, int intValue5, int intValue6, double doubleValue10) {
        // Twenty slots cover indexes 0 to 19, and each of the twenty adders called below writes
        // one of them exactly once.
        builder.startObject(20);
        // The 8-byte fields are written first, which keeps alignment padding small: the doubles go
        // to slots 19, 16, 13, 12, 8, 7, 6, 3, 2 and 1, and the longs to 15, 14 and 5.
        addDoubleSlot19(builder, doubleValue10);
        addDoubleSlot16(builder, doubleValue9);
        addLongSlot15(builder, longValue3);
        addLongSlot14(builder, longValue2);
        addDoubleSlot13(builder, doubleValue8);
        addDoubleSlot12(builder, doubleValue7);
        addDoubleSlot8(builder, doubleValue6);
        addDoubleSlot7(builder, doubleValue5);
        addDoubleSlot6(builder, doubleValue4);
        addLongSlot5(builder, longValue1);
        addDoubleSlot3(builder, doubleValue3);
        addDoubleSlot2(builder, doubleValue2);
        addDoubleSlot1(builder, doubleValue1);
        // Next come the 4-byte fields: the ints in slots 18, 17, 11, 10 and 0, the offset in slot
        // 9 and the float in slot 4.
        addIntSlot18(builder, intValue6);
        addIntSlot17(builder, intValue5);
        addIntSlot11(builder, intValue4);
        addIntSlot10(builder, intValue3);
        addOffsetSlot9(builder, intValue2);
        addFloatSlot4(builder, floatValue1);
        addIntSlot0(builder, intValue1);
        return endObject(builder);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addDoubleSlot1(FlatBufferBuilder builder, double value) {
        builder.addDouble(1, value, 0.0d);
    }

    public static void addFloatSlot4(FlatBufferBuilder builder, float value) {
        // A float equal to 0 matches the default 0.0 and is not written, so a reader cannot tell a
        // stored zero from an absent one.
        builder.addFloat(4, value, 0.0d);
    }

    public static void addIntSlot0(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }

    public static void addLongSlot5(FlatBufferBuilder builder, long value) {
        builder.addLong(5, value, 0L);
    }

    public static void addDoubleSlot2(FlatBufferBuilder builder, double value) {
        builder.addDouble(2, value, 0.0d);
    }

    public static void addOffsetSlot9(FlatBufferBuilder builder, int offset) {
        builder.addOffset(9, offset, 0);
    }

    public static void addLongSlot14(FlatBufferBuilder builder, long value) {
        builder.addLong(14, value, 0L);
    }

    public static void addDoubleSlot3(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0d);
    }

    public static void addIntSlot10(FlatBufferBuilder builder, int value) {
        builder.addInt(10, value, 0);
    }

    public static void addLongSlot15(FlatBufferBuilder builder, long value) {
        builder.addLong(15, value, 0L);
    }

    public static void addDoubleSlot6(FlatBufferBuilder builder, double value) {
        builder.addDouble(6, value, 0.0d);
    }

    public static void addIntSlot11(FlatBufferBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addDoubleSlot7(FlatBufferBuilder builder, double value) {
        builder.addDouble(7, value, 0.0d);
    }

    public static void addIntSlot17(FlatBufferBuilder builder, int value) {
        builder.addInt(17, value, 0);
    }

    public static void addDoubleSlot8(FlatBufferBuilder builder, double value) {
        builder.addDouble(8, value, 0.0d);
    }

    public static void addIntSlot18(FlatBufferBuilder builder, int value) {
        builder.addInt(18, value, 0);
    }

    public static void addDoubleSlot12(FlatBufferBuilder builder, double value) {
        builder.addDouble(12, value, 0.0d);
    }

    public static void addDoubleSlot13(FlatBufferBuilder builder, double value) {
        builder.addDouble(13, value, 0.0d);
    }

    public static void addDoubleSlot16(FlatBufferBuilder builder, double value) {
        builder.addDouble(16, value, 0.0d);
    }

    public static void addDoubleSlot19(FlatBufferBuilder builder, double value) {
        builder.addDouble(19, value, 0.0d);
    }
}
