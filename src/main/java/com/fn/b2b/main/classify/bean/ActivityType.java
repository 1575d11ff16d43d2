/*
 * Source-retained annotation grouping six string codes, "1" to "6", for activity kinds; it leaves
 * no trace in compiled classes.
 */
package com.fn.b2b.main.classify.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActivityType {
    String FULL = "1";//满减活动
    String EXCHANGE = "2";//满赠活动
    String PACKAGE = "3";//组合包活动
    String NEW_USER = "4";//新人专享
    String DISCOUNT = "5";//折扣活动
    String RETURN_AFTER = "6";//返后余活动
}
