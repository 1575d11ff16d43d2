package com.fn.b2b.main.order.bean;

/**
 * 差评退货商品详情信息
 */
public class RefundDetailBean {
    public String return_time;//创建时间
    public String return_no; // 退货编号
    public String trade_no; // 订单编号
    public String item_no; // 商品编号 差评退货可能是多个
    public String pic; // 商品图片
    public String goods_name; // 商品名称
    public String spec; // 规格
    public String box_spec; // 箱装
    public String return_num_text; // 退货数量
    public String return_amount; // 退货金额
    public int return_status; // 退货状态：1-待上传；2-待上报；3-待第三方退货；4-确认收货；5-确认签收；6-取消退货 7、 “继续退货’按钮 04=驳回退货单,无法继续退货 ; 11-取消退并修改商品/补货 ;12-新建商品差评退货 ; 13-商品相关部门处理中',
    /**
     * Also holds the returned quantity, but as a String here, unlike the int in
     * OrderRefundListBean.Info.
     */
    public String return_num; // 退货数量
    public String return_status_text; // 状态描述
    public String return_reason;//退货理由
}
