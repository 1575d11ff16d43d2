/*
 * Holds an update-check result with a String type code and three named codes. isForceUpdate and
 * isSuggestUpdate test type against the force and suggest codes through TextUtils.equals.
 */
package com.fn.b2b.main.common.bean;

import android.text.TextUtils;

public class UpdateBean {
    /**
     * 无需更新
     */
    public static final String UPDATE_TYPE_NO = "0";

    /**
     * 建议更新
     */
    public static final String UPDATE_TYPE_SUGGEST = "1";

    /**
     * 强制更新
     */
    public static final String UPDATE_TYPE_FORCE = "2";

    /**
     * 后台版本号
     */
    public String appVersionNo;
    /**
     * 后台版本说明
     */
    public String versionDesc;
    /**
     * 后台url
     */
    public String url;

    /**
     * 更新类型，0无需更新 1建议更新 2强制更新
     */
    public String type;

    /**
     * 后台时间
     */
    public String currentTime;

    public String versionTitle;

    //是否是强制更新
    public boolean isForceUpdate() {
        // TextUtils.equals handles null, so a missing type makes both checks false, as does "0" or
        // any unknown code; only "2" and "1" match.
        return TextUtils.equals(UpdateBean.UPDATE_TYPE_FORCE, type);
    }

    //是否是建议更新
    public boolean isSuggestUpdate() {
        return TextUtils.equals(UpdateBean.UPDATE_TYPE_SUGGEST, type);
    }
}
