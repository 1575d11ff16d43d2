/*
 * Builds a three-slot FlatBuffers table in one createObject call that writes an int, a long and an
 * offset. Any float vector from createFloatVector must be built before that call, because the
 * builder refuses to start a vector while a table is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class DopTableBuilder extends Table {
    public static int createObject(FlatBufferBuilder builder, int intValue1, long longValue1, int intValue2) {
        builder.startObject(3);
        // The 8-byte long goes in before the 4-byte fields to keep alignment padding small, and a
        // zero value equals its default and is left out.
        addLongSlot1(builder, longValue1);
        addOffsetSlot2(builder, intValue2);
        addIntSlot0(builder, intValue1);
        return endObject(builder);
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addIntSlot0(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
    }

    public static int createFloatVector(FlatBufferBuilder builder, float[] floatVector) {
        builder.startVector(4, floatVector.length, 4);
        int index = floatVector.length - 1;
        while (index >= 0) {
            builder.addFloat(floatVector[index]);
            index--;
        }
        return builder.endVector();
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
