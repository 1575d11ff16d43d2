/*
 * Writes an eleven-slot FlatBuffers table in one createObject call from six doubles, three longs
 * and two ints, and returns the table offset from endObject. No slot holds an offset, so nothing
 * needs to be built beforehand; the call only needs a builder with no table or vector open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class OrbitTableBuilder extends Table {
    /**
     * Parameters map to slots out of order: doubleValue1 to doubleValue4 go to slots 0 to 3,
     * longValue1 to 4, intValue1 and intValue2 to 5 and 6, longValue2 to 7, doubleValue5 to 8,
     * longValue3 to 9 and doubleValue6 to 10.
     */
    public static int createObject(FlatBufferBuilder builder, double doubleValue1, double doubleValue2, double doubleValue3, double doubleValue4, long longValue1, int intValue1, int intValue2, long longValue2, double doubleValue5, long longValue3, double doubleValue6) {
        builder.startObject(11);
        // The nine 8-byte values are added before the two ints to limit padding, and zeros match
        // every default and are left out of the buffer.
        addDoubleSlot10(builder, doubleValue6);
        addLongSlot9(builder, longValue3);
        addDoubleSlot8(builder, doubleValue5);
        addLongSlot7(builder, longValue2);
        addLongSlot4(builder, longValue1);
        addDoubleSlot3(builder, doubleValue4);
        addDoubleSlot2(builder, doubleValue3);
        addDoubleSlot1(builder, doubleValue2);
        addDoubleSlot0(builder, doubleValue1);
        addIntSlot6(builder, intValue2);
        addIntSlot5(builder, intValue1);
        return endObject(builder);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addDoubleSlot0(FlatBufferBuilder builder, double value) {
        builder.addDouble(0, value, 0.0d);
    }

    public static void addIntSlot5(FlatBufferBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }

    public static void addLongSlot4(FlatBufferBuilder builder, long value) {
        builder.addLong(4, value, 0L);
    }

    public static void addDoubleSlot1(FlatBufferBuilder builder, double value) {
        builder.addDouble(1, value, 0.0d);
    }

    public static void addIntSlot6(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addLongSlot7(FlatBufferBuilder builder, long value) {
        builder.addLong(7, value, 0L);
    }

    public static void addDoubleSlot2(FlatBufferBuilder builder, double value) {
        builder.addDouble(2, value, 0.0d);
    }

    public static void addLongSlot9(FlatBufferBuilder builder, long value) {
        builder.addLong(9, value, 0L);
    }

    public static void addDoubleSlot3(FlatBufferBuilder builder, double value) {
        builder.addDouble(3, value, 0.0d);
    }

    public static void addDoubleSlot8(FlatBufferBuilder builder, double value) {
        builder.addDouble(8, value, 0.0d);
    }

    public static void addDoubleSlot10(FlatBufferBuilder builder, double value) {
        builder.addDouble(10, value, 0.0d);
    }
}
