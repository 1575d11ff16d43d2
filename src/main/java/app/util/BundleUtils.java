package app.util;

import android.net.Uri;
import android.os.Bundle;

/**
 * Bundle 工具
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * 把 uri 的 query 参数以字符串并入 bundle；bundle 里已有的键保持不变
     *
     * @return 合并后的 bundle（bundle 为空时新建）
     */
    public static Bundle mergeUriParams(Uri uri, Bundle bundle) {
        Bundle merged = bundle == null ? new Bundle() : bundle;
        if (uri == null || uri.isOpaque()) {
            return merged;
        }
        for (String name : uri.getQueryParameterNames()) {
            if (!merged.containsKey(name)) {
                merged.putString(name, uri.getQueryParameter(name));
            }
        }
        return merged;
    }
}
