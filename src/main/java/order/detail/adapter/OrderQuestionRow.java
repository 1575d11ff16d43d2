/*
 * Order detail row, view type 12, with common questions as tappable tags, a customer service phone
 * entry and a link to online service. Binding fills a flow list from the detail's problem list and
 * shows the phone entry only when a number exists. Each tap first records its own tracking event,
 * then either opens a URL through a new JsBridge or dials through the hosting activity.
 */
package order.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.CommonProblemBean;
import com.fn.b2b.main.order.bean.OrderDetailInfo;

import app.order2.OrderTrack;
import app.web.bridge.JsBridge;
import lib.component.flowlayout.CustomListView;
import lib.component.flowlayout.FlowAdapter;
import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import order.ProblemTagAdapter;

/**
 * 问题、客服和更多问题
 */
public class OrderQuestionRow extends BaseRow {
    private OrderDetailInfo detail;

    public OrderQuestionRow(Context context, OrderDetailInfo detail) {
        super(context);
        this.detail = detail;
    }

    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_question, parent, false);

        return new QuestionViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (StringUtils.isNull(detail)) {
            return;
        }
        QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

        // An empty problem list leaves the flow list untouched.
        if (!StringUtils.isListEmpty(detail.commonProblemList)) {
            FlowAdapter adapter = new ProblemTagAdapter(context, detail.commonProblemList);
            questionViewHolder.questionList.setAdapter(adapter);
            // Static handler: it needs no row state because the tapped view carries its
            // CommonProblemBean as a tag.
            adapter.setItemClickListener(OrderQuestionRow::onQuestionItemClick);
            // Tags are spaced 15dp apart both between rows and between columns.
            questionViewHolder.questionList.setRowSpacing(ConvertUtil.getInstance().dpToPxWithContext(context, 15));
            questionViewHolder.questionList.setColumnSpacing(ConvertUtil.getInstance().dpToPxWithContext(context, 15));
        }
        // The entry is hidden when there is no number, so onCallService only runs with a non-empty
        // number.
        if (!StringUtils.isEmpty(detail.customerServiceTel)) {
            questionViewHolder.customServiceView.setVisibility(View.VISIBLE);
            questionViewHolder.customServiceView.setOnClickListener(this::onCallService);
        } else {
            questionViewHolder.customServiceView.setVisibility(View.GONE);
        }
        // Set on every bind with a non-null detail, whatever customerServiceUrl holds.
        questionViewHolder.moreQuestionView.setOnClickListener(this::onOnlineServiceClick);
    }

    private static void onQuestionItemClick(CustomListView parent, View view, int position) {
        OrderTrack.trackPageCol134008();

        CommonProblemBean bean = (CommonProblemBean) view.getTag();
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(bean.targetUrl);
    }

    /**
     * 拨打客服电话
     */
    private void onCallService(View view) {
        OrderTrack.trackPageCol134006();
        //呼叫电话
        AppUtil.getInstance().dialPhone((Activity) context, detail.customerServiceTel);
    }

    /**
     * 跳转到在线客服
     */
    private void onOnlineServiceClick(View view) {
        OrderTrack.trackPageCol134007();
        //跳转到在线客服
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(detail.customerServiceUrl);
    }

    private static final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView moreQuestionView;
        public CustomListView questionList;
        public LinearLayout customServiceView;

        QuestionViewHolder(View itemView) {
            super(itemView);
            moreQuestionView = itemView.findViewById(R.id.tv_more_question);
            questionList = itemView.findViewById(R.id.clv_question_list);
            customServiceView = itemView.findViewById(R.id.ll_custom_service);
        }
    }
}
