package app.order.callback;

/**
 * One callback per order action: a tap on the order, or on one of its buttons. Each one receives
 * the same typed payload T.
 */
public interface ListActionCallback<T> {

    void onAppraiseClick(T data);

    void onLogisticsClick(T data);

    void onRepurchaseClick(T data);

    void onOrderClick(T data);

    void onPayClick(T data);

    void onCancelClick(T data);

    void onConfirmReceiptClick(T data);
}
