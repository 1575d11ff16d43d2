package com.lib.map.marker;

import com.lib.map.bean.LatLngBean;

/**
 * Per-marker operations; MarkerStrategy forwards to these one to one.
 */
public interface IMarker {
    /**
     * 将 Marker 移动到指定坐标。
     */
    void moveMarker(double latitude, double longitude);

    /**
     * 将 Marker 从地图上移除。
     */
    void remove();

    /**
     * 将 Marker 资源回收。
     */
    void destroy();

    /**
     * 设置 Marker 的旋转角度
     */
    void setRotation(float rotation);

    /**
     * 获取用户绑定的额外信息 Object。
     */
    Object getObject();


    /**
     * 设置额外信息，可通过 getObject 获取
     */
    void setObject(Object object);

    /**
     * 设置 Marker 的 zIndex。
     */
    void setZIndex(float zIndex);

    /**
     * 显示InfoWindow
     */
     void showInfoWindow();

    /**
     * 隐藏InfoWindow
     */
     void hideInfoWindow();

    /**
     * 获得 Marker 所在的地理位置坐标
     */
    LatLngBean getPosition();
}
