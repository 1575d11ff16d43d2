/*
 * Keeps two values for subclasses and passes each non-empty one to SharedStorage's
 * deleteFileByPath at construction. Each getter runs a second cleanup step before returning its
 * value. readMetaData lets subclasses read manifest meta-data and fall back to a default.
 */
package app.setup;

import android.content.pm.PackageManager;

import app.storage.SharedStorage;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public abstract class BaseConfig {

    protected final String imageKey = "img";
    protected final String httpKey = "http";
    protected final String logKey = "log";
    protected final String downloadKey = "download";
    protected final String crashLogKey = "crashLog";
    protected final String appFolderKey = "shopHome";

    public String firstValue;
    public String secondValue;

    /**
     * Null or empty values are still stored but are not passed to SharedStorage; the early return
     * only skips the second delete.
     */
    public BaseConfig(String firstValue, String secondValue) {
        this.firstValue = firstValue;
        if (!StringUtils.isEmpty(firstValue)) {
            SharedStorage.getInstance().deleteFileByPath(firstValue);
        }
        this.secondValue = secondValue;
        if (StringUtils.isEmpty(secondValue)) {
            return;
        } else {
            SharedStorage.getInstance().deleteFileByPath(secondValue);
        }
    }

    public String getFirstValue() {
        // deleteFileByPath runs only when removeFileByPath returns false. The stored value is
        // returned unchanged either way.
        if (!SharedStorage.getInstance().removeFileByPath(firstValue)) {
            SharedStorage.getInstance().deleteFileByPath(firstValue);
        }
        return firstValue;
    }

    public String getSecondValue() {
        if (!SharedStorage.getInstance().removeFileByPath(secondValue)) {
            SharedStorage.getInstance().deleteFileByPath(secondValue);
        }
        return secondValue;
    }

    // Reads a string from the application's manifest meta-data, falling back to the default when missing or empty
    public String readMetaData(String defaultValue, String key) {
        String value;
        boolean empty;
        try {
            // Without GET_META_DATA metaData is not filled in. A missing package or absent bundle
            // throws, which yields the default.
            value = AppUtil.getAppContext().getPackageManager().getApplicationInfo(AppUtil.getInstance().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
            empty = StringUtils.isEmpty(value);
        } catch (Exception e) {
            return defaultValue;
        }
        // A key mapped to "" is treated like a missing key and returns defaultValue.
        if (empty) {
            return defaultValue;
        }
        return value;
    }
}
