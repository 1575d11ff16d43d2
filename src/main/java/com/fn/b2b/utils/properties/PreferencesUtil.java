/*
 * Persists app state as strings in the private SharedPreferences file "FNB2B", which every method
 * here opens afresh through x.app() and writes with a synchronous commit. Plain values go through
 * writeString and readString. Timed values are wrapped as JSON with an absolute expiry and checked
 * on read. LoginModel and RtModel objects are stored as Gson JSON under fixed keys. Readers fall
 * back to "" or null rather than throwing, so callers must handle absent data, and the public
 * constants are the key names other code shares.
 */
package com.fn.b2b.utils.properties;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.model.user.RtModel;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class PreferencesUtil {

    /**
     * Key names used with readString, writeString and the model helpers; isGuest treats only the
     * stored value "1" under PREFERENCES_GUEST as a guest.
     */
    public static final String PREFERENCES_GUEST = "PREFERENCES_GUEST";

    public static final String PREFERENCES_LOGIN_PHONE = "PREFERENCES_LOGIN_PHONE";
    public static final String PREFERENCES_LOGIN_MODEL = "PREFERENCES_LOGIN_MODEL";
    public static final String PREFERENCES_GUEST_RT_MODEL = "PREFERENCES_GUEST_RT_MODEL";
    public static final String PREFERENCES_CACHE_RT_MODEL = "PREFERENCES_CACHE_RT_MODEL";

    public static final String PREFERENCES_API = "PREFERENCES_API";
    public static final String PREFERENCES_TOKEN = "PREFERENCES_TOKEN";

    public static final String PREFERENCES_FIRST_TIME = "PREFERENCES_FIRST_TIME";

    public static final String APP_GUIDE_VEIW_SHOW_VERSION = "APP_GUIDE_VEIW_SHOW_VERSION";

    public static final String APP_UPDATE_LASTTIME = "APP_UPDATE_LASTTIME";
    public static final String APP_UPDATE_LASTUPDATEAPPVERSIONNO = "APP_UPDATE_LASTUPDATEAPPVERSIONNO";

    public static final String PREFERENCES_REF = "PREFERENCES_REF";

    public static final String ORDER_LIST_UPDATE_CODE = "ORDER_LIST_UPDATE_CODE";

    /**
     * Blank keys are ignored, and the value is trimmed before storing, so readString later returns
     * the trimmed form.
     */
    public static void writeString(String key, String val) {
        if (StringUtils.isNotBlank(key)) {
            SharedPreferences sp = x.app().getSharedPreferences("FNB2B", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, StringUtils.trim(val));
            editor.commit();
        }
    }

    /**
     * Returns "" when the key is absent, for example after one of the clear methods has removed
     * it.
     */
    public static String readString(String key) {
        return x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE).getString(key, "");
    }

    /***
     * 存一个值，单位为秒
     *
     * @param key
     * @param val
     * @param expire
     */

    public static void writeExpire(String key, String val, int expire) {
        // Nothing is stored for a blank key or for an expire of zero or less. The expiry is
        // absolute epoch milliseconds: expire 60 written at time T stores T + 60000. The 1000L
        // keeps the multiplication in long, so large second counts do not overflow int.
        if (StringUtils.isNotBlank(key) && expire > 0) {
            SharedPreferences sp = x.app().getSharedPreferences("FNB2B", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ExpireValue expireValue = new ExpireValue(StringUtils.trim(val), System.currentTimeMillis() + expire * 1000L);
            editor.putString(key, GsonUtil.GsonString(expireValue));
            editor.commit();
        }
    }

    public static String readExpire(String key) {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        String data = sp.getString(key, "");
        try {
            ExpireValue expireValue = GsonUtil.GsonToBean(data, ExpireValue.class);
            if (null != expireValue) {
                // The value stays readable up to and including its expiry millisecond. Once that
                // has passed, the key is removed here, so expired entries are only cleaned up when
                // they are read.
                if (expireValue.getExpire() >= System.currentTimeMillis()) {
                    return expireValue.getVal();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(key);
                    editor.commit();
                }
            }
        } catch (Exception e) {
        }
        // Null covers a missing key, an expired value, an unparsable string and a null parse
        // result alike, and callers cannot tell these cases apart.
        return null;
    }

    public static void setLoginModel(LoginModel user) {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Passing null deletes the stored login instead of writing JSON for null, giving the same
        // result as clearLoginModel.
        if (null == user) {
            editor.remove(PREFERENCES_LOGIN_MODEL);
        } else {
            editor.putString(PREFERENCES_LOGIN_MODEL, GsonUtil.GsonString(user));
        }
        editor.commit();
    }

    public static void clearLoginModel() {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(PREFERENCES_LOGIN_MODEL);
        editor.commit();
    }

    public static boolean isGuest() {
        return "1".equals(readString(PREFERENCES_GUEST));
    }

    public static void clearGuestFlag() {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(PREFERENCES_GUEST);
        editor.commit();
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; parse errors are only
     * printed.
     */
    public static LoginModel getLoginModel() {
        LoginModel door = null;
        try {
            SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                    Activity.MODE_PRIVATE);
            String us = sp.getString(PREFERENCES_LOGIN_MODEL, "");
            if (StringUtils.isNotBlank(us)) {
                door = new Gson().fromJson(us, LoginModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return door;
    }

    public static RtModel getGuestRtModel() {
        RtModel doorDM = null;
        try {
            SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                    Activity.MODE_PRIVATE);
            String dm = sp.getString(PREFERENCES_GUEST_RT_MODEL, "");
            if (StringUtils.isNotBlank(dm)) {
                doorDM = new Gson().fromJson(dm, RtModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doorDM;
    }

    public static void setGuestRtModel(RtModel guestRtModel) {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Unlike setCacheRtModel there is no null branch: the argument always goes through
        // GsonUtil.GsonString and its output is stored.
        editor.putString(PREFERENCES_GUEST_RT_MODEL, GsonUtil.GsonString(guestRtModel));
        editor.commit();
    }


    /**
     * Same read pattern as getGuestRtModel but on the cache key, so the guest and cached RtModel
     * copies are stored independently.
     */
    public static RtModel getCacheRtModel() {
        RtModel doorDM = null;
        try {
            SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                    Activity.MODE_PRIVATE);
            String dm = sp.getString(PREFERENCES_CACHE_RT_MODEL, "");
            if (StringUtils.isNotBlank(dm)) {
                doorDM = new Gson().fromJson(dm, RtModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doorDM;
    }

    public static void setCacheRtModel(RtModel cacheRtModel) {
        SharedPreferences sp = x.app().getSharedPreferences("FNB2B",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Null removes the cache entry, so getCacheRtModel returns null afterwards.
        if (null == cacheRtModel) {
            editor.remove(PREFERENCES_CACHE_RT_MODEL);
        } else {
            editor.putString(PREFERENCES_CACHE_RT_MODEL, GsonUtil.GsonString(cacheRtModel));
        }
        editor.commit();
    }
}
