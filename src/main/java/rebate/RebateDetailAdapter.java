package rebate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateDetail;

import java.util.ArrayList;

/**
 * Shows title and amount rows and stretches each title view so that all titles share the width of
 * the longest title in the list.
 */
public class RebateDetailAdapter extends RecyclerView.Adapter<RebateDetailAdapter.RebateDetailViewHolder> {

    private Context context;
    private ArrayList<RebateDetail> details;

    public RebateDetailAdapter(Context context, ArrayList<RebateDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public void onBindViewHolder( final RebateDetailViewHolder holder, int position) {
        final RebateDetail detail = details.get(position);
        // Longest title length in characters across the whole list. It is recomputed on every
        // bind.
        int maxTitleLength = 0;
        for (RebateDetail d : details) {
            int len = d.title.length();
            if (len > maxTitleLength) {
                maxTitleLength = len;
            }
        }
        final int finalMaxTitleLength = maxTitleLength;
        holder.titleView.setText(detail.title);
        holder.amountView.setText(detail.amount);
        // A recycled holder keeps the width an earlier bind fixed; clear it so the title is laid
        // out at its own width before it is scaled.
        holder.titleView.setMinWidth(0);
        holder.titleView.setMaxWidth(Integer.MAX_VALUE);
        holder.titleView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Widen the title to the width of the longest title in the list
                int width = holder.titleView.getWidth();
                // Scales by character count. A width of 300 for a 4-character title with a longest
                // of 6 gives 300/4*6 = 450. The division truncates first, so 310 gives 77*6 = 462.
                // An empty title has no characters to scale by and keeps its width.
                int newWidth = detail.title.isEmpty() ? width : width/detail.title.length()*finalMaxTitleLength;
                holder.titleView.setWidth(newWidth);
                // The listener removes itself after one pass. setWidth causes another layout pass,
                // and a listener left attached would scale the width again.
                holder.titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public RebateDetailViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_detail_type,viewGroup,false);
        return new RebateDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    static class RebateDetailViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        TextView amountView;

        public RebateDetailViewHolder( View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_report_type_title);
            amountView = itemView.findViewById(R.id.tv_report_type_money);
        }
    }
}
