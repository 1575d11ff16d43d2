/*
 * Home layout made of two integer ids and the list of floors.
 */
package com.fn.b2b.model.desktop;

import java.util.ArrayList;

public class HomeConfig {
    public int bigCid;
    public int areaId;
    public ArrayList<HomeFloor> list;
}
