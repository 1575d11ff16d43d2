/*
 * A dialog fragment that shows a list of order products in a vertical RecyclerView. newInstance
 * packs the list and a source string into the arguments. initViews builds the list view and its
 * adapter, then reads both values back from the arguments and hands them to
 * SubmitOrderAdapter.setOrderData.
 */
package cart.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;

import app.submitorder.SubmitOrderAdapter;

/**
 * 查看商品详情：按分组列出订单里的商品
 */
public class ProductDetailFragment extends BaseDialogFragment {

    private static final String EXTRA_PRODUCT_LIST = "extra_product_list";
    private static final String EXTRA_SOURCE = "extra_source";

    /**
     * 商品列表
     */
    private RecyclerView productList;
    private SubmitOrderAdapter productAdapter;

    /**
     * The list and its source travel in the arguments, so a recreated fragment shows them again.
     */
    public static ProductDetailFragment newInstance(ArrayList<OrderSubmitProductBean> list, String source) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs a Serializable value, which is why the parameter is an ArrayList
        // rather than a List.
        bundle.putSerializable(EXTRA_PRODUCT_LIST, list);
        bundle.putString(EXTRA_SOURCE, source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        productList = (RecyclerView) view.findViewById(R.id.rv_product_detail);
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new SubmitOrderAdapter(getActivity());
        productList.setAdapter(productAdapter);

        Bundle bundle = getArguments();
        // Arguments are null when the fragment was created without newInstance, and then
        // setOrderData is never called.
        if (bundle != null) {
            // The unchecked cast holds because newInstance stores an ArrayList under this key; a
            // missing key yields null, which is passed on as is.
            ArrayList<OrderSubmitProductBean> list = (ArrayList<OrderSubmitProductBean>) bundle.getSerializable(EXTRA_PRODUCT_LIST);
            productAdapter.setOrderData(list, bundle.getString(EXTRA_SOURCE));
        }
    }
}
