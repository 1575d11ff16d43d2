/*
 * Builds a nine-slot FlatBuffers table in one createObject call from three bytes, two ints and
 * four floats, and returns the table offset. With no offset slots it needs no prior data, only a
 * builder that has no other table or vector open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class StatusTableBuilder extends Table {
    /**
     * byteValue1 goes to slot 0, intValue1 to slot 1, floatValue1 to floatValue3 to slots 2 to 4,
     * and intValue2 to slot 5. byteValue2 and byteValue3 go to slots 6 and 7, and floatValue4 to
     * slot 8.
     */
    public static int createObject(FlatBufferBuilder builder, byte byteValue1, int intValue1, float floatValue1, float floatValue2, float floatValue3, int intValue2, byte byteValue2, byte byteValue3, float floatValue4) {
        builder.startObject(9);
        // All the 4-byte floats and ints go in before the three bytes, so the single-byte fields
        // pack at the end without padding between the larger ones.
        addFloatSlot8(builder, floatValue4);
        addIntSlot5(builder, intValue2);
        addFloatSlot4(builder, floatValue3);
        addFloatSlot3(builder, floatValue2);
        addFloatSlot2(builder, floatValue1);
        addIntSlot1(builder, intValue1);
        addByteSlot7(builder, byteValue3);
        addByteSlot6(builder, byteValue2);
        addByteSlot0(builder, byteValue1);
        return endObject(builder);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addByteSlot0(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }

    public static void addFloatSlot2(FlatBufferBuilder builder, float value) {
        builder.addFloat(2, value, 0.0d);
    }

    public static void addIntSlot1(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void addByteSlot6(FlatBufferBuilder builder, byte value) {
        builder.addByte(6, value, 0);
    }

    public static void addFloatSlot3(FlatBufferBuilder builder, float value) {
        builder.addFloat(3, value, 0.0d);
    }

    public static void addIntSlot5(FlatBufferBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }

    public static void addByteSlot7(FlatBufferBuilder builder, byte value) {
        builder.addByte(7, value, 0);
    }

    public static void addFloatSlot4(FlatBufferBuilder builder, float value) {
        builder.addFloat(4, value, 0.0d);
    }

    public static void addFloatSlot8(FlatBufferBuilder builder, float value) {
        builder.addFloat(8, value, 0.0d);
    }
}
