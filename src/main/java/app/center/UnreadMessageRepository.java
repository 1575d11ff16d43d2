package app.center;

import android.app.Activity;

import com.fn.b2b.main.common.bean.UnreadMessageCountBean;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Data repository for loading the unread message count.
 */
public final class UnreadMessageRepository {

    /** lazy singleton holder */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance() call; class initialization makes this happen once,
         * even across threads.
         */
        private static final UnreadMessageRepository instance = new UnreadMessageRepository();
    }

    /** return the shared repository instance */
    public static UnreadMessageRepository getInstance() {
        return SingletonHolder.instance;
    }

    // 私有化构造函数以防止外部实例化，遵循单例模式
    private UnreadMessageRepository() {
    }

    /**
     * Fetch unread message count from server; the result is delivered to the given callback.
     *
     * @param activity activity the request is built with
     */
    public void fetchUnreadCount(Activity activity, CallbackAdapter<UnreadMessageCountBean> cb) {
        // The request sends no extra params, and its handle is not kept, so it cannot be cancelled
        // from here.
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getUnreadMessageCount);
        params.setResponseType(UnreadMessageCountBean.class);
        params.setCallback(cb);
        ApiRequest request = params.build(activity);
        request.execute();
    }
}
