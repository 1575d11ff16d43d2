package com.amap.location.tables;

import com.amap.api.col._3sl.TableBase;
import com.amap.api.col._3sl.TableBuilder;

public final class RefTripleTable extends TableBase {
  /**
   * Opens 3 slots (0 to 2). No create method here does the whole job, so call the offset setters
   * next and finish with endRefTriple.
   */
  public static void startRefTriple(TableBuilder builder) {
    builder.startObject(3);
  }
  public static void addOffsetField1(TableBuilder builder, int offsetField1) {
    builder.addOffset(1, offsetField1, 0);
  }
  public static void addOffsetField2(TableBuilder builder, int offsetField2) {
    builder.addOffset(2, offsetField2, 0);
  }
  public static void addOffsetField0(TableBuilder builder, int offsetField0) {
    builder.addOffset(0, offsetField0, 0);
  }
  public static int endRefTriple(TableBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
