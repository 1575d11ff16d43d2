/*
 * Single no-argument callback; implementers reload the whole page.
 */
package listener;

/**
 * 列表行请求整页重新加载（如会员中心领券后刷新）
 */
public interface OnRefreshListener {
    void onRefresh();
}
