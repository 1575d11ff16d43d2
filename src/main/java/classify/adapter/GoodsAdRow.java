/*
 * A list row that shows one ad either as an image or as a text tip, and hands the ad bean to a
 * click listener. onCreateViewHolder inflates the ad layout into an AdViewHolder. onBindViewHolder
 * chooses the branch from the bean's image URL and then points the whole item's click at
 * onAdClick. onAdClick forwards the bean only when the StringUtils.isNull check on the listener
 * fails.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsListAdBean;

import app.classify.adapter.GoodsListAdapter;
import app.common.GlideUtil;
import lib.core.row.RowItem;
import lib.core.utils.StringUtils;

public class GoodsAdRow extends RowItem {

    private Context context;
    private GoodsListAdBean adBean;
    private GoodsListAdapter.OnAdClickListener listener;

    public GoodsAdRow(Context context, GoodsListAdBean adBean, GoodsListAdapter.OnAdClickListener listener) {
        this.context = context;
        this.adBean = adBean;
        this.listener = listener;
    }

    private void onAdClick(View view) {
        if (!StringUtils.isNull(listener))
            listener.onAdClicked(adBean);
    }

    @Override
    public int getViewType() {
        // Fixed view type shared by every ad row. The cast in onBindViewHolder assumes the holder
        // it receives was made by this row's onCreateViewHolder.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_list_ad, parent, false);
        return new AdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder vh = (AdViewHolder) holder;
        // A non-empty image URL wins over the search text. Each branch sets both visibilities
        // because the holder may be recycled from a row that took the other branch.
        if (!StringUtils.isEmpty(adBean.getImgurl())) {
            vh.adContainer.setVisibility(View.GONE);
            vh.adImage.setVisibility(View.VISIBLE);
            GlideUtil.displayImagePlaceholder(context, adBean.getImgurl(), vh.adImage, R.drawable.bg_gray_corner_3);
        } else {
            if (!StringUtils.isEmpty(adBean.getSearch_data())) {
                // The search text is wrapped in curly quotes and substituted into the
                // category_ad_tip format string.
                String tip = context.getString(R.string.category_ad_tip, "“" + adBean.getSearch_data() + "”");
                vh.adText.setText(tip);
            } else {
                // Clearing the text keeps a recycled holder from showing an earlier ad's tip.
                vh.adText.setText("");
            }
            vh.adImage.setVisibility(View.GONE);
            vh.adContainer.setVisibility(View.VISIBLE);
        }
        vh.itemView.setOnClickListener(this::onAdClick);
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout listContainer;
        FrameLayout adContainer;
        TextView adText;
        ImageView adImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            listContainer = (LinearLayout) itemView.findViewById(R.id.ll_ad_list);
            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_ad);
            adText = (TextView) itemView.findViewById(R.id.tv_ad);
            adImage = (ImageView) itemView.findViewById(R.id.goods_image_view);
        }

    }
}
