/*
 * Footer row that inflates either a default footer layout or the one a subclass puts in
 * layoutResId, and paints its root with bgColor on each bind.
 */
package classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.R;

import lib.core.row.RowItem;

public class FooterRow2 extends RowItem {

    protected Context context;
    protected int bgColor = 0;
    /**
     * -1 selects the default layout. The value is read only when a holder is created, so changing
     * it later does not affect holders already made.
     */
    protected int layoutResId = -1;

    public FooterRow2(Context context){
        this.context = context;
    }

    @Override
    public int getItemType() {
        return -200;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView;
        if (layoutResId == -1){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tooltip_footer, parent, false);
        }else{
            itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        return new FooterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterHolder footerHolder = (FooterHolder) holder;
        if(footerHolder == null){
            return;
        }

        // Zero falls back to transparent. The color is set on every bind, so a reused holder loses
        // any earlier color.
        if (bgColor != 0){
            footerHolder.rootView.setBackgroundColor(bgColor);
        }else{
            footerHolder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {

        View rootView;

        public FooterHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }
}
