/*
 * Holds the views of the user center header row, looked up once in the constructor and exposed as
 * final fields for the adapter to fill. One click listener, passed in by the caller, is attached
 * to the login button, the score area, the five order buttons, tv_drawable, the vip card and the
 * order news area, so the listener must tell clicks apart by view id. The order buttons are not
 * stored as fields; their matching uc_num_* count texts are.
 */
package app.usercenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.center.R;

//个人中心的holder
public class UserCenterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up from view_status and kept as a plain View, so any view type in the layout fits.
     */
    public final View statusView;

    //用户头像
    public final ImageView userPhoto;

    //用户昵称
    public final TextView usernameText;

    /**
     * Taken from iv_fn_station; no click listener is attached to it here.
     */
    public final ImageView stationIcon;

    //用户信息布局
    public final RelativeLayout userInfoLayout;

    //待付款数量
    public final TextView pendingPayCountText;

    //待发货
    public final TextView pendingShipCountText;

    //待收货
    public final TextView pendingReceiveCountText;

    //退货退款
    public final TextView refundCountText;

    //待评价
    public final TextView pendingCommentCountText;

    //积分查看
    public final View scoreLayout;

    //积分+
    public final TextView doubleScoreTitleText;

    //升级成长值提示
    public final TextView progressText;

    //背景图
    public final ImageView headBackgroundImage;

    /**
     * Looked up from ll_benefit only; it is not clickable through this holder.
     */
    public final LinearLayout benefitLayout;


    //登录按钮
    public final View loginButton;

    //订单中心
    public final View orderLayout;

    //积分x2
    public final LinearLayout doubleScoreLayout;

    //飞享返布局
    public final LinearLayout rebateReportLayout;

    //飞享返布局-->title
    public final TextView rebateReportTitleText;

    //飞享返布局-->文本
    public final TextView rebateText;

    //分割线
    public final View centerBaseLine;

    //主屏幕布局
    public final ConstraintLayout mainScreenLayout;

    //会员卡片
    public final LinearLayout vipCardLayout;

    /**
     * Together with vipDescText and vipNameText, filled from the vip card views; clicks on the
     * card reach the shared listener through vipCardLayout.
     */
    public final ImageView vipCardIcon;

    public final TextView vipDescText;

    public final TextView vipNameText;

    /**
     * Clickable through the shared listener; the goods image and the two texts below are shown
     * inside it.
     */
    public final FrameLayout orderNewsLayout;

    public final ImageView orderNewsGoodsImage;

    public final TextView orderNewsStatusText;

    public final TextView orderNewsDescText;

    /**
     * Every id must exist in itemView's layout: the explicit casts throw ClassCastException for a
     * view of another type, and the setOnClickListener calls fail on a missing view.
     */
    public UserCenterViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);

        statusView = itemView.findViewById(R.id.view_status);
        userPhoto = (ImageView) itemView.findViewById(R.id.ivp_uc_user_photo);
        usernameText = (TextView) itemView.findViewById(R.id.uc_username);
        stationIcon = (ImageView) itemView.findViewById(R.id.iv_fn_station);
        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user_info);
        pendingPayCountText = (TextView) itemView.findViewById(R.id.uc_num_dfk);
        pendingShipCountText = (TextView) itemView.findViewById(R.id.uc_num_dch);
        pendingReceiveCountText = (TextView) itemView.findViewById(R.id.uc_num_ych);
        refundCountText = (TextView) itemView.findViewById(R.id.uc_num_yyh);
        pendingCommentCountText = (TextView) itemView.findViewById(R.id.uc_num_dpj);
        scoreLayout = itemView.findViewById(R.id.cl_score);
        doubleScoreTitleText = (TextView) itemView.findViewById(R.id.tv_double_score_title);
        progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        benefitLayout = (LinearLayout) itemView.findViewById(R.id.ll_benefit);
        loginButton = itemView.findViewById(R.id.uc_user_login);
        headBackgroundImage = (ImageView) itemView.findViewById(R.id.iv_head_bg);
        orderLayout = itemView.findViewById(R.id.cl_order);

        // These lookups rely on the generic findViewById, which infers the field type instead of
        // using a cast.
        doubleScoreLayout = itemView.findViewById(R.id.ll_double_score);
        rebateReportLayout = itemView.findViewById(R.id.ll_rebate_report);

        rebateReportTitleText = itemView.findViewById(R.id.tv_rebate_report_title);
        rebateText = itemView.findViewById(R.id.tv_rebate);
        centerBaseLine = itemView.findViewById(R.id.v_center_base_line);

        // Attached only after both fields are assigned, so these views must be found before the
        // listener is set.
        loginButton.setOnClickListener(clickListener);
        scoreLayout.setOnClickListener(clickListener);

        mainScreenLayout = (ConstraintLayout) itemView.findViewById(R.id.cs_main_screen);
        vipCardLayout = (LinearLayout) itemView.findViewById(R.id.ll_vip_card);
        vipCardIcon = (ImageView) itemView.findViewById(R.id.iv_vip_card_ic);
        vipDescText = (TextView) itemView.findViewById(R.id.tv_vip_desc);
        vipNameText = (TextView) itemView.findViewById(R.id.tv_vip_name);
        orderNewsLayout = (FrameLayout) itemView.findViewById(R.id.fl_order_news);
        orderNewsGoodsImage = (ImageView) itemView.findViewById(R.id.iv_order_news_goods);
        orderNewsStatusText = (TextView) itemView.findViewById(R.id.tv_order_news_status);
        orderNewsDescText = (TextView) itemView.findViewById(R.id.tv_order_news_desc);
        // These five buttons are reached only through the click listener, which receives them as
        // the clicked View.
        itemView.findViewById(R.id.btn_order_dfk_text).setOnClickListener(clickListener);
        itemView.findViewById(R.id.btn_order_dch_text).setOnClickListener(clickListener);
        itemView.findViewById(R.id.btn_order_ych_text).setOnClickListener(clickListener);
        itemView.findViewById(R.id.btn_order_yyh_text).setOnClickListener(clickListener);
        itemView.findViewById(R.id.btn_order_dpj_text).setOnClickListener(clickListener);
        itemView.findViewById(R.id.tv_drawable).setOnClickListener(clickListener);
        vipCardLayout.setOnClickListener(clickListener);
        orderNewsLayout.setOnClickListener(clickListener);
    }

}
