/*
 * Options for one search; implementers override only what differs from the defaults.
 */
package app.map.config;

/**
 * 一次地点搜索的选项
 */
public interface SearchConfig {

    /**
     * 首选的地图服务失败时是否改用另一家
     */
    default boolean fallbackEnabled() {
        return true;
    }
}
