/*
 * Adds no state; both constructors pass a position and either an icon resource id or a view
 * straight to ExMarkerOption.
 */
package com.brivono.map;

import android.view.View;

import com.lib.map.bean.ExMarkerOption;

/**
 * 本包地图视图的标记选项：一个图标资源或一个视图作标记
 */
public class MarkerOptions2 extends ExMarkerOption {

    public MarkerOptions2(double lat, double lng, int icon) {
        super(lat, lng, icon);
    }

    public MarkerOptions2(double lat, double lng, View iconView) {
        super(lat, lng, iconView);
    }
}
