/*
 * Provides the order detail total-price row for a RecyclerView. It has a fixed view type and a
 * holder over the title, divider and container views. The bind step sets title and divider
 * visibility and adds one line view per content entry.
 */
package order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.R;
import com.fn.b2b.main.order.bean.OrderDetailValueBean;
import com.fn.b2b.main.order.bean.OrderInfoBean;
import com.fn.b2b.widget.view.OrderDetailLineView;

import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 订单详情页-总价模块
 */
public class OrderDetailPriceAdapter extends BaseRow {
	private OrderDetailValueBean valueBean;

	public OrderDetailPriceAdapter(Context context, OrderDetailValueBean valueBean) {
		super(context);
		this.valueBean = valueBean;
	}

	@Override
	public int getItemViewType() {
		// 总价模块的类型
		return 4;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View root = LayoutInflater.from(context).inflate(R.layout.item_order_detail_price, parent, false);
		return new PriceViewHolder(root);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PriceViewHolder viewHolder = (PriceViewHolder) holder;
		if (viewHolder == null) {
			return;
		}
		//标题，只有存在标题的时候显示
		if (valueBean.block_style_type==1) {
			viewHolder.titleView.setVisibility(View.GONE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}else if(StringUtils.isEmpty(valueBean.title)){
			viewHolder.titleView.setVisibility(View.GONE);
			viewHolder.lineView.setVisibility(View.GONE);
		}else{
			viewHolder.titleView.setText(valueBean.title);
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}

		// Holders are reused, so old rows are cleared first; without this each rebind would append
		// another set of lines.
		viewHolder.detailContainer.removeAllViews();
		List<OrderInfoBean> childList = valueBean.content;
		if (!StringUtils.isEmptyList(childList)) {
			for (OrderInfoBean bean : childList) {
				// Null entries are skipped, and a new OrderDetailLineView is built for each
				// remaining entry on every bind.
				if (bean == null) {
					continue;
				}

				OrderDetailLineView detailLineView = new OrderDetailLineView(context);
				detailLineView.bindData(bean.desc, bean.val);
				viewHolder.detailContainer.addView(detailLineView);
			}
		}
	}

	/**
	 * Looks up the title, divider and container views once per inflated layout, so binding does no
	 * view searches.
	 */
	public static class PriceViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		LinearLayout detailContainer;
		View lineView;
		public PriceViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.title);
			lineView= itemView.findViewById(R.id.line);
			detailContainer = (LinearLayout) itemView.findViewById(R.id.detail_line_one);
		}
	}
}
