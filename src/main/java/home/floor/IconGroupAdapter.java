/*
 * Binds columns of two stacked icon cells, top and bottom, each column taken from one
 * HomeIconWrapper array. The first two slots of each array are read, so each array needs at least
 * two entries. A slot that is null or has an empty image URL is made INVISIBLE, which keeps its
 * space. Cell sizes are fixed per adapter and applied once when each holder is created. Taps on an
 * icon or its name go through one shared listener that reads the item from the view's tag, reports
 * it, and opens its target URL through JsBridge when one is set.
 */
package home.floor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeIconWrapper;

import app.common.GlideUtil;
import app.home.TrackReporter;
import app.web.bridge.JsBridge;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

@SuppressWarnings("all")
public class IconGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<HomeIconWrapper[]> rows;
    private final int iconWidth;
    private final int iconHeight;
    private final int rowWidth;

    public IconGroupAdapter(Context context, List<HomeIconWrapper[]> rows,
                            int iconWidth, int iconHeight, float spacing) {
        this.context = context;
        this.rows = rows;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        // spacing is in dp and is added to the icon width to give each row's width. Example:
        // iconWidth 150 px with spacing = 6 at 3x density gives rowWidth 168.
        rowWidth = iconWidth + ConvertUtil.getInstance().dpToPxWithContext(context, spacing);
    }

    /**
     * A single static method reference is shared by every cell and holds no per-item state, so
     * each item is carried in its view's tag instead.
     */
    private final View.OnClickListener clickListener = IconGroupAdapter::onIconClick;

    private void bindIconCell(ImageView imageView, TextView textView, TextView sub_textView, HomeIconWrapper bean) {
        // Tags are rewritten on every bind, so a tap on a recycled cell resolves to the item it
        // now shows. The sub-name view gets no listener.
        imageView.setOnClickListener(clickListener);
        imageView.setTag(bean);
        textView.setOnClickListener(clickListener);
        textView.setTag(bean);
        // bottom
        GlideUtil.displayObjectImagePlaceholder(context, bean.rawIconInfo.imgurl, imageView, R.drawable.bg_gray_corner_6);
        textView.setText(bean.rawIconInfo.name);
        String sub_name = bean.rawIconInfo.sub_name;
        // An empty sub-name hides the view with INVISIBLE rather than GONE, so it still takes up
        // its space in the cell.
        if (!StringUtils.isEmptyString(sub_name)) {
            sub_textView.setVisibility(View.VISIBLE);
            sub_textView.setText(sub_name);
        } else {
            sub_textView.setVisibility(View.INVISIBLE);
        }
    }

    private static void onIconClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof HomeIconWrapper) {
            HomeIconWrapper bean = (HomeIconWrapper) tag;
            // Tracking happens on every tap, even when there is no target URL to open.
            TrackReporter.trackItemPositionClick(bean.dataIndex, bean.rawIconInfo.name);
            if (!TextUtils.isEmpty(bean.rawIconInfo.targetUrl)) {
                new JsBridge().handleUrl(bean.rawIconInfo.targetUrl);
            }
        }
    }


    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder weakHolder, int position) {
        // 每项包含上下两个图标
        IconGroupViewHolder holder = (IconGroupViewHolder) weakHolder;

        final HomeIconWrapper[] row = rows.get(position);

        // top
        HomeIconWrapper top = row[0];
        // Besides the group, the sub-name is hidden directly, because an earlier bind of this
        // recycled holder may have made it VISIBLE through bindIconCell.
        if (top == null || StringUtils.isEmptyString(top.rawIconInfo.imgurl)) {
            holder.topGroup.setVisibility(View.INVISIBLE);
            holder.topSubName.setVisibility(View.INVISIBLE);
        } else {
            holder.topGroup.setVisibility(View.VISIBLE);
            bindIconCell(holder.topIcon, holder.topName, holder.topSubName, row[0]);
        }

        // bottom
        HomeIconWrapper bottom = row[1];
        if (bottom == null || StringUtils.isEmptyString(bottom.rawIconInfo.imgurl)) {
            holder.bottomGroup.setVisibility(View.INVISIBLE);
            holder.bottomSubName.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomGroup.setVisibility(View.VISIBLE);
            bindIconCell(holder.bottomIcon, holder.bottomName, holder.bottomSubName, row[1]);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconGroupViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_home_icon_group_inner, parent, false)
        );
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final class IconGroupViewHolder extends RecyclerView.ViewHolder {
        // 顶部
        private final Group topGroup;
        private final ImageView topIcon;
        private final TextView topName;
        private final TextView topSubName;
        // 底部
        private final Group bottomGroup;
        private final ImageView bottomIcon;
        private final TextView bottomName;
        private final TextView bottomSubName;

        public IconGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            // ============ 顶部
            topGroup = itemView.findViewById(R.id.g_top);
            topIcon = itemView.findViewById(R.id.iv_top_icon);
            topName = itemView.findViewById(R.id.tv_top_name);
            topSubName = itemView.findViewById(R.id.tv_top_piao);
            // ============ 底部
            bottomGroup = itemView.findViewById(R.id.g_bot);
            bottomIcon = itemView.findViewById(R.id.iv_bot_icon);
            bottomName = itemView.findViewById(R.id.tv_bot_name);
            bottomSubName = itemView.findViewById(R.id.tv_bot_piao);
            // ========================= 调整大小
            // 父布局尺寸
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // itemView is inflated with a parent and attachToRoot false, so it already has layout
            // params to edit. Only the width is set, and the height stays as the layout declares.
            params.width = rowWidth;
            itemView.setLayoutParams(params);
            // 子布局尺寸
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topIcon.getLayoutParams();
            topParams.width = iconWidth;
            topParams.height = iconHeight;
            topIcon.setLayoutParams(topParams);
            ViewGroup.LayoutParams bottomParams = bottomIcon.getLayoutParams();
            bottomParams.width = iconWidth;
            bottomParams.height = iconHeight;
            bottomIcon.setLayoutParams(bottomParams);
        }
    }
}
