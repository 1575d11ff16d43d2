package app.usercenter2;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.BusinessBean;

/**
 * 我的页名片按钮打开的信息
 */
public final class UserCenterRouter {

    private UserCenterRouter() {
    }

    /**
     * type 0 shows the salesman (业代) card: name, job number and phone. Any other type shows the
     * store (门店) card: the store the user belongs to, its business time and the salesman who
     * developed it. Empty fields are left out.
     */
    public static void openBusinessInfo(FragmentActivity activity, BusinessBean bean) {
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (bean.type == 0) {
            appendLine(activity, text, R.string.uc_business_name, bean.nickname);
            appendLine(activity, text, R.string.uc_business_no, bean.bussiness_no);
            appendLine(activity, text, R.string.uc_business_phone, bean.bussiness_phone);
        } else {
            appendLine(activity, text, R.string.uc_store_rt_name, bean.rt_name);
            appendLine(activity, text, R.string.uc_store_business_time, bean.bussinss_time);
            appendLine(activity, text, R.string.uc_store_develop_emp, bean.businessDevelopEmpname);
        }
        new AlertDialog.Builder(activity)
                .setTitle(bean.type == 0 ? R.string.uc_business_info : R.string.uc_store_info)
                .setMessage(text.toString())
                .setPositiveButton(R.string.uc_i_know, null)
                .show();
    }

    private static void appendLine(FragmentActivity activity, StringBuilder text, int label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(activity.getString(label, value));
    }
}
