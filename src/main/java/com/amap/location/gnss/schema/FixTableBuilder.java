/*
 * Writes a seven-slot FlatBuffers table in one createObject call from a long, two doubles, two
 * floats and two offsets, and returns the finished table's offset. Both offset arguments must
 * already be built in the same builder, because startObject forbids nesting.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class FixTableBuilder extends Table {
    public static int createObject(FlatBufferBuilder builder, long longValue1, double doubleValue1, double doubleValue2, float floatValue1, float floatValue2, int intValue1, int intValue2) {
        builder.startObject(7);
        // The order follows field size: the doubles and the long (8 bytes) go first, then the
        // offsets and floats (4 bytes), so each value lands aligned with little padding.
        // Reordering changes the bytes but not the values a reader gets through the vtable.
        addDoubleSlot2(builder, doubleValue2);
        addDoubleSlot1(builder, doubleValue1);
        addLongSlot0(builder, longValue1);
        addOffsetSlot6(builder, intValue2);
        addOffsetSlot5(builder, intValue1);
        addFloatSlot4(builder, floatValue2);
        addFloatSlot3(builder, floatValue1);
        return endObject(builder);
    }

    public static void addDoubleSlot2(FlatBufferBuilder builder, double value) {
        builder.addDouble(2, value, 0.0d);
    }

    public static void addFloatSlot4(FlatBufferBuilder builder, float value) {
        builder.addFloat(4, value, 0.0d);
    }

    public static void addOffsetSlot6(FlatBufferBuilder builder, int offset) {
        builder.addOffset(6, offset, 0);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addDoubleSlot1(FlatBufferBuilder builder, double value) {
        builder.addDouble(1, value, 0.0d);
    }

    public static void addFloatSlot3(FlatBufferBuilder builder, float value) {
        builder.addFloat(3, value, 0.0d);
    }

    public static void addOffsetSlot5(FlatBufferBuilder builder, int offset) {
        builder.addOffset(5, offset, 0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
