/*
 * Mutable marker settings: position, an icon given as a resource id or as a View, anchor, title
 * and snippet, z-index, and display flags for dragging, visibility, flatness, alpha, rotation and
 * pixel offsets. Constructors set the position and, optionally, an icon and texts. Every other
 * value starts at a default and changes only through its setter.
 */
package com.lib.map.bean;

import android.view.View;

public class ExMarkerOption {
    private double lat;
    private double lang;
    // 图标position
    private float anchorU = 0.5f;
    /**
     * Anchor values are fractions of the icon size. The defaults 0.5 and 1 pick the middle of the
     * bottom edge.
     */
    private float anchorV = 1;
    // marker的图标
    private View iconView;
    /**
     * Stays -1 unless a constructor or setIcon supplies a resource id. icon and iconView can both
     * be set, and this class does not choose between them.
     */
    private int icon = -1;
    // 标题、副标题
    private String title;
    private String snippet;
    /**
     * Defaults to 0. Its setter and getter spell it with a lowercase z.
     */
    private float zIndex = 0.0f;

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }


    public ExMarkerOption(double lat, double lang) {
        this.lat = lat;
        this.lang = lang;
    }

    public ExMarkerOption(double lat, double lang, View iconView) {
        // Chains to the two-argument constructor so the position is set first, leaving icon at -1.
        this(lat, lang);
        this.iconView = iconView;
    }

    public ExMarkerOption(double lat, double lang, int icon) {
        this(lat, lang);
        this.icon = icon;
    }

    public ExMarkerOption(double lat, double lang, String title, String snippet, int icon) {
        // Chains through the icon constructor, so iconView stays null.
        this(lat, lang, icon);
        this.title = title;
        this.snippet = snippet;
    }

    public void setAnchorU(float anchorU) {
        this.anchorU = anchorU;
    }

    public void setAnchorV(float anchorV) {
        this.anchorV = anchorV;
    }

    public void setLang(double lang) {
        this.lang = lang;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLang() {
        return lang;
    }

    public int getIcon() {
        return icon;
    }

    public double getLat() {
        return lat;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public View getIconView() {
        return iconView;
    }

    /**
     * These defaults describe a marker that is not draggable, is visible, is not flat, is fully
     * opaque, is unrotated and has no offset.
     */
    private boolean draggable = false;
    private boolean visible = true;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean flat = false;
    private float alpha = 1f;
    private float rotate = 0f;

    public float getAlpha() {
        return alpha;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getRotate() {
        return rotate;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 设置透明度
     */
    public void setAlpha(float alpha) {
        // No range check is made, so values outside 0 to 1 are stored as given.
        this.alpha = alpha;
    }

    /**
     * 设置是否可拖拽
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * 设置是否是透视图
     */
    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 设置旋转角度
     */
    public void setRotate(float rotate) {
        // Stored as given, without wrapping into 0 to 360.
        this.rotate = rotate;
    }

    public void setOffsetX(int offsetX) {
        // The offsets are plain ints with no unit recorded here, and they are stored without
        // checks.
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
