/*
 * Serializable public fields for presale reservation state: int codes for type, status and
 * description type, a description string, a long remaining_time and one Tag.
 */
package com.fn.b2b.main.common.bean;

import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;

/**
 * 爆款预约
 */
public class ExplosionBean implements Serializable {



    /**
     * type : 1
     * presell_status : 1
     * presell_desc : 01月18日10:00参与预约
     * remaining_time : 86400
     * presell_desc_type : 3
     * tag : {"tag_id":"","tag_title":"限购1件","bg_color":"#9b56f7","bg_color_transparent":"#9B56F7","title_font_color":"#ffffff","tag_type":1,"tag_key":"prom_status"}
     */

    public int type;
    public int presell_status;
    public String presell_desc;
    public long remaining_time;
    public int presell_desc_type;
    /**
     * A single Tag object, matching the JSON object shown in the sample above.
     */
    public Tag tag;
}
