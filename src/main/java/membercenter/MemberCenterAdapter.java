/*
 * Rebuilds the whole member-center row list on each setMemberData call. It clears the rows, then
 * adds rows only when hasReported is 1, so any other value leaves the list empty. Rows go in a
 * fixed order: title, card, then each optional section whose field is non-null. The upgrade row
 * also needs elfGrade to be 3 or 4. One privilege row is added per coupon, and the refresh
 * listener goes only to those rows. notifyDataSetChanged then redraws everything.
 */
package membercenter;

import android.content.Context;

import com.fn.b2b.main.member.bean.MemberCenterBean;

import app.member.CouponRow;
import app.member.DoubleScoreRow;
import app.member.MemberCardRow;
import app.member.PrivilegeAdapter;
import app.member.ProgressAdapter;
import app.member.ScoreDescRow;
import app.member.TitleRowAdapter;
import app.member.UpgradeAdapter;

import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.utils.StringUtils;

import listener.OnRefreshListener;

public class MemberCenterAdapter extends ExRowRecyclerViewAdapter {

    private Context context;

    public MemberCenterAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMemberData(MemberCenterBean data, OnRefreshListener listener) {
        mExRowRepo.clear();

        if (data.hasReported == 1) {
            mExRowRepo.add(new TitleRowAdapter(context, data));
            mExRowRepo.add(new MemberCardRow(context, data));
            if (!StringUtils.isNull(data.upgradeModule)) {
                mExRowRepo.add(new ProgressAdapter(context, data.upgradeModule));
            }
            if (!StringUtils.isNull(data.upgradeFnblVip) && (data.elfGrade == 3 || data.elfGrade == 4)) {
                mExRowRepo.add(new UpgradeAdapter(context, data.upgradeFnblVip));
            }
            if (!StringUtils.isNull(data.boughtDoubleScoreLeft)) {
                mExRowRepo.add(new DoubleScoreRow(context, data.boughtDoubleScoreLeft));
            }

            if (!StringUtils.isNull(data.fnblCoupons)) {
                // Only the first coupon gets the header flag and the section title; the rest get
                // false and "". Example: three coupons give three rows, and the title shows once.
                for (int i = 0; i < data.fnblCoupons.couponsList.size(); i++) {
                    if (i == 0) {
                        mExRowRepo.add(new PrivilegeAdapter(context, true, data.fnblCoupons.couponsList.get(i), data.fnblCoupons.title, listener));
                    } else {
                        mExRowRepo.add(new PrivilegeAdapter(context, false, data.fnblCoupons.couponsList.get(i), "", listener));
                    }
                }
            }

            if (!StringUtils.isNull(data.scoreBenefit)) {
                mExRowRepo.add(new CouponRow(context, data.scoreBenefit));
            }
            if (!StringUtils.isNull(data.fnblScore)) {
                mExRowRepo.add(new ScoreDescRow(context, data.fnblScore));
            }
        }

        notifyDataSetChanged();
    }
}
