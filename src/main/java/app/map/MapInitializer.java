package app.map;

import android.content.Context;

import com.lib.map.ExMap;
import com.lib.map.ExMapConfig;
import com.lib.map.ExMapProviders;

import lib.core.utils.AppUtil;

/**
 * 地图服务（ExMap）的初始化：用户同意隐私政策后调用，注册高德、腾讯两家地图服务；地图选点页与地点搜索都经由它。
 * 腾讯地点服务的密钥读自 AndroidManifest 的 meta-data（TencentMapSDKSecretKey），地图 Key 由腾讯地图自己读取（TencentMapSDK）。
 */
public final class MapInitializer {

    private static final String TENCENT_SECRET_KEY = "TencentMapSDKSecretKey";

    private MapInitializer() {
    }

    /**
     * Called again (a new start of the app), it replaces the map client.
     */
    public static void init(Context context) {
        ExMap.init(context, ExMapProviders.registerDefaults(ExMapConfig.builder(),
                AppUtil.getInstance().getMetaData(TENCENT_SECRET_KEY))
                .privacyAgreed(true)
                .build());
    }
}
