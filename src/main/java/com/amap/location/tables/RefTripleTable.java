/*
 * Builds a three-slot FlatBuffers table of references in steps: call startRefTriple, then any of
 * the three adders with offsets already finished in the builder, then endRefTriple, which returns
 * the table's offset.
 */
package com.amap.location.tables;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.FlatBufferBuilder;

public final class RefTripleTable extends Table {
  public static void startRefTriple(FlatBufferBuilder builder) {
    builder.startObject(3);
  }
  public static void addOffsetField1(FlatBufferBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  public static void addOffsetField2(FlatBufferBuilder builder, int offsetField2) {
    builder.addOffset(2, offsetField2, 0);
  }
  public static void addOffsetField0(FlatBufferBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  public static int endRefTriple(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
