/*
 * Writes a FlatBuffers table of three fields, type in slot 0, value in slot 1 and time in slot 2,
 * and returns the table's offset.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CountBuilder extends Table {

    public static int createCount(FlatBufferBuilder builder, int type, int value, long time) {
        builder.startObject(3);
        // The 8-byte time goes in first to keep alignment padding down; with default builder
        // settings a field equal to 0 is not written and reads back as 0.
        addTime(builder, time);
        addValue(builder, value);
        addType(builder, type);
        return endCount(builder);
    }

    public static void addValue(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0L); // 时间
    }

    public static int endCount(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
