/*
 * Writes a one-slot FlatBuffers table holding one reference, such as a vector from
 * createIntVector, into a caller's FlatBufferBuilder and returns its offset.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class RefVectorTable extends Table {
  public static int createRefVector(FlatBufferBuilder builder, int offsetField0) {
    builder.startObject(1);
    addOffsetField0(builder, offsetField0);
    int o = endRefVector(builder);
    return o;
  }
  public static void addOffsetField0(FlatBufferBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  /**
   * Elements must be offsets already in this builder; pushing from the last index keeps them in
   * array order.
   */
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }
  public static int endRefVector(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
