/*
 * Shows the member's profile page and routes taps on it to other screens. Each time the tab
 * becomes visible, onSwitch runs initData. initData refreshes the status tip and the unread
 * message count, then requests member info. That reply chooses between the logged-out layout and
 * the full profile: business details, credit bar, icon menu and order count badges, with the
 * badges coming from a second request. Taps go through onClick to app URIs, the dialler or the
 * photo picker. A picked photo passes through onActivityResult to the crop screen, which returns
 * under RESULT_CAPTURE.
 */
package com.fn.b2b.main.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.base.FNBaseFragment;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetMemberInfoHttpClient;
import com.fn.b2b.http.task.GetOrderHttpClient;
import com.fn.b2b.main.center.activity.ClipHeaderActivity;
import com.fn.b2b.main.center.activity.SettingsActivity;
import com.fn.b2b.main.center.adapter.UcMenusAdapter;
import com.fn.b2b.main.center.view.NoScrollGridView;
import com.fn.b2b.main.common.other.UserStatusTopTip;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.user.UserCreditModel;
import com.fn.b2b.model.user.UserModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.PicturePickUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.b2b.widget.multipleimageselect.helpers.Constants;
import com.fn.b2b.widget.view.ImageViewPlus;
import com.fn.b2b.widget.view.price.FnPriceView;
import com.fn.lib.core.xutils.x;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的资料信息
 */
public class UserCenterFragment extends FNBaseFragment implements View.OnClickListener, FNBaseFragment.FNFragmentSwitchListener {
    /**
     * Badge text that initOrderInfo uses for any order count above 99, so a badge never shows more
     * than two digits.
     */
    private static final String ORDER_MORE = "99+";
    /**
     * Business detail labels filled by initBSinfo; mCreditDueData is filled by initCreditInfo
     * instead.
     */
    private TextView bs_bussiness_no,//个人信息
            bs_nickname,
            bs_bussiness_phone,
            bs_rt_name,
            bs_rt_phone,
            bs_bussinss_time,
            mCreditDueData;

    //用户姓名
    private TextView uc_username,
            uc_num_dch,//待提货
            uc_num_ych,//已提货
            uc_num_yyh,//已验货
            uc_num_yfk;//已付款
    /**
     * Shown only when the member reply reports a positive becomment count.
     */
    private TextView mHasArderAppraisalTv;// 是否有个人订单评价

    private TextView mUcScoreDesc;
    private TextView msgNum;
    private RelativeLayout msgLayout;

    private GridView mUcMenuGv;
    private UcMenusAdapter mUcMenusAdapter;

    private LinearLayout uc_bs_info,//个人资料信息ll
            uc_no_username,//未登录情况下出现的注册和登录
            btn_order_dch,//订单待提货
            btn_order_ych,//订单已提货
            btn_order_yyh,//订单已验货
            btn_order_ykp, //订单已验收
            btn_order_yfk,//订单已付款
            integral;//积分

    /**
     * The credit block is made visible only by initCreditInfo for qualifying members; clicking
     * mCreditLl opens the credit query URI.
     */
    private LinearLayout mCreditLl, mCreditMoreLl;// 额度相关ll
    private FnPriceView mPirceCreditPay, mPirceCreditTotal, mPirceCreditRemain;
    private ProgressBar mCreditPrbar;

    /**
     * Placeholder that initBSinfo writes for blank fields; onClick compares the phone labels
     * against it, so the placeholder is never handed to the dialler.
     */
    private String emp = "-----";
    /**
     * Replaced whole by each successful member info reply; the empty instance is all the fragment
     * holds before the first reply.
     */
    UserModel userModel = new UserModel();

    /**
     * One helper carries the whole avatar round trip: it opens the photo popup, turns picker
     * results into paths, supplies the source tag for cropping and receives permission results.
     */
    private PicturePickUtil pickUtil = new PicturePickUtil();

    /**
     * Request codes that onActivityResult uses to tell the crop screen (RESULT_CAPTURE) from the
     * picker (RESULT_PICK_OR_CAMERA).
     */
    private static final int RESULT_CAPTURE = 100;
    public static final int RESULT_PICK_OR_CAMERA = 101;

    private ImageViewPlus ucUserPhotoIvp, mIvpUcBussinessPhoto;
    /**
     * Avatar URL from the last logged-in reply, null before that; onClick passes it to the picker
     * popup.
     */
    private String mUserPhotoUrl = null;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void exInitBundle() {

    }

    @Override
    protected void exInitView(View rootView) {
        super.exInitView(rootView);
        initStatus();
        // Runs after initStatus has set up statusView, making it fully transparent so the page
        // header shows behind it.
        statusView.setBackgroundColor(Color.parseColor("#00000000"));
        msgNum = (TextView) rootView.findViewById(R.id.msgNum);
        msgLayout = (RelativeLayout) rootView.findViewById(R.id.msgLayout);
        msgLayout.setOnClickListener(this);
        integral = (LinearLayout) rootView.findViewById(R.id.integral);
        integral.setOnClickListener(this);
        // Settings and order entry rows are kept as locals because only their click listeners are
        // needed.
        LinearLayout btn_settings = (LinearLayout) rootView.findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(this);
        LinearLayout myorder = (LinearLayout) rootView.findViewById(R.id.myorder);
        myorder.setOnClickListener(this);
        uc_bs_info = (LinearLayout) rootView.findViewById(R.id.uc_bs_info);
        bs_bussiness_no = (TextView) rootView.findViewById(R.id.bs_bussiness_no);

        bs_nickname = (TextView) rootView.findViewById(R.id.bs_nickname);
        bs_bussiness_phone = (TextView) rootView.findViewById(R.id.bs_bussiness_phone);
        // Both phone labels take clicks so onClick can open the dialler with their text.
        bs_bussiness_phone.setOnClickListener(this);
        bs_rt_name = (TextView) rootView.findViewById(R.id.bs_rt_name);
        bs_rt_phone = (TextView) rootView.findViewById(R.id.bs_rt_phone);
        bs_rt_phone.setOnClickListener(this);
        bs_bussinss_time = (TextView) rootView.findViewById(R.id.bs_bussinss_time);
        mIvpUcBussinessPhoto = (ImageViewPlus) rootView.findViewById(R.id.ivp_uc_bussiness_photo);

        btn_order_dch = (LinearLayout) rootView.findViewById(R.id.btn_order_dch);
        btn_order_dch.setOnClickListener(this);
        btn_order_ych = (LinearLayout) rootView.findViewById(R.id.btn_order_ych);
        btn_order_ych.setOnClickListener(this);
        btn_order_yyh = (LinearLayout) rootView.findViewById(R.id.btn_order_yyh);
        btn_order_yyh.setOnClickListener(this);
        btn_order_yfk = (LinearLayout) rootView.findViewById(R.id.btn_order_yfk);
        btn_order_yfk.setOnClickListener(this);
        btn_order_ykp = (LinearLayout) rootView.findViewById(R.id.btn_order_ykp);
        btn_order_ykp.setOnClickListener(this);

        mHasArderAppraisalTv = (TextView) rootView.findViewById(R.id.tv_has_order_appraisal);

        uc_num_dch = (TextView) rootView.findViewById(R.id.uc_num_dch);
        uc_num_ych = (TextView) rootView.findViewById(R.id.uc_num_ych);
        uc_num_yyh = (TextView) rootView.findViewById(R.id.uc_num_yyh);
        uc_num_yfk = (TextView) rootView.findViewById(R.id.uc_num_yfk);

        ucUserPhotoIvp = (ImageViewPlus) rootView.findViewById(R.id.ivp_uc_user_photo);
        // Tapping the avatar either leads to login or opens the photo picker; see onClick.
        ucUserPhotoIvp.setOnClickListener(this);

        uc_username = (TextView) rootView.findViewById(R.id.uc_username);
        // Holds the login and register entries; their listeners are attached in
        // initNotLoginStatusData rather than here.
        uc_no_username = (LinearLayout) rootView.findViewById(R.id.uc_no_username);

        mUcScoreDesc = (TextView) rootView.findViewById(R.id.tv_uc_score_desc);
        // Cast to NoScrollGridView but held as a GridView, since only setAdapter is used later.
        mUcMenuGv = (NoScrollGridView) rootView.findViewById(R.id.gv_uc_menus);

        mCreditLl = (LinearLayout) rootView.findViewById(R.id.ll_uc_credit);
        mCreditLl.setOnClickListener(this);
        mCreditMoreLl = (LinearLayout) rootView.findViewById(R.id.ll_uc_credit_more);
        mPirceCreditPay = (FnPriceView) rootView.findViewById(R.id.price_credit_has_pay);
        mPirceCreditTotal = (FnPriceView) rootView.findViewById(R.id.price_credit_total);
        mPirceCreditRemain = (FnPriceView) rootView.findViewById(R.id.price_credit_remain);
        mCreditDueData = (TextView) rootView.findViewById(R.id.tv_credit_due_date);
        mCreditPrbar = (ProgressBar) rootView.findViewById(R.id.prb_credit);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment refreshes on resume, so a hidden tab sends no requests until its
        // own onSwitch runs.
        if (!isHidden()) {
            onSwitch();
        }
    }

    @Override
    protected void exInitAfter() {
    }

    @Override
    public void onClick(View v) {
        // Branches on the view id. Ids without their own case, such as uc_to_login registered in
        // initNotLoginStatusData, fall through to default.
        switch (v.getId()) {
            case R.id.btn_settings:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ivp_uc_user_photo:
                // A non-null Intent from validUserLogin is started in place of the picker; only a
                // null result opens the photo popup, which receives the current avatar URL.
                Intent loginIntent = FnUriUtil.validUserLogin("fne68://mine", getActivity(), true);
                if (loginIntent != null) {
                    startActivity(loginIntent);
                } else {
                    pickUtil.showPopwindow(getActivity(), R.id.ivp_uc_user_photo, RESULT_PICK_OR_CAMERA, 1, this, true, mUserPhotoUrl, false, false);
                }
                break;
            case R.id.msgLayout:
                FnUriUtil.redirectUri("fne68://messagecenter");
                break;
            case R.id.uc_to_register:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://register?url={0}", ""));
                break;
            case R.id.ll_uc_credit:
                FnUriUtil.redirectUri("fne68://creditsaleamountquery");
                break;
            case R.id.bs_rt_phone:
                String phone = String.valueOf(bs_rt_phone.getText());
                // Dialling is skipped for blank text and for the "-----" placeholder. ACTION_DIAL
                // only opens the dialler with the number filled in; no call is placed without the
                // user.
                if (StringUtils.isNotBlank(phone) && !emp.equals(phone)) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(dialIntent);
                }
                break;
            case R.id.bs_bussiness_phone:
                String businessPhone = String.valueOf(bs_bussiness_phone.getText());
                // Same rule as the contact phone: blank text or the placeholder opens nothing.
                if (StringUtils.isNotBlank(businessPhone) && !emp.equals(businessPhone)) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + businessPhone));
                    startActivity(dialIntent);
                }
                break;
            case R.id.integral:
                FnUriUtil.redirectUri("fne68://myintegration");
                break;
            case R.id.myorder:
                // All order buttons open the same list URI with their own type value: 0 for the
                // header row, and 1, 2, 6, 5 and 9 for the dch, ych, yyh, yfk and ykp buttons.
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 0));
                break;
            case R.id.btn_order_dch:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 1));
                break;
            case R.id.btn_order_ych:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 2));
                break;
            case R.id.btn_order_yyh:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 6));
                break;
            case R.id.btn_order_yfk:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 5));
                break;
            case R.id.btn_order_ykp:
                FnUriUtil.redirectUri(MessageFormat.format("fne68://orderlist?type={0}", 9));
                break;
            default://其他控件控制
                // Any other tapped view only starts the Intent from validUserStatus, and only when
                // that Intent is non-null.
                Intent statusIntent = FnUriUtil.validUserStatus("fne68://mine", getActivity(), true);
                if (statusIntent != null) {
                    startActivity(statusIntent);
                }
                break;
        }
    }

    public void initData() {
        // The status tip and unread count are requested independently, then member info, whose
        // reply drives the rest of the page; network-tip reloads also call this method.
        UserStatusTopTip.get(mActivity).httpGetUserStatusInfo(null, rootView);
        TipsUtil.loadMegUnread(msgNum);
        initLoginStatusData();
    }

    private void initLoginStatusData() {
        // The loading dialog is hidden in each of the three callbacks below, so any new outcome
        // path must hide it as well.
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<String, Object>();
        TaskHttpFacade.sendRequest(new GetMemberInfoHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().hideLoading();
                hideNetworkTips();
                userModel = (UserModel) result;
                // The icon menu is refreshed before the login check, so it updates for logged-out
                // members too.
                initIconsMemu(userModel);
                String token = ((FNApplication) x.app()).getToken();
                // Either condition alone means logged out. For example, a stored token with status
                // "-1" still shows the login and register entries.
                if (StringUtils.isBlank(token) || "-1".equals(userModel.getStatus())) {
                    // 没有登录的情况
                    initNotLoginStatusData();
                } else {
                    //已登录，显示用户姓名和头像
                    uc_no_username.setVisibility(View.GONE);
                    uc_username.setText(userModel.getStation_name());

                    uc_username.setVisibility(View.VISIBLE);
                    mUserPhotoUrl = userModel.getUser_pic();
                    GlideUtil.show(mContext,mUserPhotoUrl,ucUserPhotoIvp, R.drawable.icon_uc_user_def);

                    mUcScoreDesc.setText(userModel.getScore_desc());
                    integral.setVisibility(View.VISIBLE);
                    // Status "1000" or "1003" hides the business block and skips the order count
                    // request; any other status loads both. Credit info is evaluated afterwards in
                    // every logged-in case.
                    if (!String.valueOf(1000).equals(userModel.getStatus()) && !String.valueOf(1003).equals(userModel.getStatus())) {
                        initOrderInfo();
                        initBSinfo(userModel);
                    } else {
                        uc_bs_info.setVisibility(View.GONE);
                    }
                    initCreditInfo(userModel);
                    // 显示订单评价
                    if (userModel.getBecomment_order() > 0) {
                        mHasArderAppraisalTv.setVisibility(View.VISIBLE);
                    } else {
                        mHasArderAppraisalTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                // Failure and no-network behave the same: toast, then network tips whose reload
                // reruns initData.
                showNetworkTips(mTipsNetworkListener);
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                showNetworkTips(mTipsNetworkListener);
            }
        }), queryMap);
    }

    private void initCreditInfo(UserModel userModel) {
        // The credit block stays hidden unless the model, its credit data, and both total and
        // available amounts exist, and the status is "1015" or "1021".
        if (userModel == null || userModel.getCredit_data() == null || userModel.getCredit_data().getTotal_credit_amount() == null
                || userModel.getCredit_data().getAvailable_credit_amount() == null
                || (!String.valueOf(1015).equals(userModel.getStatus()) && !String.valueOf(1021).equals(userModel.getStatus()))) {
            mCreditLl.setVisibility(View.GONE);
        } else {
            UserCreditModel ucm = userModel.getCredit_data();
            // Unpaid, total and available amounts go to the three price views; the due date text
            // is empty when no due date is present.
            mPirceCreditPay.setformatCreditValue(ucm.getUnpaid_amount());
            mPirceCreditTotal.setformatCreditValue(ucm.getTotal_credit_amount());
            mPirceCreditRemain.setformatCreditValue(ucm.getAvailable_credit_amount());
            String dueDate;
            if (ucm.getDue_date() == null) {
                dueDate = "";
            } else {
                dueDate = "(应还款日 " + ucm.getDue_date() + ")";
            }
            mCreditDueData.setText(dueDate);

            // The bar shows used credit, where (max - remain) / max is the used share. For
            // example, max 1000 and remain 400 give 0.6, which falls to the last branch: max 1000,
            // progress 600.
            double max = Double.valueOf(ucm.getTotal_credit_amount());
            double remain = Double.valueOf(ucm.getAvailable_credit_amount());
            // A zero total shows a full bar and also keeps the ratios below from dividing by zero.
            if (max == 0) {
                mCreditPrbar.setMax(100);
                mCreditPrbar.setProgress(100);
            } else if ((max - remain) / max > 0 && (max - remain) / max < 0.01) {
                mCreditPrbar.setMax(100);
                mCreditPrbar.setProgress(1);
            } else if ((max - remain) / max > 0.99 && (max - remain) / max < 1) {
                mCreditPrbar.setMax(100);
                mCreditPrbar.setProgress(99);
            } else if ((max - remain) / max >= 1) {
                mCreditPrbar.setMax(100);
                mCreditPrbar.setProgress(100);
            } else {
                // All other shares, including exactly 0 when remain equals max, use the rounded
                // amounts directly. Math.rint rounds halves to even, so 2.5 becomes 2.
                mCreditPrbar.setMax((int) Math.rint(max));
                mCreditPrbar.setProgress((int) Math.rint(max - remain));
            }
            mCreditLl.setVisibility(View.VISIBLE);
        }
    }

    private void initBSinfo(UserModel userModel) {
        // Each blank field falls back to the emp placeholder, so no row is empty and the phone
        // rows stay undialable.
        if (StringUtils.isNotBlank(userModel.getBussiness_no())) {
            bs_bussiness_no.setText(userModel.getBussiness_no());
        } else {
            bs_bussiness_no.setText(emp);
        }

        if (StringUtils.isNotBlank(userModel.getNickname())) {
            bs_nickname.setText(userModel.getNickname());
        } else {
            bs_nickname.setText(emp);
        }

        if (StringUtils.isNotBlank(userModel.getBussiness_phone())) {
            bs_bussiness_phone.setText(userModel.getBussiness_phone());
        } else {
            bs_bussiness_phone.setText(emp);
        }

        if (StringUtils.isNotBlank(userModel.getRt_name())) {
            bs_rt_name.setText(userModel.getRt_name());
        } else {
            bs_rt_name.setText(emp);
        }
        if (StringUtils.isNotBlank(userModel.getRt_phone())) {
            bs_rt_phone.setText(userModel.getRt_phone());
        } else {
            bs_rt_phone.setText(emp);
        }
        if (StringUtils.isNotBlank(userModel.getBussinss_time())) {
            bs_bussinss_time.setText(userModel.getBussinss_time());
        } else {
            bs_bussinss_time.setText(emp);
        }
        // The business photo falls back to a default drawable, and the block is shown only after
        // every field is set.
        GlideUtil.show(mContext, userModel.getBussiness_pic(), mIvpUcBussinessPhoto, R.drawable.icon_uc_yedaitouxiang);
        uc_bs_info.setVisibility(View.VISIBLE);
    }

    private void initIconsMemu(UserModel userModel) {
        // Nothing changes when the reply has no icons, so the grid keeps its earlier items.
        if (userModel == null || userModel.getIcons() == null) {
            return;
        }
        // The adapter is created once and attached to the grid. Later replies swap its data and
        // notify it instead of building a new adapter.
        if (mUcMenusAdapter == null) {
            mUcMenusAdapter = new UcMenusAdapter(mActivity, userModel.getIcons());
            mUcMenuGv.setAdapter(mUcMenusAdapter);
        } else {
            mUcMenusAdapter.setmData(userModel.getIcons());
            mUcMenusAdapter.notifyDataSetChanged();
        }
    }

    private void initOrderInfo() {

        // The token is checked again because this runs inside the member reply; without a token no
        // request is sent and the badges stay as they were.
        String token = ((FNApplication) x.app()).getToken();
        if (StringUtils.isNotBlank(token)) {
            //待提货、已提货
            Map<String, Object> queryMap = new HashMap<String, Object>();
            // Asks for page 1 with 15 per page, status 0 and an empty trade number; only the four
            // counts in the reply are read.
            queryMap.put("status", 0);
            queryMap.put("current_page", 1);
            queryMap.put("page_size", 15);
            queryMap.put("trade_no", "");
            TaskHttpFacade.sendRequest(new GetOrderHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        // Each count is read through Double, so a value such as "3.0" yields 3.
                        // All four keys must be present, because toString is called on each value.
                        Map<String, Object> map = GsonUtil.GsonToMaps(String.valueOf(result));
                        int nodelivery_number = Double.valueOf(map.get("nodelivery_number").toString()).intValue();//待提货
                        int delivery_number = Double.valueOf(map.get("delivery_number").toString()).intValue();//已提货
                        int confirm_mumber = Double.valueOf(map.get("confirm_mumber").toString()).intValue();//已验货
                        int cansettlement_number = Double.valueOf(map.get("cansettlement_number").toString()).intValue();//已付款

                        // Badge rule for each of the four counts: 0 or less hides the badge, 1 to
                        // 99 shows the number, and more than 99 shows "99+". For example, 120
                        // shows "99+" and 7 shows "7".
                        if (nodelivery_number > 0) {
                            if (nodelivery_number > 99)
                                uc_num_dch.setText(ORDER_MORE);
                            else
                                uc_num_dch.setText(String.valueOf(nodelivery_number));
                            uc_num_dch.setVisibility(View.VISIBLE);
                        } else {
                            uc_num_dch.setVisibility(View.GONE);
                        }
                        if (delivery_number > 0) {
                            if (delivery_number > 99)
                                uc_num_ych.setText(ORDER_MORE);
                            else
                            uc_num_ych.setText(String.valueOf(delivery_number));
                            uc_num_ych.setVisibility(View.VISIBLE);
                        } else {
                            uc_num_ych.setVisibility(View.GONE);
                        }
                        if (confirm_mumber > 0) {
                            if (confirm_mumber > 99)
                                uc_num_yyh.setText(ORDER_MORE);
                            else
                            uc_num_yyh.setText(String.valueOf(confirm_mumber));
                            uc_num_yyh.setVisibility(View.VISIBLE);
                        } else {
                            uc_num_yyh.setVisibility(View.GONE);
                        }
                        if (cansettlement_number > 0) {
                            if (cansettlement_number > 99)
                                uc_num_yfk.setText(ORDER_MORE);
                            else
                            uc_num_yfk.setText(String.valueOf(cansettlement_number));
                            uc_num_yfk.setVisibility(View.VISIBLE);
                        } else {
                            uc_num_yfk.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    // Failures here only toast; there is no loading dialog to hide and no network
                    // tip.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void noNetwork(String message) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }), queryMap);
        }
    }

    private void initNotLoginStatusData() {
        // The logged-out layout hides the order badges, business block, points row, user name and
        // credit block, and shows the login and register entries.
        uc_num_dch.setVisibility(View.GONE);
        uc_num_ych.setVisibility(View.GONE);
        uc_num_yyh.setVisibility(View.GONE);
        uc_num_yfk.setVisibility(View.GONE);
        uc_bs_info.setVisibility(View.GONE);
        integral.setVisibility(View.GONE);
        // Listeners are attached each time the logged-out state is shown, and their clicks route
        // through onClick.
        TextView uc_to_login = (TextView) rootView.findViewById(R.id.uc_to_login);
        uc_to_login.setOnClickListener(this);
        TextView uc_to_register = (TextView) rootView.findViewById(R.id.uc_to_register);
        uc_to_register.setOnClickListener(this);
        uc_username.setVisibility(View.GONE);
        uc_no_username.setVisibility(View.VISIBLE);
        mCreditLl.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CAPTURE:// 裁剪用户头像
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        setPicToView(data);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    // When the crop screen returns cancelled with EXTR_BACK_CODE 502 and
                    // Constants.isDestroy is set, the image selector reopens under
                    // RESULT_PICK_OR_CAMERA, sending the user back to picking.
                    if (data.getIntExtra("EXTR_BACK_CODE", 0) == 502) {
                        if (Constants.isDestroy)
                            pickUtil.imageSelect(mActivity, RESULT_PICK_OR_CAMERA, 1, false, this, false);
                    }
                }
                break;

            case UserCenterFragment.RESULT_PICK_OR_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first picked path is cropped. A result that isn't OK, or that has
                    // no paths, reaches break and gets no further handling.
                    List<String> imgs = pickUtil.getResultPicPaths(data);
                    if (imgs != null && imgs.size() > 0) {
                        starCropPhoto(Uri.parse(imgs.get(0)));
                        return;
                    }
                }
                break;
            default:
                // Request codes this fragment doesn't own are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 打开头像裁剪页
     *
     * @param uri 相册选取的图片uri
     */
    public void starCropPhoto(Uri uri) {
        // A null uri opens nothing.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ClipHeaderActivity.class);
            intent.setData(uri);
            // The crop screen gets a side length of 750 and the picker's source tag; its result
            // returns under RESULT_CAPTURE to onActivityResult.
            intent.putExtra("EXTR_SIDE_LENGTH", 750);
            intent.putExtra("EXTR_SRC_FROM", pickUtil.getSrcFrom());
            startActivityForResult(intent, RESULT_CAPTURE);
        }
    }

    private void setPicToView(Intent picdata) {
    }

    @Override
    public void onSwitch() {
        // Reloads the page data, then sends a tracking event built from fixed MdModel values.
        initData();
        TaskHttpFacade.sendMD(new MdModel("1", "21", "103022") );
    }

    /**
     * Passed to showNetworkTips after a failed member request; reload reruns the whole initData.
     */
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            initData();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to pickUtil together with the activity and this
        // fragment; super isn't called, so pickUtil alone handles them.
        if (pickUtil != null) {
            pickUtil.onRequestPermissionsResult(requestCode, grantResults, permissions, mActivity, this);
        }
    }


}
