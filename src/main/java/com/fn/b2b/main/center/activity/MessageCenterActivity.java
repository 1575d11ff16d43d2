/*
 * Shows the list of message categories, fetching them again from MessageCenterRepository on every
 * resume and showing them through MessageTypeAdapter. The activity registers as an Observer of the
 * repository in exInitBundle and unregisters in onDestroy. loadMessages only starts a fetch; the
 * repository's event comes back through update, which hides the spinner and then fills the list,
 * shows an empty text, or shows a retry panel. Tapping a category sends a click track and routes
 * to messagedetail with its title and type. The toolbar icon opens MessageSettingActivity.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.center.adapter.MessageTypeAdapter;
import app.callback.Reloadable;
import loading.LoadingManager;
import app.center.MessageCenterRepository;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageCenter;
import com.fn.b2b.main.common.other.TitleBarRightIconProvider;

import listener.MessageActionListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import router.Router;

import com.fn.router.api.core.RouteRequest;

public class MessageCenterActivity extends FNBaseActivity implements Observer {

    private PullToRefreshRecyclerView listView;
    private MessageTypeAdapter messageAdapter;
    /**
     * Created and observed in exInitBundle; every fetch result reaches this activity through
     * update rather than as a return value.
     */
    private MessageCenterRepository messageCenterModel;

    /**
     * Given to the network tips panel after a failed load, so a retry shows the spinner again
     * before fetching.
     */
    protected Reloadable retryListener = () -> {
        reloadWithLoading();
    };

    /**
     * Pull-down does nothing and pull-up fetches without the spinner. exInitView sets the mode to
     * DISABLED and this class never changes it, so neither gesture is enabled from this screen's
     * setup.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadMessages(false);
        }
    };

    private MessageActionListener itemClickListener = messageItem -> {
        openMessageDetail(messageItem);
    };

    private void openSettings(View view) {
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    /**
     * Sends the category type as the msg_categ_level1 remark on a click track, then routes to
     * messagedetail with the extras title and type, the same keys MessageListActivity reads in its
     * exInitBundle.
     */
    private void openMessageDetail(MessageCenter.MessageType messageItem) {
        Map<String, String> remarks = new HashMap<>();
        remarks.put("msg_categ_level1", messageItem.type);
        Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("42")
                .setPageCol("110018")
                .setRemarks(remarks);
        TrackManager.sendTrack(track);
        RouteRequest request = new RouteRequest(this, "messagedetail")
                .putExtra("title", messageItem.title)
                .putExtra("type", messageItem.type);
        Router.getInstance().navigate(request);
    }

    private void reloadWithLoading() {
        loadMessages(true);
    }

    /**
     * A null result and an empty list are handled alike: the adapter shows the no-message string
     * instead of being given a list.
     */
    private void showMessageCenter(MessageCenter messageCenter) {
        if (messageCenter == null || StringUtils.isEmptyList(messageCenter.list)) {
            // 无消息
            messageAdapter.showEmptyMessage(getString(R.string.message_center_no_message));
        } else {
            messageAdapter.setMessageTypes(messageCenter.list);
        }
    }

    /**
     * The result is not returned here; it arrives later as an event in update, which also
     * dismisses the spinner shown when with_loading is true.
     */
    private void loadMessages(boolean with_loading) {
        if (with_loading) {
            LoadingManager.getInstance().showLoadingSimple(this);
        }
        messageCenterModel.fetchMessageCenter(this);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);

        // The observer is registered here, so it is in place before onResume starts the first
        // fetch.
        messageCenterModel = new MessageCenterRepository();
        messageCenterModel.addObserver(this);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.message_center_title);
        // The action provider of item_right_image is cast to TitleBarRightIconProvider, so
        // menu_right_icon must declare that provider for this cast to succeed.
        titleBar.inflateMenu(R.menu.menu_right_icon);
        TitleBarRightIconProvider menuProvider = (TitleBarRightIconProvider) MenuItemCompat.getActionProvider(titleBar.getMenu().findItem(R.id.item_right_image));
        menuProvider.setRightIcon(R.drawable.setup);
        menuProvider.setOnMenuClickListener(this::openSettings);
    }

    @Override
    protected void exInitView() {
        listView = (PullToRefreshRecyclerView) findViewById(R.id.task_list_view);
        listView.setOnRefreshListener(refreshListener);
        // 无需下拉刷新
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        messageAdapter = new MessageTypeAdapter(this, itemClickListener);
        RecyclerView recyclerView = listView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the repository stops notifying this activity once it is destroyed.
        messageCenterModel.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the categories are fetched again with the
        // spinner each time the activity comes back to the front.
        reloadWithLoading();

        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("42")
                .setPageCol("110010");
        TrackManager.sendTrack(track);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Events from any other Observable are ignored; the cast below expects this repository to
        // pass a MessageCenterEvent.
        if (messageCenterModel == observable) {
            MessageCenterRepository.MessageCenterEvent event = (MessageCenterRepository.MessageCenterEvent) arg;
            // The spinner and the refresh indicator are closed for both outcomes before the
            // branch.
            LoadingManager.getInstance().dismissLoading(this);
            listView.onRefreshComplete();
            if (event.success) {
                showMessageCenter(event.messageCenter);
            } else {
                // 加载失败
                showNetworkTips(R.id.page_layout, retryListener);
                // The retry panel is shown even when there is no error text; the toast only adds
                // the text when one exists.
                if (!TextUtils.isEmpty(event.errorMessage)) {
                    ToastUtils.showShortToastText(event.errorMessage);
                }
            }
        }
    }

}
