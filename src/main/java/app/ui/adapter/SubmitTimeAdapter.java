/*
 * Lists the dates of a SubmitTimeBean and lets the user pick at most one. The choice is stored
 * directly in the bean's selectTime field, which the caller also holds, so reading the bean
 * afterwards gives the user's choice. Tapping the selected date clears selectTime to "", and
 * tapping another date selects that one. Each change rebinds every row so that the check icon and
 * text color follow. setSubmitTime must run before rows bind, because the selection check
 * dereferences submitTime.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.SubmitTimeBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 时间选择列表适配器
 */
public class SubmitTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Shared with the caller; selectTime must be non-null whenever rows bind.
     */
    private SubmitTimeBean submitTime;


    public SubmitTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts empty so getItemCount is 0 before setSubmitTime.
     */
    private List<SubmitTimeBean.SubmitDateInfo> dates = new ArrayList<>();

    public void setSubmitTime(SubmitTimeBean submitTime) {
        // Holds the bean's own list rather than a copy.
        this.dates = submitTime.selDateList;
        this.submitTime = submitTime;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return dates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeItemViewHolder viewHolder = (TimeItemViewHolder) holder;
        SubmitTimeBean.SubmitDateInfo date = dates.get(position);
        // Rows with no date or an empty selDate are left unbound.
        if (StringUtils.isNull(date) || StringUtils.isEmpty(date.selDate)) {
            return;
        }
        viewHolder.tvWeekItemTime.setText(date.dateWeek);

        // Selection is an exact string match between selectTime and the row's selDate. A selected
        // row gets the icon's selected state and color_e60012 text; other rows get color_333333.
        boolean isSelect = submitTime.selectTime.equals(date.selDate);
        viewHolder.ivSelectTime.setSelected(isSelect);
        viewHolder.tvWeekItemTime.setTextColor(ContextCompat.getColor(context, isSelect ? R.color.color_e60012 : R.color.color_333333));


        viewHolder.rlSelectTime.setOnClickListener(view -> {
            toggleSelection(date, view);
        });

    }

    /**
     * Works as a toggle: with selectTime "A", tapping A gives "", and tapping B gives "B". The
     * full refresh then updates the highlight on every row.
     */
    private void toggleSelection(SubmitTimeBean.SubmitDateInfo date,View v) {
        if (submitTime.selectTime.equals(date.selDate)) {
            submitTime.selectTime = "";
        } else {
            submitTime.selectTime = date.selDate;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_time_select_item, parent, false));
    }

    private static final  class TimeItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlSelectTime;
        private final TextView tvWeekItemTime;
        private final ImageView ivSelectTime;

        private TimeItemViewHolder(View itemView) {
            super(itemView);
            rlSelectTime = itemView.findViewById(R.id.rl_submit_select_time);
            tvWeekItemTime = itemView.findViewById(R.id.tv_submit_item_time);
            ivSelectTime = itemView.findViewById(R.id.iv_submit_time_select);

        }
    }
}
