/*
 * Writes a FlatBuffers table pairing an int in slot 0 with a byte vector in slot 1 and a time in
 * slot 2.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DataBlockBuilder extends Table {

    /**
     * The offset must come from createDataVector, called before this, since FlatBuffers cannot
     * build a vector while an object is open.
     */
    public static int createDataBlock(FlatBufferBuilder builder, int num, int offset, long time) {
        builder.startObject(3);
        addTime(builder, time);
        addData(builder, offset);
        addType(builder, num);
        return endDataBlock(builder);
    }

    public static void addData(FlatBufferBuilder builder, int data) {
        builder.addOffset(1, data, 0);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static int createDataVector(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);

        // Bytes are pushed last to first because the builder grows downward, so the finished
        // vector reads in the original order.
        for(int i = data.length - 1; i >= 0; --i) {
            builder.addByte(data[i]);
        }

        return builder.endVector();
    }


    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0L); // 时间
    }

    public static int endDataBlock(FlatBufferBuilder builder) {
        return builder.endObject();
    }


}
