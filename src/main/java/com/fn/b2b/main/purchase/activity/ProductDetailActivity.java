/*
 * Shows a list of order products on its own screen. start puts the list into the intent as a
 * serializable extra, and exInitBundle reads it back into productList. exInitView then passes that
 * list to a ProductDetailFragment, which it adds into the layout's container.
 */
package com.fn.b2b.main.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;

import cart.ui.ProductDetailFragment;

import lib.core.bean.TitleBar;

/**
 * 描述：查看商品详情
 */
public class ProductDetailActivity extends FNBaseActivity {

    /**
     * This stays null when the intent is null or has no "extra_product_list" extra, and it is
     * passed to the fragment unchanged.
     */
    public ArrayList<OrderSubmitProductBean> productList;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.product_detail_title));
    }

    public static void start(Context context, ArrayList<OrderSubmitProductBean> list) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read in exInitBundle; the list must be serializable all the
        // way down to its beans.
        bundle.putSerializable("extra_product_list", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (intent!=null) {
            // The cast is unchecked: whatever object is stored under this key is taken to be a
            // list of OrderSubmitProductBean.
            productList = (ArrayList<OrderSubmitProductBean>) intent.getSerializableExtra("extra_product_list");
        }
    }

    @Override
    protected void exInitView() {
        // This reads productList, so the bundle must already be parsed by the time the view is
        // built.
        ProductDetailFragment productDetailFragment = ProductDetailFragment.newInstance(productList, "from_product_detail");
        getSupportFragmentManager().beginTransaction().add(R.id.fl_product_detail, productDetailFragment, "ProductDetailFragment").commit();
    }
}
