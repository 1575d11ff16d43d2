/*
 * Groups the app's shared constants: string and int codes compared against values exchanged with
 * pages and the server, a one-method click callback, and a rating enum that maps a 1 to 5 score to
 * its label. Most groups are interfaces used only as namespaces, so their fields are implicitly
 * public static final. Most codes are Strings such as "1", not ints, so callers must compare them
 * with equals against string values.
 */
package com.fn.b2b.base;

public class CommConstant {

    /**
     * Only one service status is defined; 4000 marks a stopped service.
     */
    public interface ServiceStatus{
        /**
         * 服务已停用
         */
        int SERVICE_STOP = 4000;

    }

    /**
     * YES ("1") settles all accounts without the deposit; NO ("0") includes it.
     */
    public interface CREDIT_UNPAID_CLEAN{
        String YES = "1";//全部清账款，不包含意向金

        String NO = "0"; //包含意向金
    }
    public interface ORDER_APPRAISAL_STATE{

        String YES = "1";//已经评价

        String NO = "0"; //未评价
    }

    public interface ORDER_CAN_COMMENT{

        String YES = "1";//可以点击立即评价

        String NO = "0";
    }
    public interface CREDIT_ORDER_TYPE{

        String IN = "1";//收入
        String OUT = "2"; //支出
    }

    public interface ORDER_APPRAISAL_FROM_VIEW{

        String ORDER_LIST = "1";//从订单列表点击评价
        String ORDER_DETAIL = "2"; //从订单详情点击评价
    }

    /**
     * Tells the account detail page which screen it was opened from.
     */
    public interface ACCOUT_FROM{

        String HISTORY_TO_ONE="0";//从历史账款跳转到详情
        String MIAN_SEARCH_TO_MORE="1";//从历史账款跳转到轮播图
    }

    /**
     * Only DATA_OPEN and DATA_SEARCH name a target page.
     */
    public interface INGERAL_PAGE{

        String DATA_CLOSE = "0";
        String DATA_OPEN = "1"; //跳转到原生页面
        String DATA_SEARCH = "2"; //跳转到搜索页面

    }

    /**
     * 账款明细类型
     */
    public interface CREDIT_ACCOUNT_TYPE{

        String ACCOUNT_TYPE_1 = "1";
        String ACCOUNT_TYPE_2 = "2";


    }

    /**
     * 店铺信息上传
     * 1：发票；2：店铺；3：配送；
     */
    public interface STORE_INFO_PUT{

        String TYPE_INVOICE = "1";
        String TYPE_STORE = "2";
        String TYPE_DISTRIBUTE = "3";
        String TYPE_REGEDIT = "4"; //选择地区

    }

    /**
     * 用户积分
     * add_min:0  减
     * add_min:1 加
     */
    public interface INTEGRAL_ADD_MIN{

        String INTEGRAL_MIN = "0";
        String INTEGRAL_ADD = "1";

    }

    /**
     * 发票周期
     */
    public interface Invoice_cycle{
        String INVOICE_CYCLE_1 = "1";
        String INVOICE_CYCLE_2 = "2";
        String INVOICE_CYCLE_3 = "3";
    }

    /**
     * 发票类型
     */
    public interface Invoice_type{
        String INVOICE_TYPE_0 = "0";
        String INVOICE_TYPE_1 = "1";
    }

    /**
     * 发票是否含税
     */
    public interface Invoice_is{
        String INVOICE_IS_0 = "0";
        String INVOICE_IS_1 = "1";
    }



    /**
     * 体验类型
     */
    public interface ExperienceType{

        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;

    }

    /**
     * Codes are not contiguous: 3, 4 and 8 have no constant here.
     */
    public interface OrserStatus{

        int ALL = 0;//  待支付，待确认，待发货，待收货
        int DCH = 1;//待出货
        int YCH = 2;//已出货
        int YFK = 5; //已付款
        int YYH = 6;// 已拒单
        int YQX = 7;// 已取消
        int YKP = 9;//已完成

    }

    /**
     * Account state codes; ACCOUNT_OPEN (1021) is the normal state and the others block or limit
     * the account.
     */
    public interface UserStatus{

        /**
         * 用户未完善信息
         */
        int ACCOUNT_NOT_PERFECT = 1000;
        /**
         * 用户未绑定业务员
         */
        int ACCOUNT_NO_YD = 1003;

        /**
         * 主账号再审核中
         */
        int ACCOUNT_NEED_EXAMINE = 1015;

        /**
         * 用户被拒绝
         */
        int ACCOUNT_REFUSE = 1014;

        /**
         * 用户状态正常
         */
        int ACCOUNT_OPEN = 1021;

        /**
         * 用户被关闭
         */
        int ACCOUNT_CLOSE = 1037;
    }

    /**
     * Distinguishes an update check ("1") from the update callback ("2").
     */
    public interface UPDATE_TYPE{
        /**
         * 升级
         */
        String CHECK_TYPE_1 = "1";
        /**
         * 升级回调
         */
        String CHECK_TYPE_2 = "2";
    }


    /**
     *商户类型
     */
    public interface MerchantType{

        /**
         * 临时商户
         */
        String TYPE_LINSHOU = "1";

    }

    /**
     * 跳转https类型
     */
    public interface URL_TYPE{
        /**
         * http
         */
        String URL_HTTP = "http";
        /**
         * https
         */
        String URL_HTTPS = "https";
    }


    /**
     * Lets a caller pass any object to a business action run on click.
     */
    public interface ClickCallBack {

        void call(Object o);//执行的业务方法

    }
    /**
     * Each level pairs a score from 1 (BAD) to 5 (BEST) with its display label.
     */
    public enum APPRAISAL_LEVEL{

        BAD(1,"非常差"),

        LOW(2,"差"),

        SOSO(3,"一般"),

        GOOD(4,"好"),

        BEST(5,"非常好");

        private int index;

        private String name;

        APPRAISAL_LEVEL(int index, String name) {
            this.index = index;
            this.name = name;
        }

        /**
         * Scans the constants in declaration order and returns the label of the first whose index
         * matches; getName(3) returns the SOSO label, while 0 or 6 returns null, so callers must
         * handle null.
         */
        public static String getName(int index){

            for(APPRAISAL_LEVEL l:APPRAISAL_LEVEL.values()){

                if(l.getIndex() == index)

                    return l.name;
            }
            return null;
        }

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so this changes the label for every user of
         * that level in the process.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Changing an index also changes what the static getName(int) finds for that constant.
         */
        public void setIndex(int index) {
            this.index = index;
        }

    }
}
