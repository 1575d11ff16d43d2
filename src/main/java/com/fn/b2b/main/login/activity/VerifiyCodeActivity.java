/*
 * Lets the user type an SMS code and submit it, together with the muuid and phone read from the
 * launching intent, as one SMS verify request. On success it opens NewPasswordActivity with the
 * muuid returned by the server and the same phone. The text watcher enables the submit button only
 * while the code field is non-empty. The button is also disabled while a request is in flight.
 * Because onNewIntent replaces the activity's intent and onResume re-reads the extras, a relaunch
 * with new extras updates muuid and phone before the next submit.
 */
package com.fn.b2b.main.login.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.SmsVerifyHttpClient;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.utils.ValidatorUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifiyCodeActivity extends FNBaseActivity {

    /**
     * Refreshed from the intent extras on every onResume and sent with the code; it can be null
     * when the caller passed no extra.
     */
    private String muuid;// guid
    private String phone;

    private Button submitBtn;// 提交
    private EditText verifiyCode;// 收验证码
    @Override
    protected int exInitLayout() {
        return R.layout.activity_login_verifiy_code;
    }

    @Override
    protected void exInitView() {
        setTitle("短信验证码");
        setLeftView();
        submitBtn = (Button) findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code sends nothing, although the text watcher normally keeps the button
                // unclickable in that case.
                if (ValidatorUtil.isNotNull(verifiyCode.getText().toString())) {
                    Map<String, Object> queryMap = new HashMap<String, Object>();
                    queryMap.put("phonecode",verifiyCode.getText().toString());
                    queryMap.put("muuid",muuid);
                    queryMap.put("phone",phone);

                    // Blocks repeat taps until one of the three callbacks below re-enables the
                    // button, so a double tap cannot send two verify requests.
                    submitBtn.setClickable(false);
                    TaskHttpFacade.sendRequest(new SmsVerifyHttpClient(new HttpListener() {
                        @Override
                        public void onSuccess(Object result) {
                            submitBtn.setClickable(true);
                            // The result is expected to be a String; the next screen gets this
                            // server-returned muuid, not the one this screen was launched with.
                            String newMuuid=(String)result;
                            Intent intent = new Intent(VerifiyCodeActivity.this, NewPasswordActivity.class);
                            intent.putExtra("muuid", newMuuid);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            submitBtn.setClickable(true);
                            if (errorCode == 998) {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void noNetwork(String message) {
                            submitBtn.setClickable(true);
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }), queryMap);
                }
            }
        });

        // Assigned after the click listener is installed, which is fine because the listener reads
        // the field only when clicked.
        verifiyCode = (EditText) findViewById(R.id.verifiyCode);
        verifiyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clickability and background are switched together, so the button looks disabled
                // exactly when taps are ignored.
                if (ValidatorUtil.isNotNull(verifiyCode.getText().toString())){
                    if (!submitBtn.isClickable()) {
                        submitBtn.setClickable(true);
                    }
                    submitBtn.setBackgroundResource(R.drawable.abc_button_corner_normal);
                } else {
                    if (submitBtn.isClickable()) {
                        submitBtn.setClickable(false);
                    }
                    submitBtn.setBackgroundResource(R.drawable.abc_button_corner_disabled);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume would keep returning the first intent and the
        // new extras would be ignored.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from NewPasswordActivity, so the call is
        // repeated each time.
        TaskHttpFacade.sendMD(new MdModel("1", "8", "103015", "", ""));
        Intent intent=this.getIntent();
        muuid=intent.getStringExtra("muuid");
        phone=intent.getStringExtra("phone");
        // Only shows a message; the screen stays open and submit can still send a null muuid.
        if (!ValidatorUtil.isNotNull(muuid)) {
            Toast.makeText(mContext, "系统错误，验证码发送失败", Toast.LENGTH_SHORT).show();
        }
    }
}
