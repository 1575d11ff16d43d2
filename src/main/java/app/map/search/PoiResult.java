/*
 * One search page: the places in order, and whether another page follows.
 */
package app.map.search;

import com.brivono.map.bean.FMMapPoi;

import java.util.List;

/**
 * 一页地点搜索结果
 */
public class PoiResult {
    public final List<FMMapPoi> pois;
    /**
     * 这一页之后是否还有下一页（地点列表的末行据此加载下一页，或显示没有更多）
     */
    public boolean hasNextPage;

    /**
     * The list is stored as passed, not copied.
     */
    public PoiResult(List<FMMapPoi> pois) {
        this.pois = pois;
    }
}
