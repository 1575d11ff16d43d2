package com.amap.location.gnss.schema;

import com.amap.api.col._3sl.BufferTable;
import com.amap.api.col._3sl.BufferBuilder;

/**
 * Table of 3 slots: longs in 0 and 1, and an offset in 2, such as one from createOffsetVector.
 */
public final class TimeTableBuilder extends BufferTable {
    public static void startObject(BufferBuilder builder) {
        builder.startObject(3);
    }

    public static void addLongSlot1(BufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addLongSlot0(BufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static int endObject(BufferBuilder builder) {
        return builder.endObject();
    }

    public static void addOffsetSlot2(BufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    /**
     * Offsets from this builder go in last to first, and an empty array gives an empty vector.
     */
    public static int createOffsetVector(BufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
