/*
 * Shows a single empty-cart row whose go-shopping button leads the user to the home page. The row
 * exists only while setVisible(true) is in effect; otherwise the adapter reports no items. A click
 * first sends an optional page-view event built from setTrackInfo, then navigates by switching
 * pages inside a HomeActivity host or by handling the app's homepage scheme URL.
 */
package cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.home.activity.HomeActivity;

import app.web.bridge.JsBridge;

import app.common.TrackHelper;

import lib.core.utils.StringUtils;

/**
 *
 * 空购物车显示
 *
 */
public class EmptyCartAdapter extends RecyclerView.Adapter<EmptyCartAdapter.EmptyViewHolder> {

    private String trackCategory;
    private String trackLabel;
    /**
     * Starts false, so the list shows nothing until setVisible(true) is called.
     */
    private boolean visible = false;
    private FragmentActivity activity;

    public EmptyCartAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // A full refresh is needed because the item count flips between 0 and 1.
        notifyDataSetChanged();
    }

    public void setTrackInfo(String trackCategory, String trackLabel) {
        this.trackCategory = trackCategory;
        this.trackLabel = trackLabel;
    }

    @Override
    public void onBindViewHolder(EmptyViewHolder holder, int position) {
        holder.icon.setImageResource(R.drawable.ic_empty_good);
        holder.descText.setText(R.string.often_buy_no_data);

        // The click handler is set again on each bind, replacing any earlier one on a recycled
        // holder.
        holder.goShoppingButton.setOnClickListener(v -> {
            onGoShoppingClick(v);
        });

    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_cart_no_data, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // At most one item, so position is always 0 when bound.
        return visible ? 1 : 0;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView descText;
        TextView goShoppingButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_pic);
            descText = itemView.findViewById(R.id.tv_desc);
            goShoppingButton = itemView.findViewById(R.id.go_shopping);

        }

    }

    private void onGoShoppingClick(View v) {
        trackClick();
        // Inside HomeActivity the page is switched in place with index 1; any other host opens the
        // homepage through the scheme URL instead.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).selectPage(1);
        } else {
            JsBridge jsBridge = new JsBridge();
            jsBridge.handleUrl(FNBuildConfig.scheme + "://homepage");
        }
    }

    private void trackClick() {
        // Tracking is sent only when both category and label are non-empty; navigation happens
        // either way.
        if (StringUtils.isEmpty(trackCategory) || StringUtils.isEmpty(trackLabel)) {
            return;
        }
        TrackHelper.sendPageView(trackCategory, trackLabel);
    }

}
