/*
 * Builds the rows of an order submission screen from an OrderScoreBean: an address row when
 * delivery info exists, then for each package a header, product rows or a picture strip, and an
 * info row, followed by a score row and a payment summary row. bindOrder clears and rebuilds the
 * whole list, while updateSummary only refreshes pay modes on the one PaymentRow kept across
 * rebuilds. The click and date-selection listeners given to the constructor are passed on to the
 * rows that use them.
 */
package app.order4;

import android.content.Context;
import android.view.View;

import cart.callback.SearchListener;

import com.fn.b2b.base.config.bean.order.DeliveryInfo;
import com.fn.b2b.main.purchase.bean.OrderPackageBean;
import com.fn.b2b.main.purchase.bean.OrderScoreBean;
import com.fn.b2b.main.purchase.bean.OrderSubmitProductBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.row.RowAdapter;
import lib.core.utils.StringUtils;

import submitorder.AddressRow;
import submitorder.GoodsRow;
import submitorder.GroupTitleRow;
import submitorder.PackageHeadRow;
import submitorder.PackageInfoRow;
import submitorder.PaymentRow;
import submitorder.ProductPicsRow;
import submitorder.ScoreRow;

public class OrderSubmitAdapter extends ExRowRecyclerViewAdapter {
    private final View.OnClickListener clickListener;
    private SearchListener dateSelectListener;
    /**
     * Created once and added again at the end of each bindOrder, so updateSummary can change it
     * without rebuilding the other rows.
     */
    private final PaymentRow summaryRow;

    public OrderSubmitAdapter(Context context, View.OnClickListener clickListener, SearchListener dateSelectListener) {
        super(context);
        this.clickListener = clickListener;
        this.dateSelectListener = dateSelectListener;
        this.summaryRow = new PaymentRow(this.mContext, clickListener);
    }

    /**
     * Products outside a type "1" group become plain GoodsRows, with the grouped flag false and no
     * title row.
     */
    private void addGroupProducts(OrderSubmitProductBean products) {
        if (!StringUtils.isEmpty(products.group_product_list)) {
            for (OrderSubmitProductBean.GroupProduct product : products.group_product_list) {
                this.mExRowRepo.add(new GoodsRow(this.mContext, product, false));
            }
        }
    }

    /**
     * A type "1" group gets its title row first, then one GoodsRow per product with the grouped
     * flag true.
     */
    private void addGroupWithProducts(OrderSubmitProductBean groupWithProducts) {
        this.mExRowRepo.add(new GroupTitleRow(this.mContext, groupWithProducts.group_data));
        if (!StringUtils.isEmpty(groupWithProducts.group_product_list)) {
            for (int i = 0; i < groupWithProducts.group_product_list.size(); i++) {
                this.mExRowRepo.add(new GoodsRow(this.mContext, groupWithProducts.group_product_list.get(i), true));
            }
        }
    }

    private void addProductList(ArrayList<OrderSubmitProductBean> products) {
        if (!StringUtils.isEmpty(products)) {
            for (int i = 0; i < products.size(); i++) {
                OrderSubmitProductBean product = products.get(i);
                OrderSubmitProductBean.GroupData groupData = product.group_data;
                // Only a group_data type of "1" uses the titled layout; missing group data or any
                // other type falls back to plain product rows.
                if (StringUtils.isEmpty(groupData) || !"1".equals(groupData.type)) {
                    addGroupProducts(product);
                } else {
                    addGroupWithProducts(product);
                }
            }
        }
    }

    private void addPackages(OrderScoreBean orderInfo) {
        if (!StringUtils.isEmpty(orderInfo.groups)) {
            // Package names show only when the order has more than one package; a single package
            // gets an empty name in its header.
            boolean show_package_name = orderInfo.groups.size() > 1;
            for (OrderPackageBean pkg : orderInfo.groups) {
                RowAdapter rowAdapter = this.mExRowRepo;
                Context context = this.mContext;
                String packageName;
                if (show_package_name) {
                    packageName = pkg.package_name;
                } else {
                    packageName = "";
                }
                rowAdapter.add(new PackageHeadRow(context, packageName, pkg.sel_date_instruction, orderInfo.sel_date, pkg.sel_date_item_nos, this.dateSelectListener));
                if (!StringUtils.isEmpty(pkg.product_list)) {
                    List<OrderSubmitProductBean.GroupProduct> products = pkg.getProductList();
                    // The count comes from getProductList, while the per-row path walks
                    // product_list. More than three products collapse into one ProductPicsRow:
                    // four give one picture row, three give full rows.
                    if (products.size() > 3) {
                        this.mExRowRepo.add(new ProductPicsRow(this.mContext, pkg.product_list, products));
                    } else {
                        addProductList(pkg.product_list);
                    }
                }
                // Each package ends with its info row, even when it has no products.
                this.mExRowRepo.add(new PackageInfoRow(this.mContext, pkg, this.clickListener));
            }
        }
    }

    /**
     * Rows appear in the order they are added: address, packages, score, summary.
     */
    public void bindOrder(OrderScoreBean orderInfo) {
        this.mExRowRepo.clear();
        DeliveryInfo deliveryInfo = orderInfo.delivery_info;
        if (deliveryInfo != null) {
            this.mExRowRepo.add(new AddressRow(this.mContext, deliveryInfo));
        }
        addPackages(orderInfo);
        this.mExRowRepo.add(new ScoreRow(this.mContext, orderInfo, this.clickListener));
        // Pay modes are refreshed before the summary row is added again, so it shows this order's
        // data.
        this.summaryRow.updatePayModes(orderInfo);
        this.mExRowRepo.add(this.summaryRow);
        notifyDataSetChanged();
    }

    public void updateSummary(OrderScoreBean orderInfo) {
        if (this.summaryRow != null) {
            this.summaryRow.updatePayModes(orderInfo);
            // The whole list is redrawn because the summary row's position is not tracked.
            notifyDataSetChanged();
        }
    }
}
