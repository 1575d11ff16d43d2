/*
 * Builds ShareEntity objects for WeChat image and web page shares. Each one is aimed at either the
 * chat session or the timeline, with the share type and texts recorded in the entity's extras. Web
 * shares also attach a thumbnail source, either a local file or a drawable resource.
 */
package sharing;

import java.io.File;

import fn.lib.share.common.entities.ShareEntity;

/**
 * 微信分享内容：图片、带缩略图的网页
 */
public class ShareEntityFactory {

    /**
     * 分享到好友
     */
    private static final int SOURCE_SESSION = 2;
    /**
     * 分享到朋友圈
     */
    private static final int SOURCE_TIMELINE = 3;

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_WEBPAGE = 4;

    private ShareEntityFactory() {
    }

    /**
     * The target goes to the constructor, chosen by inTimeline, and the share type is stored under
     * key_wx_type.
     */
    private static ShareEntity create(boolean inTimeline, int type) {
        ShareEntity entity = new ShareEntity(inTimeline ? SOURCE_TIMELINE : SOURCE_SESSION);
        entity.extras.putInt("key_wx_type", type);
        return entity;
    }

    /**
     * 图片分享，图片为压缩好的字节
     */
    public static ShareEntity createImageShare(boolean inTimeline, byte[] imageBytes) {
        ShareEntity entity = create(inTimeline, TYPE_IMAGE);
        entity.setBytes(imageBytes);
        return entity;
    }

    /**
     * 网页分享，缩略图取自本地图片文件
     */
    public static ShareEntity createWebShareWithImage(boolean inTimeline, String url, String imagePath, String title, String summary) {
        ShareEntity entity = createWebShare(inTimeline, url, title, summary);
        // imagePath must not be null, because the File constructor throws on a null path.
        entity.setFile(new File(imagePath));
        return entity;
    }

    /**
     * 网页分享，缩略图取自图片资源
     */
    public static ShareEntity createWebShareWithIcon(boolean inTimeline, String url, int iconRes, String title, String summary) {
        ShareEntity entity = createWebShare(inTimeline, url, title, summary);
        entity.setResId(iconRes);
        return entity;
    }

    private static ShareEntity createWebShare(boolean inTimeline, String url, String title, String summary) {
        ShareEntity entity = create(inTimeline, TYPE_WEBPAGE);
        // A null url, title or summary is left out of the extras, so that key is absent rather
        // than holding null.
        if (url != null) {
            entity.extras.putString("key_wx_web_url", url);
        }
        if (title != null) {
            entity.extras.putString("key_wx_title", title);
        }
        if (summary != null) {
            entity.extras.putString("key_wx_summary", summary);
        }
        return entity;
    }
}
