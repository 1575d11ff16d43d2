/*
 * Holds sceneList, a list of SceneKey entries, each pairing a sceneKey string with an int type.
 */
package com.fn.b2b.main.common.bean;

import java.util.List;

/**
 * 根据gps经纬度查询所属城市
 */
public class GpsGeocoderBean {


    /**
     * sceneList : [{"sceneKey":"s_city_name","type":3},{"sceneKey":"s_city_id","type":3},{"sceneKey":"stationNum","type":0},{"sceneKey":"s_city_num","type":0}]
     */

    public List<SceneKey> sceneList;

    public static class SceneKey {
        /**
         * sceneKey : s_city_name
         * type : 3
         */

        public String sceneKey;
        public int type;
    }
}
