/*
 * A horizontally scrolling row of daily sign-in score cards. setData rebuilds the row from a list
 * of RebateScoreDailyItem. Each card is 50dp wide, the two end cards get an outer 5dp margin, and
 * the card's look is chosen from the item's status. An optional score_info text shows in a badge.
 * After every layout pass the view scrolls so the middle card sits in the center of the visible
 * width.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.main.center.bean.RebateScoreDailyItem;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class RebateScoreDateView extends HorizontalScrollView {

    /**
     * The only child of the scroll view, since a HorizontalScrollView hosts a single direct child.
     * All cards are added here.
     */
    private LinearLayout itemContainer;

    public RebateScoreDateView(Context context) {
        super(context);
        initContainer();
    }

    public RebateScoreDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    public RebateScoreDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    private void initContainer() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container is wrap-width, so it can grow wider than the view and be scrolled.
        itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(itemContainer);
    }

    public void setData(List<RebateScoreDailyItem> items) {
        // Old cards are cleared first, so an empty list leaves the row blank.
        itemContainer.removeAllViews();
        if (StringUtils.isEmpty(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams map = new LinearLayout.LayoutParams(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 50f), LinearLayout.LayoutParams.MATCH_PARENT);
            // Only the first card gets a 5dp left margin and only the last card a 5dp right
            // margin. With a single item the i == 0 branch wins, so that card gets the left margin
            // only. Example with 3 items: left 5dp on the first, none on the second, right 5dp on
            // the third.
            if (i == 0) {
                map.setMargins(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5f), 0, 0, 0);
            } else if (i == items.size() - 1) {
                map.setMargins(0, 0, ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5f), 0);
            } else {
                map.setMargins(0, 0, 0, 0);
            }
            addDateItem(items.get(i), map);
        }
    }

    private void addDateItem(RebateScoreDailyItem item, LinearLayout.LayoutParams params) {
        // Inflated without a parent, so the card's size comes only from the params set next.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_rebate_score_date_item, null);
        view.setLayoutParams(params);
        FrameLayout dateCard = (FrameLayout) view.findViewById(R.id.fl_date_card);
        ImageView ivUnsigned = (ImageView) view.findViewById(R.id.iv_unsigned);
        TextView tvScore = (TextView) view.findViewById(R.id.tv_score);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        LinearLayout llDouble = (LinearLayout) view.findViewById(R.id.ll_double);
        TextView tvDouble = (TextView) view.findViewById(R.id.tv_double);
        tvDate.setText(item.day);
        // The score always gets a leading plus sign, and updateItemStyle decides whether it is
        // visible.
        tvScore.setText("+" + item.score);
        updateItemStyle(item, dateCard, ivUnsigned, tvScore, tvDate);
        if (!StringUtils.isEmpty(item.score_info)) {
            tvDouble.setText(item.score_info);
            // Badge text longer than 3 characters uses size 10, otherwise size 11. Unit 1 is
            // TypedValue.COMPLEX_UNIT_DIP. Example: "x2" has 2 characters, so it gets 11dp.
            if (tvDouble.getText().toString().length() > 3) {
                tvDouble.setTextSize(1, 10);
            } else {
                tvDouble.setTextSize(1, 11);
            }
            llDouble.setVisibility(VISIBLE);
        } else {
            llDouble.setVisibility(GONE);
        }
        itemContainer.addView(view);
    }

    /**
     * Signed and doubled days share the orange card with the score visible. Unsigned days get a
     * grey card showing the unsigned icon instead of the score. Days waiting to double show only
     * the double background with an accent date color. Any other status keeps the inflated
     * layout's defaults.
     */
    private void updateItemStyle(RebateScoreDailyItem item,
                                 FrameLayout dateCard, ImageView ivUnsigned, TextView tvScore, TextView tvDate) {
        switch (item.status) {
            case RebateScoreDailyItem.STATUS_SIGNED:
            case RebateScoreDailyItem.STATUS_DOUBLED:
                //已签到
                dateCard.setBackgroundResource(R.drawable.bg_rebate_score_date_orange);
                ivUnsigned.setVisibility(GONE);
                tvScore.setVisibility(VISIBLE);
                tvDate.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case RebateScoreDailyItem.STATUS_UNSIGNED:
                //未签到
                dateCard.setBackgroundResource(R.drawable.bg_rebate_score_date_grey);
                ivUnsigned.setVisibility(VISIBLE);
                tvScore.setVisibility(GONE);
                tvDate.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                break;
            case RebateScoreDailyItem.STATUS_WAIT_DOUBLE:
                // 翻倍
                dateCard.setBackgroundResource(R.drawable.bg_rebate_double);
                ivUnsigned.setVisibility(GONE);
                tvScore.setVisibility(GONE);
                tvDate.setTextColor(getContext().getResources().getColor(R.color.color_f94d21));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Because this runs on every layout, any relayout moves the row back to the middle card,
        // even after the user has scrolled.
        scrollToCenter();
    }

    public void scrollToCenter() {
        if (itemContainer == null || itemContainer.getChildCount() == 0) {
            return;
        }
        int toolScrollViewWidth = this.getMeasuredWidth();
        // The middle is child count / 2, so with 4 cards the third one (index 2) is centered.
        View centerView = itemContainer.getChildAt(itemContainer.getChildCount() / 2);
        // Example: a card with left 150px and width 50px in a 300px-wide view gives 150 + 25 - 150
        // = 25. HorizontalScrollView clamps the target to its scroll range, so a negative result
        // stops at 0.
        int scrollToX = centerView.getLeft() + centerView.getMeasuredWidth() / 2 - toolScrollViewWidth / 2;
        this.scrollTo(scrollToX, 0);
    }

}
