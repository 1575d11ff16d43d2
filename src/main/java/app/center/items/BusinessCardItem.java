/*
 * Shows a business contact card in the user-centre list, titled with the user's nickname and with
 * four icons. Two icons dial a phone number and two open a business info screen. The constructor
 * creates the holder once. Both creation and binding show or hide the container according to
 * isOrderEntryVisible(). Clicks on the four icons return to onClick, which acts on the view id.
 */
package app.center.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.BusinessBean;

import java.util.regex.Pattern;

import app.usercenter2.UserCenterRouter;
import lib.core.utils.AppUtil;
import lib.core.utils.StringUtils;

public class BusinessCardItem extends BaseUserItem implements View.OnClickListener {

    public BusinessCardItem(FragmentActivity fragment, ViewGroup parent) {
        super(fragment, parent);
        createViewHolder(parent);
    }

    private void callPhone(String phone) {
        // A number is dialled only if StringUtils.isReady() is true, the number is non-empty and
        // isPhoneNumber accepts it.
        if (!StringUtils.isReady()) {
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        if (!isPhoneNumber(phone)) {
            return;
        }
        AppUtil.getInstance().dialPhone(fragment, phone);
    }

    // Accepts a landline number, a mobile number or a plain string of digits.
    public static boolean isPhoneNumber(String phoneNumber) {
        // For example, "010-12345678" matches the first pattern (leading 0, two or three more
        // digits, a hyphen, then 7 or 8 digits), and "13812345678" matches the second (a 1, a
        // second digit from the class, then 9 more digits, 11 in all). Both patterns allow an
        // optional "+dd-" prefix.
        String regex1 = "^(\\+\\d{2}-)?0\\d{2,3}-\\d{7,8}$";
        String regex2 = "^(\\+\\d{2}-)?(\\d{2,3}-)?([1][3,4,5,7,8][0-9]\\d{8})$";
        // Both patterns are compiled again on every call. An empty string passes through
        // isAllDigits, so it is callPhone's empty check that keeps "" from being dialled.
        if (Pattern.compile(regex1).matcher(phoneNumber).matches() ||
                Pattern.compile(regex2).matcher(phoneNumber).matches() ||
                isAllDigits(phoneNumber)) {
            return true;
        }
        return false;
    }

    private static boolean isAllDigits(String str) {
        int i = str.length();
        // The scan runs from the last character back to the first and stops at the first character
        // Character.isDigit rejects. That method also accepts non-ASCII Unicode digits.
        while (--i >= 0)
        {
            if (!Character.isDigit(str.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    private void openBusinessDetail(boolean isLoan) {
        // The final argument is 0 for the loan detail icon and 1 for the store detail icon, and
        // the other values come straight from the user fields.
        BusinessBean b = new BusinessBean(user.bussiness_pic, user.nickname, user.bussiness_phone, user.bussiness_no,
                user.rt_name, user.bussinss_time, user.businessDevelopEmpname, isLoan ? 0 : 1);
        UserCenterRouter.openBusinessInfo(fragment, b);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        if (holder == null) {
            // Visibility is also set at creation, so the container is in the right state before
            // the first bind.
            holder = new BusinessViewHolder(LayoutInflater.from(fragment).inflate(R.layout.item_uc_business, parent, true), this);
            ((BusinessViewHolder) holder).containerView.setVisibility(isOrderEntryVisible() ? View.VISIBLE : View.GONE);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BusinessViewHolder holder = (BusinessViewHolder) viewHolder;
        holder.containerView.setVisibility(isOrderEntryVisible() ? View.VISIBLE : View.GONE);
        holder.titleView.setText(user.nickname);
        // INVISIBLE rather than GONE keeps the line's space in the layout when the nickname is
        // empty.
        holder.lineTitleView.setVisibility(StringUtils.isEmpty(user.nickname) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }
        int id = v.getId();
        // The two phone icons dial the business phone and the rt_phone number, and the two info
        // icons open the detail screen with the loan flag true or false.
        if (id == R.id.iv_lianxiyedai) {
            callPhone(user.bussiness_phone);
        } else if (id == R.id.iv_zongburexian) {
            callPhone(user.rt_phone);
        } else if (id == R.id.iv_yedaixinxi) {
            openBusinessDetail(true);
        } else if (id == R.id.iv_mendianxinxi) {
            openBusinessDetail(false);
        }
    }

    public static class BusinessViewHolder extends RecyclerView.ViewHolder {

        private final View containerView;

        private final View lineTitleView;

        private final TextView titleView;

        public BusinessViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            containerView = itemView.findViewById(R.id.cl_container);
            lineTitleView = itemView.findViewById(R.id.tv_line_title);
            itemView.findViewById(R.id.iv_lianxiyedai).setOnClickListener(listener);
            itemView.findViewById(R.id.iv_yedaixinxi).setOnClickListener(listener);
            itemView.findViewById(R.id.iv_mendianxinxi).setOnClickListener(listener);
            itemView.findViewById(R.id.iv_zongburexian).setOnClickListener(listener);
        }
    }

}
