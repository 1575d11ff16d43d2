/*
 * Home page configuration holding an area id, a category id and the floor list.
 */
package com.fn.b2b.main.home.bean;

import java.util.ArrayList;

/**
 * 首页配置
 */
public class HomeConfig {

    public int areaId;

    public int bigCid;

    public ArrayList<HomeFloor> list;
}
