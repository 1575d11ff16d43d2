/*
 * Confirms that a new phone number was bound. It sends a page track event on data init and shows
 * the number from the "mNewPhone" extra in a tip. Both the toolbar navigation and the OK button
 * route to the settings page with FLAG_ACTIVITY_CLEAR_TOP instead of just finishing. As a result,
 * activities stacked above an existing settings page, such as the bind form, are cleared.
 */
package com.fn.b2b.main.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.request.NetConfigProvider;
import router.Router;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.router.api.core.RouteRequest;

import lib.core.bean.TitleBar;

/**
 * 绑定新手机号完成
 */
public class BindNewPhoneCompleteActivity extends FNBaseActivity implements View.OnClickListener {

    @Override
    protected void exInitData() {
        Track track = Track.obtain();
        // Track type, page id and column are fixed identifiers for this page.
        track.setTrackType("1").setPageId("52").setPageCol("111007");
        TrackManager.sendTrack(track);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_bind_new_phone_complete;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.bind_new_phone);
        titleBar.setNavigationOnClickListener(v -> backToSettings());
    }

    @Override
    protected void exInitView() {
        // Set by BindNewPhoneActivity after a successful submit.
        String newPhone = getIntent().getStringExtra("mNewPhone");
        TextView tipText = (TextView) findViewById(R.id.tv_tips);
        tipText.setText(getString(R.string.bind_new_phone_tip, newPhone));

        Button okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        backToSettings();
    }

    private void backToSettings() {
        RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.setting).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Router.getInstance().navigate(request);
    }
}
