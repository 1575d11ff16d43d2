/*
 * Draws the top of the user-center page: avatar and station name, a row of up to five benefit
 * slots with a tip bubble, order-status badges, an order news card, rebate and double-score
 * entries, and a VIP card. The holder is inflated once into the container, and that same call
 * sizes the status-bar spacer and header background. bindViewHolder, reached through bindUser,
 * runs the five binders in a fixed order. Order counts come back asynchronously through
 * OrderCountCallback, which writes badges into the cached holder. Avatar changes run through the
 * image picker and a crop screen, chained by request codes 101 and 100 in handleActivityResult.
 */
package app.center.items;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.center.UserRepository;
import app.common.AppUtils;
import app.common.GlideUtil;
import app.common.ImagePickHelper;
import app.common.ImageSelectOptions;
import app.home.PriceUtils;
import app.home.StatusBarHelper;
import app.home.TrackHelper;
import app.login.LoginDialog;
import app.request.NetConfigProvider;
import app.request.UserSession;
import app.usercenter.UserCenterViewHolder;
import app.usercenter2.UserCenterFragment;
import app.web.bridge.JsBridge;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.Benefit;
import com.fn.b2b.main.center.bean.RebateReportDoubleScoreBean;
import com.fn.router.api.core.RouteRequest;
import history.BrowsingHistory;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import router.Router;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录信息
 */
public class UserCenterHeader extends BaseUserItem implements View.OnClickListener {
    /**
     * The host fragment supplies the context for route requests and is the result target handed to
     * the image picker.
     */
    private final UserCenterFragment host;
    /**
     * Set on each bind and reused as the title of the avatar picker window.
     */
    private String userPic = null;
    /**
     * Kept as a field because handleActivityResult later reads the pick type and the selected
     * paths back from the same instance.
     */
    private final ImagePickHelper imagePicker = new ImagePickHelper();
    /**
     * A single callback instance is reused for every order-count fetch.
     */
    private final OrderCountCallback orderCallback = new OrderCountCallback();

    public UserCenterHeader(FragmentActivity fragment, ViewGroup container, UserCenterFragment host) {
        super(fragment, container);
        this.host = host;
        // Creates the holder now so it already exists when bindUser first calls bindViewHolder.
        createViewHolder(container);
    }

    /**
     * 展示用户信息
     *
     * @param holder UserCenterViewHolder
     */
    private void bindUserInfo(UserCenterViewHolder holder) {
        // The station flag comes from the session's current user, not from the bound user record.
        String isFNBLStation = UserSession.getInstance().getCurrentUser().isFNBLStation;
        // Runs again at bind time because the header height depends on the VIP module. At creation
        // the user was still null, so the taller 245dp variant was used, and a user with a VIP
        // module shrinks it to 210dp.
        adjustHeaderHeight(holder.headBackgroundImage, holder.orderLayout);
        holder.loginButton.setVisibility(AppUtils.isNewUserCenter() ? View.GONE : View.VISIBLE);
        holder.usernameText.setVisibility(AppUtils.isNewUserCenter() ? View.VISIBLE : View.GONE);
        userPic = user.user_pic;
        GlideUtil.displayImageWithOptions(fragment, userPic, holder.userPhoto,
                R.drawable.icon_uc_user_def,
                new CircleCrop(),
                RequestOptions.bitmapTransform(new CircleCrop()));
        // Width 0 with left and right constraints makes the info block fill the space right of the
        // avatar. Params are rebuilt on every bind, so a bottom constraint from an earlier bind
        // does not carry over.
        ConstraintLayout.LayoutParams itemLaParams = new ConstraintLayout.LayoutParams(0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        itemLaParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;


        itemLaParams.leftToRight = R.id.ivp_uc_user_photo;
        itemLaParams.topToTop = R.id.ivp_uc_user_photo;

        // 盟站服务图标存在，间距设置为垂直居中
        if (AppUtils.isNewUserCenter() && "1".equals(isFNBLStation)) {
            if (user.showDoubleScore()) {
                itemLaParams.topMargin = ConvertUtil.getInstance().dpToPxWithContext(fragment, 6f);
            } else {
                itemLaParams.topMargin = ConvertUtil.getInstance().dpToPxWithContext(fragment, 0f);
            }
            holder.stationIcon.setVisibility(View.VISIBLE);
        }
        // 隐藏服务图标，则盟站图标位置居中
        else {
            itemLaParams.bottomToBottom = R.id.ivp_uc_user_photo;
            holder.stationIcon.setVisibility(View.GONE);
        }
        holder.userInfoLayout.setLayoutParams(itemLaParams);
        holder.usernameText.setText(user.station_name);
        holder.userPhoto.setOnClickListener(this);
    }

    /**
     * 各状态中数量
     *
     * @param holder UserCenterViewHolder
     */
    private void bindOrderModule(UserCenterViewHolder holder) {
        // When hidden, the five badges are cleared and no fetch is made. Otherwise badges appear
        // later, when OrderCountCallback receives the counts.
        if (!isOrderEntryVisible()) {
            holder.pendingCommentCountText.setVisibility(View.GONE);
            holder.pendingShipCountText.setVisibility(View.GONE);
            holder.pendingReceiveCountText.setVisibility(View.GONE);
            holder.refundCountText.setVisibility(View.GONE);
            holder.pendingPayCountText.setVisibility(View.GONE);
        } else {
            UserRepository.getInstance().fetchOrderList(fragment, orderCallback);
        }

        // The news card is hidden when there is no order module, and the page-tracking call fires
        // each time a visible card is bound.
        if (user.orderModule == null) {
            holder.orderNewsLayout.setVisibility(View.GONE);
            return;
        }
        TrackHelper.trackPage141010();
        holder.orderNewsLayout.setVisibility(View.VISIBLE);
        GlideUtil.displayImageSized(fragment, user.orderModule.pic, holder.orderNewsGoodsImage, R.drawable.bg_gray_corner_6, 8);
        holder.orderNewsStatusText.setText(user.orderModule.title);
        holder.orderNewsDescText.setText(user.orderModule.desc);
    }

    public void bindRebateFirst(UserCenterViewHolder vh, RebateReportDoubleScoreBean model) {
        vh.doubleScoreLayout.setVisibility(View.VISIBLE);
        vh.doubleScoreTitleText.setText(model.title);
        // The subtitle is rendered as HTML markup, not plain text.
        vh.progressText.setText(Html.fromHtml(model.subTitle));
        bindRebateFirstClick(vh, model);
    }

    public void bindRebateFirstClick(UserCenterViewHolder vh, RebateReportDoubleScoreBean model) {
        vh.doubleScoreLayout.setOnClickListener(v -> openRebateReportFirst(model, v));
    }


    public void bindRebateSecond(UserCenterViewHolder vh, RebateReportDoubleScoreBean model) {
        vh.rebateReportLayout.setVisibility(View.VISIBLE);
        bindRebateSecondClick(vh, model);
        vh.rebateReportTitleText.setText(model.title);
        vh.rebateText.setText(Html.fromHtml(model.subTitle));
    }

    public void bindRebateSecondClick(UserCenterViewHolder vh, RebateReportDoubleScoreBean model) {
        vh.rebateReportLayout.setOnClickListener(v -> openRebateReportSecond(model, v));
    }

    private void bindElfVip(UserCenterViewHolder holder) {
        if (user.elfVipModule == null) {
            holder.vipCardLayout.setVisibility(View.GONE);
            return;
        }
        TrackHelper.trackPage141008();
        holder.vipCardLayout.setVisibility(View.VISIBLE);
        GlideUtil.displayImagePlaceholder(fragment, user.elfVipModule.elfGradeIcon, holder.vipCardIcon, R.drawable.bg_gray_corner_6);
        holder.vipNameText.setText(user.elfVipModule.elfGradeTitle);
        holder.vipDescText.setText(Html.fromHtml(user.elfVipModule.subTitle));
    }

    private void bindRebateReport(UserCenterViewHolder vh) {
        // Needs a non-empty list and user status 1021. Otherwise the whole score area and both
        // entries are hidden.
        if (StringUtils.isEmptyCollection(user.rebateReportDoubleScore) || 1021 != UserSession.getInstance().getUserStatus()) {
            vh.scoreLayout.setVisibility(View.GONE);
            hideRebateReport(vh);
            return;
        }

        vh.scoreLayout.setVisibility(View.VISIBLE);
        // The divider between the two entries appears only when there is more than one entry.
        if (user.rebateReportDoubleScore.size() <= 1) {
            vh.centerBaseLine.setVisibility(View.GONE);
        } else if (user.rebateReportDoubleScore.size() > 1) {
            vh.centerBaseLine.setVisibility(View.VISIBLE);
        }

        // Type 1 fills the rebate report entry and type 2 the double-score entry. Other types are
        // skipped, and a repeated type overwrites the earlier one's text and click target.
        for (RebateReportDoubleScoreBean e : user.rebateReportDoubleScore) {
            switch (e.type) {
                case 1:
                    bindRebateSecond(vh, e);
                    break;
                case 2:
                    bindRebateFirst(vh, e);
                    break;
            }
        }
    }

    /**
     * 账号金额 积分 浏览记录
     */
    private void bindBenefits(ConstraintLayout mainScreenLayout, LinearLayout benefitLayout, List<Benefit> datas) {
        // The five slots are inflated only on the first bind, while the row is still empty, and
        // are reused afterwards.
        int benefitViewChildCount = 5;
        if (benefitLayout.getChildCount() == 0) {
            // inflate本地权益 view
            for (int i = 0; i < benefitViewChildCount; i++) {
                LayoutInflater.from(fragment).inflate(R.layout.item_uc_benefit, benefitLayout, true);
            }
        }
        // The old center hides the whole row and drops any bubble, although the slots were still
        // inflated above.
        if (!AppUtils.isNewUserCenter()) {
            benefitLayout.setVisibility(View.GONE);
            removeFloatMessage(mainScreenLayout);
            return;
        }
        // With more than three entries the first slot gets weight 1.6. For example, with four
        // entries it takes 1.6/4.6, about 35% of the width, instead of an equal quarter.
        boolean hasMore = !StringUtils.isEmptyCollection(datas) && datas.size() > 3;
        View firstChild = benefitLayout.getChildAt(0);
        LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstChild.getLayoutParams();
        firstParams.weight = hasMore ? 1.6f : 1f;
        firstChild.setLayoutParams(firstParams);
        benefitLayout.setVisibility(View.VISIBLE);
        boolean isShowMessage = false;
        // Slots at or beyond the data size are hidden, and any entries past the fifth are never
        // shown.
        for (int i = 0; i < benefitViewChildCount; i++) {
            View childView = benefitLayout.getChildAt(i);
            // 数据为空 或 i超过下发条数 (超过的item直接隐藏)
            if (StringUtils.isEmptyCollection(datas) || i >= datas.size()) {
                childView.setVisibility(View.GONE);
                continue;
            }
            childView.setVisibility(View.VISIBLE);
            Benefit bean = datas.get(i);

            ArrayList<String> list = BrowsingHistory.getInstance().getGoodsIds();
            String text = "";
            // 浏览记录动态更新
            if (bean.ident == 5) {
                if (StringUtils.isEmptyCollection(list)) {
                    text = "0";
                } else {
                    text = list.size() + "";
                }
            }
            // 非浏览记录取服务端数据
            else {
                text = bean.mainAmount;
            }
            // 延迟显示权益气泡
            if (bean.ident == 3) {
                isShowMessage = true;
                childView.postDelayed(() -> showBenefitMessage(childView, mainScreenLayout, bean), 200);
            }

            ((TextView) childView.findViewById(R.id.tv_value)).setText(text);
            ((TextView) childView.findViewById(R.id.tv_title)).setText(bean.title);
            ((TextView) childView.findViewById(R.id.tv_sub_title)).setText(StringUtils.isBlank(bean.subTitle) ? "" : bean.subTitle);

            childView.findViewById(R.id.fl_main).setOnClickListener(v -> onBenefitClick(bean, v));
        }
        // With no ident 3 entry in this bind, any bubble left from an earlier bind is removed.
        if (!isShowMessage) {
            removeFloatMessage(mainScreenLayout);
        }
    }

    private void showBenefitMessage(View childView, ConstraintLayout benefitLayout, Benefit bean) {
        TextView tvValue = childView.findViewById(R.id.tv_value);
        // offsetX is slot left plus half the slot width plus half the value text width. For
        // example, 200 + 150/2 + 40/2 = 295px, which is the right edge of the value text when it
        // is centred in the slot.
        int offsetX = childView.getLeft() + childView.getWidth() / 2 + tvValue.getWidth() / 2;
        showFloatMessage(benefitLayout, bean, offsetX);
    }

    private void showFloatMessage(ConstraintLayout parentView, Benefit bean, int offsetX) {
        // 重复添加的问题
        View child = parentView.findViewById(R.id.tv_float_message);
        if (StringUtils.isBlank(bean.tip)) {
            removeFloatMessage(parentView);
            return;
        }
        ConstraintLayout.LayoutParams laParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);

        laParams.bottomToTop = R.id.ll_benefit;
        // 0 is ConstraintLayout's parent id, so the bubble's left edge is measured from the
        // parent's left.
        laParams.leftToLeft = 0;
        laParams.leftMargin = offsetX;
        // not exist
        if (StringUtils.isNull(child)) {
            // Inflated without a parent, then added with the params. The layout's root must be a
            // TextView carrying id tv_float_message, or the later lookups and the cast below fail.
            child = LayoutInflater.from(fragment).inflate(R.layout.item_uc_float_message, null, false);
            parentView.addView(child, laParams);
        } else {
            child.setLayoutParams(laParams);
        }
        child.setVisibility(View.VISIBLE);
        ((TextView) child).setText(bean.tip);
        child.setOnClickListener(v -> openBenefitTarget(bean, v));
    }

    private void removeFloatMessage(ConstraintLayout parentView) {
        // 重复添加的问题
        View child = parentView.findViewById(R.id.tv_float_message);
        if (!StringUtils.isNull(child)) {
            parentView.removeView(child);
        }
    }

    private static void openBenefitTarget(Benefit bean, View v) {
        TrackHelper.trackPage137002();
        // A bubble tap records tracking and opens the benefit's target URL through JsBridge.
        new JsBridge().handleUrl(bean.targetUrl);
    }

    private static void onBenefitClick(Benefit bean, View v) {
        // Only the browsing-history slot records a click event, but every slot opens its target
        // URL.
        if (5 == bean.ident) {
            TrackHelper.trackPage135001();
        }
        new JsBridge().handleUrl(bean.targetUrl);
    }

    // 雙有效評分入口點擊
    private static void openRebateReportFirst(RebateReportDoubleScoreBean bean, View view) {
        TrackHelper.trackPage137001();
        new JsBridge().handleUrl(bean.url);
    }

    // 返利報告入口點擊
    private static void openRebateReportSecond(RebateReportDoubleScoreBean bean, View view) {
        TrackHelper.trackPage137003();
        new JsBridge().handleUrl(bean.url);
    }


    public void hideRebateReport(UserCenterViewHolder vh) {
        vh.rebateReportLayout.setVisibility(View.GONE);
        vh.doubleScoreLayout.setVisibility(View.GONE);
    }




    public void openClipHeaderCrop(Uri uri) {
        // A null uri or activity stops the flow. Otherwise the crop screen opens with a 750 side
        // length and the picker's pick type, under request code 100.
        if (uri == null || fragment == null) {
            return;
        }
        String path = NetConfigProvider.AppRoutes.schemePrefix + "clipHeader";
        RouteRequest routeRequest = new RouteRequest(host.getContext(), path).setData(uri)
                                          .putExtra("EXTRA_SIDE_LENGTH", 750)
                                          .putExtra("EXTRA_SRC_FROM", imagePicker.getPickType())
                                          .setRequestCode(100);
        Router.getInstance().navigate(routeRequest);
    }

    private void adjustHeaderHeight(ImageView headBackgroundImage, View orderLayout) {
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(fragment);
        // delta is the status bar height minus 20dp, floored at 0. For example, a 96px bar at 3x
        // density gives 96 - 60 = 36, so a new-center header with a VIP module is 630 + 36 =
        // 666px.
        int delta = statusBarHeight - ConvertUtil.getInstance().dpToPxWithContext(fragment, 20f);
        if (delta < 0) {
            delta = 0;
        }
        if (headBackgroundImage != null) {
            ViewGroup.LayoutParams layoutParams = headBackgroundImage.getLayoutParams();
            if (AppUtils.isNewUserCenter()) {
                boolean hasVipModule = user != null && user.elfVipModule != null;
                layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(fragment, hasVipModule ? 210f : 245f) + delta;
                headBackgroundImage.setImageResource(hasVipModule ? R.drawable.bg_uc_head_mid : R.drawable.bg_uc_head);
            } else {
                layoutParams.height = ConvertUtil.getInstance().dpToPxWithContext(fragment, 180f) + delta;
                headBackgroundImage.setImageResource(R.drawable.bg_uc_head_short);
            }
            headBackgroundImage.setLayoutParams(layoutParams);
        }

        if (orderLayout != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) orderLayout.getLayoutParams();
            // Orders sit 10dp below their anchor in the new center and 38dp in the old one.
            lp.topMargin = ConvertUtil.getInstance().dpToPxWithContext(fragment, AppUtils.isNewUserCenter() ? 10 : 38f);
            orderLayout.setLayoutParams(lp);
        }
    }

    /**
     * 全面屏显示
     *
     * @param statusView 状态栏占位
     */
    private void fitToScreenHeight(View statusView) {
        // In immersive mode the spacer is given the status bar's height. Otherwise it is removed
        // from layout.
        if (PriceUtils.isImmersiveEnabled()) {
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = StatusBarHelper.getStatusBarHeight(fragment);
            statusView.setLayoutParams(params);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup container) {
        // Inflation happens once and attaches into the container, so later calls return the same
        // holder.
        if (holder == null) {
            holder = new UserCenterViewHolder(LayoutInflater.from(fragment).inflate(R.layout.item_uc_login, container, true), this);
            fitToScreenHeight(((UserCenterViewHolder) holder).statusView);
            adjustHeaderHeight(((UserCenterViewHolder) holder).headBackgroundImage,
                    ((UserCenterViewHolder) holder).orderLayout);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (user == null) {
            return;
        }
        UserCenterViewHolder ucHolder = (UserCenterViewHolder) holder;
        // bindUserInfo goes first because it also resizes the header before the other sections
        // fill in.
        bindUserInfo(ucHolder);
        bindBenefits(ucHolder.mainScreenLayout, ucHolder.benefitLayout, user.benefits);
        bindOrderModule(ucHolder);
        bindRebateReport(ucHolder);
        bindElfVip(ucHolder);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On a successful pick, only the first selected path is parsed into a Uri and sent on
            // to crop.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> list = imagePicker.getSelectedPaths(data);
                    if (!StringUtils.isEmptyCollection(list)) {
                        openClipHeaderCrop(Uri.parse(list.get(0)));
                    }
                }
                break;
            case 100:
                // A cancelled crop whose back code is 502 reopens the picker under request code
                // 101, which returns to the case above.
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    int orignCode = data.getIntExtra("EXTR_BACK_CODE", 0);
                    if (502 == orignCode) {
                        imagePicker.startSelectForResult(fragment, 101, 1, false, host, false);
                    }
                }
                break;
        }
    }

    /**
     * 设置角标
     */
    private void setBadgeCount(int count, TextView badgeView) {
        // Zero or negative counts hide the badge. Above 99 it caps the text, for example 150 shows
        // "99+" and 7 shows "7".
        if (0 >= count) {
            badgeView.setVisibility(View.GONE);
        } else {
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
            badgeView.setVisibility(View.VISIBLE);
        }
    }


    /**
     选择相册图片上传 */
    private void openAvatarPicker() {

        // A true result means the user was sent to login, so the picker does not open.
        if(UserSession.getInstance().redirectToLoginIfNeeded(NetConfigProvider.AppRoutes.mine)){
            return;
        }

        ImageSelectOptions.Builder builder = new ImageSelectOptions.Builder(host);
        builder.setLimit(1);
        // 101 matches the request code that handleActivityResult treats as a pick result.
        builder.setCount(101);
        builder.setMode(R.id.ivp_uc_user_photo);
        builder.setCrop(true);
        builder.setTitle(userPic);
        builder.setCheck(false);
        builder.setDestroyAfterSelect(false);
        imagePicker.showWindow(builder.build());
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. The order tabs pass type strings "1", "2", "6", "8" and "0"
        // to openOrderList, while unpaid orders use a fixed route. The VIP and news taps read
        // modules that are non-null whenever those cards are visible.
        int id = v.getId();
         if (id == R.id.ivp_uc_user_photo) {
            openAvatarPicker();
        } else if (id == R.id.btn_order_dfk_text) {
            new JsBridge().handleUrl(NetConfigProvider.AppRoutes.unpayOrderList);
        } else if (id == R.id.btn_order_dch_text) {
            openOrderList("1");
        } else if (id == R.id.btn_order_ych_text) {
            openOrderList("2");
        } else if (id == R.id.btn_order_yyh_text) {
            openOrderList("6");
        } else if (id == R.id.btn_order_dpj_text) {
            openOrderList("8");
        } else if (id == R.id.tv_drawable) {
            openOrderList("0");
        } else if (id == R.id.uc_user_login) {
            LoginDialog.show(fragment, false, NetConfigProvider.AppRoutes.mine);
        } else if (id == R.id.ll_vip_card) {
            TrackHelper.trackPage141009();
            new JsBridge().handleUrl(user.elfVipModule.url);
        } else if (id == R.id.fl_order_news) {
            TrackHelper.trackPage141023();
            new JsBridge().handleUrl(user.orderModule.url);
        }
    }

    private void openOrderList(String type) {
        // MessageFormat replaces {0} in the order-list route with the given type string.
        new JsBridge().handleUrl(MessageFormat.format(NetConfigProvider.AppRoutes.orderList, type));
    }

    /**
     * Counts may arrive after binding, so a null result or a missing holder is ignored. The badges
     * are then written into the cached holder field.
     */
    private class OrderCountCallback extends CallbackAdapter<OrderListInfo> {
        @Override
        public void onValue(int biz, OrderListInfo orderList) {
            super.onValue(biz, orderList);
            if (orderList != null && holder != null) {
                UserCenterViewHolder vh = (UserCenterViewHolder) holder;
                setBadgeCount(orderList.uncommet_number, vh.pendingCommentCountText);
                setBadgeCount(orderList.nodelivery_number, vh.pendingShipCountText);
                setBadgeCount(orderList.delivery_number, vh.pendingReceiveCountText);
                setBadgeCount(orderList.confirm_mumber, vh.refundCountText);
                setBadgeCount(orderList.wait_for_pay_num, vh.pendingPayCountText);
            }
        }
    }
}
