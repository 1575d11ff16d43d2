/*
 * Banner row of the ranking list: it inflates its own layout and fills the title and subtitle from
 * the SalesRankingResult carried in the row.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import lib.core.utils.StringUtils;

public class SalesRankingBannerView extends SalesRankingBaseView {

    private TextView subtitleView;
    private TextView titleView;

    public SalesRankingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors inflate the layout, so the text views exist before any bindItem call.
        initViews();
    }

    public SalesRankingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        ViewGroup root = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_banner, this);
        titleView = root.findViewById(R.id.tv_banner_title);
        subtitleView = root.findViewById(R.id.tv_banner_subtitle);
    }

    @Override
    public void bindItem(SalesRankingItemInfo item) {
        // A missing row or missing data leaves the texts set by any earlier bind.
        if (null == item || null == item.data) {
            return;
        }
        // The row's data must be a SalesRankingResult here; any other RankingData type fails the
        // cast.
        SalesRankingResult result = (SalesRankingResult) item.data;
        // nullToEmpty makes a null title or subtitle show as empty text.
        titleView.setText(StringUtils.getInstance().nullToEmpty(result.title));
        subtitleView.setText(StringUtils.getInstance().nullToEmpty(result.subtitle));
    }
}
