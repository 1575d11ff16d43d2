/*
 * Shows a horizontally scrollable row of daily score cards and keeps the middle card centred.
 * setItems rebuilds the cards from RebateScoreDailyItem entries into a single inner LinearLayout.
 * Each card's look is chosen from the entry's status and optional extra-score text. After every
 * layout pass, onLayout calls scrollToCenter so the middle card is centred in the viewport.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.RebateScoreDailyItem;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class IxsaVelDateView extends HorizontalScrollView {
    /**
     * This is the single direct child the HorizontalScrollView scrolls, and every card is added to
     * it.
     */
    private LinearLayout container;

    public IxsaVelDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IxsaVelDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(contentLP);
        // A HorizontalScrollView may hold only one child, so all cards go through this container.
        addView(container);
    }

    private void addDateItem(RebateScoreDailyItem newEntity, LinearLayout.LayoutParams lp) {
        // The layout is inflated with a null parent, so its root layout params are dropped and the
        // caller's lp is applied explicitly.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.view_integral_center_date_item, null);
        item.setLayoutParams(lp);
        FrameLayout dateCardFL = item.findViewById(R.id.fl_date_card_integral);
        ImageView unsignedIV = item.findViewById(R.id.iv_unsigned_integral);
        TextView scoreTV = item.findViewById(R.id.tv_score_integral);
        TextView dateTV = item.findViewById(R.id.tv_date_integral);
        ConstraintLayout doubleLL = item.findViewById(R.id.ll_double_integral);
        TextView doubleTV = item.findViewById(R.id.tv_double_integral);
        dateTV.setText(newEntity.day);
        scoreTV.setText("+" + newEntity.score);
        updateItemStyle(newEntity, dateCardFL, unsignedIV, scoreTV, dateTV);
        // The badge is shown only when score_info has text. Text longer than 3 characters shrinks
        // to 10dp so it fits: "x2" stays at 11dp, while "x10.5" drops to 10dp.
        if (!StringUtils.isEmpty(newEntity.score_info)) {
            doubleTV.setText(newEntity.score_info);
            if (doubleTV.getText().toString().length() > 3) {
                doubleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                doubleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
            doubleLL.setVisibility(VISIBLE);
        } else {
            doubleLL.setVisibility(GONE);
        }
        container.addView(item);
    }

    /**
     * Status picks the card style. Unsigned shows the unsigned icon and hides the score. Signed
     * and doubled share the orange card with the score visible. Waiting-double hides both the icon
     * and the score. Any other status leaves the inflated defaults in place.
     */
    private void updateItemStyle(RebateScoreDailyItem entity, FrameLayout dateCardFL, ImageView unsignedIV, TextView scoreTV, TextView dateTV) {
        switch (entity.status) {
            case RebateScoreDailyItem.STATUS_UNSIGNED://未签到
                dateCardFL.setBackgroundResource(R.drawable.bg_integral_center_date_unsigned);
                unsignedIV.setVisibility(VISIBLE);
                scoreTV.setVisibility(GONE);
                dateTV.setTextColor(getContext().getResources().getColor(R.color.color_ffc471));
                break;
            case RebateScoreDailyItem.STATUS_SIGNED:
            case RebateScoreDailyItem.STATUS_DOUBLED:
                dateCardFL.setBackgroundResource(R.drawable.bg_integral_center_date_orange);
                unsignedIV.setVisibility(GONE);
                scoreTV.setVisibility(VISIBLE);
                dateTV.setTextColor(getContext().getResources().getColor(R.color.color_99ffffff));
                break;
            case RebateScoreDailyItem.STATUS_WAIT_DOUBLE://双倍
                dateCardFL.setBackgroundResource(R.drawable.bg_integral_center_sign_double);
                unsignedIV.setVisibility(GONE);
                scoreTV.setVisibility(GONE);
                dateTV.setTextColor(getContext().getResources().getColor(R.color.color_f94d21));
                break;
            default:
                break;
        }
    }

    public void setItems(List<RebateScoreDailyItem> items) {
        // Old cards are removed first, so an empty or null list leaves the row empty.
        container.removeAllViews();
        if (StringUtils.isEmpty(items)) {
            return;
        }
        LinearLayout.LayoutParams lp;
        for (int i = 0; i < items.size(); i++) {
            // Every card is a fixed 50dp wide and fills the row height.
            lp = new LinearLayout.LayoutParams(ConvertUtil.getInstance().dpToPxWithContext(getContext(),50), LayoutParams.MATCH_PARENT);
            // Only the outer cards get a 10dp edge margin: the first on its left, the last on its
            // right. With one item, only the left margin applies, because the i == 0 branch wins.
            if (i == 0) {
                lp.setMargins(ConvertUtil.getInstance().dpToPxWithContext(getContext(),10), 0, 0, 0);
            } else if (i == items.size() - 1) {
                lp.setMargins(0, 0, ConvertUtil.getInstance().dpToPxWithContext(getContext(),10), 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            addDateItem(items.get(i), lp);
        }
    }

    /**
     * The target is the child at index count/2: index 3 for both 7 and 6 cards. The scroll puts
     * that child's centre at the viewport's centre. For example, a child with left 350 and width
     * 150 has centre 425; in a 600px view the scroll becomes 425 - 300 = 125. HorizontalScrollView
     * clamps scrollTo, so a negative result stops at 0.
     */
    public void scrollToCenter() {
        if (container == null || container.getChildCount() == 0) {
            return;
        }
        int centerX;
        View childView;
        int childViewWidth;
        int measuredWidth = getMeasuredWidth();
        childView = container.getChildAt((container.getChildCount() / 2));
        childViewWidth = childView.getMeasuredWidth();
        centerX = childView.getLeft() + (childViewWidth / 2);
        int max = centerX - measuredWidth / 2;
        scrollTo(max, 0);
    }

    /**
     * Child positions are only valid after layout, so centring happens here. A rebuild from
     * setItems is recentred once its relayout completes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCenter();
    }
}
