/*
 * Fetches and updates message push settings and clears all messages, reporting every outcome
 * through one Observable stream of MessageSettingsEvent. Each public method builds a request with
 * its own callback class, and each callback stamps its event with a type: 0 for fetch, 1 for
 * update, 2 for clear. Observers see all three operations mixed together, so they must switch on
 * type and then check success. removeObserver detaches an observer and cancels the requests
 * registered against this repository.
 */
package app.center;

import android.app.Activity;

import com.fn.b2b.main.center.bean.MessageSettings;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Repository responsible for message settings related operations.
 *
 * Provides methods to: - fetch saved settings ({@link #fetchSettings(Activity)})
 * - persist updated settings ({@link #updateSettings(Activity, List)}) -
 * trigger server-side operations (e.g. clearing saved messages)
 * {@link #clearAllMessages(Activity)}
 *
 * Callers should register an {@link java.util.Observer Observer} and call
 * {@link #removeObserver(java.util.Observer)} when no longer interested.
 */
public class MessageSettingsRepository extends Observable {

    /**
     * 事件载体: 包含事件的返回类型、判断请求成功/失败与失败的错误信息
     */
    public static final class MessageSettingsEvent {
        /**
         * Set once by the callback that creates the event; settings is filled only for a
         * successful type 0 event.
         */
        public int type;
        public boolean success;
        public int errorCode;
        public String errorMessage;
        public MessageSettings settings;

        private MessageSettingsEvent(int type, boolean success) {
            this.type = type;
            this.success = success;
        }
    }

    /**
     * 获取消息设置状态
     */
    private class FetchSettingsCallback extends CallbackAdapter<MessageSettings> {
        /**
         * No super call is made in these callbacks, so any base handling in CallbackAdapter is
         * skipped.
         */
        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            MessageSettingsEvent event = new MessageSettingsEvent(0, false);
            event.errorCode = errorCode;
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }

        @Override
        public void onSuccess(int requestId, MessageSettings bean) {
            MessageSettingsEvent event = new MessageSettingsEvent(0, true);
            event.settings = bean;
            notifyEvent(event);
        }
    }

    /**
     * 设置消息接收状态
     */
    private class SettingsUpdateCallback extends CallbackAdapter<Object> {
        @Override
        public void onSuccess(int requestId, Object bean) {
            // A successful update carries no data; observers get only type 1 and success true.
            notifyEvent(new MessageSettingsEvent(1, true));

        }

        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            MessageSettingsEvent event = new MessageSettingsEvent(1, false);
            event.errorCode = errorCode;
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }
    }

    /**
     * 清空收件箱
     */
    private class ClearMessagesCallback extends CallbackAdapter<Object> {
        @Override
        public void onError(int requestId, int errorCode, String errorMsg) {
            MessageSettingsEvent event = new MessageSettingsEvent(2, false);
            event.errorCode = errorCode;
            event.errorMessage = errorMsg;
            notifyEvent(event);
        }

        @Override
        public void onResult(int requestId, String result, Object bean) {
            MessageSettingsEvent event = new MessageSettingsEvent(2, true);
            event.errorMessage = result;
            notifyEvent(event);
        }
    }

    private void notifyEvent(MessageSettingsEvent event) {
        setChanged();
        // setChanged is required, or java.util.Observable skips the notification.
        notifyObservers(event);
    }

    private ParamMap<String, Object> buildParams(List<Map<String, Object>> item) {
        ParamMap<String, Object> params = new ParamMap<>();
        // The whole list is sent under the single key "settings"; each map in it is one setting
        // entry as the caller built it.
        params.put("settings", item);
        return params;
    }

    public void removeObserver(Observer observer) {
        if (observer != null) deleteObserver(observer);
        // Passes this repository to ApiRequest.cancelRequest even when observer is null; it is the
        // same object each request registers with setResult.
        ApiRequest.cancelRequest(this);
    }



    /**
     * Clear all saved messages.
     */
    public void clearAllMessages(Activity activity) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.clearAllMessages);
        params.setResponseType(Object.class);
        params.setCallback(new ClearMessagesCallback());
        PendingRequest pending = params.build(activity).execute();
        // A null pending request is skipped, so it cannot be cancelled through removeObserver.
        if (pending != null) pending.setResult(this);
    }

    /**
     * Fetch current message settings from backend.
     *
     * @param activity activity the request is built with
     */
    public void fetchSettings(Activity activity) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.getMessagePushSettings);
        params.setResponseType(MessageSettings.class);
        params.setCallback(new FetchSettingsCallback());
        PendingRequest pending = params.build(activity).execute();
        if (pending != null) pending.setResult(this);
    }

    /**
     * map is the list of setting entries that buildParams wraps; the outcome arrives as a type 1
     * event.
     */
    public void updateSettings(Activity activity, List<Map<String, Object>> map) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.setMessagePush);
        params.setResponseType(Object.class);
        params.setExtraParams(buildParams(map));
        params.setCallback(new SettingsUpdateCallback());
        PendingRequest pending = params.build(activity).execute();
        if (pending != null) pending.setResult(this);
    }

}
