/*
 * Holds one share payload (a file, URL, resource id, bitmap or byte array) plus a source-type
 * constant and an extras Bundle. Every setter stores its own source and clears the other four, so
 * at most one is set. getImageType classifies the payload at call time, and the is* checks
 * delegate to it. The static put helpers write to a Bundle only when their inputs are usable.
 */
package com.fn.lib.share.entities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享内容
 */

public class ShareEntity {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_BITMAP = 3;
    public static final int TYPE_RESOURCE = 4;

    /**
     * Sentinel for "no resource id"; getImageType treats any other value, including 0, as a
     * resource.
     */
    private static final int NO_RESOURCE = -1;

    public enum ImageType
    {
        UNKNOW,//异常
        LOCAL,//本地
        NET,//网络
        BITMAP,//bmp
        RES,//res
        BYTE//byte[]
    }


    private File file;
    private String url;
    private int resourceId = NO_RESOURCE;
    private Bitmap bitmap;

    private byte[] bytes;
    /**
     * Set only by the constructor and never changed by the payload setters, so it can disagree
     * with getImageType.
     */
    private int sourceType = TYPE_NONE;

    Bundle extras;

    public ShareEntity(int sourceType) {

        this.sourceType = sourceType;
        extras = new Bundle();
    }

    /**
     * Each setter clears the other four sources, so the last setter called decides the payload.
     */
    public void setFile(File file) {
        this.file = file;
        resourceId = NO_RESOURCE;
        url = null;
        bitmap = null;
        bytes = null;
    }

    public void setUrl(String url) {
        this.url = url;
        this.bitmap = null;
        resourceId = NO_RESOURCE;
        file = null;
        bytes = null;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        file = null;
        url = null;
        bitmap = null;
        bytes = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resourceId = NO_RESOURCE;
        file = null;
        url = null;
        bytes = null;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
        bitmap = null;
        resourceId = NO_RESOURCE;
        file = null;
        url = null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns null for a file that no longer exists as well as for a null one.
     */
    public String getFilePath() {
        if (file != null && file.exists())
            return file.getAbsolutePath();
        return null;
    }

    public String getUrl() {
        return url;
    }

    public int getResourceId() {
        return resourceId;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isNet(){
        return getImageType()==ImageType.NET;
    }

    public boolean isLocal(){
        return getImageType()==ImageType.LOCAL;
    }

    public boolean isBitmap(){
        return getImageType()==ImageType.BITMAP;
    }

    public boolean isResource(){
        return getImageType()==ImageType.RES;
    }

    public boolean isUnknown() {return getImageType() == ImageType.UNKNOW;}

    public boolean isBytes(){
        return getImageType()==ImageType.BYTE;
    }

    /**
     * Checks sources in a fixed priority order; a deleted file or a recycled bitmap falls through
     * to later checks, e.g. a recycled bitmap with nothing else set yields UNKNOW.
     */
    public ImageType getImageType() {
        if (!TextUtils.isEmpty(url)) {
            return ImageType.NET;
        } else if (file != null && file.exists()) {
            return ImageType.LOCAL;
        } else if (resourceId != NO_RESOURCE) {
            return ImageType.RES;
        } else if (bitmap != null && !bitmap.isRecycled()) {
            return ImageType.BITMAP;
        } else if (bytes != null) {
            return ImageType.BYTE;
        } else {
            return ImageType.UNKNOW;
        }
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Skips the write when the bundle is null or the key or value is null or empty, so an empty
     * string never overwrites an existing entry.
     */
    protected static void putString(Bundle builder, String key, String value) {
        if (builder == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        builder.putString(key, value);
    }

    protected static void putInt(Bundle builder, String key, int value) {
        if (builder == null || TextUtils.isEmpty(key)) {
            return;
        }
        builder.putInt(key, value);
    }

    /**
     * Likewise ignores a null or empty list rather than storing it.
     */
    protected static void putStringList(Bundle builder, String key, ArrayList<String> list) {
        if (builder == null || TextUtils.isEmpty(key) || list == null || list.size() == 0) {
            return;
        }
        builder.putStringArrayList(key, list);
    }
}
