/*
 * Serializable holder of a brand's brand_id, brand_name and kind_num, all strings.
 */
package com.fn.b2b.main.common.bean;

import java.io.Serializable;

public class BrandInfo implements Serializable {

    public String brand_id;
    public String brand_name;
    public String kind_num;

}
