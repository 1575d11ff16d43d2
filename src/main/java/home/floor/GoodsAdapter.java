/*
 * Binds goods two at a time, with each row showing consecutive list entries as its left and right
 * items. When there are at least two pairs, the row count gains two extra rows. wrapIndex maps the
 * first extra row to the last pair and the last extra row to the first pair, giving wrap-around at
 * both ends. After each bind, a posted task measures the row and passes its height to the listener
 * until the listener reports exposure done. setModule supplies the data and enables click
 * callbacks.
 */
package home.floor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeVPUniteChildModule;

import java.util.List;

import lib.component.price.PriceView;
import lib.core.utils.StringUtils;
import lib.core.utils.ViewUtils;

import app.common.GlideUtil;

/**
 * 商品
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

    // 商品数据
    protected List<GoodsBean> goods;

    // 是否展开
    protected boolean expanded;

    // 上下文
    protected final Context context;

    // 循环时额外的条目数量
    private int cycleSize = 2;

    // 点击回调
    private GoodsActionListener clickListener;

    // 模块
    private HomeVPUniteChildModule module;

    // 是否曝光过
    private boolean exposed = false;

    // 是否使用约束样式
    private boolean useConstraintStyle;

    public GoodsAdapter(Context context, boolean useConstraintStyle) {
        this.context = context;
        this.useConstraintStyle = useConstraintStyle;
    }

    // 数据循环适配
    private int wrapIndex(boolean cycle, int position, int listSize) {
        // Example with 3 pairs: positions 0 to 4 map to pairs 2, 0, 1, 2, 0. With a single pair,
        // position 0 maps to listSize - 1, which is also 0.
        if (!cycle) {
            return position;
        }

        if (position == 0) {
            return listSize - 1;
        } else if (position == listSize + 1) {
            return 0;
        }

        return position - 1;
    }


    // 布局
    private void onItemLaidOut(GoodsViewHolder vh) {
        // This runs from a post in onBindViewHolder, after the bind has finished. The exposed flag
        // turns true only when the listener returns true, and nothing in this class resets it, so
        // while the answer is false every later bind asks again.
        vh.itemView.requestLayout();
        final int holeHeight = ViewUtils.getInstance().measureHeight(vh.itemView);
        if (!StringUtils.isNull(clickListener) && !exposed) {
            exposed = clickListener.onGoodsExposed(holeHeight);
        }
    }


    // region 填充

    private void onLeftClick(GoodsBean cachedMLite, View v) {
        // Clicks are dropped until setModule has stored a non-null module. Both sides use the same
        // callback, each passing its own item.
        if (StringUtils.isNull(module)) {
            return;
        }
        if (!StringUtils.isNull(clickListener)) {
            clickListener.onGoodsClick(module, cachedMLite);
        }
    }

    private void onRightClick(GoodsBean cachedMLite, View v) {
        if (StringUtils.isNull(module)) {
            return;
        }
        // click
        if (!StringUtils.isNull(clickListener)) {
            clickListener.onGoodsClick(module, cachedMLite);
        }
    }

    protected void bindPair(@NonNull GoodsViewHolder holder, GoodsBean leftItem, GoodsBean rightItem) {
        // Listeners capture this bind's items. Reassigning them on every bind keeps a recycled row
        // from opening the goods it showed before.
        GlideUtil.displayImageSized(context, leftItem.imgurl, holder.leftImage, 0, 10);
        GlideUtil.displayImageSized(context, rightItem.imgurl, holder.rightImage, 0, 10);

        View.OnClickListener leftClickListener = v -> onLeftClick(leftItem, v);
        View.OnClickListener rightClickListener = v -> onRightClick(rightItem, v);
        holder.leftImage.setOnClickListener(leftClickListener);
        holder.rightImage.setOnClickListener(rightClickListener);
    }

    protected void applyPairStyle(@NonNull GoodsViewHolder viewHolder) {
        // The flag is set only in the constructor, so each adapter keeps one style. Either the
        // price views' right edges are pinned to their images and given a tinted background, or
        // they get no background at all.
        if (useConstraintStyle) {
            // reset constraints (2 = 右侧)
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout container = (ConstraintLayout) viewHolder.itemView;
            constraintSet.clone(container);
            constraintSet.connect(R.id.pv_1, 2, R.id.iv_pic1, 2);
            constraintSet.connect(R.id.pv_2, 2, R.id.iv_pic2, 2);
            constraintSet.applyTo(container);

            // back
            viewHolder.leftPrice.setBackgroundResource(R.drawable.shape_14e60012_corner_20);
            viewHolder.rightPrice.setBackgroundResource(R.drawable.shape_14e60012_corner_20);
        } else {
            viewHolder.leftPrice.setBackground(null);
            viewHolder.rightPrice.setBackground(null);
        }
    }

    protected int getLayoutResId() {
        return R.layout.item_home_vp_goods_view;
    }

    // endregion

    // region adapter

    public int getPairCount() {
        // Integer division drops a trailing unpaired item, so 5 goods give 2 pairs.
        return StringUtils.isEmpty(goods) ? 0 : goods.size() / 2;
    }

    protected int getDataPosition(int position) {
        // cycleSize is 2 in this class, so wrapping is always on. The pair index is doubled to
        // give the left item's list index; for example, pair 2 becomes index 4.
        return wrapIndex(cycleSize == 2, position, getPairCount()) * 2;
    }

    @Override
    public int getItemCount() {
        // A single pair gets no extra rows, and 0 pairs give 0 rows.
        return getPairCount() > 1 ? getPairCount() + cycleSize : getPairCount();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @SuppressLint("MethodLines")
    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, final int position) {
        final int userPosition = getDataPosition(position);

        // While pairs come from goods.size() / 2, userPosition + 1 stays inside the list.
        if (userPosition >= goods.size()) {
            return;
        }

        final GoodsBean leftItem = goods.get(userPosition);
        final GoodsBean rightItem = goods.get(userPosition + 1);

        // price
        holder.leftPrice.setPrice(leftItem.price);
        holder.rightPrice.setPrice(rightItem.price);
        holder.leftPrice.setTextStyle(2);
        holder.rightPrice.setTextStyle(2);

        applyPairStyle(holder); // 调整样式

        // bind data
        bindPair(holder, leftItem, rightItem);

        holder.itemView.post(() -> onItemLaidOut(holder));
    }

    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView leftImage;
        private final PriceView leftPrice;
        public final ImageView rightImage;
        private final PriceView rightPrice;

        public GoodsViewHolder(@NonNull View view) {
            super(view);
            leftImage = view.findViewById(R.id.iv_pic1);
            leftPrice = view.findViewById(R.id.pv_1);
            rightImage = view.findViewById(R.id.iv_pic2);
            rightPrice = view.findViewById(R.id.pv_2);
        }
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        return new GoodsViewHolder(view);
    }

    // endregion

    public void setClickListener(GoodsActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null module is ignored and the previous data is kept. Otherwise goods becomes the module's
     * own list, and notifyDataSetChanged is not called here.
     */
    public void setModule(HomeVPUniteChildModule module, boolean isExpanded) {
        if (StringUtils.isNull(module)) {
            return;
        }
        this.module = module;
        this.goods = module.list;
        this.expanded = isExpanded;
    }

    public interface GoodsActionListener {
        void onGoodsClick(HomeVPUniteChildModule module, GoodsBean bean);

        /**
         * Returning true marks exposure as done and stops further calls from this adapter.
         */
        boolean onGoodsExposed(int height);
    }
}
