/*
 * Title bar that inflates its layout once and shows a given title, showing null as empty text. It
 * extends LinearLayout directly rather than the ranking base view, so it has no bindItem.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fn.b2b.main.ranking.R;

import lib.core.utils.StringUtils;

public class SalesRankingTitleView extends LinearLayout {

    private AppCompatTextView titleText;

    public SalesRankingTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SalesRankingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup inflate = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_title, this);
        titleText = inflate.findViewById(R.id.tv_ranking_title);
    }

    /**
     * Can be called at any time after construction, because the text view is found in the
     * constructor.
     */
    public void setTitle(String title) {
        this.titleText.setText(StringUtils.getInstance().nullToEmpty(title));
    }
}
