/*
 * Renders the header row of a combo package in the cart: the campaign tag, the HTML description,
 * the package price with coloured and enlarged parts, the selection icon, the stock text and a
 * quantity editor. Binding reads everything from the product's camp_data and its combo_pack.
 * Quantity edits, limit hits and icon taps go back through the CartActionListener, which changes
 * and refreshes the cart.
 */
package cart.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cart.callback.CartActionListener;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartCampInfo;
import com.fn.b2b.main.purchase.bean.CartComboPack;
import com.fn.b2b.main.purchase.bean.CartProductListBean;
import com.fn.b2b.utils.bean.Tag;
import com.fn.b2b.widget.view.GoodNumberEditView;
import com.fn.b2b.widget.view.TagsView;
import lib.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：套餐头部
 */
public class CartPackageHeaderAdapter extends CartBaseAdapter {

    /**
     * Package whose camp_data supplies every value shown in this row.
     */
    private final CartProductListBean product;

    /**
     * 选中不选中
     */
    private final boolean editMode;

    /**
     * Receives count changes, refresh requests and selection taps; it is called without a null
     * check, so it must be non-null.
     */
    private final CartActionListener listener;

    public CartPackageHeaderAdapter(Activity activity, CartProductListBean product, boolean editMode, CartActionListener listener) {
        super(activity);
        this.product = product;
        this.editMode = editMode;
        this.listener = listener;
    }

    @Override
    public int getItemType() {
        // View type for package headers; the other cart adapters here use 17 and 3, and each row
        // kind needs its own value.
        return 14;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PackageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_package_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartCampInfo campInfo = product.getCamp_data();
        // Without campaign data the method returns before touching the holder, so even the click
        // listener is not attached.
        if (StringUtils.isNull(campInfo)) {
            return;
        }
        PackageViewHolder packageHolder = (PackageViewHolder) holder;

        // TagsView takes a list, so the single campaign tag is wrapped in a one-element list.
        List<Tag> campLS = new ArrayList<>(1);
        campLS.add(campInfo.tag);
        //标签
        packageHolder.tags.setTags(campLS);

        //优惠信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            packageHolder.campInfoText.setText(Html.fromHtml(app.common.StringUtils.replaceYenSign(campInfo.camp_desc), 0));
        } else {
            packageHolder.campInfoText.setText(Html.fromHtml(app.common.StringUtils.replaceYenSign(campInfo.camp_desc)));
        }

        CartComboPack comboPack = campInfo.combo_pack;
        // Price, selection state, stock and quantity are bound only when the campaign has a combo
        // pack.
        if (!StringUtils.isNull(comboPack)) {

            bindPriceText(packageHolder.priceText, comboPack);

            // editMode is passed to isPackageSelected, so the icon follows the selection state for
            // the current mode.
            packageHolder.selectIcon.setImageResource(product.isPackageSelected(editMode) ? R.drawable.icon_xuanzhong2 : R.drawable.icon_xuanze2);

            //库存
            packageHolder.stockText.setText(String.format(context.getString(R.string.cart_store), comboPack.stock));

            bindNumberEdit(packageHolder.numberEdit, packageHolder.selectIcon, comboPack);

        }

        // Set on every bind that gets past the campaign check, even when there is no combo pack.
        packageHolder.selectIcon.setOnClickListener(this::onPackageClick);
    }

    /**
     * Sets up the quantity editor: limit-buy data cleared, step 1, range 1 to surplus_stock, a
     * dialog whose tip shows total stock, and comboPack.num as the start value. Text changes are
     * parsed and sent with the product to onGoodsCountChanged, and hitting a limit asks the
     * listener to refresh the cart.
     */
    private void bindNumberEdit(GoodNumberEditView numberEdit, ImageView selectIcon, CartComboPack comboPack) {
        numberEdit.setLimitBuyData(null, false, "");
        numberEdit.setStep(1);
        numberEdit.setNumberRange(1, comboPack.surplus_stock);
        String tip = "";

        //X件库存
        tip += String.format(context.getString(R.string.cart_store), comboPack.stock);
        // One message is used when stock equals surplus_stock and a different one when they
        // differ.
        String limit = comboPack.stock == comboPack.surplus_stock ? context.getString(R.string.shopping_cart_out_stock) : context.getString(R.string.cart_surplus_stock_out);
        numberEdit.setDialogData((Activity) context, context.getString(R.string.cart_number_edit_title), tip, 0, limit);

        //设置初始值
        numberEdit.setValue(comboPack.num);
        numberEdit.setOnNumberChangeListener(new GoodNumberEditView.OnNumberChangeListener() {
            @Override
            public void onValueChanged(String added) {
                // Empty text is skipped so parseInt never receives an empty string.
                if (!StringUtils.isEmpty(added)) {
                    listener.onGoodsCountChanged(good, product, Integer.parseInt(added));
                }
            }

            @Override
            public void onLimitReached() {
                listener.onCartRefresh();
            }
        });
    }

    private void onPackageClick(View view) {
        // Reports the whole package, with null in place of a single good.
        listener.onGoodsChanged(null, product);
    }

    // 价格着色，整数部分放大
    private void bindPriceText(TextView textView, CartComboPack comboPack) {
        String priceStr;
        ArrayList<int[]> rangeList = new ArrayList<>(8);
        int[] boldIndex = new int[2];
        if (StringUtils.isEmpty(comboPack.discount_price)) {//无discount_price
            priceStr = context.getString(R.string.cart_package_format_0, comboPack.price);
        } else {
            priceStr = context.getString(R.string.cart_package_format_1, comboPack.price, comboPack.discount_price);
            int companyStartIndex = priceStr.lastIndexOf(comboPack.discount_price) - 1;
            int companyEndIndex = comboPack.discount_price.length() + 1;
            rangeList.add(new int[]{companyStartIndex, companyEndIndex});
        }
        // Example: if price is "12.50" and first appears at index 5, the colour span covers
        // indices 4 to 10 and idx is 2, so the size span covers 5 to 8, the text "12."; a price
        // without a dot is enlarged in full.
        int priceStartIndex = priceStr.indexOf(comboPack.price);
        int priceEndIndex = comboPack.price.length() + 1;
        rangeList.add(new int[]{priceStartIndex - 1, priceEndIndex});

        int idx = comboPack.price.indexOf(".");
        boldIndex[0] = priceStartIndex;
        if (idx != -1) {
            boldIndex[1] = idx + 1;
        } else {
            boldIndex[1] = comboPack.price.length();
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(priceStr);
        for (int[] range : rangeList) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
            stringBuilder.setSpan(colorSpan, range[0], range[0] + range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The true flag makes 18 a dip value rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        stringBuilder.setSpan(sizeSpan, boldIndex[0], boldIndex[0] + boldIndex[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(stringBuilder);
    }

    /**
     * Holds the views of item_cart_package_header, looked up once when the holder is created.
     */
    static class PackageViewHolder extends RecyclerView.ViewHolder {

        TagsView tags;
        TextView campInfoText;
        ImageView selectIcon;
        GoodNumberEditView numberEdit;
        TextView stockText;
        TextView priceText;

        public PackageViewHolder(View itemView) {
            super(itemView);

            tags = itemView.findViewById(R.id.tags);
            campInfoText = itemView.findViewById(R.id.camp_info_tv);
            selectIcon = itemView.findViewById(R.id.hit_status);
            numberEdit = itemView.findViewById(R.id.good_num_edit);
            stockText = itemView.findViewById(R.id.tv_stock);
            priceText = itemView.findViewById(R.id.tv_package_price);
        }
    }

}
