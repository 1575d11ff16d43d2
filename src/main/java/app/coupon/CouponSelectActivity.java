/*
 * Shows a bottom-sheet list of coupons for one item or screen and lets the user claim them. start
 * packs the list, itemNo and from into an Intent; onArgsReady reads them back, onViewReady builds
 * the adapter, and loadData fills it from the passed list without a network call. A claim tap goes
 * through onGetCoupon, which checks the user status and either sends the user to login or merchant
 * pages or asks CouponLoader to claim the coupon. pendingRedirect and pendingRefresh carry that
 * detour over to onResume, which may toast and reload the list from the server.
 */
package app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.BaseBottomDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.login.activity.MerchantActivity;
import com.fn.b2b.main.purchase.bean.CouponBean;
import com.fn.router.api.core.RouteRequest;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import listener.CouponActionListener;
import app.login.LoginDialog;
import app.purchase.request.CouponLoader;
import app.request.NetConfigProvider;
import app.request.UserSession;
import router.Router;
import app.tracking.TrackManager;
import collection.ParamMap;

import coupon.CouponListAdapter;

import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//选择优惠券
public class CouponSelectActivity extends BaseBottomDialogFragment implements CouponActionListener {


    /**
     * The list is cast to Serializable for the Intent, so a list type that is not Serializable
     * throws here at runtime.
     */
    public static void start(androidx.fragment.app.FragmentActivity manager, List<CouponBean>coupons,String itemNo, int from){
        Intent intent = new Intent();
        intent.putExtra("coupons",(Serializable)coupons);
        intent.putExtra("itemNo", itemNo);
        intent.putExtra("from",from);
        new CouponSelectActivity().show(manager, intent);
    }

    /**
     * Created in onViewReady; the load, claim and result paths all call it.
     */
    private CouponListAdapter adapter;

    private String itemNo;
    private List<CouponBean> coupons;
    private int from;

    /**
     * Set when the user is sent away to log in or to the merchant page, so onResume shows the
     * matching status toast once on return.
     */
    private boolean pendingRedirect = false;
    /**
     * Set only for the not-logged-in case, so onResume reloads the list once a login has happened.
     */
    private boolean pendingRefresh = false;
    /**
     * Set before a request. The list request clears it when its onStart fires, and the use-coupon
     * request clears it when its answer or error arrives. While set, onUseClick does nothing.
     */
    private boolean loading = false;
    /**
     * Created lazily by whichever request runs first and then shared by both; onDestroy cancels
     * it.
     */
    private CouponLoader presenter;
    /**
     * Set in onGetCoupon just before the claim request; onUseCouponResult changes its status in
     * place.
     */
    private CouponBean selectedCoupon;


    /**
     * Used only by onShowGoods to format startTime and endTime in milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


    //使用优惠券
    private void requestUseCoupon(){
        // Sends only the selected coupon's couponId; selectedCoupon must be set before this runs.
        loading = true;
        if(presenter == null){
            presenter = new CouponLoader(this, from);
        }
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("couponId", selectedCoupon.couponId);

        presenter.drawCoupons(getActivity(), params, new CallbackAdapter<JSONObject>(){
            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
            }

            @Override
            public void onError(int requestId, int statusCode, String msg) {
                super.onError(requestId, statusCode, msg);
                // Cleared on failure too, so the user can tap again after the error toast.
                loading = false;
                ToastUtils.showShortToastText(msg);
            }

            @Override
            public void onValue(int requestId, JSONObject response) {
                super.onValue(requestId, response);
                loading = false;
                onUseCouponResult(response);
            }
        });
    }

    private void onUseCouponResult(JSONObject o){
        // Status 1 marks the coupon "1"; status 2 or 3 marks it "1002"; any other status leaves it
        // unchanged. The adapter is refreshed only when a status changed, and statusMsg is toasted
        // in every case.
        int statusCode = o.getIntValue("statusCode");
        String msg = o.getString("statusMsg");
        if(statusCode == 1){
            selectedCoupon.status = "1";
            adapter.notifyDataSetChanged();
        } else if (statusCode == 2 || statusCode == 3) {
            selectedCoupon.status = "1002";
            adapter.notifyDataSetChanged();
        }

        // Runs for every answer; trackUseResult itself filters, e.g. statusCode 3 updates the
        // coupon but sends no event.
        trackUseResult(statusCode);

        ToastUtils.showShortToastText(msg);
    }

    //埋点
    private void trackUseResult(int statusCode) {
        // Only status 0 or 1 is tracked; from == 1 adds itemNo, and any other from value uses the
        // second page without it.
        if (statusCode != 0 && statusCode != 1) return;
        if(from == 1){
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("17")
                    .setPageCol("118010")
                    .setColPosContent(itemNo);
            TrackManager.sendTrack(track);
        }else{
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("19")
                    .setPageCol("118016");
            TrackManager.sendTrack(track);
        }
    }

    //获取优惠券列表
    private void loadCoupons(){
        loading = true;
        if(presenter == null){
            presenter = new CouponLoader(this, from);
        }
        ParamMap<String, Object> params = new ParamMap<>();
        // The server gets the same from value as type, plus itemNo only when one was passed in.
        params.put("type", from);
        if(itemNo == null){
            params.remove("itemNo");
        }else{
            params.put("itemNo", itemNo);
        }
        params.put("rtNo", AppUtils.getRetailerNo());

        presenter.loadCouponsList(getActivity(), params, new CallbackAdapter<JSONObject>(){
            @Override
            public void onStart(int requestId) {
                super.onStart(requestId);
                // loading is cleared as soon as the list request starts, not when it answers, so
                // claim taps are accepted while the list is still loading.
                loading = false;
            }

            @Override
            public void onError(int requestId, int statusCode, String msg) {
                super.onError(requestId, statusCode, msg);
                // On error the current list stays on screen; only the message is toasted.
                ToastUtils.showShortToastText(msg);
            }

            @Override
            public void onValue(int requestId, JSONObject response) {
                super.onValue(requestId, response);
                onLoadCouponsResult(response);
            }
        });
    }

    private void onLoadCouponsResult(JSONObject o){
        List<CouponBean> list =
                JSON.parseArray(o.getString("couponsList"),
                        CouponBean.class);
        // A null or empty couponsList shows the empty state but keeps the old coupons field; a
        // non-empty one replaces it.
        if (StringUtils.isEmptyList(list)){
            adapter.showEmpty();
        } else {
            coupons = list;
            adapter.setCoupons(coupons);
        }

    }

    /**
     * Shows the list passed in through start; a null or empty list shows the empty state.
     */
    @Override
    protected void loadData(){
        super.loadData();
        if(StringUtils.isEmptyList(coupons)){
            adapter.showEmpty();
        }else{
            adapter.setCoupons(coupons);
        }
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupons;
    }

    @Override
    public void onShowGoods(CouponBean bean) {
        // Tracks only from 1 or 2; other values send no event but still navigate.
        if(from == 1){
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("17")
                    .setPageCol("127005")
                    .setColPosContent(itemNo);
            TrackManager.sendTrack(track);
        } else if (from == 2) {
            Track track = Track.obtain();
            track.setTrackType("2")
                    .setPageId("19")
                    .setPageCol("127006");
            TrackManager.sendTrack(track);
        }

        String expireText;

        // Both times must be positive to show a formatted range; e.g. startTime 0 with a valid
        // endTime falls back to expireDate.
        if(bean.startTime > 0 && bean.endTime > 0){
            String start = dateFormat.format(new Date(bean.startTime));
            String end = dateFormat.format(new Date(bean.endTime));
            expireText = getString(R.string.coupon_good_list_time_text, start, end);
        }else{
            expireText = bean.expireDate;
        }

        // Returns once detached; the tracking event above has already been sent.
        if (getActivity() == null) return;
        RouteRequest request = new RouteRequest(getActivity(), NetConfigProvider.AppRoutes.couponUse)
                .putExtra("couponId", bean.couponId).putExtra("expireTime",expireText);
        Router.getInstance().navigate(request);
    }



    @Override
    protected void onArgsReady(Bundle savedInstanceState, Intent args) {
        super.onArgsReady(savedInstanceState, args);
        try{
            // A missing extra leaves coupons null; an extra that is not a List throws, is printed
            // and also leaves coupons null, so loadData shows the empty state.
            coupons = (List<CouponBean>) args.getSerializableExtra("coupons");
        }catch (Exception e){
            e.printStackTrace();
        }
        itemNo = args.getStringExtra("itemNo");
        // from defaults to 1 when absent.
        from = args.getIntExtra("from", 1);
    }

    /**
     * 初始化控件.
     */
    @Override
    protected void onViewReady() {
        getViewById(R.id.v_ac_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        getViewById(R.id.v_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        ListView couponListView = (ListView) getViewById(R.id.lv_ac_coupon);
        // The adapter is given this fragment as its listener, so row taps come back to onGetCoupon
        // and onShowGoods.
        couponListView.setAdapter(adapter = new CouponListAdapter(getActivity(), this));
    }

    @Override
    public void onGetCoupon(CouponBean bean) {
        // Ignores the tap while a request holds loading.
        if(loading) return;
        // doNext set to true means stop here without claiming; only statuses outside the listed
        // cases reach the claim request.
        int code = UserSession.getInstance().getUserStatus();
        boolean doNext = false;
        switch (code){
            case -1:
                // Not logged in: both flags are set, so after login onResume reloads the list and
                // toasts if the new status still blocks claiming.
                pendingRefresh = true;
                pendingRedirect = true;
                LoginDialog.show(getActivity(), false, NetConfigProvider.AppRoutes.loginFinish);
                doNext = true;
                break;
            // These statuses open MerchantActivity with the login-finish route; only the redirect
            // flag is set, so the list is not reloaded on return.
            case 1000:
            case 1014:
            case 1037:
                doNext = true;
                pendingRedirect = true;
                Intent intent = new Intent(getActivity(),MerchantActivity.class);
                intent.putExtra("url", NetConfigProvider.AppRoutes.loginFinish);
                intent.putExtra("TOOL_TIP", "1");
                startActivity(intent);
                break;
            // These statuses only toast the wait-for-check message and do not leave the screen.
            case 1003:
            case 1015:
            case 1017:
                ToastUtils.showShortToastResource(R.string.coupon_wait_check);
                doNext = true;
                break;
        }



        if(doNext)return;

        selectedCoupon = bean;
        //调用接口
        requestUseCoupon();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever request the shared loader still has running when the fragment goes
        // away.
        if(presenter != null){
            presenter.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is read again on return; e.g. a user who was -1 and is now 1003 gets the wait
        // toast and also a reload, since pendingRefresh was set too.
        if(pendingRedirect){
            pendingRedirect = false;
            //提示没有权限使用
            switch (UserSession.getInstance().getUserStatus()){
                case 1003:
                case 1015:
                case 1017:
                    ToastUtils.showShortToastResource(R.string.coupon_wait_check);
                    break;
                case 1037:
                    ToastUtils.showShortToastResource(R.string.coupon_close);
                    break;
            }
        }
        if(pendingRefresh){
            pendingRefresh = false;
            // Reloads only if the user is no longer -1, so a cancelled login does not trigger a
            // request.
            if(UserSession.getInstance().getUserStatus() != -1){
                loadCoupons();
            }
        }
    }
}
