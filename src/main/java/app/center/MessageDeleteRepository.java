/*
 * Deletes one message by id and reports the outcome to java.util.Observer instances as a
 * MessageDeleteEvent. deleteMessage builds and sends the request, MessageDeleteCallback turns
 * success or failure into an event, and notifyEvent broadcasts it. Observers need to be added
 * before deleteMessage is called. removeObserver also cancels the requests registered against this
 * repository.
 */
package app.center;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Repository responsible for operations related to deleting a message.
 */
public class MessageDeleteRepository extends Observable {

    /**
     * 事件载体: 判断请求成功/失败与失败的错误信息
     */
    public static final class MessageDeleteEvent {
        public int errorCode;
        public String errorMessage;
        public boolean success;

        /**
         * Only success is set here; errorCode and errorMessage stay 0 and null unless the error
         * callback fills them.
         */
        public MessageDeleteEvent(boolean success) {
            this.success = success;
        }
    }

    private class MessageDeleteCallback extends CallbackAdapter<Object> {
        @Override
        public void onSuccess(int requestId, Object bean) {
            super.onSuccess(requestId, bean);
            notifyEvent(new MessageDeleteEvent(true));
        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            super.onError(requestId, errorCode, errorMsg);
            MessageDeleteEvent event = new MessageDeleteEvent(false);
            event.errorCode = errorCode;
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }
    }

    private void notifyEvent(MessageDeleteEvent event) {
        // java.util.Observable ignores notifyObservers unless setChanged was called first, so
        // without this line no event reaches any observer.
        setChanged();
        notifyObservers(event);
    }

    private ParamMap<String, Object> buildParams(String messageId) {
        ParamMap<String, Object> params = new ParamMap<>();
        // The message id is the only extra parameter sent.
        params.put("id", messageId);
        return params;
    }

    private String getDeleteUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.deleteMessageById;
    }

    public void removeObserver(Observer observer) {
        if (observer != null) deleteObserver(observer);
        // The cancel runs even when observer is null. It uses the same object that deleteMessage
        // registers on the pending request.
        ApiRequest.cancelRequest(this);
    }

    /**
     * Perform delete operation; result will notify observers.
     */
    public void deleteMessage(Activity activity, String messageId) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getDeleteUrl());
        params.setExtraParams(buildParams(messageId));
        params.setResponseType(Object.class);
        params.setCallback(new MessageDeleteCallback());
        PendingRequest pending = params.build(activity).execute();
        // execute may return null, and then nothing is registered for removeObserver to cancel.
        if (pending != null) pending.setResult(this);
    }
}
