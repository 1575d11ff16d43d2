/*
 * Shows a blocking new-user coupon popup, limited to one display per interval that the data itself
 * supplies. canShow requires type 1 and a non-empty list; show then checks and updates the
 * last-shown timestamp before building the dialog. The register button swaps this popup for a
 * register dialog and resumes the queue when that one closes. The close button resumes the queue
 * when this popup closes.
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
import com.fn.b2b.common.R;
import com.fn.b2b.main.home.bean.HomeCouponInfo;

import app.home.TrackReporter;
import app.login.RegisterFragment;
import home.floor.CouponAdapter;
import lib.core.utils.ConvertUtil;
import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

public class NewUserPopupTask extends PopupTask<HomeCouponInfo> {
    public NewUserPopupTask(FragmentActivity host, PopupQueue queue, int priority) {
        super(host, queue, priority, true);
    }

    /**
     * Attached to the register dialog, not to this popup, so the queue waits until the
     * registration UI is gone.
     */
    private void onPopupDismissed(DialogInterface v) {
        resumeQueue();
    }

    private void onRegisterClick(Dialog dialog, View v) {
        RegisterFragment.showDialogWithListener(host, this::onPopupDismissed);
        dismissDialog(dialog);
        TrackReporter.trackPageExpose127002();
    }

    private void onDialogDismissed(DialogInterface v) {
        resumeQueue();
    }

    /**
     * The listener is set just before dismissing, so closing here is what resumes the queue.
     */
    private void onCloseClick(Dialog dialog, View v) {
        dialog.setOnDismissListener(this::onDialogDismissed);
        dismissDialog(dialog);
        TrackReporter.trackPageExpose127003();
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
        long time = System.currentTimeMillis();
        // Shows only if more than data.seconds seconds have passed since the stored time, computed
        // in long arithmetic. For example, seconds 3600 with the last show 30 minutes ago returns
        // false, and the queue then tries the next task. The new time is stored before the dialog
        // exists.
        if ((time - PreferenceStore.getInstance().getLong("sp_home_new_pop_time")) > data.seconds * 1000L) {
            PreferenceStore.getInstance().putLong("sp_home_new_pop_time", time);
        } else {
            return false;
        }
        View view = LayoutInflater.from(host).inflate(R.layout.dialog_home_new_user, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_list);
        TextView register = (TextView) view.findViewById(R.id.tv_register);
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);

        // More than three coupons fix the list at 186 dp, so it scrolls within the dialog.
        if (data.list.size()> 3) {
            ViewGroup.LayoutParams params = list.getLayoutParams();
            params.height = ConvertUtil.getInstance().dpToPxWithContext(host, 186);
            list.setLayoutParams(params);
        }

        Dialog dialog = createDialog(view);
        title.setText(data.title);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new CouponAdapter(host, data.list, true));

        register.setOnClickListener(v -> onRegisterClick(dialog, v));
        close.setOnClickListener(v -> onCloseClick(dialog, v));
        dialog.show();
        TrackReporter.trackPageExpose127001();
        return true;
    }

    @Override
    public boolean canShow() {
        // 类型为1且列表不为空
        return result != null && result.type == 1 && !StringUtils.isEmpty(result.list) && show(result);
    }
}
