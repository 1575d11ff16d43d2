/*
 * Builds a nine-slot FlatBuffers table step by step in a caller's FlatBufferBuilder. Int vectors
 * and offset vectors come from createIntVector and createOffsetListVector and, like any sub-table,
 * must be finished before startObject. Then the slot adders run in any order, and endObject closes
 * the table and returns its offset. The slots hold a long (0), a byte (1), a double (7) and six
 * offsets (2 to 6, and 8).
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class EpochTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        // Slot indexes passed to the adders must stay below this count of 9, so only slots 0 to 8
        // are valid.
        builder.startObject(9);
    }

    public static void addOffsetSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addOffsetSlot4(FlatBufferBuilder builder, int offset) {
        builder.addOffset(4, offset, 0);
    }

    public static void addOffsetSlot5(FlatBufferBuilder builder, int offset) {
        builder.addOffset(5, offset, 0);
    }

    public static void addOffsetSlot6(FlatBufferBuilder builder, int offset) {
        builder.addOffset(6, offset, 0);
    }

    public static void addOffsetSlot8(FlatBufferBuilder builder, int offset) {
        builder.addOffset(8, offset, 0);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static int createOffsetListVector(FlatBufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }

    public static void addByteSlot1(FlatBufferBuilder builder, byte value) {
        // A byte equal to 0 is skipped, so a reader gets 0 from the default whether or not it was
        // written.
        builder.addByte(1, value, 0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] intVector) {
        builder.startVector(4, intVector.length, 4);
        int index = intVector.length - 1;
        while (index >= 0) {
            builder.addInt(intVector[index]);
            index--;
        }
        return builder.endVector();
    }

    public static void addDoubleSlot7(FlatBufferBuilder builder, double value) {
        builder.addDouble(7, value, 0.0d);
    }
}
