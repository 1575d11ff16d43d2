/*
 * Loads one page of messages of a given type and publishes the outcome to registered observers as
 * a MessageListEvent. fetchMessages sends the request with paging parameters, MessageListCallback
 * turns the response or error into an event, and notifyEvent marks the Observable changed before
 * notifying. Each call sends its own request, and each success or error callback produces one
 * event, so observers get one event per page reported.
 */
package app.center;

import android.app.Activity;

import com.fn.b2b.main.center.bean.MessageListBean;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Repository responsible for fetching paginated message lists.
 */
public class MessageListRepository extends Observable {

    /**
     * 事件载体: 判断请求成功/失败与失败的错误信息
     */
    public static final class MessageListEvent {
        public boolean success;
        public String errorMessage;
        public MessageListBean messages;

        /**
         * Private, so only the callback below creates events. On failure messages stays null, and
         * on success errorMessage stays null.
         */
        private MessageListEvent(boolean success) {
            this.success = success;
        }
    }

    private class MessageListCallback extends CallbackAdapter<MessageListBean> {
        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            super.onError(requestId, errorCode, errorMsg);
            MessageListEvent event = new MessageListEvent(false);
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }

        @Override
        public void onSuccess(int requestId, MessageListBean bean) {
            super.onSuccess(requestId, bean);
            MessageListEvent event = new MessageListEvent(true);
            event.messages = bean;
            notifyEvent(event);
        }
    }

    private void notifyEvent(MessageListEvent event) {
        // Without setChanged, Observable.notifyObservers would do nothing.
        setChanged();
        notifyObservers(event);
    }

    /**
     * Build paging parameters for a message list request.
     *
     * @param page page number
     * @param type message type
     * @return ParamMap containing pagination parameters
     */
    private ParamMap<String, Object> buildParams(int page, String type) {
        // Example: page 2 and type "x" give page=2, page_size=10, type="x". The page size is fixed
        // at 10 for every request.
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        params.put("type",type);
        return params;
    }

    private String getUrl() {
        // URL constant comes from centralized network config
        return NetConfigProvider.getNetConfig().wirelessAPI.getMessagesByType;
    }

    public void removeObserver(Observer observer) {
        if (observer != null) deleteObserver(observer);
        // Called with null, this only cancels the requests registered against this repository.
        ApiRequest.cancelRequest(this);
    }

    /**
     * Fetch a page of messages. Result will notify registered observers with a
     * MessageListEvent.
     */
    public void fetchMessages(Activity activity,int page,String type) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getUrl());
        params.setResponseType(MessageListBean.class);
        params.setExtraParams(buildParams(page,type));
        params.setCallback(new MessageListCallback());
        PendingRequest pending = params.build(activity).execute();
        // Registers this repository on the pending request, the same object removeObserver passes
        // to ApiRequest.cancelRequest. A null pending request is skipped.
        if (pending != null) pending.setResult(this);
    }

}
