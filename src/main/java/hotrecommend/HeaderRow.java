/*
 * Header row that sizes its background from the topOffset given at construction. The background
 * height is topOffset plus 260dp. A second, higher background shows only when topOffset is more
 * than 24dp. Example: if 24dp comes to 72px and 260dp to 780px, a topOffset of 90 shows the higher
 * background, and the height is 870.
 */
package hotrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

import lib.core.utils.ConvertUtil;

/**
 * 列表头部
 */
public class HeaderRow extends ContextRow {

    private int topOffset;
    private boolean showBackground;
    private int headerHeight;

    public HeaderRow(Context context, int topOffset) {
        super(context);
        this.topOffset = topOffset;
        this.showBackground = topOffset > ConvertUtil.getInstance().dpToPxWithContext(context, 24.0F);
        this.headerHeight = this.topOffset + ConvertUtil.getInstance().dpToPxWithContext(context, 260.0F);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_recommend_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeaderHolder holder = (HeaderHolder) viewHolder;
        if (holder == null) {
            return;
        }
        ((RecyclerView.LayoutParams) holder.bgView.getLayoutParams()).height = headerHeight;

        if (showBackground) {
            holder.bgHigherView.setVisibility(View.VISIBLE);
        } else {
            holder.bgHigherView.setVisibility(View.GONE);
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        View bgView;
        View bgHigherView;

        HeaderHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg);
            bgHigherView = itemView.findViewById(R.id.bg_higher);
        }

    }

}
