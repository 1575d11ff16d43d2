/*
 * Keeps the point center list as rows in mExRowRepo. updateScore rebuilds the list from a score,
 * and the other methods patch parts of it after later server replies. Rows carry tags, so one
 * section can be cleared or found without touching the rest. The single SignAdapter stays as the
 * header row across rebuilds. updateRemindStatus and updateSignIn do nothing until updateScore has
 * stored a score, and showEmptyState adds nothing without one.
 */
package rebate;

import android.content.Context;
import android.text.TextUtils;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.IxsaVelGoodsResponseBean;
import com.fn.b2b.main.center.bean.RebateDrawCouponPackBean;
import com.fn.b2b.main.center.bean.RebateExchangeCouponBean;
import com.fn.b2b.main.center.bean.RebateScoreBean;
import com.fn.b2b.main.center.bean.RebateScoreCouponItem;
import com.fn.b2b.main.center.bean.RebateScorePackItem;
import com.fn.b2b.main.center.bean.RebateScoreSignInBean;
import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

import app.ixsavel.adapter.GoodsListAdapter;
import app.ixsavel.adapter.PackAdapter;
import app.ixsavel.adapter.SignAdapter;
import app.ixsavel.adapter.SingleCouponAdapter;
import app.ixsavel.adapter.TitleAdapter;
import classify.adapter.EmptyRow;
import lib.core.row.ExRowRecyclerViewAdapter;
import lib.core.row.Row;
import lib.core.utils.StringUtils;

/**
 * 积分中心列表：签到头部，积分兑券，券包，推荐商品（每行三件）。
 */
public class RebateCenterAdapter extends ExRowRecyclerViewAdapter {

    /**
     * 积分中心各行点击的回调
     */
    public interface RebateItemListener {
        /**
         * @param status 签到提醒开关："1" 开，"0" 关
         */
        void onRemindSwitch(String status);

        void onSign();

        void onCouponExchange(String couponId);

        void onPackExchange(int couponPackId);
    }

    /**
     * Row tags for the sections that later calls clear, replace or look up.
     */
    private static final String KEY_COUPON = "coupon";
    private static final String KEY_PACK = "pack";
    private static final String KEY_GOODS = "goods";
    private static final String KEY_EMPTY = "empty";
    private static final int GOODS_PER_ROW = 3;

    private final RebateItemListener listener;
    /**
     * Created once and reused by every updateScore, so showEmptyState can find its position and
     * the patch methods can change it in place.
     */
    private final SignAdapter signRow;
    private RebateScoreBean score;

    public RebateCenterAdapter(Context context, RebateItemListener listener) {
        super(context);
        this.listener = listener;
        signRow = new SignAdapter(context, listener);
    }

    /**
     * Rebuilds the list from the score: the sign header, then the coupons and the coupon packs that
     * can be bought with points, each section under its title. Goods rows come later with
     * updateGoods.
     */
    public void updateScore(RebateScoreBean data) {
        score = data;
        mExRowRepo.clear();
        signRow.setData(data);
        mExRowRepo.add(signRow);
        // Each section title is added only when the section has items, so an empty section leaves
        // no bare title.
        if (!StringUtils.isEmptyList(data.couponsList)) {
            mExRowRepo.add(new TitleAdapter(mContext, R.string.integral_center_coupon_title));
            for (RebateScoreCouponItem coupon : data.couponsList) {
                // Coupon rows are added in couponsList order, which updateExchangeCoupon relies on
                // to pair rows with entries by index.
                mExRowRepo.addTypedRow(KEY_COUPON, new SingleCouponAdapter(mContext, coupon, listener));
            }
        }
        if (!StringUtils.isEmptyList(data.couponPackList)) {
            mExRowRepo.add(new TitleAdapter(mContext, R.string.integral_center_pack_title));
            for (RebateScorePackItem pack : data.couponPackList) {
                mExRowRepo.addTypedRow(KEY_PACK, new PackAdapter(mContext, pack, listener));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the recommended goods, three to a row, under their title. Earlier goods rows are
     * replaced.
     */
    public void updateGoods(IxsaVelGoodsResponseBean data) {
        // Old goods rows, their title included, are removed first, so repeated calls replace the
        // goods instead of appending them.
        mExRowRepo.clearRowsWithTag(KEY_GOODS);
        if (data != null && !StringUtils.isEmptyList(data.list)) {
            mExRowRepo.addTypedRow(KEY_GOODS, new TitleAdapter(mContext, R.string.integral_center_goods_title));
            List<GoodsBean> goods = data.list;
            // Slices the goods into groups of three: seven goods give rows of 3, 3 and 1, with the
            // last slice clamped by Math.min.
            for (int i = 0; i < goods.size(); i += GOODS_PER_ROW) {
                // Copies the slice, since subList is only a view backed by data.list.
                List<GoodsBean> rowGoods = new ArrayList<>(goods.subList(i, Math.min(goods.size(), i + GOODS_PER_ROW)));
                mExRowRepo.addTypedRow(KEY_GOODS, new GoodsListAdapter(mContext, rowGoods, 0));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the "nothing to exchange" row under the sign header when the score offers neither
     * coupons nor coupon packs; otherwise nothing changes.
     */
    public void showEmptyState() {
        // Drops any earlier empty row, so repeated calls never show it twice.
        mExRowRepo.clearRowsWithTag(KEY_EMPTY);
        if (score != null && StringUtils.isEmptyList(score.couponsList) && StringUtils.isEmptyList(score.couponPackList)) {
            // The empty row goes right after the sign header, ahead of any goods rows.
            int index = mExRowRepo.indexOf(signRow) + 1;
            mExRowRepo.addRowWithTag(KEY_EMPTY, index, new EmptyRow(mContext, mContext.getString(R.string.integral_center_no_coupon)));
        }
        notifyDataSetChanged();
    }

    public void updateRemindStatus(String remindStatus) {
        if (score == null) {
            return;
        }
        signRow.setAttendedRemind(remindStatus);
        notifyDataSetChanged();
    }

    /**
     * Today's day card becomes the signed one and the point total the new one.
     */
    public void updateSignIn(RebateScoreSignInBean data) {
        if (score == null) {
            return;
        }
        // A missing day leaves the day cards as they are but still updates the point total.
        if (data.day != null) {
            signRow.markSignedToday(data.day);
        }
        signRow.setScoreNumber(data.score_number);
        notifyDataSetChanged();
    }

    /**
     * The exchanged coupon's row shows its new state, and the header the points left.
     */
    public void updateExchangeCoupon(RebateExchangeCouponBean data) {
        // The points are updated even when no coupon detail came back.
        signRow.setScoreNumber(data.score_number);
        RebateScoreCouponItem detail = data.couponDetail;
        if (detail != null && score != null && score.couponsList != null) {
            List<Row> rows = mExRowRepo.getRowsOfType(KEY_COUPON);
            // The index i picks both the couponsList entry and its coupon row, as updateScore
            // added them in the same order; the loop stops at the shorter of the two lists.
            for (int i = 0; i < score.couponsList.size() && i < rows.size(); i++) {
                if (TextUtils.equals(score.couponsList.get(i).couponId, detail.couponId)) {
                    score.couponsList.set(i, detail);
                    // Takes the old row's position before removing it, so the new row fills the
                    // same place.
                    int position = mExRowRepo.indexOf(rows.get(i));
                    mExRowRepo.removeRow(rows.get(i));
                    mExRowRepo.addRowWithTag(KEY_COUPON, position, new SingleCouponAdapter(mContext, detail, listener));
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The drawn pack's button shows the status the server gave back.
     */
    public void updateDrawCouponPack(RebateDrawCouponPackBean data) {
        if (data == null) {
            return;
        }
        // The cast holds because updateScore gives the pack tag only to PackAdapter rows.
        for (Row row : mExRowRepo.getRowsOfType(KEY_PACK)) {
            PackAdapter pack = (PackAdapter) row;
            // Updates every pack with the drawn id, not only the first one.
            if (!pack.isDifferentPack(data.id)) {
                pack.updateStatus(data.scoreBuyStatus, data.scoreBuyBtn);
            }
        }
        notifyDataSetChanged();
    }
}
