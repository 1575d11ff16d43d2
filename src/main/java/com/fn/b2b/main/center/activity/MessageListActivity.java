/*
 * Lists the messages of one type in pages, taking the title and type from the launching intent,
 * and lets the user open or delete each message. The paging fields (loading, currentPage,
 * startPage, pageOffset, noMoreData, pullRefreshView) are inherited. loadPage picks the page
 * number and asks MessageListRepository, whose event reaches update; a success goes to the
 * inherited finishLoad, and onDataBound advances currentPage, fills or appends to
 * MessageInfoAdapter and turns pull-up loading on or off. A delete goes through
 * MessageDeleteRepository and, on success, reloads page one. Page views and message clicks send
 * tracks whose page id depends on the type.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.center.adapter.MessageInfoAdapter;
import app.web.bridge.JsBridge;
import loading.LoadingManager;
import app.center.MessageDeleteRepository;
import app.center.MessageListRepository;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseListActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageInfo;
import com.fn.b2b.main.center.bean.MessageListBean;

import listener.MessageInfoListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class MessageListActivity extends BaseListActivity implements Observer {

    /**
     * Both come from the intent extras title and type. messageType is sent with every fetch and
     * picks the tracking ids, and when it is null no track is sent from this screen.
     */
    private String title;
    private String messageType;

    private MessageListRepository messageListModel;
    private MessageDeleteRepository messageDetailModel;
    private MessageInfoAdapter messageAdapter;

    /**
     * onDelete deletes straight away with no confirmation; the list refreshes only when the delete
     * event reports success.
     */
    private MessageInfoListener itemClickListener = new MessageInfoListener() {
        @Override
        public void onDelete(String messageId) {
            // 删除消息
            openMessageById(messageId);
        }

        @Override
        public void onMessageClick(MessageInfo data) {
            //点击了item
            if (data == null || data.content == null) {
                return;
            }

            // The target URL is handed to a new JsBridge; when it is null the click is still
            // tracked.
            if (data.content.target_url != null) {
                new JsBridge().handleUrl(data.content.target_url);
            }

            trackMessageClick(data);
        }
    };

    /**
     * Reached only from onMessageClick, which has already returned on null content. Each known
     * type adds its own remark keys and page ids, for example type 2 adds order_no with page id 45
     * and column 110020. Any other type sets no page id or column and sends only the two category
     * remarks.
     */
    private void trackMessageClick(MessageInfo data) {
        if (data.model_type == null || messageType == null) {
            return;
        }
        Track track = Track.obtain();
        track.setTrackType("2");

        Map<String, String> remarks = new HashMap<>();
        remarks.put("msg_categ_level1", app.common.StringUtils.trimOrEmpty(data.content.msg_categ_level1));
        remarks.put("msg_categ_level2", app.common.StringUtils.trimOrEmpty(data.content.msg_categ_level2));
        switch (messageType) {
            case "1":
                remarks.put("item_id", app.common.StringUtils.trimOrEmpty(data.content.item_id));
                track.setPageId("44")
                        .setPageCol("110019");
                break;
                case "2":
                remarks.put("order_no", app.common.StringUtils.trimOrEmpty(data.content.order_no));
                track.setPageId("45")
                        .setPageCol("110020");
                break;
                case "3":
                remarks.put("title", app.common.StringUtils.trimOrEmpty(data.content.title));
                remarks.put("crm_id", app.common.StringUtils.trimOrEmpty(data.content.crm_id));
                remarks.put("cms_id", app.common.StringUtils.trimOrEmpty(data.content.cms_id));
                track.setPageId("46")
                        .setPageCol("110021");
                break;
                case "4":
                remarks.put("crm_id", app.common.StringUtils.trimOrEmpty(data.content.crm_id));
                track.setPageId("47")
                        .setPageCol("110022");
                break;
                case "5":
                remarks.put("title", app.common.StringUtils.trimOrEmpty(data.content.title));
                remarks.put("crm_id", app.common.StringUtils.trimOrEmpty(data.content.crm_id));
                remarks.put("cms_id", app.common.StringUtils.trimOrEmpty(data.content.cms_id));
                track.setPageId("48")
                        .setPageCol("110023");
                break;
        }
        track.setRemarks(remarks);
        TrackManager.sendTrack(track);
    }

    /**
     * Deletes the message with this id through MessageDeleteRepository; the outcome comes back to
     * update as a MessageDeleteEvent.
     */
    private void openMessageById(String messageId) {
        messageDetailModel.deleteMessage(this, messageId);
    }

    private void reloadFirstPage() {
        loadPage(1, true);
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);

        title = intent.getStringExtra("title");
        messageType = intent.getStringExtra("type");

        messageListModel = new MessageListRepository();
        messageListModel.addObserver(this);
        messageDetailModel = new MessageDeleteRepository();
        messageDetailModel.addObserver(this);
    }

    @Override
    protected void exInitData() {
        // The first page is requested with the spinner as the initial data load.
        reloadFirstPage();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(title);
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.task_list_view);
        pullRefreshView.setOnRefreshListener(pullListener);
        // Pull-up starts disabled; onDataBound turns on PULL_FROM_END only while more pages
        // remain.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);

        messageAdapter = new MessageInfoAdapter(this, itemClickListener);
        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void loadPage(int p_nPageNo, boolean with_loading) {
        this.loading = true;
        if (with_loading) {
            LoadingManager.getInstance().showLoadingSimple(this);
        }
        int page = p_nPageNo == 1 ? 1 : currentPage + 1;
        startPage = p_nPageNo;
        if (startPage == 1) {
            currentPage = 0;
        }
        messageListModel.fetchMessages(this, page, messageType);
    }

    @Override
    protected void onReload() {
        reloadFirstPage();
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void onDataBound(Object object) {
        // currentPage advances only when a non-null result arrives, so a failed request leaves it
        // unchanged.
        if (object == null) {
            return;
        }

        try {
            if (startPage == 1) {
                currentPage = 1;
            } else {
                currentPage++;
            }

            MessageListBean messageListBean = (MessageListBean) object;
            List<MessageInfo> messages = messageListBean.list;
            int total = messageListBean.total;
            // Rounds total up to whole pages of ten: total 25 gives 2 + 1 = 3 pages, total 20
            // gives 2 pages, and total 0 gives 0.
            pageOffset = total / 10 + (total % 10 == 0 ? 0 : 1);

            boolean empty = false;
            // A first page replaces the adapter's contents and scrolls to the top; later pages are
            // appended, even when they hold no messages.
            if (startPage == 1) {
                if (StringUtils.isEmptyList(messages)) {
                    empty = true;
                } else {
                    messageAdapter.setMessages(messages);
                    pullRefreshView.getRefreshableView().scrollToPosition(0);
                }
            } else {
                messageAdapter.addMessages(messages);
            }

            // An empty first page shows the empty-state text and icon. Otherwise, reaching the
            // last page, for example currentPage 3 with pageOffset 3, shows the no-more marker,
            // and only while pages remain is pull-up loading turned on.
            if (empty) {
                messageAdapter.showMessage(getString(R.string.message_list_no_message), R.drawable.ic_empty_message);

                noMoreData = true;
                pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else if (currentPage >= pageOffset) {
                //没有更多数据了
                messageAdapter.showNoMoreData();
                noMoreData = true;
                pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                noMoreData = false;
                pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

        } catch (Exception e) {
            // Any exception while binding, such as a result that is not a MessageListBean, is only
            // logged.
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both repositories are unregistered so neither notifies this activity after it is
        // destroyed.
        messageListModel.removeObserver(this);
        messageDetailModel.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a type no page-view track is sent; a type outside 1 to 5 sends one with only the
        // track type set.
        if (messageType == null) {
            return;
        }

        Track track = Track.obtain();
        track.setTrackType("1");
        switch (messageType) {
            case "1":
                track.setPageId("44")
                        .setPageCol("110012");
                break;
            case "2":
                track.setPageId("45")
                        .setPageCol("110013");
                break;
            case "3":
                track.setPageId("46")
                        .setPageCol("110014");
                break;
            case "4":
                track.setPageId("47")
                        .setPageCol("110015");
                break;
            case "5":
                track.setPageId("48")
                        .setPageCol("110016");
                break;
        }
        TrackManager.sendTrack(track);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (messageListModel == observable) {
            MessageListRepository.MessageListEvent event = (MessageListRepository.MessageListEvent) arg;
            // On success the messages go to the inherited finishLoad; the network tips are hidden
            // first in case an earlier failure showed them.
            if (event.success) {
                hideNetworkTips(R.id.page_layout);
                finishLoad(event.messages);
            } else {
                // 加载失败
                LoadingManager.getInstance().dismissLoading(this);
                this.pullRefreshView.onRefreshComplete();
                this.loading = false;
                if (!StringUtils.isEmptyString(event.errorMessage)) {
                    ToastUtils.showShortToastText(event.errorMessage);
                }
                // currentPage is 0 only when no page has bound since the last first-page request,
                // so a failed pull-up keeps the list on screen and only toasts.
                if (this.currentPage == 0) {
                    //网络错误提示
                    showNetworkTips(R.id.page_layout, reloadListener);
                }
            }
        } else if (messageDetailModel == observable) {
            MessageDeleteRepository.MessageDeleteEvent messageEvent = (MessageDeleteRepository.MessageDeleteEvent) arg;
            LoadingManager.getInstance().dismissLoading(this);
            // The spinner is dismissed for both outcomes; a successful delete reloads from page
            // one with the spinner, which resets paging, and a failed one only toasts any error
            // text.
            if (messageEvent.success) {
                // 更新列表
                loadPage(1, true);
            } else {
                if (!StringUtils.isEmptyString(messageEvent.errorMessage)) {
                    ToastUtils.showShortToastText(messageEvent.errorMessage);
                }
            }
        }
    }
}
