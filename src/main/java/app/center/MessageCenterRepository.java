package app.center;

import android.app.Activity;

import com.fn.b2b.main.center.bean.MessageCenter;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Repository responsible for fetching message center data.
 *
 * <p>Usage: register an observer, then call fetchMessageCenter(activity).
 *
 * <p>Design notes: - Inherits Observable to allow a single Repository instance
 * to notify multiple observers (e.g. the Activity).
 */
public class MessageCenterRepository extends Observable {

    /**
     * 事件载体: 判断请求成功/失败与失败的错误信息
     */
    public static final class MessageCenterEvent {
        /**
         * Fields are public and mutable; success decides which of errorMessage or messageCenter is
         * filled.
         */
        public boolean success;
        public String errorMessage;
        public MessageCenter messageCenter;

        private MessageCenterEvent(boolean success) {
            this.success = success;
        }
    }

    private class MessageCenterCallback extends CallbackAdapter<MessageCenter> {
        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            super.onError(requestId, errorCode, errorMsg);
            MessageCenterEvent event = new MessageCenterEvent(false);
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }

        @Override
        public void onSuccess(int requestId, MessageCenter bean) {
            super.onSuccess(requestId, bean);
            MessageCenterEvent event = new MessageCenterEvent(true);
            event.messageCenter = bean;
            notifyEvent(event);
        }
    }

    private void notifyEvent(MessageCenterEvent event) {
        // Observable.notifyObservers does nothing unless setChanged() is called first, so the two
        // calls must stay paired and in this order.
        setChanged();
        notifyObservers(event);
    }

    private String getAllTypesUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getAllMessageTypes;
    }

    /**
     * Remove the provided observer and cancel outstanding requests.
     *
     * @param observer the observer to remove; if null, only cancel pending
     *                 requests
     */
    public void removeObserver(Observer observer) {
        if (observer != null) {
            deleteObserver(observer);
        }
        // Passes this repository, the same object fetchMessageCenter marks its pending request
        // with. Runs even for a null observer.
        ApiRequest.cancelRequest(this);
    }

    /**
     * Fetch message center data. Result will notify registered observers with a
     * MessageCenterEvent.
     *
     * @param activity activity the request is built with
     */
    public void fetchMessageCenter(Activity activity) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getAllTypesUrl());
        params.setResponseType(MessageCenter.class);
        params.setCallback(new MessageCenterCallback());
        PendingRequest pending = params.build(activity).execute();
        // When execute() returns null, the request is not marked with this repository.
        if (pending != null) {
            pending.setResult(this);
        }
    }

}
