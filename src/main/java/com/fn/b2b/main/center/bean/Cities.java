/*
 * One first-letter group of cities; AllCity.calculate skips a group whose list is empty.
 */
package com.fn.b2b.main.center.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Cities implements Serializable {

    /**
     * 首字母
     */
    public String key;

    /**
     * 城市列表
     */
    public ArrayList<City> cities;
}
