/*
 * Shows an add-to-cart popup for one item and, when the item has a package list, an extra
 * scrollable row per package item, each with its own quantity editor. The constructor finds the
 * views once and then binds the item: header views, price, range and starting quantity, labels,
 * and either the package rows or a focused single-item editor. Every quantity editor is registered
 * in one map keyed by item number, which is the shared state that later calls read. The host then
 * calls collectSelections to turn positive quantities into cart requests, and applyStockLimits to
 * pull editors back to server stock limits. Close, shadow and add taps are passed to the host's
 * listener.
 */
package app.cart.popup;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.AddCartBean;
import com.fn.b2b.main.common.bean.AddCartResponseData;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.widget.view.CartNumberEditView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.component.price.PriceView;
import lib.core.utils.DeviceUtil;
import app.common.GlideUtil;
import lib.core.utils.StringUtils;
import app.common.TagUtils;

/**
 * Add-to-cart popup view helper
 */
public class AddCartPopup {

    /**
     * Callbacks to the host: the add button calls onAddToCart, and the close button and the shadow
     * both call onDismiss.
     */
    public interface PopupListener {
        void onAddToCart();
        void onDismiss();
    }

    /**
     * Views of one package row. The holder made for the main item fills only numberEditView and
     * stockView, so any code that walks all rows may touch only those two fields.
     */
    private static final class PackageRowHolder {
        private View lineView;
        private TextView nameView;
        private PriceView priceView;
        private TextView tagsView;
        private CartNumberEditView numberEditView;
        private TextView soldOutView;
        private TextView stockView;
        private TextView rebateView;
        private TextView scoreView;
        private TextView purchaseView;
        private TextView minBuyView;
        private Group stateGroup;

        private PackageRowHolder() {
            // 默认构造函数，用于创建空的 PackageRowHolder（在单个商品场景下使用）
        }

        /**
         * Looks up the views of one inflated item_add_cart row and gives its price the same
         * currency, integer, decimal and plain styles as the header price.
         */
        private PackageRowHolder(View root) {
            lineView = root.findViewById(R.id.view_line);
            nameView = root.findViewById(R.id.goods_name);
            priceView = root.findViewById(R.id.goods_price);
            priceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
            priceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
            priceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
            priceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
            tagsView = root.findViewById(R.id.tv_tags);
            numberEditView = root.findViewById(R.id.number_edit_view);
            soldOutView = root.findViewById(R.id.tv_sold_out);
            stockView = root.findViewById(R.id.goods_stock);
            rebateView = root.findViewById(R.id.tv_rebate_title);
            scoreView = root.findViewById(R.id.goods_score);
            purchaseView = root.findViewById(R.id.goods_purchase);
            minBuyView = root.findViewById(R.id.goods_min_buy);
            stateGroup = root.findViewById(R.id.group_state);
        }
    }

    private final Activity activity;
    private final View rootView;
    private final PopupListener popupListener;
    /**
     * Quantity editors by item number: the main item plus one entry per package item. A package
     * item with the same number as an earlier entry replaces it, and the earlier editor is then
     * neither collected nor limited.
     */
    private final Map<String, PackageRowHolder> rowsByItemNo;
    /**
     * Quantity strings from the last collectSelections, by item number, zero values included; the
     * bind methods start an editor from its stored value when one exists.
     */
    private final Map<String, String> selectedNumbers;
    private final int quantityCap;
    private final ItemInfoBean goods;

    private View mainLayout;
    private ImageView goodsImageView;
    private TextView goodsNameView;
    private TextView tagsView;
    private PriceView goodsPriceView;
    private TextView stockView;
    private CartNumberEditView numberEditView;
    private TextView purchaseView;
    private TextView minBuyView;
    private ViewGroup keyboardLayout;
    private TextView addButton;
    private TextView rebateTitleView;
    private TextView scoreView;
    private LinearLayout packageLayout;
    private ScrollView packageScroll;

    /**
     * One listener instance shared by every package row, so a quantity change in any row scrolls
     * the list to the row that has focus.
     */
    private final CartNumberEditView.CartNumberEditListener numberChangeListener = this::scrollToFocusedRow;

    public AddCartPopup(Activity activity,
                        View rootView,
                        PopupListener popupListener,
                        ItemInfoBean goods) {
        this.activity = activity;
        this.rootView = rootView;
        this.popupListener = popupListener;
        this.goods = goods;
        this.rowsByItemNo = new HashMap<>();
        this.selectedNumbers = new HashMap<>();
        this.quantityCap = (int) DeviceUtil.getInstance().getScreenWidth();
        bindViews();
        bindItem();
    }

    private void bindViews() {
        mainLayout = rootView.findViewById(R.id.main_layout);

        rootView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        rootView.findViewById(R.id.shadow_view).setOnClickListener(this::onShadowClicked);
        // The no-op listener makes the content root take taps itself, so a tap inside the sheet is
        // not handled as a tap on the shadow.
        rootView.findViewById(R.id.ll_content_root).setOnClickListener(AddCartPopup::onContentClicked);

        goodsNameView = rootView.findViewById(R.id.goods_name);
        goodsImageView = rootView.findViewById(R.id.goods_image_view);
        goodsPriceView = rootView.findViewById(R.id.goods_price);
        goodsPriceView.setCurrencyStyle(R.dimen.fd_24, R.color.main_color, 0);
        goodsPriceView.setIntegerStyle(R.dimen.fd_36, R.color.main_color, 0);
        goodsPriceView.setDecimalStyle(R.dimen.fd_24, R.color.main_color, 0);
        goodsPriceView.setPlainStyle(R.dimen.fd_24, R.color.color_999999, 0);
        tagsView = rootView.findViewById(R.id.tv_tags);
        numberEditView = rootView.findViewById(R.id.number_edit_view);
        numberEditView.setupTouchFocus(activity, rootView);

        stockView = rootView.findViewById(R.id.goods_stock);
        rebateTitleView = rootView.findViewById(R.id.tv_rebate_title);
        scoreView = rootView.findViewById(R.id.goods_score);
        purchaseView = rootView.findViewById(R.id.goods_purchase);
        minBuyView = rootView.findViewById(R.id.goods_min_buy);

        addButton = rootView.findViewById(R.id.tv_add);
        addButton.setOnClickListener(this::onAddClicked);
        keyboardLayout = rootView.findViewById(R.id.keyboard_btn_layout);
        packageScroll = rootView.findViewById(R.id.package_scroll);
        packageLayout = rootView.findViewById(R.id.package_layout);
    }

    public void setAddEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
    }

    private void onCloseClicked(View view) {
        popupListener.onDismiss();
    }

    private void onShadowClicked(View view) {
        popupListener.onDismiss();
    }

    private static void onContentClicked(View view) {
        // prevent pass-through clicks
    }

    private void onAddClicked(View view) {
        popupListener.onAddToCart();
    }

    /**
     * Finds the first package row whose quantity editor has focus and scrolls the package list to
     * that row's top. getY is measured against packageLayout, the scroll view's content, so it can
     * be used as a scroll offset.
     */
    private void scrollToFocusedRow() {
        for (int i = 0; i < packageLayout.getChildCount(); i++) {
            View child = packageLayout.getChildAt(i);
            if (child != null && child.findViewById(R.id.number_edit_view).hasFocus()) {
                packageScroll.scrollTo(0, (int) child.getY());
                break;
            }
        }
    }

    /**
     * Only the first "{score}" is replaced. "Earn {score} points" with 20 gives "Earn 20 points",
     * with "20" in the darker color and the rest grey. A description without the placeholder is
     * shown as it is, all grey, without the value.
     */
    private SpannableStringBuilder buildScoreText(String score, int scoreValue) {
        // All offsets come from the rebuilt string, so when the placeholder is missing the value
        // and suffix spans cover zero characters.
        int at = score.indexOf("{score}");
        String prefix = at < 0 ? score : score.substring(0, at);
        String value = at < 0 ? "" : String.valueOf(scoreValue);
        String suffix = at < 0 ? "" : score.substring(at + "{score}".length());
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + value + suffix);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_999999)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_333333)), prefix.length(), (prefix + value).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_999999)), (prefix + value).length(), (prefix + value + suffix).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Step size for a package row. Only order type 2 reads min_order_num; a text that will not
     * parse is logged and leaves 1. The final max keeps the step at least 1, so "0" or "-3" give 1
     * and "6" gives 6.
     */
    private int minOrderQuantity(GoodsBean goods) {
        int min = 1;
        if (goods.order_type == 2 && !TextUtils.isEmpty(goods.min_order_num)) {
            try {
                min = Integer.parseInt(goods.min_order_num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return Math.max(min, 1);
    }

    /**
     * Stock text to a whole number that is never negative: null, empty or unparsable text gives 0,
     * and "-5" also gives 0.
     */
    private int parseQuantity(String text) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                value = Integer.parseInt(text);
                if (value < 0) {
                    value = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Binds the main item once, from the constructor. A null item binds nothing and leaves the row
     * map empty. The map is cleared first so only this item and its package rows are registered.
     */
    private void bindItem() {
        if (goods == null) {
            return;
        }
        rowsByItemNo.clear();
        // The main item has no inflated row, so its holder just wraps the header's quantity editor
        // and stock view.
        PackageRowHolder primaryRow = new PackageRowHolder();
        primaryRow.numberEditView = numberEditView;
        primaryRow.stockView = stockView;
        rowsByItemNo.put(goods.item_no, primaryRow);

        goodsNameView.setText(StringUtils.trimOrEmpty(goods.gname).trim());
        // Shows the first image URL, or the gray placeholder drawable when the list is empty.
        if (lib.core.utils.StringUtils.isEmptyList(goods.imgurl)) {
            goodsImageView.setImageResource(R.drawable.bg_gray_corner_6);
        } else {
            GlideUtil.displayImagePlaceholder(activity, goods.imgurl.get(0), goodsImageView, R.drawable.bg_gray_corner_6);
        }
        bindPrice();
        // Order type 0 means a minimum of 1. Other types use min_order_num as the minimum, but
        // only type 2 also uses it as the step. Example: type 2 with min_order_num 6 gives minimum
        // 6 and step 6; type 1 with 6 gives minimum 6 and step 1.
        int min = goods.order_type == 0 ? 1 : goods.min_order_num;
        int max = goods.stock;
        // Negative stock is treated as 0, both as the editor's maximum and in the stock text.
        if (max < 0) {
            max = 0;
        }
        int multiple = goods.order_type == 2 ? goods.min_order_num : 1;
        numberEditView.updateRange(min, max, Math.max(multiple, 1));
        // A quantity stored by an earlier collectSelections is used first; otherwise the editor
        // starts at the minimum worked out above.
        if (selectedNumbers.get(goods.item_no) != null) {
            numberEditView.applyValue(selectedNumbers.get(goods.item_no), true, false);
        } else {
            numberEditView.applyValue((goods.order_type == 0 ? 1 : goods.min_order_num) + "", true, false);
        }

        TagUtils.showTagsWithText(activity, tagsView, goods.popup_tags, "");

        stockView.setText(activity.getString(R.string.global_cart_inventory, max));

        if (goods.score > 0 && !lib.core.utils.StringUtils.isEmpty(goods.score_desc1)) {
            scoreView.setText(buildScoreText(goods.score_desc1, goods.score));
            scoreView.setVisibility(View.VISIBLE);
            rebateTitleView.setVisibility(View.VISIBLE);
        } else {
            scoreView.setVisibility(View.GONE);
            rebateTitleView.setVisibility(View.GONE);
        }

        if (lib.core.utils.StringUtils.isEmpty(goods.limit_buy_desc)) {
            purchaseView.setVisibility(View.GONE);
        } else {
            purchaseView.setText(Html.fromHtml(goods.limit_buy_desc));
            purchaseView.setVisibility(View.VISIBLE);
        }
        if (lib.core.utils.StringUtils.isEmpty(goods.minBuyMultiBuy)) {
            minBuyView.setVisibility(View.GONE);
        } else {
            minBuyView.setText(goods.minBuyMultiBuy);
            minBuyView.setVisibility(View.VISIBLE);
        }
        // Explosion types 4 and 5 hide the stock line. Any other type, or no explosion data,
        // leaves the stock line as it is.
        if(!lib.core.utils.StringUtils.isNull(goods.explosion) && 4 == goods.explosion.type){
            stockView.setVisibility(View.GONE);
        }else  if(!lib.core.utils.StringUtils.isNull(goods.explosion) && 5 == goods.explosion.type){
            stockView.setVisibility(View.GONE);
        }
        // Clears old package rows before this item's rows are built.
        packageLayout.removeAllViews();
        if (lib.core.utils.StringUtils.isEmptyList(goods.package_list)) {
            resetEmptyPackages();
        } else {
            bindPackageList(goods.package_list);
        }
    }

    /**
     * Inflates one row per package item, in list order, and registers each row's holder under its
     * item number before filling it. Each row's editor gets the shared scroll listener.
     */
    private void bindPackageList(List<GoodsBean> goodsList) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsBean goodsBean = goodsList.get(i);
            // Inflated without attaching so the layout parameters come from packageLayout, then
            // added on the next line.
            FrameLayout childView = (FrameLayout) inflater.inflate(R.layout.item_add_cart, packageLayout, false);
            packageLayout.addView(childView);
                PackageRowHolder holder = new PackageRowHolder(childView);
                rowsByItemNo.put(goodsBean.item_no, holder);
            // The first row hides its divider line, so the list starts without one.
            if (i == 0) {
                holder.lineView.setVisibility(View.GONE);
            }
                holder.numberEditView.setupTouchFocus(activity, rootView);
                holder.numberEditView.setCartNumberEditListener(numberChangeListener);
                holder.numberEditView.measure(0, 0);
                String name = StringUtils.trimOrEmpty(goodsBean.gname).trim();
                holder.nameView.setText(name);

            if (!lib.core.utils.StringUtils.isEmpty(goodsBean.limit_buy_desc)) {
                holder.purchaseView.setText(Html.fromHtml(goodsBean.limit_buy_desc));
                holder.purchaseView.setVisibility(View.VISIBLE);
            } else {
                holder.purchaseView.setVisibility(View.GONE);
            }

            if (!lib.core.utils.StringUtils.isEmpty(goodsBean.minBuyMultiBuy)) {
                holder.minBuyView.setText(goodsBean.minBuyMultiBuy);
                holder.minBuyView.setVisibility(View.VISIBLE);
            } else {
                holder.minBuyView.setVisibility(View.GONE);
            }

                if (lib.core.utils.StringUtils.isEmpty(goodsBean.sale_pack)) {
                    holder.priceView.setPrice(goodsBean.price);
                } else {
                    holder.priceView.setPriceWithSuffix(goodsBean.price, goodsBean.sale_pack);
                }
                if (!lib.core.utils.StringUtils.isEmptyList(goodsBean.tags)) {
                    TagUtils.showTagsWithText(activity, holder.tagsView, goodsBean.tags, "");
                    holder.tagsView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagsView.setVisibility(View.GONE);
                }

                // Package stock arrives as text; parseQuantity turns null, bad or negative text
                // into 0.
                int inventory = parseQuantity(goodsBean.stock);
                holder.stockView.setText(activity.getString(R.string.global_cart_inventory, inventory));

                if (goodsBean.score > 0 && !lib.core.utils.StringUtils.isEmpty(goodsBean.score_desc1)) {
                    holder.scoreView.setText(buildScoreText(goodsBean.score_desc1, goodsBean.score));
                    holder.scoreView.setVisibility(View.VISIBLE);
                    holder.rebateView.setVisibility(View.VISIBLE);
                } else {
                    holder.scoreView.setVisibility(View.GONE);
                    holder.rebateView.setVisibility(View.GONE);
                }

                // Package rows start at 0, so a package item can be left out. The maximum is its
                // stock and the step is its minimum order quantity. Example: type 2, min_order_num
                // "6", stock "20" gives range 0 to 20 in steps of 6.
                holder.numberEditView.updateRange(0, inventory, minOrderQuantity(goodsBean));
                if (selectedNumbers.get(goodsBean.item_no) != null) {
                    holder.numberEditView.applyValue(selectedNumbers.get(goodsBean.item_no), true, false);
                } else {
                    holder.numberEditView.applyValue("0", true, false);
                }

                // A row in an invalid state shows only the sold-out label. Its editor is set
                // INVISIBLE rather than GONE, so it still takes up its space in the row.
                if (goodsBean.isInvalidateStateNow()) {
                    holder.stateGroup.setVisibility(View.GONE);
                    holder.numberEditView.setVisibility(View.INVISIBLE);
                    holder.stockView.setVisibility(View.GONE);
                    holder.soldOutView.setVisibility(View.VISIBLE);
                } else {
                    holder.stateGroup.setVisibility(View.VISIBLE);
                    holder.numberEditView.setVisibility(View.VISIBLE);
                    // 一件代发不显示库存
                    if (TextUtils.equals(goodsBean.is_drop_shipping,"1")) {
                        holder.stockView.setVisibility(View.GONE);
                    } else {
                        holder.stockView.setVisibility(View.VISIBLE);
                    }
                    holder.soldOutView.setVisibility(View.GONE);
                }
        }
    }

    /**
     * With no package rows there is only one editor. The keyboard button layout is hidden, the add
     * button is tagged with 1, and the main editor opens the keyboard with its text selected.
     */
    private void resetEmptyPackages() {
        keyboardLayout.setVisibility(View.GONE);
        addButton.setTag(1);
        numberEditView.showKeyboard(activity, rootView);
        numberEditView.focusAndSelectAll();
    }

    /**
     * Rounds a proposed quantity down to a multiple of the step, turns anything below the minimum
     * into 0, then caps it at the maximum. Example: 17 with minimum 6, maximum 30 and step 6 gives
     * 12; 4 rounds to 0; 40 rounds to 36 and is capped to 30.
     */
    private int clampQuantity(int proposed, int min, int max, int multiple) {
        int value = proposed < 0 ? 0 : proposed;
        if (multiple > 1) {
            int remainder = value % multiple;
            if (remainder != 0) {
                value = value / multiple * multiple;
            }
        }
        if (value < min) {
            value = 0;
        }
        if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * The header price includes the sale pack as a suffix only when sale_pack is non-empty.
     */
    private void bindPrice() {
        numberEditView.measure(0, 0);
        goodsImageView.measure(0, 0);

        goodsPriceView.setAutoFitSize(true);
        if (lib.core.utils.StringUtils.isEmpty(goods.sale_pack)) {
            goodsPriceView.setPrice(goods.price);
        } else {
            goodsPriceView.setPriceWithSuffix(goods.price, goods.sale_pack);
        }

    }

    /**
     * Applies per-item maximums from an add-to-cart response. Each max_num is clamped against that
     * editor's own minimum, maximum and step, and then written back as its value.
     */
    public void applyStockLimits(List<AddCartResponseData.StockItem> stockList) {
        for (AddCartResponseData.StockItem stockItem : stockList) {
            if (!rowsByItemNo.containsKey(stockItem.item_no)) {
                continue; // 只更新当前弹窗中存在的商品
            }
            PackageRowHolder holder = rowsByItemNo.get(stockItem.item_no);
            if (holder == null) {
                continue;
            }
            // Example: max_num 10 for an editor with minimum 0, maximum 20 and step 6 gives 6.
            int limited = clampQuantity(stockItem.max_num,
                    holder.numberEditView.getMinNum(),
                    holder.numberEditView.getMaxNum(),
                    holder.numberEditView.getMultiple());
            holder.numberEditView.applyValue(String.valueOf(limited), true, false);
        }
    }

    /**
     * Unlike parseQuantity, negative numbers are kept; only null, empty or unparsable text gives
     * 0.
     */
    private static int parseIntSafe(String value) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds one AddCartBean and its item number for each editor holding a positive quantity. The
     * order follows the HashMap's iteration, not the row order, and new entries are appended to
     * the caller's lists. All entries carry the item's campaign sequence, or "" when there is
     * none.
     */
    public void collectSelections(List<AddCartBean> addCartBeans, List<String> itemNos) {
        String campSeq = goods != null && goods.camp_data != null ? goods.camp_data.camp_seq : "";
        // The stored quantities are rebuilt from scratch on each call, so they always show the
        // latest collected values.
        selectedNumbers.clear();
        for (Map.Entry<String, PackageRowHolder> entry : rowsByItemNo.entrySet()) {
            String itemNo = entry.getKey();
            PackageRowHolder holder = entry.getValue();
            String value = holder.numberEditView.getValue();
            int qty = parseIntSafe(value);
            if (qty > 0) {
                addCartBeans.add(new AddCartBean(itemNo, value, campSeq, 0, 0));
                itemNos.add(itemNo);
            }
            // Quantities of 0 are stored as well, so a row the user cleared is not later reset to
            // its default.
            if (!TextUtils.isEmpty(itemNo)) {
                selectedNumbers.put(itemNo, value);
            }
        }
    }
}
