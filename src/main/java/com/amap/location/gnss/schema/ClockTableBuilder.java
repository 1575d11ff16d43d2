/*
 * Assembles one FlatBuffers table with four slots in a caller-owned FlatBufferBuilder. Vectors
 * from createOffsetVector are built first. Then come startObject, the slot adders in any order,
 * and endObject, which returns the table's offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class ClockTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addOffsetSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        // The loop pushes from the last element down because the builder writes back to front, so
        // the array {a, b, c} reads back as a, b, c.
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
