package com.lib.map;

import android.content.Context;

import com.lib.map.business.ExMapBusinessTool;

/**
 * 地图能力 SDK 的应用级入口，维护进程内单例客户端。
 *
 * 调用顺序：
 * 1. 先调用 {@link #init(Context, ExMapConfig)} 创建客户端；
 * 2. 再通过 {@link #client()} 获取门面执行地图能力；
 * 3. 需要业务工具时，通过 {@link #business()} 获取；
 * 4. 停止地图能力时调用 {@link #destroy()}。
 */
public final class ExMap {
    /**
     * Every static method is synchronized on the class, so init, client, business and destroy all
     * see one consistent value.
     */
    private static ExMapClient client;

    private ExMap() {
    }

    /**
     * 返回全局 {@link ExMapBusinessTool}。
     */
    public static synchronized ExMapBusinessTool business() {
        // Throws IllegalStateException before init, because it goes through client().
        return client().business();
    }

    /**
     * 返回全局 {@link ExMapClient}。
     *
     * @return 已初始化的地图客户端。
     * @throws IllegalStateException 尚未通过 {@link #init(Context, ExMapConfig)} 初始化。
     */
    public static synchronized ExMapClient client() {
        if (client == null) {
            throw new IllegalStateException("ExMap.init must be called before client()");
        }
        return client;
    }

    /**
     * 销毁全局 {@link ExMapClient} 门面，释放 Provider 生命周期资源并清空单例。
     */
    public static synchronized void destroy() {
        if (client != null) {
            client.destroy();
            // Cleared after destroying, so a second destroy() does nothing and client() throws
            // until init runs again.
            client = null;
        }
    }

    /**
     * 初始化全局 {@link ExMapClient} 门面。
     *
     * @param config 地图运行时配置。
     * @param context Android Context，内部仅持有 ApplicationContext。
     */
    public static synchronized void init(Context context, ExMapConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        // Calling init again destroys and replaces the current client.
        destroy();
        client = new ExMapClient(context.getApplicationContext(), config);
    }
}
