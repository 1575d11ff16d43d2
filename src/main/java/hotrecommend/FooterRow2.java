/*
 * Footer row that inflates a fixed layout under view type 2 and binds no data, so every footer
 * looks the same. Its type differs from the goods row's 0 and the header's 1, so the list never
 * hands this holder to another row kind.
 */
package hotrecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;

/**
 * 列表底部
 */
public class FooterRow2 extends ContextRow {

    public FooterRow2(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hot_recommend_foot, parent, false);
        return new FooterHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View itemView) {
            super(itemView);
        }

    }

}
