/*
 * Confirmation screen after a phone change. It shows the new number from the mNewPhone extra and
 * sends an MdModel through TaskHttpFacade.sendMD after setup. Both its back button and OK button
 * return to SettingsActivity.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.model.MdModel;

public class BindNewPhoneCompleteActivity extends FNBaseActivity implements View.OnClickListener {

    private TextView mTipsTv;
    private Button mOkBtn;
    private String mNewPhone;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_bind_new_phone_complete;
    }

    @Override
    protected void exInitView() {
        setTitle("更换登录手机号");
        addBackBtn(new DefaultBackBtnEvent() {
            @Override
            public void onClick(View view) {
                backToSetPage();
            }
        });
        // A missing extra leaves mNewPhone null, and the tip then shows the text null in place of
        // a number.
        mNewPhone = getIntent().getStringExtra("mNewPhone");
        mTipsTv = (TextView) findViewById(R.id.tv_tips);
        mTipsTv.setText("下次请使用 " + mNewPhone + " 登录\n登录密码不变");

        mOkBtn = (Button) findViewById(R.id.btn_ok);
        mOkBtn.setOnClickListener(this);
    }

    @Override
    protected void exInitAfter() {
        super.exInitAfter();
        TaskHttpFacade.sendMD(new MdModel("1", "52", "111007"));

    }

    @Override
    public void onClick(View view) {
        //完成
        backToSetPage();
    }

    private void backToSetPage() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if SettingsActivity is already in the task, the activities
        // above it, including this one, are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
