/*
 * Place-list callbacks: a place was picked, or more rows are needed.
 */
package app.location;

import com.brivono.map.bean.FMMapPoi;

/**
 * 地点列表的事件：选中一个地点、滚到末尾加载下一页
 */
public interface PoiActionListener {
    void onPoiClick(FMMapPoi poi);

    void onLoadMore();
}
