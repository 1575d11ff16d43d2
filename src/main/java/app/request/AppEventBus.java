/*
 * Singleton that turns each app event into a call on the NamedActionListener objects registered in
 * ListenerRegistry under the event's key string. Every public method passes a key and a NamedCall
 * to the private dispatch. dispatch wraps the NamedCall in a Registrar and hands it to the
 * registry, and each registration passed to deliver gets the call only if it is a
 * NamedActionListener. The event-to-method mapping is fixed per method and some keys are shared.
 * LOGIN_SUCCESS_TAG, for example, reaches onEmpty, onMessage or onWarning depending on which
 * method fires it. The class holds no state beyond its single instance.
 */
package app.request;

import app.callbacks.Registrar;
import app.common.NamedActionListener;
import app.task.ListenerRegistry;

/**
 * 应用内事件：按事件名派发给 ListenerRegistry 里注册的 NamedActionListener，每个事件名回调
 * 监听者的一个固定方法。非主线程派发时回调会切到主线程。
 */
public class AppEventBus {

    /**
     * Listeners are matched by these string values, not by the constant names, so a registration
     * must use the exact value; some values are upper-case and some lower-case.
     */
    public static final String ACCOUNT_OUT_TAG = "ACCOUNT_OUT_TAG";
    public static final String AGREE_SERVICE_REFRESH = "AGREE_SERVICE_REFRESH";
    public static final String CART_NUM_CHANGE_TAG = "CART_NUM_CHANGE_TAG";
    public static final String CHANGE_STORE_TAG = "CHANGE_STORE_TAG";
    public static final String EXCHANGE_PURCHASE_REFRESH = "EXCHANGE_PURCHASE_REFRESH";
    public static final String EXERIENCE_UPLOAD = "EXERIENCE_UPLOAD";
    public static final String GRAY_TAG = "GRAY_TAG";
    public static final String INVOICE_SUCCESS = "INVOICE_SUCCESS";
    public static final String LOCATE_BINDING_SUCCESS = "LOCATE_BINDING_SUCCESS";
    public static final String LOGIN_SUCCESS_TAG = "LOGIN_SUCCESS_TAG";
    public static final String LOGOUT_SUCCESS_TAG = "LOGOUT_SUCCESS_TAG";
    public static final String REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL";
    public static final String REFRESH_OREDER_ADDRESS = "REFRESH_OREDER_ADDRESS";
    public static final String REFRESH_OREDER_SUBMIT = "REFRESH_OREDER_SUBMIT";
    public static final String SELECT_COUPON = "SELECT_COUPON";
    public static final String SHOPPING_CART_TOTAL = "SHOPPING_CART_TOTAL";
    public static final String ADD_CART_FROM_RECOMMEND = "add_cart_from_recommend";
    public static final String HOME_LOAD_KEYWORD_FINISH = "home_load_keyword_finish";
    public static final String OPEN_LOGIN_PAGE = "open_login_page_use_application";
    public static final String OPEN_LOGIN_TIMEOUT_DIALOG = "open_login_timeout_dialog";
    public static final String OPEN_REGISTER_PAGE = "open_register_page_use_application";
    public static final String ADD_CART_FAIL = "shopping_cart_add_cart_fail";
    public static final String USER_STATE_CHANGE_TAG = "user_state_change_tag";
    public static final String WILL_GOTO_LOGIN = "will_goto_login";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppEventBus instance = new AppEventBus();

    public static AppEventBus getInstance() {
        return instance;
    }

    private AppEventBus() {
    }

    /**
     * Lets each public method choose which listener method to invoke, either as a method reference
     * or as a lambda that captures the event's arguments.
     */
    private interface NamedCall {
        void call(NamedActionListener listener);
    }

    private void dispatch(String key, final NamedCall call) {
        ListenerRegistry.getInstance().dispatch(key, new Registrar() {
            @Override
            public void deliver(events.Listener registration) {
                // A registration of any other type under the same key is skipped silently, with no
                // call and no error.
                if (registration instanceof NamedActionListener) {
                    call.call((NamedActionListener) registration);
                }
            }
        });
    }

    /** 账号状态变化后关闭相关页面 */
    public void dispatchAccountOut() {
        // The listener method is chosen per event here: account-out calls onHide and add-cart
        // failure calls onCancel. Changing a method reference changes what every listener of that
        // key receives.
        dispatch(ACCOUNT_OUT_TAG, NamedActionListener::onHide);
    }

    public void dispatchAddCartFail() {
        dispatch(ADD_CART_FAIL, NamedActionListener::onCancel);
    }

    public void dispatchAddCartFromRecommend(final int count) {
        // The count is captured by the lambda and passed to onProgress unchanged.
        dispatch(ADD_CART_FROM_RECOMMEND, l -> l.onProgress(count));
    }

    public void dispatchAgreeServiceRefresh() {
        dispatch(AGREE_SERVICE_REFRESH, NamedActionListener::onDismiss);
    }

    public void dispatchCartNumChange() {
        dispatch(CART_NUM_CHANGE_TAG, NamedActionListener::onPrepare);
    }

    /** 购物车商品总数 */
    public void dispatchCartTotal(final int total) {
        dispatch(SHOPPING_CART_TOTAL, l -> l.onStatus(total));
    }

    public void dispatchChangeStore() {
        dispatch(CHANGE_STORE_TAG, NamedActionListener::onComplete);
    }

    public void dispatchExchangePurchaseRefresh() {
        dispatch(EXCHANGE_PURCHASE_REFRESH, NamedActionListener::onRefresh);
    }

    public void dispatchExperienceUpload(final boolean success) {
        dispatch(EXERIENCE_UPLOAD, l -> l.onToggle(success));
    }

    public void dispatchGrayTag() {
        dispatch(GRAY_TAG, NamedActionListener::onCreate);
    }

    public void dispatchHomeKeywordFinish(final Object keyword) {
        dispatch(HOME_LOAD_KEYWORD_FINISH, l -> l.onSelect(keyword));
    }

    public void dispatchInvoiceSuccess() {
        // Calls the same onRefresh as dispatchExchangePurchaseRefresh; only the key differs.
        dispatch(INVOICE_SUCCESS, NamedActionListener::onRefresh);
    }

    public void dispatchLocateBindingSuccess() {
        dispatch(LOCATE_BINDING_SUCCESS, NamedActionListener::onClear);
    }

    /** 登录成功后刷新页面 */
    public void dispatchLoginSuccessRefresh() {
        // Three methods share LOGIN_SUCCESS_TAG: this one calls onEmpty, dispatchLoginSuccess
        // calls onMessage and dispatchLoginSuccessLoad calls onWarning. A listener on that key
        // receives all three kinds.
        dispatch(LOGIN_SUCCESS_TAG, NamedActionListener::onEmpty);
    }

    /** 登录成功，网页等待登录结果 */
    public void dispatchLoginSuccess(final String message) {
        dispatch(LOGIN_SUCCESS_TAG, l -> l.onMessage(message));
    }

    /** 登录成功、令牌已保存，首页重新加载 */
    public void dispatchLoginSuccessLoad(final String message) {
        dispatch(LOGIN_SUCCESS_TAG, l -> l.onWarning(message));
    }

    public void dispatchLoginTimeoutDialog(final String message) {
        dispatch(OPEN_LOGIN_TIMEOUT_DIALOG, l -> l.onTitle(message));
    }

    public void dispatchLogoutSuccess() {
        dispatch(LOGOUT_SUCCESS_TAG, NamedActionListener::onLoading);
    }

    /**
     * 打开登录页
     *
     * @param autoHide 登录页是否自动关闭
     * @param url      登录后要打开的地址
     */
    public void dispatchOpenLoginPage(final boolean autoHide, final String url) {
        // Both arguments go through to onResultWithMessage as they are; a null url is not replaced
        // here.
        dispatch(OPEN_LOGIN_PAGE, l -> l.onResultWithMessage(autoHide, url));
    }

    public void openLoginPage() {
        // The convenience openers pass an empty string rather than null as the url.
        dispatchOpenLoginPage(false, "");
    }

    public void openLoginPageWithFlag(boolean autoHide) {
        dispatchOpenLoginPage(autoHide, "");
    }

    public void openRegisterPage() {
        // Uses its own key and onShow, not dispatchOpenLoginPage.
        dispatch(OPEN_REGISTER_PAGE, NamedActionListener::onShow);
    }

    public void dispatchOrderAddressRefresh(final Object address) {
        dispatch(REFRESH_OREDER_ADDRESS, l -> l.onSuccessData(address));
    }

    public void dispatchOrderSubmitRefresh(final Object coupon) {
        // The argument is passed as an untyped Object to onFailData, so the listener must cast it.
        dispatch(REFRESH_OREDER_SUBMIT, l -> l.onFailData(coupon));
    }

    public void dispatchOrderDetailRefresh() {
        dispatch(REFRESH_ORDER_DETAIL, NamedActionListener::onStart);
    }

    public void dispatchSelectCoupon(final Object coupon) {
        dispatch(SELECT_COUPON, l -> l.onSelect(coupon));
    }

    /** 用户状态（user_info.status）变化 */
    public void dispatchUserStateChange() {
        // UserSession.setUserInfo fires this when the merged account status changes.
        dispatch(USER_STATE_CHANGE_TAG, NamedActionListener::onFinish);
    }

    public void dispatchWillGotoLogin() {
        dispatch(WILL_GOTO_LOGIN, NamedActionListener::onRetry);
    }
}
