/*
 * Spacer row whose view is a plain full-width View built in code with no layout file, as tall as
 * the height given in dp.
 */
package classify.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lib.core.row.RowItem;
import lib.core.utils.ConvertUtil;

public class SpaceRow extends RowItem {
    private final int height;
    private final Context context;

    public SpaceRow(int height, Context context) {
        this.height = height;
        this.context = context;
    }

    private View createSpacer(ViewGroup parent) {
        View spacer = new View(context);

        // The dp value is turned into pixels only when the holder is created. onBindViewHolder
        // sets nothing, so a holder bound for another SpaceRow keeps the height it was created
        // with.
        int height = ConvertUtil.getInstance().dpToPxWithContext(context, this.height);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        spacer.setLayoutParams(lp);

        return spacer;
    }

    @Override
    public int getItemType() {
        return 11;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = createSpacer(parent);
        return new SpaceHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}


    private static class SpaceHolder extends RecyclerView.ViewHolder {
        public SpaceHolder(View itemView) {
            super(itemView);
        }
    }
}
