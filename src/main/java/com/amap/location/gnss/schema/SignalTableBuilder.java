/*
 * Builds a twelve-slot FlatBuffers table in one createObject call from four longs, three doubles,
 * three floats, one int and one offset, and returns the table offset. The offset argument,
 * intValue1, must name something built earlier in the same builder, because no object or vector
 * can start while this table is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class SignalTableBuilder extends Table {
    /**
     * longValue1 to longValue3 fill slots 0 to 2, intValue1 fills slot 3, the doubles fill slots 4
     * to 6 and the floats 7 to 9. longValue4 goes to slot 10 and intValue2 to slot 11.
     */
    public static int createObject(FlatBufferBuilder builder, long longValue1, long longValue2, long longValue3, int intValue1, double doubleValue1, double doubleValue2, double doubleValue3, float floatValue1, float floatValue2, float floatValue3, long longValue4, int intValue2) {
        builder.startObject(12);
        // The 8-byte longs and doubles go in before the 4-byte floats, int and offset, which keeps
        // padding small.
        addLongSlot10(builder, longValue4);
        addDoubleSlot6(builder, doubleValue3);
        addDoubleSlot5(builder, doubleValue2);
        addDoubleSlot4(builder, doubleValue1);
        addLongSlot2(builder, longValue3);
        addLongSlot1(builder, longValue2);
        addLongSlot0(builder, longValue1);
        addIntSlot11(builder, intValue2);
        addFloatSlot9(builder, floatValue3);
        addFloatSlot8(builder, floatValue2);
        addFloatSlot7(builder, floatValue1);
        // An offset of 0 counts as the default and leaves slot 3 unset.
        addOffsetSlot3(builder, intValue1);
        return endObject(builder);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addDoubleSlot4(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0.0d);
    }

    public static void addFloatSlot7(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0.0d);
    }

    public static void addOffsetSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addDoubleSlot5(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0.0d);
    }

    public static void addFloatSlot8(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0.0d);
    }

    public static void addIntSlot11(FlatBufferBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addDoubleSlot6(FlatBufferBuilder builder, double value) {
        builder.addDouble(6, value, 0.0d);
    }

    public static void addFloatSlot9(FlatBufferBuilder builder, float value) {
        builder.addFloat(9, value, 0.0d);
    }

    public static void addLongSlot2(FlatBufferBuilder builder, long value) {
        builder.addLong(2, value, 0L);
    }

    public static void addLongSlot10(FlatBufferBuilder builder, long value) {
        builder.addLong(10, value, 0L);
    }
}
