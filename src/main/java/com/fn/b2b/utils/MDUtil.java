/*
 * Records analytics events by building an MdModel for a screen view or tap and passing it straight
 * to TaskHttpFacade.sendMD; no state is kept between calls. The first constructor argument is "1"
 * in the view methods and appraisalDetailView, "2" in the link methods and appraisalSubmit, and
 * "3" only in startupApp; the other literal codes are passed through unchanged. Extra context
 * travels either in the longer constructor forms or as a remarks string that GsonUtil.GsonString
 * builds from a map of named fields, always set before the model is sent.
 */
package com.fn.b2b.utils;

import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.model.MdModel;

import java.util.HashMap;
import java.util.Map;

public class MDUtil {
    /**
     * 启动APP
     */
    public static void startupApp() {
        // The only event here whose remarks come from DeviceUtil.getDeviceRemark rather than a map
        // built in this class.
        MdModel mdModel = new MdModel("3","1","103001");
        mdModel.setRemarks(GsonUtil.GsonString(DeviceUtil.getDeviceRemark()));
        TaskHttpFacade.sendMD(mdModel);
    }
    /**
     * 启动APP时显示的图片
     */
    public static void viewHomeSplash() {
        // The three-argument constructor is used and no remarks are set.
        MdModel mdModel = new MdModel("1","2","103010");
        TaskHttpFacade.sendMD(mdModel);
    }
    /**
     * 消息中心
     */
    public static void viewMessageCenter() {
        MdModel mdModel = new MdModel("1", "42", "110010");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 消息中心 展示某页面的消息列表
     * 1 系统消息
     * 2 活动消息
     * 3 资讯消息
     * 4 物流消息
     * 5 会员消息
     */
    public static void viewMessageList(String msg_categ_level1) {
        // Matches the exact strings "1" to "5", each to its own code pair, e.g. "3" sends "46" and
        // "110014"; any other value sends nothing, and a null argument throws NullPointerException
        // because a String switch calls hashCode.
        switch (msg_categ_level1) {
            case "1":
                TaskHttpFacade.sendMD(new MdModel("1", "44", "110012"));
                break;
            case "2":
                TaskHttpFacade.sendMD(new MdModel("1", "45", "110013"));
                break;
            case "3":
                TaskHttpFacade.sendMD(new MdModel("1", "46", "110014"));
                break;
            case "4":
                TaskHttpFacade.sendMD(new MdModel("1", "47", "110015"));
                break;
            case "5":
                TaskHttpFacade.sendMD(new MdModel("1", "48", "110016"));
                break;
        }
    }

    /**
     *消息中心设置
     */
    public static void viewMessageSetting() {
        MdModel mdModel = new MdModel("1", "43", "110011");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     *设置
     */
    public static void viewSetting() {
        MdModel mdModel = new MdModel("1", "27", "103028");
        TaskHttpFacade.sendMD(mdModel);
    }
    /**
     * 展示优惠券活动
     */
    public static void viewCamp() {
        MdModel mdModel = new MdModel("1", "30", "107002");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 展示商品列表
     */
    public static void viewGoodsList(String search_name) {
        // The five-argument form carries "1" and the search text as given, without the trimming
        // used by most events in this class.
        TaskHttpFacade.sendMD(new MdModel("1", "16", "103004", "1", search_name));
    }
    /**
     * 搜索
     */
    public static void viewSearch() {
        MdModel mdModel = new MdModel("1", "18", "103021");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 扫码历史界面
     */
    public static void viewScanHistory() {
        MdModel mdModel = new MdModel("1", "33", "107004");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 扫码
     */
    public static void viewScan() {
        MdModel mdModel = new MdModel("1", "31", "107003");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 展示桌面
     */
    public static void viewDesktop() {
        MdModel mdModel = new MdModel("1", "11", "103002");
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 展示分类推荐
     */
    public static void viewHomeClassify() {
        MdModel mdModel = new MdModel("1", "38", "110004");
        TaskHttpFacade.sendMD(mdModel);
    }


    /**
     * 展示分类界面
     *
     * @param categ_level1_id   一级类目ID
     * @param categ_level1_name 一级类目名称
     * @param categ_level2_id   二级类目ID
     * @param categ_level2_name 二级类目名称
     */
    public static void viewClassifyList(String categ_level1_id, String categ_level1_name
            , String categ_level2_id, String categ_level2_name) {
        // These category values go into the map untrimmed, unlike the desktop remarks further
        // down.
        Map<String, String> remarkMap = new HashMap<>();
        remarkMap.put("categ_level1_id", categ_level1_id);
        remarkMap.put("categ_level1_name", categ_level1_name);
        remarkMap.put("categ_level2_id", categ_level2_id);
        remarkMap.put("categ_level2_name", categ_level2_name);
        MdModel mdModel = new MdModel("1", "15", "107007");
        // Remarks are attached before sendMD, so they are part of the event that is sent.
        mdModel.setRemarks(GsonUtil.GsonString(remarkMap));
        TaskHttpFacade.sendMD(mdModel);
    }
    /**
     * 展示 H5 页面
     * @param url
     */
    public static void viewH5(String url) {
        // The fourth argument is left empty to use the five-argument form with only the URL, which
        // is trimmed.
        TaskHttpFacade.sendMD(new MdModel("1", "28", "103029", ""
                , StringUtils.trim(url)));
    }

    /**
     * 推送透传消息
     *
     * @param url       url协议地址
     * @param ref       定义页面来源
     * @param crm_id    CRM消息ID
     * @param module_id 模块ID
     */
    public static void linkMessagePush(String url, String ref, String module_id
            , String crm_id) {
        // The positional order is url, ref, module_id, crm_id, as the signature declares; all four
        // are stored untrimmed.
        Map<String, String> remarkMap = new HashMap<>();
        remarkMap.put("url", url);
        remarkMap.put("ref", ref);
        remarkMap.put("module_id", module_id);
        remarkMap.put("crm_id", crm_id);
        // The second constructor argument is empty here, while the other events pass a fixed code
        // or a caller value in that slot.
        MdModel md = new MdModel("2", "", "110201");
        md.setRemarks(GsonUtil.GsonString(remarkMap));
        TaskHttpFacade.sendMD(md);
    }

    /**
     * 购物车关联事件
     *
     * @param page_id
     * @param button_id
     * @param item_id
     * @param remark
     */
    public static void linkShoppingCart(String page_id, String button_id, String item_id, String remark) {
        // The six-argument constructor appears only here: the caller supplies the second argument
        // and the remark string directly, and only button_id is trimmed.
        TaskHttpFacade.sendMD(new MdModel("2", page_id, "103009", StringUtils.trim(button_id) , item_id, remark));
    }

    /**
     * 分类列表icon切换事件
     *
     * @param categ_level1_id   分类一级分类ID
     * @param categ_level1_name 分类一级分类名称
     * @param categ_level2_id   分类二级分类ID
     * @param categ_level2_name 分类二级分类名称
     * @param categ_level3_id   分类三级分类ID
     * @param categ_level3_name 分类三级分类名称
     * @param button_id         按钮内容
     */
    public static void linkClassifyListTab(String categ_level1_id, String categ_level1_name
            , String categ_level2_id, String categ_level2_name, String categ_level3_id
            , String categ_level3_name, String button_id) {
        // Six category fields go into remarks, while button_id is passed in the constructor with
        // an empty fifth argument.
        Map<String, String> remarkMap = new HashMap<>();
        remarkMap.put("categ_level1_id", categ_level1_id);
        remarkMap.put("categ_level1_name", categ_level1_name);
        remarkMap.put("categ_level2_id", categ_level2_id);
        remarkMap.put("categ_level2_name", categ_level2_name);
        remarkMap.put("categ_level3_id", categ_level3_id);
        remarkMap.put("categ_level3_name", categ_level3_name);
        MdModel mdModel = new MdModel("2", "15", "107008", button_id, "");
        mdModel.setRemarks(GsonUtil.GsonString(remarkMap));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联 广告位点击
     *
     * @param linkNo
     * @param pic_name
     * @param url
     */
    public static void linkDesktopBanner(int linkNo, String pic_name, String url) {
        // linkNo is sent as text through String.valueOf, e.g. 2 becomes "2"; pic_name and url are
        // trimmed before serialization.
        MdModel mdModel = new MdModel("2", "11", "109001", String.valueOf(linkNo), "");
        Map<String, String> remark = new HashMap<>();
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义 三分之一列点击事件
     *
     * @param button_id  图片位置
     * @param model_name 模块名称
     * @param pic_name   图片ID
     * @param url        url
     */
    public static void linkDesktopCustomThreeColumn(String button_id, String model_name, String pic_name, String url) {
        // Uses the same remark keys model_name, pic_name and url as the single-column,
        // multiple-column, advertising-image, activity-background and image events; only the codes
        // and position argument differ.
        MdModel mdModel = new MdModel("2", "11", "109008", button_id, "");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义 单列
     *
     * @param model_name
     * @param pic_name
     * @param url
     */
    public static void linkDesktopCustomSingleColumn(String model_name, String pic_name, String url) {
        // No position is sent for this event, so the three-argument constructor is used.
        MdModel mdModel = new MdModel("2", "11", "109006");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面更多
     */
    public static void linkDesktopCustomRecommendMore() {
        TaskHttpFacade.sendMD(new MdModel("2", "11", "109013"));
    }

    /**
     * 关联桌面为您推荐商品
     *
     * @param button_id  位置ID
     * @param item_id    商品ID
     */
    public static void linkDesktopCustomRecommendGoods(int button_id, String item_id) {
        // Position and item both go into the constructor, so no remarks map is built.
        TaskHttpFacade.sendMD(new MdModel("2", "11", "109012", String.valueOf(button_id)
                , StringUtils.trim(item_id)));
    }

    /**
     * 关联桌面自定义 多个竖列
     *
     * @param link_no    按钮位置
     * @param model_name 模块名称
     * @param pic_name   图片ID
     * @param url        图片URL
     */
    public static void linkDesktopCustomMultipleColumn(int link_no, String model_name, String pic_name, String url) {
        // link_no becomes the position text, e.g. 1 becomes "1", alongside the shared model_name,
        // pic_name and url remarks.
        MdModel mdModel = new MdModel("2", "11", "109009", String.valueOf(link_no), "");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面-跑马灯
     *
     * @param kuaibao kuaibao
     * @param url     url
     */
    public static void linkDesktopMarquee(String kuaibao, String url) {
        // Remark keys are kuaibao and url, both trimmed.
        MdModel mdModel = new MdModel("2", "11", "109002");
        Map<String, String> remark = new HashMap<>();
        remark.put("kuaibao", StringUtils.trim(kuaibao));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义图片点击
     *
     * @param button_id     事件ID
     * @param link_no       位置ID
     * @param model_name    模块名称
     * @param pic_name      图片ID
     * @param url           链接地址
     */
    public static void linkDesktopImage(String button_id, String link_no, String model_name, String pic_name, String url) {
        // The event code itself comes from the caller's button_id, so the same remark shape can be
        // sent under any code; link_no fills the position slot as given.
        MdModel mdModel = new MdModel("2", "11", button_id, link_no, "");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义 活动秒杀 活动图片
     *
     * @param model_name 模块名称
     * @param pic_name   图片ID
     * @param url        图片url
     */
    public static void linkDesktopCustomAdvImage(String model_name, String pic_name, String url) {
        MdModel mdModel = new MdModel("2", "11", "109003");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义 活动秒杀 活动商品
     *
     * @param button_id 位置ID
     * @param model_name 模块名
     * @param item_id    商品
     */
    public static void linkDesktopCustomActivityGoods(int button_id, String model_name, String item_id) {
        // item_id is placed in remarks here, not in the constructor as
        // linkDesktopCustomRecommendGoods does.
        MdModel mdModel = new MdModel("2", "11", "109011", String.valueOf(button_id), "");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("item_id", StringUtils.trim(item_id));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 关联桌面自定义 活动秒杀 活动背景
     *
     * @param model_name 模块名称
     * @param pic_name   图片ID
     * @param url        图片url
     */
    public static void linkDesktopCustomActivityBackground(String model_name, String pic_name, String url) {
        MdModel mdModel = new MdModel("2", "11", "109010");
        Map<String, String> remark = new HashMap<>();
        remark.put("model_name", StringUtils.trim(model_name));
        remark.put("pic_name", StringUtils.trim(pic_name));
        remark.put("url", StringUtils.trim(url));
        mdModel.setRemarks(GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }


    /**
     * 展示桌面-图标列表点击事件
     *
     * @param sequence 页面位置ID
     * @param type     标题
     */
    public static void linkDesktopIcon(int sequence, String type) {
        // sequence becomes the position text and type the fifth argument; no remarks are set.
        TaskHttpFacade.sendMD(new MdModel("2", "11", "103003", String.valueOf(sequence), type));
    }

    /**
     * 桌面推荐商品点击事件
     *
     * @param button_id  按钮ID
     * @param floor_name 楼层名称
     * @param sku_id     商品skuId
     */
    public static void linkDesktopGoods(int button_id, String floor_name, String sku_id) {
        // floor_name and sku_id are stored untrimmed, unlike the other desktop remarks.
        MdModel mdModel = new MdModel("2", "11", "107010", String.valueOf(button_id), "");
        Map<String, String> remarkMap = new HashMap<>();
        remarkMap.put("floor_name", floor_name);
        remarkMap.put("sku_id", sku_id);
        mdModel.setRemarks(GsonUtil.GsonString(remarkMap));
        TaskHttpFacade.sendMD(mdModel);
    }

    /**
     * 查看更多点击事件
     *
     * @param link_id
     * @param type
     */
    public static void linkDesktopViewMore(int link_id, String type) {
        // link_id is sent as its decimal text and type as given, with no remarks.
        TaskHttpFacade.sendMD(new MdModel("2", "11", "107009", String.valueOf(link_id), type));
    }

    /**
     * 桌面金刚区事件
     *
     * @param button_id     事件ID
     * @param position_name 位置
     * @param type          标题
     */
    public static void linkDesktopTab(String button_id, int position_name, String type) {
        // As in linkDesktopImage, the event code is the caller's button_id; position_name is an
        // int sent as text, e.g. 4 becomes "4".
        TaskHttpFacade.sendMD(new MdModel("2", "11", button_id, String.valueOf(position_name), type));
    }

    /**
     * 桌面扫一扫点击事件
     */
    public static void linkDesktopScan() {
        TaskHttpFacade.sendMD(new MdModel("2", "11", "107005"));
    }

    /**
     * 切换桌面
     */
    public static void linkDesktopSwitchClassify(String next_classify) {
        // The fourth argument is left empty and next_classify goes untrimmed into the fifth.
        TaskHttpFacade.sendMD(new MdModel("2", "11", "111008", "", next_classify));
    }

    /**
     * 桌面查看更多商品
     */
    public static void linkDesktopCustomActivityViewMore() {
        TaskHttpFacade.sendMD(new MdModel("2", "11", "111009"));
    }



    /**
     * 推荐分类关联事件
     *
     * @param categ_name    二级分类名称
     * @param customer_type 首页大分类
     * @param area_name     分类区域名称
     * @param button_id     位置
     */
    public static void linkHomeClassify(String categ_name, String customer_type
            , String area_name, int button_id) {
        // All three remark values are trimmed; button_id is sent as its decimal string in the
        // constructor.
        Map<String, String> remarks = new HashMap<>();
        remarks.put("categ_name", StringUtils.trim(categ_name));
        remarks.put("customer_type", StringUtils.trim(customer_type));
        remarks.put("area_name", StringUtils.trim(area_name));
        MdModel md = new MdModel("2", "38", "110005", String.valueOf(button_id), "");
        md.setRemarks(GsonUtil.GsonString(remarks));
        TaskHttpFacade.sendMD(md);
    }

    /**
     * 菜单关联事件
     *
     * @param ref
     * @param button_id   按钮ID
     * @param button_name 按钮名称
     */
    public static void linkHomeMenu(String ref, int button_id, String button_name) {
        // The second constructor argument is the caller's ref instead of a fixed code.
        TaskHttpFacade.sendMD(new MdModel("2", ref, "107006", String.valueOf(button_id), button_name));
    }

    /**
     * 消息中心设置关联事件
     *
     * @param msg_categ_level1 消息列表
     */
    public static void linkMessageSettingList(String msg_categ_level1) {
        Map<String, String> remarks = new HashMap<>();
        // The single remark field is the trimmed category value.
        remarks.put("msg_categ_level1", StringUtils.trim(msg_categ_level1));
        MdModel md = new MdModel("2", "42", "110018");
        md.setRemarks(GsonUtil.GsonString(remarks));
        TaskHttpFacade.sendMD(md);
    }


    /**
     * 进入评价详情
     */
    public static void appraisalDetailView() {
        MdModel md = new MdModel("1", "51", "111004");
        TaskHttpFacade.sendMD(md);
    }

    /**
     * 提交评价
     */
    public static void appraisalSubmit() {
        // Shares the second code "51" with appraisalDetailView and differs in the first argument
        // and the last code.
        MdModel md = new MdModel("2", "51", "111005");
        TaskHttpFacade.sendMD(md);
    }

    /**
     * 订单列表评价按钮
     */
    public static void linkOrderListAppraisal() {
        MdModel md = new MdModel("2", "25", "111001");
        TaskHttpFacade.sendMD(md);
    }

    /**
     * 订单详情评价按钮
     * comment_flag0 未评价  1 已评价
     */
    public static void linkOrderDetailAppraisal(String comment_flag) {
        // 追评 “2” ; 立即评论 “1”
        String state = "";
        // Translates the flag before sending: "1" becomes "2" and "0" becomes "1", so a flag of
        // "1" sends comment_flag "2"; any other value, null included, keeps the empty string
        // because equals is called on the literal.
        if("1".equals(comment_flag)){
            state = "2";
        }else if("0".equals(comment_flag)){
            state = "1";
        }
        MdModel md = new MdModel("2", "26", "111002");
        Map<String, String> remark = new HashMap<>();
        remark.put("comment_flag", StringUtils.trim(state));
        md.setRemarks(GsonUtil.GsonString(remark));

        TaskHttpFacade.sendMD(md);
    }

    /**
     * 评价列表 按钮
     */
    public static void linkOrderDetailButtonAppraisal() {
        MdModel md = new MdModel("2", "26", "111003");
        TaskHttpFacade.sendMD(md);
    }
}
