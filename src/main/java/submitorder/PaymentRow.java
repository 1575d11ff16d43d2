/*
 * Shows the order's payment modes. Data arrives through updatePayModes, which stores the mode list
 * and marks the one matching the selected mode. Binding then hands that list to a PayTypeAdapter
 * in a nested RecyclerView. Taps on a mode and on the tip icon both go to the shared click
 * listener. A mode tap carries the chosen PayModel as the tag of the pay-type TextView.
 */
package submitorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.order.bean.PayModel;
import com.fn.b2b.main.purchase.bean.OrderScoreBean;
import com.fn.b2b.main.submitorder.R;

import java.util.ArrayList;

import order.PayTypeAdapter;

public class PaymentRow extends SubmitRow {

    private ArrayList<PayModel> payModes;
    private PayModel selectedPayMode;
    private View.OnClickListener clickListener;

    public PaymentRow(Context context, View.OnClickListener clickListener) {
        super(context);

        this.clickListener = clickListener;
    }

    @Override
    public int getRowType() {
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout
                .item_submit_payment, parent, false);

        return new PaymentViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Until updatePayModes has supplied a selected mode, binding leaves the holder untouched.
        if (selectedPayMode == null) {
            return;
        }

        PaymentViewHolder addressViewHolder = (PaymentViewHolder) holder;
        addressViewHolder.payModeList.setPayModels(payModes);
    }

    /**
     * Must run before a bind can show anything. Every mode's flag is rewritten: with a selected
     * pay_mode of 2 and modes 1, 2 and 3, is_selected becomes 0, 1 and 0. A null selected mode
     * leaves the flags as received.
     */
    public void updatePayModes(OrderScoreBean data) {
        payModes = data.pay_mode_list;

        selectedPayMode = data.getPayModel();

        if (selectedPayMode != null) {
            for (PayModel model : payModes) {
                model.is_selected = model.pay_mode == selectedPayMode.pay_mode ? 1 : 0;
            }
        }
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        private PayTypeAdapter payModeList;

        /**
         * The listener is captured when the holder is created, so every holder made by this row
         * reports to the listener passed to the row's constructor.
         */
        public PaymentViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            final TextView payTypeView = itemView.findViewById(R.id.tv_pay_type);
            final RecyclerView payListView = itemView.findViewById(R.id.rv_paylist);
            ImageView payTipsIcon = itemView.findViewById(R.id.iv_pay_type_tip);

            payTipsIcon.setOnClickListener(clickListener);

            payListView.setLayoutManager(new LinearLayoutManager(itemView.getContext
                    ()));

            payModeList = new PayTypeAdapter(itemView.getContext(), true, payModel ->
                    onPayModeClick(payTypeView, clickListener, payModel));

            // set up pay mode list.
            payListView.setAdapter(payModeList);
        }

        /**
         * The listener receives payTypeView for a mode tap and the tip icon for a tip tap, so it
         * can branch on the view. The chosen PayModel travels in payTypeView's tag.
         */
        private static void onPayModeClick(TextView payTypeView, View.OnClickListener clickListener, PayModel
                payModel) {
            payTypeView.setTag(payModel);
            clickListener.onClick(payTypeView);
        }
    }
}
