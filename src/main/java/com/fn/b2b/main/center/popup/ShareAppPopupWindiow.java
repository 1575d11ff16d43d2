/*
 * Shows a full-width share popup with four share targets, displaying it as soon as it is
 * constructed. Each share row forwards its click to the listener the caller passes in, and those
 * clicks do not close the popup. The shadow area and the cancel button instead go to this class's
 * onClick, which reports an event through TaskHttpFacade.sendMD and then dismisses.
 */
package com.fn.b2b.main.center.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.model.MdModel;

public class ShareAppPopupWindiow extends PopupWindow implements View.OnClickListener {

    //APP的Context
    protected Context mContext;
    //本View
    protected View mView;
    //微信
    protected RelativeLayout rl_share_weixin;
    //朋友圈
    protected RelativeLayout rl_share_pengyouquan;
    //QQ
    protected RelativeLayout rl_share_qq;
    //QQ空间
    protected RelativeLayout rl_share_qqkongjian;
    //关闭键
    protected View popup_close;

    public ShareAppPopupWindiow(Context context, View.OnClickListener o) {
        initPopup(context, o);
    }

    public void initPopup(Context context, View.OnClickListener o) {
        mView = LayoutInflater.from(context).inflate(R.layout.popup_window_app_share, null);

        setContentView(mView);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        setAnimationStyle(R.style.PopupWindowAnimStyle);

        // Displayed at the top of the screen during construction, so callers do not need to show
        // it themselves.
        showAtLocation(mView, Gravity.TOP, 0, 0);

        View shadow = mView.findViewById(R.id.shadowBgView);
        shadow.setOnClickListener(this);

        popup_close = mView.findViewById(R.id.popup_cancel_btn);
        popup_close.setOnClickListener(this);

        rl_share_weixin = (RelativeLayout) mView.findViewById(R.id.rl_share_weixin);
        rl_share_weixin.setOnClickListener(o);

        rl_share_pengyouquan = (RelativeLayout) mView.findViewById(R.id.rl_share_pengyouquan);
        rl_share_pengyouquan.setOnClickListener(o);

        rl_share_qq = (RelativeLayout) mView.findViewById(R.id.rl_share_qq);
        rl_share_qq.setOnClickListener(o);

        rl_share_qqkongjian = (RelativeLayout) mView.findViewById(R.id.rl_share_qqkongjian);
        rl_share_qqkongjian.setOnClickListener(o);
    }

    @Override
    public void onClick(View view) {
        // Sent before dismiss on each close through the shadow or cancel button, and never for
        // share clicks.
        TaskHttpFacade.sendMD(new MdModel("2","49","110105"));
        dismiss();
    }

}
