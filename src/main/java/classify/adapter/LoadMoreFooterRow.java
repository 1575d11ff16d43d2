/*
 * A footer row that shows one of three panels, chosen by the state given at construction. State 1
 * shows the load prompt, 2 the loading view and 3 the no-more view, hiding the other two. The view
 * type is the constant 2.
 */
package classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

import lib.core.row.RowItem;

public class LoadMoreFooterRow extends RowItem {

    private Context context;
    /**
     * Protected so subclasses can change the state; this class sets it only in the constructor.
     */
    protected int tipsState;

    public LoadMoreFooterRow(Context context, int state) {
        this.context = context;
        tipsState = state;
    }

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_list_merge_tips, parent, false);
        return new FooterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder vh = (FooterViewHolder) holder;
        // Any other value matches no case and leaves the three panels as the inflated or recycled
        // view had them.
        switch (tipsState) {
            case 1: //提示加载
                vh.loadTipsView.setVisibility(View.VISIBLE);
                vh.loadingView.setVisibility(View.GONE);
                vh.noMoreView.setVisibility(View.GONE);
                break;
            case 2: //加载中
                vh.loadTipsView.setVisibility(View.GONE);
                vh.loadingView.setVisibility(View.VISIBLE);
                vh.noMoreView.setVisibility(View.GONE);
                break;
            case 3:  //显示没有更多
                vh.loadTipsView.setVisibility(View.GONE);
                vh.loadingView.setVisibility(View.GONE);
                vh.noMoreView.setVisibility(View.VISIBLE);
                break;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        View loadTipsView;
        View loadingView;
        View noMoreView;

        FooterViewHolder(View itemView) {
            super(itemView);
            loadTipsView = itemView.findViewById(R.id.load_tips_view);
            loadingView = itemView.findViewById(R.id.loading_view);
            noMoreView = itemView.findViewById(R.id.ll_no_more);
        }
    }
}
