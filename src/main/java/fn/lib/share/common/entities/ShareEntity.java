/*
 * Holds one image source for a share action, along with a caller-chosen source type and a Bundle
 * of extras. Each setter stores its own source and clears the others, so only one is held at a
 * time. getImageType picks the kind by checking the sources in a fixed order: url, an existing
 * file, resId, an unrecycled bitmap, then bytes. Every is* helper recomputes the kind through
 * getImageType on each call.
 */
package fn.lib.share.common.entities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class ShareEntity
{
    private File file;
    private Bitmap bitmap;
    private int sourceType;
    public Bundle extras;
    private String url;
    /**
     * The value -1 means no resource is set, and getImageType treats it as absent.
     */
    private int resId = -1;
    private byte[] bytes;

    public ShareEntity(int sourceType)
    {
        this.sourceType = sourceType;
        this.extras = new Bundle();
    }

    /**
     * The write is skipped if the bundle is null or the key is empty, so a bad key is ignored
     * without error.
     */
    protected static void putIntExtra(Bundle bundle, String key, int value)
    {
        if (bundle != null && !TextUtils.isEmpty(key))
        {
            bundle.putInt(key, value);
        }
    }

    /**
     * Empty or null values are also skipped, so a key already in the bundle keeps its earlier
     * value.
     */
    protected static void putStringExtra(Bundle bundle, String key, String value)
    {
        if (bundle != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
        {
            bundle.putString(key, value);
        }
    }

    public Bitmap getBitmap()
    {
        return this.bitmap;
    }

    public byte[] getBytes()
    {
        return this.bytes;
    }

    /**
     * The order decides ties, and a file counts only while it exists on disk. For example, after
     * setFile with a path that has been deleted, the other sources are cleared, so the result is
     * UNKNOW.
     */
    public ImageType getImageType()
    {
        if (!TextUtils.isEmpty(this.url))
        {
            return ImageType.NET;
        }

        if (null != this.file && this.file.exists())
        {
            return ImageType.LOCAL;
        }

        if (this.resId != -1)
        {
            return ImageType.RES;
        }

        if (null != this.bitmap && !this.bitmap.isRecycled())
        {
            return ImageType.BITMAP;
        }

        if (null != this.bytes)
        {
            return ImageType.BYTE;
        }
        return ImageType.UNKNOW;
    }

    /**
     * This uses the same existence test as the LOCAL case, so it returns null for a file that is
     * missing from disk.
     */
    public String getFilePath()
    {
        if (null != this.file && this.file.exists())
        {
            return this.file.getAbsolutePath();
        }
        return null;
    }

    public Bundle getExtras()
    {
        return this.extras;
    }

    public int getResId()
    {
        return this.resId;
    }

    public int getSourceType()
    {
        return this.sourceType;
    }

    public boolean isBitmap()
    {
        return getImageType() == ImageType.BITMAP;
    }

    public boolean isByte()
    {
        return getImageType() == ImageType.BYTE;
    }

    public boolean isLocal()
    {
        return getImageType() == ImageType.LOCAL;
    }

    public boolean isNet()
    {
        return getImageType() == ImageType.NET;
    }

    public boolean isRes()
    {
        return getImageType() == ImageType.RES;
    }

    /**
     * Passing null here clears every source, which leaves the kind as UNKNOW.
     */
    public void setBytes(byte[] bytes)
    {
        this.bytes = bytes;
        this.bitmap = null;
        this.resId = -1;
        this.file = null;
        this.url = null;
    }

    public void setFile(File file)
    {
        this.file = file;
        this.resId = -1;
        this.url = null;
        this.bitmap = null;
        this.bytes = null;
    }

    public void setResId(int resId)
    {
        this.resId = resId;
        this.file = null;
        this.url = null;
        this.bitmap = null;
        this.bytes = null;
    }

    public enum ImageType
    {
        UNKNOW,
        LOCAL,
        NET,
        BITMAP,
        RES,
        BYTE
    }
}
