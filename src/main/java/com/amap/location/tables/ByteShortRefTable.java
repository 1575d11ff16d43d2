package com.amap.location.tables;

import com.amap.api.col._3sl.TableBase;
import com.amap.api.col._3sl.TableBuilder;

public final class ByteShortRefTable extends TableBase {
  /**
   * Adds by width: the slot 4 offset, then the slot 2 short, then bytes 3, 1 and 0. Each call
   * names its slot, so the order among the bytes moves no value between slots.
   */
  public static int createByteShortRef(TableBuilder builder, byte byteField0, byte byteField1, short shortField2, byte byteField3, int offsetField4) {
    builder.startObject(5);
    addOffsetField4(builder, offsetField4);
    addShortField2(builder, shortField2);
    addByteField3(builder, byteField3);
    addByteField1(builder, byteField1);
    addByteField0(builder, byteField0);
    int o = endByteShortRef(builder);
    return o;
  }
  public static void addByteField1(TableBuilder builder, byte byteField1) {
    builder.addByte(1, byteField1, 0);
  }
  public static void addByteField3(TableBuilder builder, byte byteField3) {
    builder.addByte(3, byteField3, 0);
  }
  public static void addByteField0(TableBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addShortField2(TableBuilder builder, short shortField2) {
    builder.addShort(2, shortField2, 0);
  }
  public static void addOffsetField4(TableBuilder builder, int offsetField4) {
    builder.addOffset(4, offsetField4, 0);
  }
  public static int endByteShortRef(TableBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
