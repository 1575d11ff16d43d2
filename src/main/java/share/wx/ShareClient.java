/*
 * Holds the configuration from its Builder and runs one share at a time. Each share call releases
 * any previous WeChatShareHandler, then creates a new one with the configured app id.
 * sendAuthResult posts a share outcome as a local broadcast using the same action and extra key
 * that the handler's receiver listens for.
 */
package share.wx;

import android.content.Context;
import android.content.Intent;

import fn.lib.share.common.entities.ShareEntity;
import callback.ShareCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ShareClient {

    private WeChatShareHandler handler;
    private Builder config;

    private ShareClient(Builder builder) {
        config = builder;
    }

    public void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    public Builder getConfig() {
        return config;
    }

    public void sendAuthResult(Context ctx, boolean result) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ctx);
        Intent intent = new Intent("wx_auth_receiver_action");
        intent.putExtra("key_wx_share_call_back", result);
        manager.sendBroadcast(intent);
    }

    public void share(Context ctx, ShareEntity shareEntity, ShareCallback callback) {
        // Releasing first unregisters the previous handler's outcome receiver before the new
        // handler registers its own.
        release();
        handler = new WeChatShareHandler(ctx, config.getAppId());
        handler.share(callback, shareEntity);
    }

    public static final class Builder {
        private String appId;

        public ShareClient build() {
            return new ShareClient(this);
        }

        public String getAppId() {
            return appId;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }
}
