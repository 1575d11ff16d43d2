/*
 * Hosts the shopping cart as a single CartMainFragment placed in R.id.content. The cart is flagged
 * for refresh whenever an "add_cart_from_recommend" action reports progress 1.
 */
package com.fn.b2b.main.purchase.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.common.NamedActionListener;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.cart.R;

import cart.ui.CartMainFragment;

import lib.core.utils.StringUtils;

public class CartActivity extends FNBaseActivity {

    private CartMainFragment cartFragment;

    /**
     * Reuses the one fragment instance. If it is already added it is shown, otherwise it is added
     * to R.id.content.
     */
    private void showCartFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (cartFragment == null) {
            cartFragment = new CartMainFragment();
        }
        if (cartFragment.isAdded()) {
            transaction.show(cartFragment);
        } else {
            transaction.add(R.id.content, cartFragment);
        }
        transaction.commit();

    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_cart;
    }

    @Override
    protected void exInitView() {
        showCartFragment();

        addActionListener(new NamedActionListener("add_cart_from_recommend"){
            @Override
            public void onProgress(int progress) {
                // Progress values other than 1 are ignored.
                if (progress == 1){
                    if (!StringUtils.isNull(cartFragment))
                     cartFragment.onRefreshFlagChanged(true);
                }
            }
        });
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);

        // Status-bar styling is applied before the activity's layout is created, and only when
        // immersive mode is enabled.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.setTranslucent(this);
            StatusBarHelper.setLightMode(this,true);
        }
    }
}
