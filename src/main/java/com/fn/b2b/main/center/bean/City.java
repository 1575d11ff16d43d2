/*
 * Holds one city's name, id and delivery flag, plus letter tags that AllCity.calculate sets only
 * on the first city of each group.
 */
package com.fn.b2b.main.center.bean;

import java.io.Serializable;

public class City implements Serializable {

    /**
     * 城市中文名
     */
    public String name = "";

    /**
     * 城市id
     */
    public String id = "";

    /**
     * 是否开通配送: true配送, false自提
     */
    public boolean deliver = true;

    /**
     * 当前城市所在首字母列表的索引
     */
    public int letterIndex = -1;

    /**
     * 当前城市的首字母
     */
    public String letterName = "";

    /**
     * Prints every field, including the letter tags, for logging.
     */
    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", deliver=" + deliver +
                ", letterIndex=" + letterIndex +
                ", letterName='" + letterName + '\'' +
                '}';
    }
}
