/*
 * Supplies a RecyclerView section that holds either no rows or one placeholder row with an image,
 * a text and an optional button. The caller turns the row on or off with setShowEmpty. The
 * tracking values from setTrackParams are read only when the button is clicked, so they can be set
 * at any time. A click first reports the tracking event when both values are present, then hands a
 * homepage URL built from the build-config scheme to a new JsBridge.
 */
package app.cart.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.cart.R;

import app.common.TrackHelper;
import app.web.bridge.JsBridge;
import lib.core.utils.StringUtils;

public class EmptyCartAdapter extends RecyclerView.Adapter<EmptyCartAdapter.EmptyViewHolder> {

    private Context context;
    /**
     * Starts false, so the section contributes no row until setShowEmpty(true) is called.
     */
    private boolean showEmpty = false;
    private int emptyImageRes;
    private int emptyTextRes;
    private boolean showGoButton;

    private String trackPage;
    private String trackEvent;

    public EmptyCartAdapter(Context context, int emptyImageRes, int emptyTextRes, boolean showGoButton) {
        this.context = context;
        this.emptyImageRes = emptyImageRes;
        this.emptyTextRes = emptyTextRes;
        this.showGoButton = showGoButton;
    }

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyViewHolder holder, int position) {
        holder.image.setImageResource(emptyImageRes);
        holder.title.setText(emptyTextRes);
        // INVISIBLE rather than GONE keeps the button's space, so the row keeps the same layout
        // whichever way showGoButton is set.
        holder.goButton.setVisibility(showGoButton ? View.VISIBLE : View.INVISIBLE);
        holder.goButton.setOnClickListener(this::onGoShoppingClick);
    }

    private void onGoShoppingClick(View view) {
        reportClick();
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(FNBuildConfig.scheme + "://homepage");
    }

    private void reportClick() {
        // Both values must pass the non-empty check; if either is unset, the click still navigates
        // but nothing is reported.
        if (StringUtils.isEmpty(trackPage) || StringUtils.isEmpty(trackEvent)) {
            return;
        }
        TrackHelper.sendPageView(trackPage, trackEvent);
    }

    public void setTrackParams(String page, String event) {
        this.trackPage = page;
        this.trackEvent = event;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        // The item count depends on showEmpty, so the section must be re-queried for the
        // placeholder row to appear or vanish.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return showEmpty ? 1 : 0;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView goButton;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_empty);
            title = itemView.findViewById(R.id.tv_empty);
            goButton = itemView.findViewById(R.id.go_shopping);
        }
    }
}
