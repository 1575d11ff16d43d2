/*
 * Helpers for a four-slot root table holding header, flag, items and extras. Vectors and the
 * header are built first. Then come startUpload, the add calls and endUpload, and finally
 * finishUpload, which records the table as the buffer root.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class UploadBuilder extends Table {

    public static void startUpload(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addHeader(FlatBufferBuilder builder, int value) {
        builder.addOffset(0, value, 0);
    }


    public static void addFlag(FlatBufferBuilder builder, byte value) {
        // With default builder settings a flag of 0 is not stored and reads back as 0.
        builder.addByte(1, value, 0);
    }

    public static void addItems(FlatBufferBuilder builder, int value) {
        builder.addOffset(2, value, 0);
    }

    public static void addExtras(FlatBufferBuilder builder, int value) {
        builder.addOffset(3, value, 0);
    }

    public static int endUpload(FlatBufferBuilder builder) {
        return builder.endObject();
    }


    public static void finishUpload(FlatBufferBuilder builder, int value) {
        builder.finish(value);
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
        // Each element is a 4-byte offset to an object already in the buffer; they are added in
        // reverse so that index 0 matches data[0].
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createIdVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}
