/*
 * Lays out a row of brand cards, each with a rounded image, a name and a sub-name. Card width is
 * worked out in pixels from the screen width so that about 3.8 cards fit. The two outer ends get a
 * wider margin than the gaps between cards. Tapping a card reports the bound position and the
 * target URL to TrackReporter, then passes the URL to a new JsBridge.
 */
package home.floor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomePicInfo;

import app.home.TrackReporter;
import app.common.GlideUtil;
import app.image3.RoundedCornerTransform;
import app.web.bridge.JsBridge;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;

/**
 * 品牌墙
 */

public class BrandWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HomePicInfo> items;

    /**
     * These pixel values come from 12, 10 and 4 through dpToPxWithContext and are computed once in
     * the constructor, so they stay fixed for the adapter's lifetime.
     */
    private final float marginLarge;
    private final float marginMedium;
    private final float availableWidth;
    private final int marginSmall;

    public BrandWallAdapter(Context context, List<HomePicInfo> items) {
        this.context = context;
        this.items = items;
        this.marginSmall = ConvertUtil.getInstance().dpToPxWithContext(context, 4);
        this.marginLarge = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
        this.marginMedium = ConvertUtil.getInstance().dpToPxWithContext(context, 10);
        // This is the screen width less one large margin on each side, and the per-card width
        // below is carved out of it.
        availableWidth = (DeviceUtil.getInstance().getScreenWidth() - marginLarge * 2f);
    }

    private void openTarget(int positionIndex, final String uri) {
        TrackReporter.trackListItemClick(positionIndex, uri);
        new JsBridge().handleUrl(uri);
    }

    private int applyItemLayout(BrandViewHolder viewHolder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Removes one more large margin and three medium gaps, then divides the rest among 3.8
        // cards. Example: a 1080 px screen with large 36 and medium 30 px gives availableWidth
        // 1008, and (1008 - 36 - 90) / 3.8 = 232.1, cast to 232.
        final float brandW = (availableWidth - marginLarge - 3f * marginMedium) / 3.8f;
        // Both margins are set on every bind because holders are recycled. Only the last card gets
        // the large right margin. Only the first card gets the large left margin, and the rest use
        // the medium gap. A single card gets both large margins.
        layoutParams.rightMargin = (int) (position == items.size() - 1 ? marginLarge : 0f);
        layoutParams.leftMargin = (int) (position == 0 ? marginLarge : marginMedium);
        layoutParams.width = (int) brandW;
        viewHolder.itemView.setLayoutParams(layoutParams);
        return (int) brandW;
    }

    private void setImageSize(BrandViewHolder viewHolder, int w, int h) {
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) viewHolder.imageView.getLayoutParams();
        params.width = w;
        params.height = h;
        viewHolder.imageView.setLayoutParams(params);
    }

    /**
     * The index passed on is the position captured when the card was bound, and the view argument
     * is not used.
     */
    private void onItemClick(final int index, HomePicInfo item, final View v) {
        openTarget(index, item.targetUrl);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        BrandViewHolder viewHolder = (BrandViewHolder) holder;
        final int brandW;

        // 布局适配
        brandW = applyItemLayout(viewHolder, position);

        final HomePicInfo info = items.get(position);

        // RoundedCorners
        final int cornerTop3 = ConvertUtil.getInstance().dpToPxWithContext(context, 3);
        final int cornerBo10 = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
        final RoundedCornerTransform cornerTransform
                = new RoundedCornerTransform(cornerTop3, cornerTop3, cornerBo10, cornerBo10);

        // pic
        final int picW = brandW - marginSmall;
        // The image is marginSmall narrower than the card, with a 76:60 aspect. Continuing the
        // example with marginSmall 12: the width is 232 - 12 = 220 and the height is 220 * 60 / 76
        // = 173.7, truncated to 173.
        final int picH = (int) (picW * 60f / 76f);
        setImageSize(viewHolder, picW, picH);
        // The transform gets the same pixel size that was just applied to the image view.
        cornerTransform.setTargetSize(picW, picH);
        GlideUtil.displayObjectImageWithListener(context, info.imgurl, viewHolder.imageView,
                R.drawable.bg_gray_corner_top_3_bottom_12, null, cornerTransform);

        // name
        viewHolder.titleView.setText(info.name);
        viewHolder.subTitleView.setText(info.sub_name);

        // clicked
        viewHolder.itemView.setOnClickListener(v -> onItemClick(position, info, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_brand_wall, parent, false)
        );
    }

    private static final class BrandViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView imageView;
        private final AppCompatTextView titleView;
        private final AppCompatTextView subTitleView;

        private BrandViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
