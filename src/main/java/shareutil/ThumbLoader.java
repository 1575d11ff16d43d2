/*
 * Picks a share thumbnail's source bitmap from a ShareEntity, checking for a local file, then a
 * resource, then a bitmap, then bytes. It falls back to the app icon and hands the bitmap to
 * ImageUtils.createThumb for scaling and compression.
 */
package shareutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fn.lib.share.common.entities.ShareEntity;

/**
 * 分享消息的缩略图：取自 ShareEntity 的本地图片、资源、位图或字节，取不到时用应用图标
 */
public class ThumbLoader {

    private ThumbLoader() {
    }

    /**
     * 网页、音乐、视频的缩略图；entity 为 null（网络图片）时用应用图标
     */
    public static byte[] loadMediaThumb(ShareEntity entity, Context context) {
        if (entity == null) {
            return ImageUtils.createThumb(appIcon(context), true);
        }
        return loadThumb(entity, context);
    }

    public static byte[] loadThumb(ShareEntity entity, Context context) {
        Bitmap bitmap = null;
        // own marks bitmaps decoded here, which createThumb may recycle. A bitmap supplied by the
        // entity is left intact.
        boolean own = true;
        if (entity != null) {
            if (entity.isLocal()) {
                bitmap = BitmapFactory.decodeFile(entity.getFilePath());
            } else if (entity.isRes()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), entity.getResId());
            } else if (entity.isBitmap()) {
                bitmap = entity.getBitmap();
                own = false;
            } else if (entity.isByte()) {
                byte[] bytes = entity.getBytes();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        // A failed decode, or an entity of none of the four kinds, also ends in the app icon. If
        // the icon is missing too, createThumb returns an empty array.
        if (bitmap == null) {
            bitmap = appIcon(context);
            own = true;
        }
        return ImageUtils.createThumb(bitmap, own);
    }

    private static Bitmap appIcon(Context context) {
        // An icon id of 0 means the application declares no icon resource.
        if (context == null || context.getApplicationInfo().icon == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
