/*
 * Builds a three-slot FlatBuffers table in steps: createOffsetVector first, then startObject, then
 * the adders for the longs in slots 0 and 1 and the offset in slot 2. endObject closes the table
 * and returns its offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class TimeTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        // The loop adds the last element first because the buffer grows backward, so {a, b} reads
        // back as a, b.
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
