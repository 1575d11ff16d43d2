/*
 * Shows the delivery details on the order submission screen: contact name, telephone, station
 * address and an optional right-side icon. Both constructors inflate the layout and cache the
 * views. bindDeliveryInfo then copies values from a DeliveryInfo onto them and can be called again
 * to refresh them.
 */
package com.fn.b2b.main.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fn.b2b.base.config.bean.order.DeliveryInfo;
import com.fn.b2b.main.submitorder.R;

/**
 * 提交订单->配送信息
 *
 * @see R.layout#layout_order_submit_address
 */
public class OrderSubmitAddressView extends ConstraintLayout {

    private TextView contactsView;
    private TextView telephoneView;
    private TextView addressView;
    private ImageView rightIconView;

    public OrderSubmitAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderSubmitAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_order_submit_address, this);
        contactsView = findViewById(R.id.tv_contacts);
        telephoneView = findViewById(R.id.tv_telephone);
        addressView = findViewById(R.id.tv_address);

        rightIconView = findViewById(R.id.im_address_right);
    }

    /**
     * A null info leaves the previously shown text untouched. Contacts and telephone come from the
     * getChecked accessors, while the address is read straight from the station_addr field.
     */
    public void bindDeliveryInfo(DeliveryInfo deliveryInfo) {
        if (deliveryInfo == null) {
            return;
        }

        contactsView.setText(deliveryInfo.getCheckedContacts());
        telephoneView.setText(deliveryInfo.getCheckedTel());
        addressView.setText(deliveryInfo.station_addr);

        // The icon is hidden with GONE rather than INVISIBLE, so it takes no space in the layout
        // when getDisplayIcon is false.
        if (deliveryInfo.getDisplayIcon()){
            rightIconView.setVisibility(View.VISIBLE);
        }else {
            rightIconView.setVisibility(View.GONE);
        }
    }
}
