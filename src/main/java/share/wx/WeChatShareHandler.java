/*
 * Turns a ShareEntity and its extras Bundle into a SendMessageToWX request, then sends it through
 * an IWXAPI registered with the app id. share checks that an app id exists and WeChat is
 * installed, then picks the timeline scene for source type 3 and the chat session otherwise. It
 * registers a local receiver for the outcome, builds the message according to key_wx_type and
 * sends it. The outcome broadcast reaches the stored ShareCallback. release unregisters that
 * receiver and drops the context.
 */
package share.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.fn.lib.share.wx.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callback.ShareCallback;
import fn.lib.share.common.entities.ShareEntity;
import shareutil.ImageUtils;
import shareutil.ThumbLoader;

import java.io.File;

final class WeChatShareHandler {

    private Context context;
    /**
     * Stays null when the app id is empty; checkReady stops share before api is touched in that
     * case.
     */
    private IWXAPI api;
    private String appId;
    /**
     * Created at most once per handler; registerAuthReceiver returns early while it is non-null.
     */
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Set by share; the outcome receiver and checkImageExists report through it, so errors raised
     * while building go to the current share's callback.
     */
    private ShareCallback callback;

    /**
     * The broadcast manager is obtained before the empty-id return, so it exists either way; only
     * a non-empty id creates and registers the API.
     */
    WeChatShareHandler(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        broadcastManager = LocalBroadcastManager.getInstance(context);

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Takes the image from a local path under key_wx_local_img, or else from a drawable id under
     * key_wx_img_res. It then sends compressed bytes plus a thumbnail made from the same bitmap.
     * It returns false only when the path is empty or missing, after that error has been reported.
     */
    private boolean buildImage(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        Bitmap bmp;
        if (bundle.containsKey("key_wx_local_img")) {
            String imgLocal = bundle.getString("key_wx_local_img");
            // checkImageExists returns true when the image is absent, so true here stops the
            // build.
            if (checkImageExists(imgLocal)) {
                return false;
            }
            WXImageObject imageObject = new WXImageObject();
            imageObject.imagePath = imgLocal;
            bmp = BitmapFactory.decodeFile(imgLocal);

        } else {
            int resource = bundle.getInt("key_wx_img_res");
            bmp = BitmapFactory.decodeResource(context.getResources(), resource);
        }

        byte[] compact = ImageUtils.toByteArray(bmp);
        // limit the image data to 512 KB
        compact = ImageUtils.compressToLimit(compact, 524288);

        msg.mediaObject = new WXImageObject(compact);

        byte[] thumb = ImageUtils.createThumb(bmp, true);
        msg.thumbData = thumb;

        // Every build method tags the request with ImageUtils.createTransaction and its own type
        // label.
        req.transaction = ImageUtils.createTransaction("img");
        return true;
    }

    /**
     * For byte-based entities the bytes go into the image object as given, with an empty
     * thumbnail.
     */
    private boolean buildImageFromBytes(SendMessageToWX.Req req, WXMediaMessage msg, ShareEntity shareEntity) {
        msg.mediaObject = new WXImageObject(shareEntity.getBytes());
        msg.thumbData = new byte[0];
        req.transaction = ImageUtils.createTransaction("img");
        return true;
    }

    /**
     * Music, video and webpage shares share one shape: set a URL-bearing media object, fill title,
     * summary and thumbnail, then tag the transaction.
     */
    private boolean buildMusic(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = bundle.getString("key_wx_music_url");
        msg.mediaObject = musicObject;

        // fillMediaInfo returns false on every path, so execution always reaches the transaction
        // step.
        if (fillMediaInfo(msg, bundle, shareEntity)) {
            return false;
        }

        req.transaction = ImageUtils.createTransaction("music");
        return true;
    }

    /**
     * Copies the optional title and summary. For network entities the thumbnail loader receives
     * null instead of the entity.
     */
    private boolean fillMediaInfo(WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        if (bundle.containsKey("key_wx_title")) {
            msg.title = bundle.getString("key_wx_title");
        }

        if (bundle.containsKey("key_wx_summary")) {
            msg.description = bundle.getString("key_wx_summary");
        }

        if (shareEntity.isNet()) {
            msg.thumbData = ThumbLoader.loadMediaThumb(null, context);
        } else {
            msg.thumbData = ThumbLoader.loadMediaThumb(shareEntity, context);
        }
        return false;
    }

    /**
     * Like fillMediaInfo, except the thumbnail always comes from ThumbLoader.loadThumb with the
     * entity itself.
     */
    private boolean fillWebThumb(WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        if (bundle.containsKey("key_wx_title")) {
            msg.title = bundle.getString("key_wx_title");
        }

        if (bundle.containsKey("key_wx_summary")) {
            msg.description = bundle.getString("key_wx_summary");
        }

        msg.thumbData = ThumbLoader.loadThumb(shareEntity, context);
        return false;
    }

    /**
     * key_wx_text serves as both the payload and the message description; no thumbnail is set.
     */
    private boolean buildText(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {

        WXTextObject textObject = new WXTextObject();
        String text = textObject.text = bundle.getString("key_wx_text");
        msg.mediaObject = textObject;
        msg.description = text;

        req.transaction = ImageUtils.createTransaction("text");
        return true;
    }

    private boolean buildVideo(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = bundle.getString("key_wx_video_url");
        msg.mediaObject = videoObject;

        if (fillMediaInfo(msg, bundle, shareEntity)) {
            return false;
        }

        req.transaction = ImageUtils.createTransaction("video");
        return true;
    }

    private boolean buildMiniProgram(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        WXMiniProgramObject programObject = new WXMiniProgramObject();
        String url = bundle.getString("key_wx_program_url");
        programObject.webpageUrl = url;

        String userName = bundle.getString("key_wx_program_user_name");
        String path = bundle.getString("key_wx_program_path");
        int type = bundle.getInt("key_wx_program_type");

        programObject.userName = userName;
        programObject.path = path;
        // Only types 0, 1 and 2 are copied, and other values leave the object's default. An absent
        // key reads as 0 and is copied.
        if (type == 0
                || type == 1
                || type == 2) {
            programObject.miniprogramType = type;
        }

        msg.mediaObject = programObject;

        if (fillWebThumb(msg, bundle, shareEntity)) {
            return false;
        }

        req.transaction = ImageUtils.createTransaction("program");
        return true;
    }

    private boolean buildWebpage(SendMessageToWX.Req req, WXMediaMessage msg, Bundle bundle, ShareEntity shareEntity) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = bundle.getString("key_wx_web_url");
        msg.mediaObject = webpageObject;

        if (fillMediaInfo(msg, bundle, shareEntity)) {
            return false;
        }

        req.transaction = ImageUtils.createTransaction("webpage");
        return true;
    }

    /**
     * Returns true to mean stop, after reporting error 2 for an empty app id or error 1 when
     * WeChat is not installed. The app id check must come first because api is null without an id.
     */
    private boolean checkReady(ShareCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            if (callback != null) {
                callback.onError(2,
                        context.getString(R.string.social_error_appid_empty));
            }
            return true;
        }

        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onError(1,
                        context.getString(R.string.social_wx_uninstall));
            }
            return true;
        }
        return false;
    }

    /**
     * Dispatches on key_wx_type: 0 text, 1 image (from bytes for byte-based entities, else from a
     * path or resource), 2 music, 3 video, 4 webpage, 5 mini program. An unknown type yields null
     * without any callback, and share then sends nothing.
     */
    private WXMediaMessage buildMessage(SendMessageToWX.Req req, ShareEntity shareEntity, Bundle bundle) {
        WXMediaMessage msg = new WXMediaMessage();

        int type = bundle.getInt("key_wx_type");

        boolean canShare;
        switch (type) {
            case 0:
                canShare = buildText(req, msg, bundle, shareEntity);
                break;
            case 1:
                if (shareEntity.isByte()) {
                    canShare = buildImageFromBytes(req, msg, shareEntity);
                } else {
                    canShare = buildImage(req, msg, bundle, shareEntity);
                }
                break;
            case 2:
                canShare = buildMusic(req, msg, bundle, shareEntity);
                break;
            case 3:
                canShare = buildVideo(req, msg, bundle, shareEntity);
                break;
            case 4:
                canShare = buildWebpage(req, msg, bundle, shareEntity);
                break;
            case 5:
                canShare = buildMiniProgram(req, msg, bundle, shareEntity);
                break;
            default:
                canShare = false;
        }

        if (!canShare) {
            return null;
        }
        return msg;
    }

    /**
     * The receiver is one-shot: on the first broadcast it unregisters itself, then reports success
     * with the entity's source type. A false or missing result instead reports error 4.
     */
    private void registerAuthReceiver(final ShareEntity shareEntity) {

        // ShareClient builds a new handler for every share, so this guard only stops a second
        // registration on the same handler.
        if (receiver != null) {
            return;
        }

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (broadcastManager != null) {
                    broadcastManager.unregisterReceiver(this);
                }
                boolean result = intent.getBooleanExtra("key_wx_share_call_back", false);
                if (callback != null) {
                    if (result) {
                        callback.onSuccess(shareEntity.getSourceType());
                    } else {
                        callback.onError(4,
                                context.getString(R.string.social_cancel));
                    }
                }
            }
        };

        if (broadcastManager != null) {
            broadcastManager.registerReceiver(receiver, new IntentFilter("wx_auth_receiver_action"));
        }
    }

    /**
     * Returns true, after reporting error 2, when the path is empty or names no existing file; it
     * returns false only for an existing file.
     */
    private boolean checkImageExists(String img) {
        if (!TextUtils.isEmpty(img)) {
            File file = new File(img);
            if (!file.exists()) {
                if (callback != null) {
                    callback.onError(2,
                            context.getString(R.string.social_img_not_found));
                }
                return true;
            }
        } else {
            if (callback != null) {
                callback.onError(2,
                        context.getString(R.string.social_img_not_found));
            }
            return true;
        }
        return false;
    }

    /**
     * Nulling the broadcast manager makes a second release skip the unregister call.
     */
    public void release() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
            broadcastManager = null;
        }

        if (context != null) {
            context = null;
        }
    }

    public void share(ShareCallback callback, ShareEntity shareEntity) {
        // Stored before any check so that later error reports and the outcome receiver use this
        // callback.
        this.callback = callback;

        if (checkReady(callback)) {
            return;
        }

        int scene;
        if (shareEntity.getSourceType() == 3) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            scene = SendMessageToWX.Req.WXSceneSession;
        }

        // Only timeline shares check the installed app's API level; a failure reports error 3 and
        // returns before any receiver is registered.
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            int supportApi = api.getWXAppSupportAPI();
            // lowest WeChat API level that can share to the timeline
            if (supportApi < 553779201) {
                if (this.callback != null) {
                    String result = context.getString(R.string.social_wx_version_low_error);
                    this.callback.onError(3, result);
                }
                return;
            }
        }

        // Registration happens before the build, so the receiver stays registered even when
        // buildMessage returns null.
        registerAuthReceiver(shareEntity);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        Bundle data = shareEntity.getExtras();

        WXMediaMessage msg = buildMessage(req, shareEntity, data);
        if (msg == null) {
            return;
        }

        req.message = msg;
        req.scene = scene;
        // The outcome reaches the callback only through the receiver registered above, once a
        // matching broadcast arrives.
        api.sendReq(req);
    }
}
