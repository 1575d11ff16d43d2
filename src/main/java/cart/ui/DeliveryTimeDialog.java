/*
 * Lets the user pick a delivery date for the given goods. On creation it asks the server for the
 * bookable dates, puts the page's current choice, or the server's, into the loaded bean and hands
 * that bean to the list adapter. Confirm passes the bean's selectTime to the listener and closes;
 * cancel only closes. The inputs live in plain fields, not in arguments, so a system-recreated
 * dialog closes itself straight away.
 */
package cart.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.purchase.bean.SubmitTimeBean;
import com.fn.b2b.main.submitorder.R;

import app.cache.CallbackAdapter;
import app.purchase.request.SubmitTimeLoader;
import app.ui.adapter.SubmitTimeAdapter;
import lib.core.utils.StringUtils;

/**
 * 提交订单 -> 选择送货日期：列出服务端给出的可预约日期，确定后把选中的日期交给监听者（未选为 ""）。
 */
public class DeliveryTimeDialog extends DialogFragment {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private String selectedDate;
    private String itemNos;
    private OnTimeSelectedListener onTimeSelectedListener;
    private SubmitTimeAdapter timeAdapter;
    private SubmitTimeBean submitTime;
    /**
     * One loader per dialog, cancelled in onDestroyView so a late reply doesn't reach a list whose
     * view is gone.
     */
    private final SubmitTimeLoader timeLoader = new SubmitTimeLoader();

    /**
     * @param selectedDate 当前选中的日期，可为空
     * @param itemNos      包裹里可预约商品的编号，查询可选日期用
     */
    public static DeliveryTimeDialog newInstance(String selectedDate, String itemNos) {
        DeliveryTimeDialog dialog = new DeliveryTimeDialog();
        // These go into fields, not setArguments, which is why they are gone after recreation.
        dialog.selectedDate = selectedDate;
        dialog.itemNos = itemNos;
        return dialog;
    }

    public DeliveryTimeDialog setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.onTimeSelectedListener = listener;
        return this;
    }

    public void showDialog(FragmentManager manager) {
        // The normal show commit throws if the host's state is already saved, so call this only
        // while the host is active.
        show(manager, "DeliveryTimeDialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (onTimeSelectedListener == null) {
            // 被系统重建（旋转、进程恢复）时商品编号、已选日期和监听者都已丢失：直接关闭，用户可在页面上重新打开
            dismissAllowingStateLoss();
            return null;
        }
        return inflater.inflate(R.layout.dialog_delivery_time, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView timeList = view.findViewById(R.id.rv_time);
        timeList.setLayoutManager(new LinearLayoutManager(getContext()));
        timeAdapter = new SubmitTimeAdapter(getContext());
        timeList.setAdapter(timeAdapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirm());
        // The request starts each time the view is created, using the item numbers from
        // newInstance.
        timeLoader.loadSubmitTime(getActivity(), itemNos, new CallbackAdapter<SubmitTimeBean>() {
            @Override
            public void onSuccess(int requestId, SubmitTimeBean value) {
                // No dates leaves the list empty and submitTime null, so confirm then only closes
                // the dialog.
                if (value == null || StringUtils.isEmptyList(value.selDateList)) {
                    return;
                }
                // 页面已选的日期优先，没有时用服务端给的
                if (!StringUtils.isEmpty(selectedDate)) {
                    // For example with selectedDate "" and a server selectTime of null, selectTime
                    // becomes "", so the listener never gets null.
                    value.selectTime = selectedDate;
                } else if (value.selectTime == null) {
                    value.selectTime = "";
                }
                // The adapter gets this same object, so what confirm reads is whatever selectTime
                // this bean holds at that time.
                submitTime = value;
                timeAdapter.setSubmitTime(value);
            }
        });
    }

    private void onConfirm() {
        // 日期还没加载出来时只关闭
        if (submitTime != null && onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(submitTime.selectTime);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so the callback can't set data on an adapter whose RecyclerView
        // is being torn down.
        timeLoader.cancel();
        super.onDestroyView();
    }
}
