/*
 * Builds a thirteen-slot FlatBuffers table field by field in a caller-owned FlatBufferBuilder.
 * createIntVector and any other referenced data are built first. Then come startObject, the adders
 * for slots 0 to 12 in any order, and endObject, which returns the table offset. The table mixes a
 * long, two bytes, two shorts and eight offsets.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class FrameTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        // Thirteen slots means indexes 0 to 12, and every adder here stays in that range.
        builder.startObject(13);
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addOffsetSlot3(FlatBufferBuilder builder, int offset) {
        builder.addOffset(3, offset, 0);
    }

    public static void addOffsetSlot8(FlatBufferBuilder builder, int offset) {
        builder.addOffset(8, offset, 0);
    }

    public static void addOffsetSlot9(FlatBufferBuilder builder, int offset) {
        builder.addOffset(9, offset, 0);
    }

    public static void addOffsetSlot10(FlatBufferBuilder builder, int offset) {
        builder.addOffset(10, offset, 0);
    }

    public static void addOffsetSlot11(FlatBufferBuilder builder, int offset) {
        builder.addOffset(11, offset, 0);
    }

    public static void addOffsetSlot12(FlatBufferBuilder builder, int offset) {
        builder.addOffset(12, offset, 0);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addByteSlot5(FlatBufferBuilder builder, byte value) {
        builder.addByte(5, value, 0);
    }

    public static void addOffsetSlot1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addShortSlot7(FlatBufferBuilder builder, short value) {
        // A short of 0 matches the default and is not written, while any other value takes two
        // bytes aligned to two.
        builder.addShort(7, value, 0);
    }

    public static void addByteSlot4(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addShortSlot6(FlatBufferBuilder builder, short value) {
        builder.addShort(6, value, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] intVector) {
        builder.startVector(4, intVector.length, 4);
        // The loop starts at the last element because the buffer is filled from its end, so the
        // vector keeps the array's order. An empty array yields a zero-length vector.
        int index = intVector.length - 1;
        while (index >= 0) {
            builder.addInt(intVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
