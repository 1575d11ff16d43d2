/*
 * Shows two goods per row like GoodsAdapter and inherits its pair count, wrap-around positions,
 * price binding and exposure callback. Instead of the base image sizing and click wiring, it binds
 * plain images and each item's tags. Its data comes from setGoodsList rather than from a module.
 */
package home.floor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fn.b2b.common.R;
import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

import app.common.GlideUtil;
import app.common.TagUtils;
import lib.core.utils.StringUtils;

public class CombineGoodsAdapter extends GoodsAdapter {

    public CombineGoodsAdapter(Context context) {
        super(context, false);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.item_home_combine_goods_view;
    }

    // region binding
    @Override
    protected void bindPair(@NonNull GoodsViewHolder holder, GoodsBean leftItem, GoodsBean rightItem) {
        // The cast holds because onCreateViewHolder below always builds a CombineViewHolder.
        // Unlike the base, no click listeners are attached to the images here.
        CombineViewHolder viewHolder = (CombineViewHolder) holder;

        GlideUtil.displayImage(context, leftItem.imgurl, holder.leftImage);
        GlideUtil.displayImage(context, rightItem.imgurl, holder.rightImage);

        TagUtils.showTags(context, viewHolder.tag1View, leftItem.tags);
        TagUtils.showTags(context, viewHolder.tag2View, rightItem.tags);
    }

    /**
     * Left empty, so neither the constraint change nor the price background change from the base
     * runs for this layout.
     */
    @Override
    protected void applyPairStyle(@NonNull GoodsViewHolder viewHolder) {
        // do nothing
    }

    static class CombineViewHolder extends GoodsViewHolder {

        private final TextView tag1View;
        private final TextView tag2View;

        public CombineViewHolder(@NonNull View itemView) {
            super(itemView);
            tag1View = itemView.findViewById(R.id.tv_tag1);
            tag2View = itemView.findViewById(R.id.tv_tag2);
        }
    }

    // endregion

    @NonNull
    @Override
    public CombineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
        return new CombineViewHolder(view);
    }

    /**
     * A null or empty list is ignored and the previous data is kept. No module is stored and
     * notifyDataSetChanged is not called here.
     */
    public void setGoodsList(List<GoodsBean> goodsList, boolean isExpanded) {
        if (StringUtils.isEmpty(goodsList)) {
            return;
        }
        goods = goodsList;
        expanded = isExpanded;
    }
}
