/*
 * Member centre row that shows a title and a description from one FnblScore in the description
 * layout, using view type 7. bindViewHolder passes the stored data to ScoreDescViewHolder.bind,
 * which fills both text views.
 */
package app.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.FnblScore;

import lib.core.utils.StringUtils;

public class ScoreDescRow extends MemberRowBase {

    private FnblScore mData;

    public ScoreDescRow(Context context, FnblScore data) {
        super(context);
        mData = data;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.item_center_des, group, false);
        return new ScoreDescViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders created by this row's createViewHolder are bound; any other holder is
        // ignored.
        if (holder instanceof ScoreDescViewHolder) {
            ((ScoreDescViewHolder) holder).bind(mData);
        }
    }

    private class ScoreDescViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView descView;

        public ScoreDescViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.fn_title_tv);
            descView = (TextView) itemView.findViewById(R.id.fn_des_tv);
        }

        public void bind(FnblScore data) {
            // When StringUtils.isNull reports the data, bind returns before touching either view,
            // so both keep their current text.
            if (StringUtils.isNull(data)) return;

            // Unlike the other member rows, these texts are set even when they are empty.
            titleView.setText(data.title);
            descView.setText(data.desc);
        }
    }
}
