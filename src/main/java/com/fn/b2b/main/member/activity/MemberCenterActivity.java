/*
 * Shows the member center screen. exInitView wires the views, sends a page track and requests
 * member data through MemberApi. The response callback then shows either a RecyclerView filled by
 * MemberCenterAdapter or an empty layout, depending on hasReported. The layout's own title bar
 * replaces the base TitleBar, which is hidden. That title bar's background alpha is shared state,
 * set both by the load result and by ScrollAlphaListener as the list scrolls, and the adapter gets
 * a reload callback that repeats the whole request.
 */
package com.fn.b2b.main.member.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import collection.ParamMap;
import app.tracking.TrackManager;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.member.R;
import com.fn.b2b.main.member.bean.MemberCenterBean;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import member.MemberApi;
import membercenter.MemberCenterAdapter;

public class MemberCenterActivity extends FNBaseActivity implements View.OnClickListener {

    private RecyclerView memberList;

    private LinearLayout backButton;

    /**
     * Custom title bar whose background alpha follows the list's scroll position; each successful
     * load swaps its background drawable.
     */
    private RelativeLayout titleLayout;

    /**
     * Shown together with emptyLayout only when hasReported is not 1, and hidden whenever the list
     * is shown.
     */
    private RelativeLayout emptyCardLayout;

    private RelativeLayout emptyLayout;

    private MemberCenterAdapter adapter;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void exInitData() {
        super.exInitData();
    }

    @Override
    protected void exInitView() {
        memberList = findViewById(R.id.rv_member_center);

        backButton = findViewById(R.id.back_ll);

        // onClick reacts only to this view's id, so it is the single clickable view handled here.
        backButton.setOnClickListener(this);

        titleLayout = findViewById(R.id.member_center_title);

        emptyCardLayout = findViewById(R.id.empty_card_rl);
        emptyLayout = findViewById(R.id.empty_rl);

        adapter = new MemberCenterAdapter(this);

        memberList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberList.setLayoutManager(layoutManager);

        // Drives the title bar's alpha from the first item's scroll offset.
        memberList.addOnScrollListener(new ScrollAlphaListener());
        memberList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A negative top offset pulls every item up by 3 pixels, so consecutive items
                // overlap by that amount.
                outRect.top = -3;
            }
        });

        // The page track is sent once per view setup, before the data request starts.
        reportAlbeDor();
        loadMemberCenter();
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        // The layout supplies its own title bar and back button, so the shared one is hidden.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);

        // The immersive status bar style is applied only when this flag is on.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.apply(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_ll) {
            finish();
        }
    }

    private class ScrollAlphaListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView != null) {
                // Once the first item is recycled off screen this returns null, and the alpha
                // keeps its last value.
                View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (firstView != null) {
                    // getTop goes negative as the item scrolls up, so top counts the pixels
                    // scrolled past.
                    int top = -firstView.getTop();
                    if (top <= 0) {
                        titleLayout.getBackground().mutate().setAlpha(0);
                    } else if (top > 100) {
                        titleLayout.getBackground().mutate().setAlpha(255);
                    } else {
                        // Linear ramp over the first 100 pixels: top = 50 gives (50/100)*255 =
                        // 127.5, cast to 127, and top = 100 gives 255.
                        titleLayout.getBackground().mutate().setAlpha((int) (((float) top / 100f) * 255));
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new MemberApi and callback with an empty parameter map; the adapter's
     * reload callback calls this again.
     */
    private void loadMemberCenter() {
        ParamMap<String, Object> map = new ParamMap<>();
        MemberApi api = new MemberApi();
        api.loadMemberCenter(
                this,
                map,
                new CallbackAdapter<MemberCenterBean>() {

                    @Override
                    public void onValue(int cmd, MemberCenterBean bean) {
                        super.onValue(cmd, bean);
                        // A null or empty bean leaves all views as they were.
                        if (StringUtils.isEmpty(bean)) {
                            return;
                        }
                        // Any value other than 1 takes the empty branch.
                        if (bean.hasReported == 1) {
                            memberList.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            emptyCardLayout.setVisibility(View.GONE);

                            // this::reload binds to the callback's reload, which re-runs
                            // loadMemberCenter.
                            adapter.setMemberData(bean, this::reload);

                            // mutate() lets the alpha change on this drawable without altering
                            // other drawables that share its state.
                            titleLayout.getBackground().mutate().setAlpha(0);
                            titleLayout.setBackground(getResources().getDrawable(R.drawable.ic_center_title));
                        } else {
                            memberList.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyCardLayout.setVisibility(View.VISIBLE);

                            titleLayout.getBackground().mutate().setAlpha(255);
                            // Looks up the empty-state text view inside emptyLayout and fills it
                            // with LoadingelfGradeTtitle.
                            TextView cardTextView = emptyLayout.findViewById(R.id.empty_tv);
                            cardTextView.setText(bean.LoadingelfGradeTtitle);
                            titleLayout.setBackground(getResources().getDrawable(R.drawable.ic_member_empty_title));
                        }
                    }

                    @Override
                    public void onError(int cmd) {
                        super.onError(cmd);
                        // Hides the loading indicator that onStart showed.
                        LoadingManager.getInstance().dismissLoading(MemberCenterActivity.this);
                    }

                    @Override
                    public void onStart(int cmd) {
                        super.onStart(cmd);
                        LoadingManager.getInstance().showLoadingSimple(MemberCenterActivity.this);
                    }

                    @Override
                    public void onEvent(int cmd, int event, String content, Object data) {
                        super.onEvent(cmd, event, content, data);
                        // Every event's content string is shown as a short toast.
                        ToastUtils.showShortToastText(content);
                    }

                    private void reload() {
                        loadMemberCenter();
                    }
                }
        );
    }

    private void reportAlbeDor() {
        Track track = Track.obtain();
        // Fixed type, page and column ids passed to TrackManager for this page view.
        track.setTrackType("1").setPageId("82").setPageCol("141011");
        TrackManager.sendTrack(track);
    }
}
