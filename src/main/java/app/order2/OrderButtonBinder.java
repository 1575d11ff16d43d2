/*
 * Builds the action buttons of an order row from OrderButtonBean entries, picking one of three
 * button layouts by the bean's ident and wiring each click to the matching ListActionCallback
 * method with the order captured at creation. Buttons are cached by key, so a repeated key returns
 * the same Button, detached from its old parent, retitled and given a new listener.
 * setActionHandler has to run before createButton, since listeners are attached only when a
 * handler is present at that moment.
 */
package app.order2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fn.b2b.base.config.bean.order.OrderButtonBean;
import com.fn.b2b.main.order.R;

import app.order.callback.ListActionCallback;

import collection.ParamMap;

import lib.core.utils.StringUtils;

public class OrderButtonBinder<T> {

    private final Context context;

    private ListActionCallback<T> actionHandler;

    /**
     * Key-to-button cache filled by cacheButton; entries are never removed, so it grows with each
     * distinct key.
     */
    private ParamMap<String, Button> buttonsByKey = new ParamMap<>();

    public OrderButtonBinder(Context context) {
        this.context = context;
    }

    private void cacheButton(Button button, String key) {
        // An empty key is not cached, so each call with it inflates a fresh button.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        buttonsByKey.put(key, button);
    }

    @SuppressLint("InflateParams")
    private Button createOrderButton(OrderButtonBean data, String key) {
        Button btnOrder = getButton(key);
        if (StringUtils.isNull(btnOrder)) {
            // Inflated without a parent, which is why the lint warning is suppressed; the caller
            // attaches the button.
            btnOrder = (Button) LayoutInflater.from(context).inflate(R.layout.item_order_goods_button, null, false);
            cacheButton(btnOrder, key);
        } else {
            // A reused button is pulled out of its previous container first, because Android
            // refuses to add a view that already has a parent.
            if (!StringUtils.isNull(btnOrder.getParent())) {
                ((ViewGroup) btnOrder.getParent()).removeView(btnOrder);
            }
        }
        // The title is refreshed on every call, whether the button is new or reused.
        btnOrder.setText(data.title);
        return btnOrder;
    }

    @SuppressLint("InflateParams")
    private Button createPaymentButton(OrderButtonBean data, String key) {
        // Same reuse and detach steps as createOrderButton, with the payment layout.
        Button btnPayment = getButton(key);
        if (StringUtils.isNull(btnPayment)) {
            btnPayment = (Button) LayoutInflater.from(context).inflate(R.layout.item_order_goods_payment_button, null, false);
            cacheButton(btnPayment, key);
        } else {
            if (!StringUtils.isNull(btnPayment.getParent())) {
                ((ViewGroup) btnPayment.getParent()).removeView(btnPayment);
            }
        }
        btnPayment.setText(data.title);
        return btnPayment;
    }

    @SuppressLint("InflateParams")
    private Button createRepurchaseButton(OrderButtonBean data, String key) {
        Button btnRepurchase = getButton(key);
        if (StringUtils.isNull(btnRepurchase)) {
            btnRepurchase = (Button) LayoutInflater.from(context).inflate(R.layout.item_order_goods_repurchase_button, null, false);
            cacheButton(btnRepurchase, key);
        } else {
            if (!StringUtils.isNull(btnRepurchase.getParent())) {
                ((ViewGroup) btnRepurchase.getParent()).removeView(btnRepurchase);
            }
        }
        btnRepurchase.setText(data.title);
        return btnRepurchase;
    }

    /**
     * Each button kind goes to its own ListActionCallback method. The cast is unchecked; data is
     * always the order given to createButton.
     */
    private void onPaymentClicked(Object data, View v) {
        actionHandler.onPayClick((T) data);
    }

    private void onCancelClicked(Object data, View v) {
        actionHandler.onCancelClick((T) data);
    }

    private void onRepurchaseClicked(Object data, View v) {
        actionHandler.onRepurchaseClick((T) data);
    }

    private void onAppraiseClicked(Object data, View v) {
        actionHandler.onAppraiseClick((T) data);
    }

    private void onLogisticsClicked(Object data, View v) {
        actionHandler.onLogisticsClick((T) data);
    }

    private void onConfirmReceiptClicked(Object data, View v) {
        actionHandler.onConfirmReceiptClick((T) data);
    }



    public Button createButton(OrderButtonBean buttonBean, T order, String key) {
        if (StringUtils.isNull(buttonBean)) {
            return null;
        }
        // Layout per ident: PAYMENT uses the payment layout; CANCEL, APPRAISE and LOGISTICS the
        // plain order layout; REPURCHASE and CONFIRM_RECEIPT the repurchase layout. Any other
        // ident yields null.
        switch (buttonBean.ident) {
            case OrderButtonBean.PAYMENT: {
                Button btnPayment = createPaymentButton(buttonBean, key);
                // Without a handler no listener is set, so a reused button keeps whatever listener
                // an earlier call gave it.
                if (!StringUtils.isNull(actionHandler)) {
                    // The lambda captures this call's order, so a reused button now reports the
                    // latest order.
                    btnPayment.setOnClickListener(v -> onPaymentClicked(order, v));
                }
                return btnPayment;
            }
            case OrderButtonBean.CANCEL: {
                Button btnCancel = createOrderButton(buttonBean, key);
                if (!StringUtils.isNull(actionHandler)) {
                    btnCancel.setOnClickListener(v -> onCancelClicked(order, v));
                }
                return btnCancel;
            }
            case OrderButtonBean.REPURCHASE: {
                Button btnRepurchase = createRepurchaseButton(buttonBean, key);
                if (!StringUtils.isNull(actionHandler)) {
                    btnRepurchase.setOnClickListener(v -> onRepurchaseClicked(order, v));
                }
                return btnRepurchase;
            }
            case OrderButtonBean.APPRAISE: {
                Button btnAppraise = createOrderButton(buttonBean, key);
                if (!StringUtils.isNull(actionHandler)) {
                    btnAppraise.setOnClickListener(v -> onAppraiseClicked(order, v));
                }
                return btnAppraise;
            }
            case OrderButtonBean.LOGISTICS: {
                Button btnLogistics = createOrderButton(buttonBean, key);
                if (!StringUtils.isNull(actionHandler)) {
                    btnLogistics.setOnClickListener(v -> onLogisticsClicked(order, v));
                }
                return btnLogistics;
            }
            case OrderButtonBean.CONFIRM_RECEIPT: {
                Button btnConfirmReceipt = createRepurchaseButton(buttonBean, key);
                if (!StringUtils.isNull(actionHandler)) {
                    btnConfirmReceipt.setOnClickListener(v -> onConfirmReceiptClicked(order, v));
                }
                return btnConfirmReceipt;
            }
            default:
                return null;
        }
    }

    public Button getButton(String key) {
        // Returns null for a key that was never cached, including any empty key.
        return buttonsByKey.get(key);
    }

    public void setActionHandler(ListActionCallback<T> actionHandler) {
        this.actionHandler = actionHandler;
    }

}
