package com.amap.location.tables;

import com.amap.api.col._3sl.TableBase;
import com.amap.api.col._3sl.TableBuilder;

public final class ByteIntLongShortTable extends TableBase {
  /**
   * The long in slot 2 is added first, then the int, the short and the byte, so the order follows
   * width rather than slot number.
   */
  public static int createByteIntLongShort(TableBuilder builder, byte byteField0, int intField1, long longField2, short shortField3) {
    builder.startObject(4);
    addLongField2(builder, longField2);
    addIntField1(builder, intField1);
    addShortField3(builder, shortField3);
    addByteField0(builder, byteField0);
    int o = endByteIntLongShort(builder);
    return o;
  }
  public static void addByteField0(TableBuilder builder, byte byteField0) {
    builder.addByte(0, byteField0, 0);
  }
  public static void addIntField1(TableBuilder builder, int intField1) {
    builder.addInt(1, intField1, 0);
  }
  public static void addLongField2(TableBuilder builder, long longField2) {
    builder.addLong(2, longField2, 0L);
  }
  public static void addShortField3(TableBuilder builder, short shortField3) {
    builder.addShort(3, shortField3, 0);
  }
  public static int endByteIntLongShort(TableBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
