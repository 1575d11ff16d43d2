/*
 * Builds and sends analytics events for the home page. Each method takes a Track from
 * Track.obtain() and fills in the type, page id, page column, and optionally a column position,
 * position content and remarks. It then hands the Track to TrackHelper.sendTrack, and nothing is
 * kept between calls. The page id is fixed at 11, except in trackCustomClick and
 * trackPageColumnClick, which take it from the caller. Remarks are either a key/value map or a
 * single string, and positions go out as strings, some of them shifted by one from zero-based
 * indexes.
 */
package app.home;

import android.text.TextUtils;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.HomeAdImageInfo;
import com.fn.b2b.main.home.bean.HomeCouponInfo;
import com.fn.b2b.widget.bean.TabNavigationItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.TrackHelper;
import lib.core.utils.StringUtils;

/**
 * 埋点上报集中处理类
 */

public final class TrackReporter {


    /**
     * 首页点击“区域选择”
     */
    public static void trackHomeEntry() {
        // A fixed event with no arguments: type 2, column 107005, with no position or remarks.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("107005");
        TrackHelper.sendTrack(track);
    }


    /**
     * 主页点击广告图片
     *
     * @param moduleName 模块名
     * @param picName    图片名称
     * @param url        点击url
     */
    public static void trackPicClickAtPosition(String moduleName, String picName, String url, String position) {


        // Uses the same three remark keys as trackPicClick; the difference is column 131004 and a
        // caller-supplied position string passed through unchanged.
        final Map<String, String> remarks = new HashMap<>();
        remarks.put("module_name", moduleName);
        remarks.put("pic_name", picName);
        remarks.put("url", url);
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("131004")
                .setColPosition(position)
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }


    /**
     * 主页点击广告图片
     *
     * @param moduleName 模块名
     * @param picName    图片名称
     * @param url        点击url
     */
    public static void trackPicClick(String moduleName, String picName, String url) {


        // Null arguments are stored as null values, which HashMap accepts; no position is sent.
        final Map<String, String> remarks = new HashMap<>();
        remarks.put("module_name", moduleName);
        remarks.put("pic_name", picName);
        remarks.put("url", url);
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("112002")
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    /**
     * A null info sends nothing; otherwise module_name, name and targetUrl fill the same remark
     * keys as trackPicClick, under column 109003.
     */
    public static void trackAdImageClick(HomeAdImageInfo info) {
        if (info == null) {
            return;
        }
        final Map<String, String> remarks = new HashMap<>();
        remarks.put("module_name", info.module_name);
        remarks.put("pic_name", info.name);
        remarks.put("url", info.targetUrl);
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("109003")
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页业务功能区域
     */
    public static void trackSpecialEntry() {
        // A type 6 event; trackSpecialExpose uses the same type under column 150011.
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("150020");
        TrackHelper.sendTrack(track);
    }

    /**
     * 优惠券模块领取优惠券按钮区域
     */
    public static void trackCouponFetch() {
        // Column 137015 carries no ids; the coupon ids themselves are sent by trackCouponIdsClick
        // under 137014.
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("137015");
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页点击热卖榜单
     */
    public static void trackLuckyDrawClick() {
        // Type 6 with column 141004, next to column 141005, which trackMessageClick sends as type
        // 2.
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("141004");
        TrackHelper.sendTrack(track);
    }

    /**
     * 点击首页通知消息按钮
     */
    public static void trackMessageClick() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("141005");
        TrackHelper.sendTrack(track);
    }

    /**
     * 点击首页Tab栏目
     *
     * @param colId colId
     */
    public static void trackColumnClick(String colId) {
        // The whole column comes from the caller, so a null or empty colId is sent as given.
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol(colId);
        TrackHelper.sendTrack(track);
    }

    /**
     * 品牌专区入口（点击首页功能区域--品牌专区）
     */
    public static void trackBrandEntry() {
        // A fixed type 6 event under column 150014, with no position or remarks.
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("150014");
        TrackHelper.sendTrack(track);
    }

    /**
     * 点击首页推荐有礼
     */
    public static void trackRecommendClick() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150015");
        TrackHelper.sendTrack(track);
    }

    /**
     * 点击首页二级分类
     */
    public static void trackCategoryClick() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150022");
        TrackHelper.sendTrack(track);
    }

    /**
     * 点击楼层标签词
     *
     * @param remarks      首页楼层标签，如数字1，2等
     * @param floorContent 楼层名称，如要点闪购、品质生活
     */
    public static void trackTagWord(String remarks, String floorContent) {
        // Uses the String overload of setRemarks, so the floor label goes out as plain text rather
        // than as a map.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("135017")
                .setColPosContent(floorContent)
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页本地热卖商品列表热门搜索点击全部
     */
    public static void trackSearchKeyword(String value) {
        // The keyword goes into the position content under column 150007; trackSearchResultClick
        // sends the same shape under 111008.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150007")
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }

    /**
     * 推荐列表底部悬浮条，锚点点击
     *
     * @param floorContent 楼层名称，如要点闪购、品质生活
     */
    public static void trackFloorContent(String floorContent) {
        // Only the position content is set; no column position is sent.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setColPosContent(floorContent)
                .setPageCol("139000");
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页楼层标签词曝光
     */
    public static void trackTabExpose() {
        // One of two events with type 1; the other is trackPageExpose127001.
        final Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("11")
                .setPageCol("103002");
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页推荐
     * 楼层内容点击
     *
     * @param position     楼层内容标签，如数字1，2等
     * @param floorContent 楼层名称，如要点闪购、品质生活
     */
    public static void trackFloorPositionContent(String position, String floorContent) {
        // The position string is forwarded unchanged, unlike trackItemPositionClick, which
        // converts an int and adds one.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("135018")
                .setColPosContent(floorContent)
                .setColPosition(position);
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页楼层标签词点击
     *
     * @param position     首页楼层标签，如数字1，2等
     * @param floorContent 楼层名称，如要点闪购、品质生活
     */
    public static void trackItemPositionClick(int position, String floorContent) {
        // A zero-based position becomes one-based text: position 0 is sent as "1", and 4 as "5".
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("103003")
                .setColPosition(String.valueOf(position + 1))
                .setColPosContent(floorContent);
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页楼层更多
     */
    public static void trackFloorEntry() {
        final Track track = Track.obtain();
        // A fixed type 6 event under column 130010.
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("130010");
        TrackHelper.sendTrack(track);
    }


    /**
     * 首页业务功能区域  曝光
     */
    public static void trackSpecialExpose() {
        final Track track = Track.obtain();
        track.setTrackType("6")
                .setPageId("11")
                .setPageCol("150011");
        TrackHelper.sendTrack(track);
    }

    /**
     * 统计首页乐享
     */
    public static void trackLeXiangClick(String floorName) {
        // Shares column 150001 with trackXrzxClick; the fixed column position FNBL tells the two
        // apart.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150001")
                .setColPosition("FNBL")
                .setColPosContent(floorName);
        TrackHelper.sendTrack(track);
    }

    /**
     * 两天到货页面曝光
     */
    public static void trackPageExpose115002() {
        // A fixed event: type 2, column 115002, with no arguments.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("115002");
        TrackHelper.sendTrack(track);
    }

    /**
     * 统计首页新人专享
     */
    public static void trackXrzxClick(String remarks, String floorName) {
        // Uses XRZX as the column position, together with the String remarks overload.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150001")
                .setColPosition("XRZX")
                .setColPosContent(floorName)
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    /**
     *  商品点击
     */
    public static void trackGoodsClick(GoodsBean goodsBean, String pageId) {
        // A null bean sends nothing. The pageId argument becomes the page column while the page id
        // stays 11, and item_no becomes the position content under the fixed position CNXH.
        if(goodsBean == null){
            return;
        }
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol(pageId)
                .setColPosition("CNXH")
                .setColPosContent(goodsBean.item_no);
        TrackHelper.sendTrack(track);
    }


    /**
     * 首页 弹层关闭
     */
    public static void trackPageExpose115003() {
        // A fixed event: type 2, column 115003.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("115003");
        TrackHelper.sendTrack(track);
    }

    /**
     * Only pic_name and url go into the remarks, with no module_name, under column 109001.
     */
    public static void trackPicExpose(String picName, String url, int position) {

        // Unlike trackPicClick, name and url pass through StringUtils.trimOrEmpty. The position is
        // sent as given, with no one added.
        final Map<String, String> remarks = new HashMap<>();
        remarks.put("pic_name", app.common.StringUtils.trimOrEmpty(picName));//图片名称
        remarks.put("url", app.common.StringUtils.trimOrEmpty(url));//对应链接
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("109001")
                .setColPosition(String.valueOf(position))
                .setRemarks(remarks);
        TrackHelper.sendTrack(track);
    }

    public static void trackPageExpose127001() {
        final Track track = Track.obtain();
        // Type 1 with column 127001; columns 127002 and 127003 follow as type 2 events.
        track.setTrackType("1")
                .setPageId("11")
                .setPageCol("127001");
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页通知提示框添加点击
     */
    public static void trackPageExpose127002() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("127002");
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页通知提示框关闭
     */
    public static void trackPageExpose127003() {
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("127003");
        TrackHelper.sendTrack(track);
    }


    /**
     * 优惠券模块的广告曝光
     */
    public static void trackCouponIdsClick(List<HomeCouponInfo.CouponItem> couponItems) {

        // A null or empty list sends no event.
        if (StringUtils.isListEmpty(couponItems)) {
            return;
        }

        // Ids are joined with a trailing comma and the last comma is then removed: ids 12 and 34
        // give "12,34," and then "12,34". A null coupon_id appears as the text null.
        final StringBuilder sb = new StringBuilder();
        for (HomeCouponInfo.CouponItem couponItem : couponItems) {
            sb.append(couponItem.coupon_id).append(",");
        }
        int endIndex = sb.lastIndexOf(",");
        // With a non-empty list a comma is always present, so the removal always happens.
        if (endIndex != -1) {
            sb.deleteCharAt(endIndex);
        }
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("137014")
                .setColPosContent(sb.toString());
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页楼层tab Item Click
     */
    public static void trackTabItemClick(boolean isFloor, int position, TabNavigationItem item) {
        // A null item sends nothing, and StringUtils.isNull is checked as well.
        if(item == null) return;
        if(StringUtils.isNull(item)) return;
        // The column position is "0" for a floor tab and "1" otherwise.
        String pos = "0";
        if (!isFloor) {
            pos = "1";
        }
        final Track track = Track.obtain();
        // Guess-you-like tabs get no remarks. Other tabs carry the category id, the title and a
        // one-based page index, so position 2 gives pageid 3.
        if(!item.isGuessYouLike) {
            final Map<String, String> remarks = new HashMap<>();
            remarks.put("categ_level1_id", item.id);
            remarks.put("categ_level1_name", item.title);
            remarks.put("pageid", String.valueOf(position + 1));
            track.setRemarks(remarks);
        }
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("150016")
                .setColPosition(pos);
        TrackHelper.sendTrack(track);
    }

    public static void trackSearchResultClick(String value) {
        // The value goes into the position content under column 111008, with no position.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("111008")
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }


    /**
     * 悬浮列表的点击曝光
     */
    public static void trackListExpose() {
        // A fixed event under column 152001; columns 152002 and 152005 carry the item details.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("152001");
        TrackHelper.sendTrack(track);
    }

    /**
     * 悬浮列表的点击曝光
     */
    public static void trackListItemClick(int position, String value) {
        // The int position is sent as is, with no shift, unlike trackItemPositionClick.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("152002")
                .setColPosition(String.valueOf(position))
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }

    public static void trackListPositionClick(String position, String value) {
        // The string variant, under its own column 152005, with the position passed through
        // unchanged.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("152005")
                .setColPosition(position)
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }

    /**
     * 到货页面曝光
     */
    public static void trackPageExpose141006() {
        // A fixed event: type 2, column 141006.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol("141006");
        TrackHelper.sendTrack(track);
    }

    /**
     * 客户定制化独有的功能区的点击
     */
    public static void trackCustomClick(String fnblPageId, String colPos, String value) {
        // Both the page id and the column come from the caller; no position is set.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId(fnblPageId)
                .setPageCol(colPos)
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }


    public static void trackPageColumnClick(String fnblPageId, String colPos, String value) {
        // Here the caller's colPos becomes the column position, and the column itself is fixed at
        // 107006.
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId(fnblPageId)
                .setPageCol("107006")
                .setColPosition(colPos)
                .setColPosContent(value);
        TrackHelper.sendTrack(track);
    }

    /**
     * 首页楼层商品点击
     */
    public static void trackGoodsFloorClick(GoodsBean goodsBean, String pageCol, int pagePos, String pageName) {
        // TextUtils.isEmpty treats null and "" alike, so no event is sent without both a goods
        // bean and a floor name.
        if(goodsBean == null || TextUtils.isEmpty(pageName)) {
            return;
        }
        // The position is concatenated as is, so pagePos 3 is sent as "3".
        Map<String, String> remarks = new HashMap<>();
        remarks.put("floor_name", pageName);
        remarks.put("sku_id", goodsBean.item_no);
        final Track track = Track.obtain();
        track.setTrackType("2")
                .setPageId("11")
                .setPageCol(pageCol)
                .setRemarks(remarks)
                .setColPosition(pagePos + "");
        TrackHelper.sendTrack(track);
    }
}
