/*
 * Binds a list of credit history entries into rows. Each row shows a period description, an
 * optional status tag, a paid amount and a separator line, and the last row also shows a footer
 * placeholder. The constructor copies the given entries into the adapter's own list, and
 * onCreateViewHolder inflates one layout whose views HistoryViewHolder looks up once.
 * onBindViewHolder then fills those views for each position and wires a tap that opens the entry's
 * detail page through JsBridge.
 */
package app.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.credit.R;
import com.fn.b2b.main.credit.bean.HistoryListBean;
import com.fn.b2b.utils.bean.Tag;
import com.fn.b2b.widget.view.TagsView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.request.NetConfigProvider;
import app.web.bridge.JsBridge;
import lib.component.price.PriceView;

public class CreditHistoryAdapter extends RecyclerView.Adapter<CreditHistoryAdapter.HistoryViewHolder> {
    /**
     * The adapter's own copy of the entries, so adding to or removing from the list passed to the
     * constructor later does not change the rows.
     */
    private List<HistoryListBean> historyList = new ArrayList<>(10);
    private Context context;

    /**
     * Raw List: elements are taken to be HistoryListBean, and an element of another type only
     * fails when onBindViewHolder reads it at its position.
     */
    public CreditHistoryAdapter(Context context, List histories) {
        this.context = context;
        historyList.clear();
        historyList.addAll(histories);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        HistoryListBean history = historyList.get(position);
        holder.monthView.setText(history.getPayment_days_desc());
        //状态
        if (history.getTag() != null) {
            // TagsView takes a list, so the single tag is wrapped in one. Both branches set the
            // tags because holders are reused across positions.
            ArrayList<Tag> tags = new ArrayList<>(10);
            tags.add(history.getTag());
            holder.tagsView.setTags(tags);
        } else {
            holder.tagsView.setTags(null);
        }
        //付款金额
        holder.priceView.setSizePair(context.getResources().getDimensionPixelSize(R.dimen.fd_28), context.getResources().getDimensionPixelSize(R.dimen.fd_22));
        holder.priceView.setPrice(history.getTotal_amount());
        //横线
        if (history.isYearShow()) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // A new listener is set on each bind so it captures this position's entry. The route
        // template gets the entry id as its first argument and the fixed "0" as its second.
        holder.monthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new JsBridge().handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.accountSaleDetails, String.valueOf(history.getId()), "0"));
            }
        });

        // Only the final position shows the footer: with 5 entries, position 4 shows it and
        // positions 0 to 3 hide it.
        if (position == historyList.size() - 1) {
            holder.emptyFooterView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_history_account, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout emptyFooterView; //占位no_more_info布局
        View lineView; //横线
        LinearLayout monthContainer; //点击详情
        TextView monthView; //某月份
        TagsView tagsView; //标签
        PriceView priceView; //付款金额

        public HistoryViewHolder(View view) {
            super(view);
            emptyFooterView = (LinearLayout) view.findViewById(R.id.no_more_info);
            lineView = view.findViewById(R.id.v_credit_history_item_line);
            monthContainer = (LinearLayout) view.findViewById(R.id.ll_history_credit_month);
            monthView = (TextView) view.findViewById(R.id.tv_history_month);
            tagsView = (TagsView) view.findViewById(R.id.tags_view);
            priceView = (PriceView) view.findViewById(R.id.price_history);
        }
    }

}
