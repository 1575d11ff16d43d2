/*
 * Shows the user's points balance, its description, a sign-in button and a paged list of point
 * details inside a pull-to-refresh scroll view. loadScoreDetails requests one page from
 * getScoreDetail at pageIndex. The shared callback passes the response to bindIntegralBean, which
 * fills the header and then appends the page, shows the empty view or marks the end. Pulling from
 * the bottom loads the next page, and a short page disables pulling and shows the no-more footer.
 * ScrollWatcher tracks the scroll position and calls updateFloatingVisibility to show a floating
 * title once the header has scrolled out of view.
 */
package com.fn.b2b.main.center.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.IntegralBean;
import com.fn.b2b.main.center.bean.IntegralDetailBean;
import com.fn.b2b.main.center.view.NoScrollListView;

import app.cache.CallbackAdapter;
import app.center.adapter.IntegralDetailAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import app.web.bridge.JsBridge;
import loading.LoadingManager;

import java.util.List;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshScrollView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class IntegralActivity extends FNBaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Zero-based page requested next; it advances only after a full page arrives.
     */
    private int pageIndex = 0;
    /**
     * Sent with each request and also used as the threshold that detects the last page.
     */
    private int pageSize = 20;
    private TextView scoreText; // 积分显示的textview
    private TextView descText; // 积分介绍
    private RelativeLayout emptyView;
    private LinearLayout noMoreView;// 没有更多
    private NoScrollListView detailListView;
    private LinearLayout topView;//以上的部分
    private LinearLayout floatingTextView;//滚动上去之后的Title
    private TextView pointButton;
    private TextView pointHint;
    private LinearLayout jifenPrompt;
    private IntegralDetailAdapter detailAdapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Created during field initialization and attached to the inner scroll view in exInitView.
     */
    private View.OnTouchListener touchListener = new ScrollWatcher(this);


    /**
     * Restores bottom-only pulling and hides the footer before each request, and the response
     * handling disables pulling again when needed. Only the first page's request is tagged with
     * this activity, and request code 1 is what the callback binds.
     */
    private void loadScoreDetails() {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        noMoreView.setVisibility(View.GONE);
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", pageSize);
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.getScoreDetail);
        requestParams.setExtraParams(params);
        requestParams.setRequestCode(1);
        requestParams.setResponseType(IntegralBean.class);
        if (pageIndex == 0) {
            requestParams.setTag(this);
        }
        requestParams.setCallback(requestCallback);
        requestParams.build(this).execute();
    }

    /**
     * The first page creates and attaches the adapter, and later pages are added to it. A page
     * shorter than pageSize is the last one. With pageSize 20, a page of 20 moves pageIndex from 0
     * to 1, while a page of 7 shows the footer, disables pulling and leaves pageIndex unchanged.
     */
    private void appendDetails(
            List<IntegralDetailBean> list) {
        showDetailList(true);
        if (detailAdapter == null) {
            detailAdapter = new IntegralDetailAdapter(this);
            detailAdapter.setItems(list);
            detailListView.setAdapter(detailAdapter);
        } else {
            detailAdapter.addItems(list);
            detailAdapter.notifyDataSetChanged();
        }

        if (list.size() < pageSize) {
            noMoreView.setVisibility(View.VISIBLE);
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            pageIndex++;
        }
    }

    /**
     * Shared by every loadScoreDetails request. Only request code 1 is bound to the views, while
     * start and finish toggle the loading indicator for any request and every error is toasted.
     */
    private CallbackAdapter requestCallback = new CallbackAdapter() {

        public void onSuccess(int requestType, Object data) {
            super.onSuccess(requestType, data);
            if (requestType == 1) {
                bindIntegralBean(data);
            }
        }

        public void onFinish(int requestType) {
            super.onFinish(requestType);
            LoadingManager.getInstance().dismissLoading(IntegralActivity.this);
        }

        public void onStart(int requestType) {
            super.onStart(requestType);
            LoadingManager.getInstance().showLoadingSimple(IntegralActivity.this);
        }

        public void onError(int requestCode, int errorCode,
                            String errorMessage) {
            super.onError(requestCode, errorCode, errorMessage);
            if (requestCode == 1) {
                // Ends the pull indicator. Without loaded items it switches to the empty view,
                // which also disables further pulling.
                scrollView.onRefreshComplete();
                if (detailAdapter == null) {
                    showDetailList(false);
                }
            }
            ToastUtils.showLongToastText(errorMessage);
        }
    };

    /**
     * Ends the pull indicator first, then fills the header and list from the response; a null
     * response shows the empty view.
     */
    private void bindIntegralBean(Object data) {
        scrollView.onRefreshComplete();
        IntegralBean bean = (IntegralBean) data;
        if (bean == null) {
            showDetailList(false);
            return;
        }

        //是否有签到
        pointButton.setVisibility(View.VISIBLE);
        pointHint.setVisibility(View.VISIBLE);

        //显示积分的数量
        scoreText.setText(bean.getScore_amount() + "");

        //设置积分的描述文字
        if (!StringUtils.isEmpty(bean.getMulti_score_tips())) {
            // Tips are rendered as HTML; when they are empty, the previous text and prompt
            // visibility are kept.
            descText.setText(Html.fromHtml(bean.getMulti_score_tips()));
            jifenPrompt.setVisibility(View.VISIBLE);
        }

        //设置签到的文字
        if (!StringUtils.isNull(bean.attendedBtn)) {
            pointButton.setText(bean.attendedBtn.name);
            // active 1 shows the button unselected; any other value selects it and adds an arrow
            // on its right. onClick reports this selected state in its tracking event.
            if (bean.attendedBtn.active == 1) {
                pointButton.setSelected(false);
                pointButton.setTextColor(getResources().getColor(R.color.color_ff3f3f));
            } else {
                pointButton.setSelected(true);
                pointButton.setTextColor(getResources().getColor(R.color.color_ff3f3f));

                Drawable drawable = getResources().getDrawable(R.drawable.arrows_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                pointButton.setCompoundDrawablePadding(10);
                pointButton.setCompoundDrawables(null, null, drawable, null);
            }
        }
        pointHint.setText(bean.attended_subtitle);

        List<IntegralDetailBean> details = bean.getDetails();
        // Three cases: an empty first page means there are no records and shows the empty view, a
        // non-empty page is appended, and an empty later page only marks the end.
        if (pageIndex == 0 && StringUtils.isEmptyList(details)) {
            showDetailList(false);
        } else if (!StringUtils.isEmptyList(details)) {
            appendDetails(details);
        } else {
            noMoreView.setVisibility(View.VISIBLE);
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        // The final visibility of the prompt, button and hint depends only on attendedBtn and
        // overrides what was set above. For example, with attendedBtn present the prompt is shown
        // even when the tips were empty.
        if (StringUtils.isNull(bean) || StringUtils.isNull(bean.attendedBtn)) {
            jifenPrompt.setVisibility(View.GONE);
            pointButton.setVisibility(View.GONE);
            pointHint.setVisibility(View.GONE);
        } else {
            jifenPrompt.setVisibility(View.VISIBLE);
            pointButton.setVisibility(View.VISIBLE);
            pointHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the list also disables pulling, so no further pages are requested while the empty
     * view shows.
     */
    private void showDetailList(boolean show) {
        if (show) {
            detailListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            detailListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * top is the inner scroll view's scrollY. With a header 300 px high, a value of 320 shows the
     * floating title and 280 hides it; nothing changes while topView is still null.
     */
    final void updateFloatingVisibility(int top) {
        if (topView != null)
            floatingTextView.setVisibility(top >= topView.getHeight()
                    ? View.VISIBLE
                    : View.GONE);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_integral;
    }

    @Override
    protected void exInitToolbar(TitleBar center) {
        super.exInitToolbar(center);
        center.setVisibility(View.VISIBLE);
        center.setTitle(getString(R.string.integral_title));
    }

    @Override
    protected void exInitView() {
        emptyView = (RelativeLayout) findViewById(R.id.no_integral);
        noMoreView = (LinearLayout) findViewById(R.id.no_more_info);
        scoreText = (TextView) findViewById(R.id.score_num);
        descText = (TextView) findViewById(R.id.jifen_desc);
        jifenPrompt = (LinearLayout) findViewById(R.id.jifen_prompt);
        pointButton = (TextView) findViewById(R.id.tv_point_btn);
        pointButton.setOnClickListener(this);
        pointHint = (TextView) findViewById(R.id.tv_point_hint);
        detailListView = (NoScrollListView) findViewById(R.id.integrla_detail_list_view);
        detailListView.setFocusable(false);
        findViewById(R.id.to_rule_page).setOnClickListener(this);
        scrollView = (PullToRefreshScrollView)
                findViewById(R.id.srcrollview);
        scrollView.setOnRefreshListener(this);
        // Touches on the inner scrollable view reach ScrollWatcher, which reports the scroll
        // position back through updateFloatingVisibility.
        scrollView.getRefreshableView().setOnTouchListener(touchListener);
        topView = (LinearLayout) findViewById(R.id.top_view);
        floatingTextView = (LinearLayout) findViewById(R.id.flow_text_view);

        //加载数据
        pointButton.setVisibility(View.GONE);
        // The button and hint stay hidden until a response carrying attendedBtn arrives.
        pointHint.setVisibility(View.GONE);
        loadScoreDetails();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both the rule page and the sign-in route are opened through JsBridge; the tracking event
        // records whether the sign-in button was selected ("2") or not ("1").
        if (viewId == R.id.to_rule_page) {
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(NetConfigProvider.getNetConfig().htmlLink.scoreDescriptionLink);
        } else if (viewId == R.id.tv_point_btn) {
            Track track = Track.obtain().setPageId("29").setPageCol("124010").setColPosContent(pointButton.isSelected()?"2":"1").setTrackType("2");
            TrackManager.sendTrack(track);
            JsBridge bridge = new JsBridge();
            bridge.handleUrl(NetConfigProvider.AppRoutes.signinPoint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestCallback = null;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A bottom pull loads the page at the current pageIndex.
        loadScoreDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-view event each time the screen resumes.
        Track track = Track.obtain().setTrackType("1").setPageId("29").setPageCol("107001");
        TrackManager.sendTrack(track);
    }
}
