package com.amap.location.gnss.schema;

import com.amap.api.col._3sl.BufferTable;
import com.amap.api.col._3sl.BufferBuilder;

/**
 * Writes a table of 13 slots, numbered 0 to 12. Call startObject, then any of the add methods in
 * any order, then endObject.
 */
public final class FrameTableBuilder extends BufferTable {
    public static void startObject(BufferBuilder builder) {
        // 13 is the slot count, so adding a slot index of 13 or more needs this count raised.
        builder.startObject(13);
    }

    public static void addOffsetSlot2(BufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addOffsetSlot3(BufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addOffsetSlot8(BufferBuilder builder, int offset) {
        builder.addOffset(8, offset, 0);
    }

    public static void addOffsetSlot9(BufferBuilder builder, int offset) {
        builder.addOffset(9, offset, 0);
    }

    public static void addOffsetSlot10(BufferBuilder builder, int offset) {
        builder.addOffset(10, offset, 0);
    }

    public static void addOffsetSlot11(BufferBuilder builder, int offset) {
        builder.addOffset(11, offset, 0);
    }

    public static void addOffsetSlot12(BufferBuilder builder, int offset) {
        builder.addOffset(12, offset, 0);
    }

    public static void addLongSlot0(BufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addByteSlot5(BufferBuilder builder, byte value) {
        builder.addByte(5, value, 0);
    }

    public static void addOffsetSlot1(BufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addShortSlot7(BufferBuilder builder, short value) {
        builder.addShort(7, value, 0);
    }

    public static void addByteSlot4(BufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static int endObject(BufferBuilder builder) {
        return builder.endObject();
    }

    public static void addShortSlot6(BufferBuilder builder, short value) {
        builder.addShort(6, value, 0);
    }

    public static int createIntVector(BufferBuilder builder, int[] intVector) {
        // Elements are 4 bytes at 4-byte alignment and go in from the last index down. For {7, 8,
        // 9} that means 9, 8, 7 are added, making 12 bytes of data. An empty array still yields a
        // vector, and null throws NullPointerException.
        builder.startVector(4, intVector.length, 4);
        int index = intVector.length - 1;
        while (index >= 0) {
            builder.addInt(intVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
