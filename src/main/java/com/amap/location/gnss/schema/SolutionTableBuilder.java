/*
 * Builds a twenty-three-slot FlatBuffers table field by field in a caller's FlatBufferBuilder,
 * together with the vectors it refers to. The caller first makes each vector (ints, doubles or
 * offsets) and any sub-table, keeping the returned offsets. It then calls startObject, the slot
 * adders in any order, and endObject for the table offset. Slot 1 holds a long, slots 0, 2 to 4, 6
 * and 8 to 12 hold ints, and slots 5, 7 and 13 to 22 hold offsets.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class SolutionTableBuilder extends Table {
    public static void startObject(FlatBufferBuilder builder) {
        // Twenty-three slots allow indexes 0 to 22, and an adder with a higher index would not fit
        // the reserved vtable.
        builder.startObject(23);
    }

    public static void addIntSlot2(FlatBufferBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }

    public static void addIntSlot3(FlatBufferBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }

    public static void addIntSlot4(FlatBufferBuilder builder, int value) {
        builder.addInt(4, value, 0);
    }

    public static void addOffsetSlot5(FlatBufferBuilder builder, int offset) {
        // An offset slot expects a position returned earlier by this builder, for instance by
        // createIntVector or by another table's endObject. A value of 0 matches the default and
        // leaves the slot empty.
        builder.addOffset(5, offset, 0);
    }

    public static void addIntSlot6(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addOffsetSlot7(FlatBufferBuilder builder, int offset) {
        builder.addOffset(7, offset, 0);
    }

    public static void addIntSlot8(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }

    public static void addIntSlot9(FlatBufferBuilder builder, int value) {
        builder.addInt(9, value, 0);
    }

    public static void addIntSlot10(FlatBufferBuilder builder, int value) {
        builder.addInt(10, value, 0);
    }

    public static void addIntSlot11(FlatBufferBuilder builder, int value) {
        builder.addInt(11, value, 0);
    }

    public static void addIntSlot12(FlatBufferBuilder builder, int value) {
        builder.addInt(12, value, 0);
    }

    public static void addOffsetSlot13(FlatBufferBuilder builder, int offset) {
        builder.addOffset(13, offset, 0);
    }

    public static void addOffsetSlot14(FlatBufferBuilder builder, int offset) {
        builder.addOffset(14, offset, 0);
    }

    public static void addOffsetSlot15(FlatBufferBuilder builder, int offset) {
        builder.addOffset(15, offset, 0);
    }

    public static void addOffsetSlot16(FlatBufferBuilder builder, int offset) {
        builder.addOffset(16, offset, 0);
    }

    public static void addOffsetSlot17(FlatBufferBuilder builder, int offset) {
        builder.addOffset(17, offset, 0);
    }

    public static void addOffsetSlot18(FlatBufferBuilder builder, int offset) {
        builder.addOffset(18, offset, 0);
    }

    public static void addOffsetSlot19(FlatBufferBuilder builder, int offset) {
        builder.addOffset(19, offset, 0);
    }

    public static void addOffsetSlot20(FlatBufferBuilder builder, int offset) {
        builder.addOffset(20, offset, 0);
    }

    public static void addOffsetSlot21(FlatBufferBuilder builder, int offset) {
        builder.addOffset(21, offset, 0);
    }

    public static void addOffsetSlot22(FlatBufferBuilder builder, int offset) {
        builder.addOffset(22, offset, 0);
    }

    public static void addIntSlot0(FlatBufferBuilder builder, int value) {
        // Zero equals the default, so an int of 0 in any of these int slots is not written and
        // reads back as 0.
        builder.addInt(0, value, 0);
    }

    public static int createDoubleListVector(FlatBufferBuilder builder, double[] doubleVector) {
        // Doubles are 8 bytes, so both element size and alignment are 8, which puts each double on
        // an 8-byte boundary.
        builder.startVector(8, doubleVector.length, 8);
        // Adding from the last index down is needed because the builder writes toward the front,
        // so {1.0, 2.0} reads back as 1.0 then 2.0. An empty array gives a zero-length vector.
        int index = doubleVector.length - 1;
        while (index >= 0) {
            builder.addDouble(doubleVector[index]);
            index--;
        }
        return builder.endVector();
    }

    /**
     * Has the same body as createOffsetListVector, so either one gives the same vector for the
     * same array.
     */
    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsetVector) {
        builder.startVector(4, offsetVector.length, 4);
        int index = offsetVector.length - 1;
        while (index >= 0) {
            builder.addOffset(offsetVector[index]);
            index--;
        }
        return builder.endVector();
    }

    public static void addLongSlot1(FlatBufferBuilder builder, long value) {
        builder.addLong(1, value, 0L);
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

    /**
     * Produces the same bytes as createDoubleListVector for the same input. A null array throws at
     * the length read before the builder is touched.
     */
    public static int createDoubleVector(FlatBufferBuilder builder, double[] doubleVector) {
        builder.startVector(8, doubleVector.length, 8);
        int index = doubleVector.length - 1;
        while (index >= 0) {
            builder.addDouble(doubleVector[index]);
            index--;
        }
        return builder.endVector();
    }
}
