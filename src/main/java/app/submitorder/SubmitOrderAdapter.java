/*
 * Fills a row-based RecyclerView adapter with order products. setOrderData clears the rows and
 * works out divider size and color from the source. Then, for each order group, it adds either a
 * header followed by its products marked first and last, plus a divider unless the group is last,
 * or bare product rows, each followed by a divider unless the group is last.
 */
package app.submitorder;

import android.content.Context;

import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;

import app.submitorder.adapter.DividerItem;
import app.submitorder.adapter.HeaderItem;
import app.submitorder.adapter.ProductItem;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

/**
 * Adapter listing order products with group headers, product rows and dividers.
 */
public class SubmitOrderAdapter extends ExRowRecyclerViewAdapter {

    /**
     * Stays 0 until a product-detail load sets it to 12 dp; later loads do not reset it.
     */
    private int productSpacing = 0;

    public SubmitOrderAdapter(Context context) {
        super(context);
    }

    private void addProductRows(OrderSubmitProductBean orderBean, String source, int dividerHeight, int dividerColor, boolean isLastGroup) {
        if (StringUtils.isEmptyList(orderBean.group_product_list)) {
            return;
        }

        for (OrderSubmitProductBean.GroupProduct productInfo : orderBean.group_product_list) {
            mExRowRepo.add(new ProductItem(mContext, productInfo, source, false, false, isLastGroup));

            // Add a divider after each product unless this is the last group
            if (!isLastGroup) {
                mExRowRepo.add(new DividerItem(mContext, dividerHeight, dividerColor, productSpacing));
            }
        }
    }

    private void addGroupRows(OrderSubmitProductBean orderBean, String source) {
        // Add group header
        mExRowRepo.add(new HeaderItem(mContext, orderBean.group_data, source));

        // The header is added even when the group has no products.
        if (StringUtils.isEmptyList(orderBean.group_product_list)) {
            return;
        }

        // Add products under group header
        for (int productIndex = 0; productIndex < orderBean.group_product_list.size(); productIndex++) {
            OrderSubmitProductBean.GroupProduct productInfo = orderBean.group_product_list.get(productIndex);
            // Example: with three products, index 0 is first and index 2 is last; a single product
            // is both.
            boolean first = (productIndex == 0);
            boolean last = (productIndex == orderBean.group_product_list.size() - 1);
            mExRowRepo.add(new ProductItem(mContext, productInfo, source, true, first, last));
        }
    }

    public void setOrderData(ArrayList<OrderSubmitProductBean> orderList, String source) {
        // An empty list returns before clearing, so the previous rows remain.
        if (StringUtils.isEmptyList(orderList)) {
            return;
        }

        mExRowRepo.clear();

        // Calculate divider properties based on source
        int dividerHeight = 1;
        if ("from_submit_order".equals(source)){
            dividerHeight = ConvertUtil.getInstance().dpToPxWithContext(mContext, 5);
        }

        int dividerColor = mContext.getResources().getColor("from_submit_order".equals(source) ? R.color.white : R.color.color_e5e5e5);

        // Add top divider from product detail
        if ("from_product_detail".equals(source)) {
            // Product-detail loads begin with a 10 dp divider in the background color and with
            // zero spacing.
            productSpacing = ConvertUtil.getInstance().dpToPxWithContext(mContext, 12);
            mExRowRepo.add(new DividerItem(mContext, ConvertUtil.getInstance().dpToPxWithContext(mContext, 10),
                mContext.getResources().getColor(R.color.background), 0));
        }

        // Process each order group
        for (int orderIndex = 0; orderIndex < orderList.size(); orderIndex++) {
            boolean isLastGroup = (orderIndex == orderList.size() - 1);
            OrderSubmitProductBean orderBean = orderList.get(orderIndex);
            OrderSubmitProductBean.GroupData groupInfo = orderBean.group_data;

            // Only a non-null group_data with type "1" gets the header layout. Example: a header
            // group of two products followed by a last bare group of two gives header, product,
            // product, divider, product, product.
            if (!StringUtils.isNull(groupInfo) && "1".equals(groupInfo.type)) {
                addGroupRows(orderBean, source);
                // Add bottom divider between groups
                if (!isLastGroup) {
                    mExRowRepo.add(new DividerItem(mContext, dividerHeight, dividerColor, productSpacing));
                }
            } else {
                addProductRows(orderBean, source, dividerHeight, dividerColor, isLastGroup);
            }
        }
        notifyDataSetChanged();
    }
}
