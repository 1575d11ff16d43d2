/*
 * Shows a blocking coupon-list popup once loaded coupon data arrives: the queue stops at this task
 * until complete is called. canShow then requires a non-empty list, and show always reports
 * success after displaying. The dialog lists coupons in a vertical RecyclerView and offers a
 * button that routes to the coupon page, plus a close button. Each show is reported for tracking.
 */
package app.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeCouponInfo;
import com.fn.router.api.core.RouteRequest;

import app.home.TrackReporter;
import home.floor.CouponAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import router.Router;

/**
 * 首页领券弹窗的任务实现
 */
public class CouponPopupTask extends PopupTask<HomeCouponInfo> {


    public CouponPopupTask(FragmentActivity host, PopupQueue queue, int priority) {
        super(host, queue, priority, true);
    }

    /**
     * Navigates to the coupon page built from the configured scheme, closes the dialog, and
     * reports the coupon IDs when the list has any.
     */
    private void onRegisterClick(Dialog dialog, HomeCouponInfo couponInfo, View v) {
        Router.getInstance().navigate(new RouteRequest(host, FNBuildConfig.scheme + "://mycoupon"));
        dismissDialog(dialog);
        if (!StringUtils.isNull(couponInfo) && !StringUtils.isEmpty(couponInfo.list)) {
            TrackReporter.trackCouponIdsClick(couponInfo.list);
        }
    }

    private void onDismiss(DialogInterface v) {
        resumeQueue();
    }

    /**
     * The dismiss listener is attached only here, just before dismissing, so closing through this
     * button is what calls resumeQueue.
     */
    private void onCloseClick(Dialog dialog, View v) {
        dialog.setOnDismissListener(this::onDismiss);
        dismissDialog(dialog);
    }

    private Dialog createDialog(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(host);
        builder.customView(view, false)
                .transparentBackground(true)
                .width(258)
                .fixedWidth(true)
                .contentGravity(GravityEnum.CENTER)
                .cancelable(false);

        return builder.build();
    }

    private boolean show(HomeCouponInfo data) {
        View view = LayoutInflater.from(host).inflate(R.layout.dialog_home_coupon, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        TextView register = (TextView) view.findViewById(R.id.tv_register);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);

        // With more than two coupons the list gets a fixed 124 dp height, so the extra entries
        // scroll inside the dialog.
        if (data.list.size() > 2) {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = ConvertUtil.getInstance().dpToPxWithContext(host, 124);
            list.setLayoutParams(params);
        }
        Dialog dialog = createDialog(view);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new CouponAdapter(host, data.list, false));
        register.setOnClickListener(v -> onRegisterClick(dialog, data, v));
        close.setOnClickListener(v -> onCloseClick(dialog, v));
        dialog.show();
        TrackReporter.trackCouponFetch();
        return true;
    }


    @Override
    public boolean canShow() {
        // The checks run left to right, so show is reached only with a non-null result and a
        // non-empty list.
        return result != null && !StringUtils.isEmpty(result.list) && show(result);
    }
}
