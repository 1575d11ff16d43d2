/*
 * Marketing-campaign row of the cart list, type 8. bindHolder fills the tag view with the
 * campaign's one tag, shows the description as HTML after the yen sign is replaced, and registers
 * the adapter itself as the row's click listener. onClick then either hands the campaign sequence
 * to the cart listener for an exchange or opens the campaign page through the router, depending on
 * campSource and reach_camp.
 */
package cart.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.CartCampInfo;
import com.fn.b2b.utils.bean.Tag;
import com.fn.b2b.widget.view.TagsView;
import com.fn.router.api.core.RouteRequest;

import java.util.ArrayList;

import app.common.StringUtils;
import app.request.NetConfigProvider;

import cart.callback.CartActionListener;

import android.text.TextUtils;

import router.Router;

/**
 * 购物车列表营销活动Item
 */
public class CartCampAdapter extends CartBaseAdapter implements View.OnClickListener {

    private boolean readOnly;

    private String campSource;

    private CartCampInfo campInfo;

    /**
     * Kept apart from the inherited callback field, which this constructor leaves null. onClick
     * reads only this field.
     */
    private CartActionListener listener;

    public CartCampAdapter(Activity context, CartCampInfo campInfo, boolean readOnly, String campSource, CartActionListener callback) {
        super(context);
        this.campInfo = campInfo;
        this.readOnly = readOnly;
        this.campSource = campSource;
        this.listener = callback;
    }

    @Override
    public int getRowType() {
        return 8;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cart_camp_info, parent, false);
        return new CampHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        final CampHolder campHolder = (CampHolder) holder;
        // The tag view takes a list, so the single tag is wrapped in a list of size one.
        ArrayList<Tag> tags = new ArrayList<>(1);
        tags.add(campInfo.tag);
        campHolder.tagsView.setTags(tags);
        campHolder.descView.setText(Html.fromHtml(StringUtils.replaceYenSign(campInfo.camp_desc)));
        campHolder.buttonView.setText(campInfo.camp_jump_desc);
        // INVISIBLE rather than GONE keeps the button's space, so read-only rows keep the same
        // layout.
        campHolder.buttonView.setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);

        campHolder.root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read-only rows ignore taps. So do campaigns with an empty or null camp_seq, because both
        // branches below need it.
        if (readOnly || TextUtils.isEmpty(campInfo.camp_seq)) {
            return;
        }
        // Only source "2" together with reach_camp "1" goes to the exchange callback. For example,
        // source "2" with reach_camp "0" opens the campaign page instead.
        if ("2".equals(campSource) && "1".equals(campInfo.reach_camp)) {
            listener.onExchangeClick(campInfo.camp_seq);
        } else {
            RouteRequest routeRequest = new RouteRequest(context, NetConfigProvider.AppRoutes.marketingCampaign)
                    .putExtra("campseq", campInfo.camp_seq);
            Router.getInstance().navigate(routeRequest);
        }
    }

    static class CampHolder extends RecyclerView.ViewHolder {

        View root;
        TagsView tagsView;
        TextView descView, buttonView;

        public CampHolder(View itemView) {
            super(itemView);
            root = itemView;
            tagsView = itemView.findViewById(R.id.tags);
            descView = itemView.findViewById(R.id.camp_info_tv);
            buttonView = itemView.findViewById(R.id.tv_camp_btn);
        }
    }
}
