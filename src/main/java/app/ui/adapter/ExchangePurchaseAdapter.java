/*
 * Renders a list of exchange-purchase goods rows (picture, label, name, spec texts, prices, and
 * either a fixed quantity text or an editable quantity control next to a check icon).
 * onBindViewHolder binds each row in a fixed order: spec texts, then prices, then check state. The
 * check-state step hands selectable rows to bindNumberEdit. The adapter never changes a goods
 * object itself. Check taps, quantity changes, reaching the minimum quantity and row taps are all
 * forwarded to the OnExchangeActionListener given at construction, which is expected to update the
 * data and call setGoodsList again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseGoods;
import com.fn.b2b.widget.view.ExchangePurchaseNumberEditView;

import app.common.AppUtils;
import app.common.GlideUtil;
import app.home.PriceUtils;

import java.util.List;

import lib.component.price.PriceView;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

/**
 * adapter for exchange purchase goods list
 */
public class ExchangePurchaseAdapter extends RecyclerView.Adapter<ExchangePurchaseAdapter.ExchangeGoodsViewHolder> {

    /**
     * Used to inflate rows, convert dp values, look up strings and load images.
     */
    private Context context;
    /**
     * Null until setGoodsList is called; getItemCount then reports 0. The caller's list is held by
     * reference.
     */
    private List<ExchangePurchaseGoods> goodsList;
    /**
     * May be null; every callback site checks it before use.
     */
    private OnExchangeActionListener listener;

    public ExchangePurchaseAdapter(Context context, OnExchangeActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 调整规格与箱规文本的最大宽度，使二者不超出可用宽度
     */
    private void adjustSpecWidths(ExchangeGoodsViewHolder holder) {
        // measure(0, 0) passes UNSPECIFIED specs, so each text reports its natural width. bindSpec
        // resets both max widths before this, so the previous row's caps on a recycled holder do
        // not shrink the measurement.
        holder.boxSpecText.measure(0, 0);
        holder.specText.measure(0, 0);
        int boxSpecWidth = holder.boxSpecText.getMeasuredWidth();
        int specWidth = holder.specText.getMeasuredWidth();
        // Available width is the screen width minus 42 + 95 + 9 = 146 dp of fixed space, each
        // value converted through dpToPxWithContext.
        int totalWidth = (int) (DeviceUtil.getInstance().getScreenWidth()
                - ConvertUtil.getInstance().dpToPxWithContext(context, 42.0F)
                - ConvertUtil.getInstance().dpToPxWithContext(context, 95.0F)
                - ConvertUtil.getInstance().dpToPxWithContext(context, 9.0F));
        // When both texts are shown, the divider between them takes another 24 dp.
        if (holder.specDivider.getVisibility() == View.VISIBLE) {
            totalWidth -= ConvertUtil.getInstance().dpToPxWithContext(context, 24.0F);
        }
        // Example with totalWidth 600: spec 400 and box 300 sum to 700 ≥ 600, and averageWidth is
        // 300. Both are ≥ 300, so each is capped at 300. With box 150 instead, only spec is too
        // wide, and it is capped at 600 − 150 = 450. Both being below average cannot occur here,
        // because their sum would then be under totalWidth.
        if ((boxSpecWidth + specWidth) >= totalWidth) {
            int averageWidth = totalWidth / 2;
            if (boxSpecWidth >= averageWidth && specWidth >= averageWidth) {
                holder.specText.setMaxWidth(averageWidth);
                holder.boxSpecText.setMaxWidth(averageWidth);
            } else if (specWidth >= averageWidth && boxSpecWidth < averageWidth) {
                holder.specText.setMaxWidth(totalWidth - boxSpecWidth);
            } else if (boxSpecWidth >= averageWidth && specWidth < averageWidth) {
                holder.boxSpecText.setMaxWidth(totalWidth - specWidth);
            }
        } else {
            // If the texts fit together, the caps are lifted so neither is truncated.
            holder.specText.setMaxWidth(Integer.MAX_VALUE);
            holder.boxSpecText.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Builds the fixed quantity text as "x", a space only when a pack unit exists, then the base
     * quantity and unit, plus the sale spec on a second line. For example, 2, "box" and "6 pcs"
     * give "x 2box\n6 pcs". It then decides whether the row can be chosen.
     */
    private void bindCheckState(final ExchangeGoodsViewHolder holder, final ExchangePurchaseGoods goods) {
        String showNum = "";
        if (!StringUtils.isEmpty(goods.show_sale_pack)) {
            showNum += "x" + " ";
        } else {
            showNum += "x";
        }
        showNum += (goods.camp_cp_multi_buy_num + goods.show_sale_pack);
        if (!StringUtils.isEmpty(goods.show_sale_spec)) {
            showNum += "\n" + goods.show_sale_spec;
        }
        // A row is locked when eable_choose is "0" or stock is below the base quantity. Locked
        // rows show only the fixed text. The sold-out overlay appears only in the stock case.
        if ("0".equals(goods.eable_choose) || goods.stock < goods.camp_cp_multi_buy_num) {
            holder.checkIcon.setEnabled(false);
            holder.numText.setText(showNum);
            holder.numText.setVisibility(View.VISIBLE);
            holder.numberEditView.setVisibility(View.GONE);
            if (goods.stock < goods.camp_cp_multi_buy_num) {
                holder.soldOutCover.setVisibility(View.VISIBLE);
                holder.soldOutText.setVisibility(View.VISIBLE);
            } else {
                holder.soldOutCover.setVisibility(View.GONE);
                holder.soldOutText.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setEnabled(true);
            // Selection mirrors hit_status "1". The adapter itself never flips it.
            holder.checkIcon.setSelected("1".equals(goods.hit_status));
            bindNumberEdit(holder, goods, showNum);
            holder.soldOutCover.setVisibility(View.GONE);
            holder.soldOutText.setVisibility(View.GONE);
        }
        // A disabled ImageView does not perform clicks, so this fires only for enabled rows. It
        // reports the opposite of the current selection as the requested new state.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(!holder.checkIcon.isSelected(), goods);
                }
            }
        });
    }

    /**
     * Shows the quantity editor only when max_num exceeds the base quantity and hit_status is not
     * "0". Otherwise it falls back to the fixed text built by bindCheckState.
     */
    private void bindNumberEdit(ExchangeGoodsViewHolder holder, final ExchangePurchaseGoods goods, String showNum) {
        if (goods.max_num > goods.camp_cp_multi_buy_num && !"0".equals(goods.hit_status)) {
            holder.numberEditView.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.GONE);
            String limitMsg;
            int limitNum;
            // The upper limit is the smaller of max_num and stock, and a tie counts as the max-num
            // case. For example, max 10 with stock 6 gives limit 6 and the stock-insufficiency
            // message.
            if (goods.max_num <= goods.stock) {
                limitMsg = context.getString(R.string.exchange_has_reach_the_max_num);
                limitNum = goods.max_num;
            } else {
                limitMsg = context.getString(R.string.exchange_stock_insufficiency);
                limitNum = goods.stock;
            }
            // The base quantity is passed as both the first and the third argument.
            holder.numberEditView.setLimits(goods.camp_cp_multi_buy_num, limitNum, goods.camp_cp_multi_buy_num,
                    limitMsg);
            String title = context.getString(R.string.exchange_number_edit_title);
            // The subtitle shows max_num, not the stock-capped limit.
            String stock = context.getString(R.string.exchange_can_buy_number, "" + goods.max_num);
            holder.numberEditView.setTitles(title, stock);
            holder.numberEditView.setNumWithoutToast(goods.show_num);
            // A new listener is set on every bind so that callbacks of a recycled holder refer to
            // the goods currently shown.
            holder.numberEditView.setListener(new ExchangePurchaseNumberEditView.NumberEditListener() {

                @Override
                public void onNumberChanged(int num) {
                    if (listener != null) {
                        listener.onNumberChanged(goods, num);
                    }
                }

                @Override
                public void onMinReached() {
                    if (listener != null) {
                        // Hitting the minimum is reported as a request to uncheck the goods.
                        listener.onCheckChanged(false, goods);
                    }
                }
            });
        } else {
            holder.numberEditView.setVisibility(View.GONE);
            holder.numText.setText(showNum);
            holder.numText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows cp_price only while the current account is open; otherwise "-1" is passed to the price
     * view instead. Both spec labels get the same pack-unit text. The original price is bound
     * through PriceUtils together with cp_price.
     */
    private void bindPrice(ExchangeGoodsViewHolder holder, ExchangePurchaseGoods goods) {
        if (AppUtils.isCurrentAccountOpen()) {
            if (!StringUtils.isEmpty(goods.cp_price)) {
                holder.priceView.setPrice(goods.cp_price);
            } else {
                holder.priceView.setPrice("");
            }
        } else {
            holder.priceView.setPrice("-1");
        }

        if (!StringUtils.isEmpty(goods.show_sale_pack)) {
            holder.originalPriceSpecText.setText(context.getString(R.string.exchange_spec, goods.show_sale_pack));
            holder.priceSpecText.setText(context.getString(R.string.exchange_spec, goods.show_sale_pack));
        } else {
            holder.originalPriceSpecText.setText("");
            holder.priceSpecText.setText("");
        }
        PriceUtils.bindPrice(holder.originalPriceView, goods.original_price, goods.cp_price);
    }

    private void bindSpec(ExchangeGoodsViewHolder holder, ExchangePurchaseGoods goods) {
        // Reset first because holders are recycled; adjustSpecWidths measures against these
        // cleared caps.
        holder.specText.setMaxWidth(Integer.MAX_VALUE);
        holder.boxSpecText.setMaxWidth(Integer.MAX_VALUE);
        if (!StringUtils.isEmpty(goods.spec)) {
            holder.specText.setText(goods.spec);
            holder.specText.setVisibility(View.VISIBLE);
        } else {
            holder.specText.setText("");
            // INVISIBLE rather than GONE keeps the layout slot of the empty text.
            holder.specText.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(goods.box_spec)) {
            holder.boxSpecText.setText(goods.box_spec);
            holder.boxSpecText.setVisibility(View.VISIBLE);
        } else {
            holder.boxSpecText.setText("");
            holder.boxSpecText.setVisibility(View.INVISIBLE);
        }
        // The divider is shown only when both texts are present. This must be settled before
        // adjustSpecWidths, which subtracts the divider's width only when it is visible.
        if (holder.specText.getVisibility() == View.VISIBLE
                && holder.boxSpecText.getVisibility() == View.VISIBLE) {
            holder.specDivider.setVisibility(View.VISIBLE);
        } else {
            holder.specDivider.setVisibility(View.GONE);
        }
        adjustSpecWidths(holder);
    }

    @Override
    public void onBindViewHolder(ExchangeGoodsViewHolder holder, int position) {
        // Returns without binding if the list is missing or empty, or if the holder is null.
        if (goodsList == null || StringUtils.isEmpty(goodsList) || holder == null) {
            return;
        }
        final ExchangePurchaseGoods goods = goodsList.get(position);
        if (goods == null) {
            return;
        }
        // The first row hides its top divider; all later rows show it.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(goods.imgurl)) {
            // Loading is called even for an empty URL, so a recycled holder's old picture is
            // replaced by the placeholder.
            GlideUtil.displayImagePlaceholder(context, goods.imgurl, holder.picture, R.drawable.bg_gray_corner_6);
        } else {
            GlideUtil.displayImagePlaceholder(context, "", holder.picture, R.drawable.bg_gray_corner_6);
        }
        if (!StringUtils.isEmpty(goods.lev_desc)) {
            holder.limitLabel.setText(goods.lev_desc);
            holder.limitLabel.setVisibility(View.VISIBLE);
        } else {
            holder.limitLabel.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(goods.gname)) {
            holder.nameText.setText(goods.gname);
        } else {
            holder.nameText.setText("");
        }
        // Spec, price and check state are bound in this order on every bind.
        bindSpec(holder, goods);
        bindPrice(holder, goods);
        bindCheckState(holder, goods);
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Row taps forward only the item number.
                    listener.onItemClick(goods.item_no);
                }
            }
        });
    }

    @Override
    public ExchangeGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for layout params but not attached to it;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exchange_purchase, parent, false);
        return new ExchangeGoodsViewHolder(view);
    }

    public void setGoodsList(List<ExchangePurchaseGoods> goodsList) {
        this.goodsList = goodsList;
        // Every replacement rebinds the whole list, with no item-level diff.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up every row view once at creation so binds avoid repeated findViewById calls.
     */
    static class ExchangeGoodsViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView checkIcon;
        private View divider;
        private ImageView picture;
        private TextView limitLabel;
        private TextView nameText;
        private TextView specText;
        private TextView boxSpecText;
        private View specDivider;
        private PriceView priceView;
        private TextView priceSpecText;
        private PriceView originalPriceView;
        private TextView originalPriceSpecText;
        private TextView numText;
        private ExchangePurchaseNumberEditView numberEditView;
        private View soldOutCover;
        private TextView soldOutText;

        public ExchangeGoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.v_line);
            picture = (ImageView) itemView.findViewById(R.id.iv_pic);
            limitLabel = (TextView) itemView.findViewById(R.id.tv_limit);
            // mutate() gives this label its own drawable state, so the alpha does not spread to
            // other views sharing the background. (int)(256 × 0.5 − 1) = 127, about half opacity.
            limitLabel.getBackground().mutate().setAlpha((int) (256 * 0.5F - 1));
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            specText = (TextView) itemView.findViewById(R.id.tv_spec);
            specDivider = itemView.findViewById(R.id.v_spec_divide);
            boxSpecText = (TextView) itemView.findViewById(R.id.tv_box_spec);
            priceView = (PriceView) itemView.findViewById(R.id.tv_price);
            priceSpecText = (TextView) itemView.findViewById(R.id.tv_price_spec);
            originalPriceView = (PriceView) itemView.findViewById(R.id.lpv_ori_price);
            originalPriceSpecText = (TextView) itemView.findViewById(R.id.tv_ori_price_spec);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            numberEditView = (ExchangePurchaseNumberEditView) itemView.findViewById(R.id.nev_number);

            soldOutCover = itemView.findViewById(R.id.v_sold_out_cover);
            soldOutText = (TextView) itemView.findViewById(R.id.tv_sold_out);
        }
    }

    /**
     * onCheckChanged carries the requested state, not a state the adapter has already applied.
     */
    public interface OnExchangeActionListener {
        void onCheckChanged(boolean isChecked, ExchangePurchaseGoods goods);
        void onNumberChanged(ExchangePurchaseGoods goods, int num);
        void onItemClick(String itemNo);
    }
}
