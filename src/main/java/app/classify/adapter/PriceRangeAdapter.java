/*
 * Shows a horizontal row of price-range chips with one selected type, and scrolls the list so the
 * chips next to the selection stay in view. setData sets the ranges and the selected type.
 * onBindViewHolder disables the selected chip and scrolls using lastPosition, which is state
 * shared across binds, and taps report the chip's type and position to the listener. getNextType,
 * findSelectedIndex and isLastSelected let callers step to the next range.
 */
package app.classify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.PriceRangeBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;

public class PriceRangeAdapter extends RecyclerView.Adapter<PriceRangeAdapter.PriceRangeViewHolder> {

    private Context context;
    private List<PriceRangeBean> priceRanges = new ArrayList<>(16);
    private OnPriceRangeSelectedListener listener;
    private int selectedType;
    /**
     * The adapter scrolls this RecyclerView itself while binding, so it must be the view this
     * adapter is attached to.
     */
    private RecyclerView recyclerView;
    /**
     * Position of the last bound selected chip, used to tell which way the selection moved.
     */
    private int lastPosition;

    public PriceRangeAdapter(Context context, OnPriceRangeSelectedListener listener, RecyclerView recyclerView) {
        this.context = context;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    /**
     * The listener is called without a null check, so the constructor needs a non-null listener.
     */
    private void onItemClick(PriceRangeBean rangeBean, int position, View view) {
        listener.onPriceRangeSelected(rangeBean.type, position);
    }

    private void setPaddingDp(View view, int paddingLeftDp, int paddingTopDp, int paddingRightDp, int paddingBottomDp) {
        int paddingLeft = ConvertUtil.getInstance().dpToPxWithContext(context, paddingLeftDp);
        int paddingTop = ConvertUtil.getInstance().dpToPxWithContext(context, paddingTopDp);
        int paddingRight = ConvertUtil.getInstance().dpToPxWithContext(context, paddingRightDp);
        int paddingBottom = ConvertUtil.getInstance().dpToPxWithContext(context, paddingBottomDp);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public int getSelectedType() {
        return selectedType;
    }

    /**
     * If the selected type is not in the list, the index is -1 and the first range's type is
     * returned. With an empty list, -1 equals size - 1, so selectedType comes back unchanged.
     */
    public int getNextType() {
        return !isLastSelected() ? priceRanges.get(findSelectedIndex() + 1) .type : selectedType;
    }

    public int findSelectedIndex() {
        for (int i = 0; i < priceRanges.size(); i++) {
            if (priceRanges.get(i).type == selectedType) {
                return i;
            }
        }
        // -1 means the selected type matches no range.
        return -1;
    }

    public boolean isLastSelected() {
        return findSelectedIndex() == priceRanges.size() - 1;
    }

    @Override
    public int getItemCount() {
        return priceRanges.size();
    }

    @Override
    public void onBindViewHolder(PriceRangeViewHolder holder, int position) {
        // The holder's current adapter position is used in place of the passed position.
        position = holder.getAdapterPosition();
        PriceRangeBean rangeBean = priceRanges.get(position);
        holder.priceText.setText(rangeBean.title);
        // The selected chip is disabled so it shows the selected style and cannot be tapped again.
        if (selectedType == rangeBean.type) {
            // 当前选择样式
            holder.priceText.setEnabled(false);

           // Moving right, for example from 2 to 5 of 8 chips, scrolls to 6 so the next chip
           // shows, and the last chip scrolls only to itself. Moving left or staying, for example
           // from 5 to 1, scrolls to 0, and position 0 does not scroll.
           if(position > lastPosition){
               if(position == priceRanges.size()-1){
                   recyclerView.smoothScrollToPosition(position);
               }else {
                   recyclerView.smoothScrollToPosition(position+1);
               }
           }else {
               if(position > 0){
                   recyclerView.smoothScrollToPosition(position-1);
               }
           }
            lastPosition = position;

        } else {
            //默认样式
            holder.priceText.setEnabled(true);
        }

        int finalPosition = position;
        holder.priceText.setOnClickListener((view) -> onItemClick(rangeBean, finalPosition, view));

        // The first chip gets 15dp on the left and the last gets 15dp on the right, with 10dp gaps
        // between. A single-chip list takes the first-chip branch.
        if (position == 0) {
            setPaddingDp(holder.rootView, 15, 0, 10, 0);
        } else if (position == priceRanges.size() - 1) {
            setPaddingDp(holder.rootView, 0, 0, 15, 0);
        } else {
            setPaddingDp(holder.rootView, 0, 0, 10, 0);
        }
    }

    @Override
    public PriceRangeViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeId) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_merge_order_price, parent, false);
        return new PriceRangeViewHolder(view);
    }

    /**
     * The list is stored by reference rather than copied, and the whole row is rebound.
     */
    public void setData(List<PriceRangeBean> priceRanges, int selectedType) {
        this.priceRanges = priceRanges;
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    static class PriceRangeViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        View rootView;

        PriceRangeViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price_range);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

    public interface OnPriceRangeSelectedListener {
        void onPriceRangeSelected(int type, int position);
    }
}
