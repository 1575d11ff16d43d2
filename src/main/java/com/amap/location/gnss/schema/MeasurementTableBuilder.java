/*
 * Builds a sixteen-slot FlatBuffers table piece by piece in a caller's FlatBufferBuilder. Vectors
 * from createIntVector and createOffsetListVector, plus any sub-tables, are built first. Then come
 * startObject, the slot adders in any order, and endObject, which returns the table offset. Slots
 * 0 and 14 hold longs, 1, 4 and 12 hold bytes, 5 to 7 hold shorts, and 2, 3, 8 to 11, 13 and 15
 * hold offsets.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class MeasurementTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        // Every slot index used below must be under 16, since a higher one would fall outside the
        // vtable this call reserves.
        builder.startObject(16);
    }

    public static void addOffsetSlot3(FlatBufferBuilder builder, int offset) {
        // An offset of 0 equals the default and is dropped, so 0 reads as an absent field. A
        // nonzero offset must come from this builder and must already have been written.
        builder.addOffset(3, offset, 0);
    }

    public static void addShortSlot7(FlatBufferBuilder builder, short value) {
        builder.addShort(7, value, 0);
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

    public static void addOffsetSlot13(FlatBufferBuilder builder, int offset) {
        builder.addOffset(13, offset, 0);
    }

    public static void addOffsetSlot15(FlatBufferBuilder builder, int offset) {
        builder.addOffset(15, offset, 0);
    }

    public static void addLongSlot0(FlatBufferBuilder builder, long value) {
        builder.addLong(0, value, 0L);
    }

    public static void addByteSlot4(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static void addOffsetSlot8(FlatBufferBuilder builder, int offset) {
        builder.addOffset(8, offset, 0);
    }

    public static void addByteSlot1(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }

    public static void addShortSlot6(FlatBufferBuilder builder, short value) {
        builder.addShort(6, value, 0);
    }

    public static void addByteSlot12(FlatBufferBuilder builder, byte value) {
        builder.addByte(12, value, 0);
    }

    public static void addOffsetSlot2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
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

    public static void addShortSlot5(FlatBufferBuilder builder, short value) {
        builder.addShort(5, value, 0);
    }

    public static void addLongSlot14(FlatBufferBuilder builder, long value) {
        // If this adder is called twice in one table, the slot points to the second value and the
        // first stays behind as unused bytes.
        builder.addLong(14, value, 0L);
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

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
