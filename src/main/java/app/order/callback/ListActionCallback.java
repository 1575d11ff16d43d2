package app.order.callback;

/**
 * One callback per list outcome. Each one receives the same typed payload T.
 */
public interface ListActionCallback<T> {

    void onRefresh(T data);

    void onLoadMore(T data);

    void onEmpty(T data);

    void onCancel(T data);

    void onFailed(T data);

    void onSucceed(T data);

    void onSelect(T data);
}
