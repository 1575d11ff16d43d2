/*
 * Lets the user edit a store's delivery details: merchant name, receiving contact, contact phone,
 * region and detailed address. Building the views starts a fetch of the current store info. A
 * successful fetch replaces storeInfo, saves a JSON snapshot of it in beforeData, and fills the
 * inputs. Submit, title back, system back and cancel all copy the inputs into storeInfo and
 * compare it with that snapshot. Unchanged data leaves without a request; changed data is checked
 * for blanks and sent, or the user is asked to confirm first. The region is picked from a wheel
 * popup that stores the chosen region id in the region view's tag.
 */
package com.fn.b2b.main.center.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.StoreInfo;
import com.fn.b2b.http.task.GetStoreInfoHttpClient;
import com.fn.b2b.http.task.StoreInfoPutHttpClient;
import com.fn.b2b.main.login.popup.RegionChoosePopup;
import com.fn.b2b.main.login.popup.RegionWheelPopup;
import com.fn.b2b.model.user.RegionModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.NoticeDialogFragment;
import com.fn.b2b.widget.window.inf.DataCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributeActivity extends UCbaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText disb_station_name;//商户名称
    private EditText disb_contacts;//收货联系人
    private EditText disb_station_tel;//收货联系人电话
    /**
     * Its tag holds the region id: regid from the fetch, or the third level's id from the popup.
     * updateInfo sends the tag's string form as regid.
     */
    private TextView disb_station_region;//收货地址
    private EditText disb_station_addr;//详细地址

    private NoticeDialogFragment noticeDialog;

    /**
     * Starts empty and is replaced by the fetched object. Later code only overwrites the on-screen
     * fields, so other fetched values such as status and modify keys stay and are sent back by
     * updateInfo.
     */
    private StoreInfo storeInfo = new StoreInfo();

    /**
     * Holds the fetched object serialised to JSON and is an empty string until a fetch succeeds. A
     * string is used so that later setter calls on storeInfo cannot change it.
     */
    private String beforeData = "";

    @Override
    protected int exInitLayout() {
        return R.layout.activity_distribute_edit;
    }

    @Override
    protected void exInitBundle() {

    }

    @Override
    protected void exInitAfter() {
        // Passes the current tag to the popup as a string; a null tag becomes "null". The soft
        // keyboard is hidden first so it does not cover the wheel.
        disb_station_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegionWheelPopup pop = new RegionWheelPopup(RegionChoosePopup.getBeseView(DistributeActivity.this), String.valueOf(disb_station_region.getTag()));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                pop.setCallback(new DataCallback() {
                    @Override
                    public void call(Object result) {
                        List<RegionModel> list = (List<RegionModel>) result;
                        // Only a full three-level pick is accepted; any other size or null leaves
                        // text and tag unchanged. Example: names Guangdong, Shenzhen, Nanshan give
                        // "Guangdong/Shenzhen/Nanshan", and the tag becomes Nanshan's id.
                        if (list != null && list.size() == 3) {
                            String regionValue = list.get(0).getName() + "/" + list.get(1).getName() + "/" + list.get(2).getName();
                            disb_station_region.setText(regionValue);
                            disb_station_region.setTag(list.get(2).getId());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void exInitView() {
        initUCTitle("配送信息", "取消");

        // The title's back button and right-hand button share this activity's onClick; the button
        // reads "取消" here, so it acts as cancel.
        btn_uc_back.setOnClickListener(this);
        btn_editOrCancel_l.setOnClickListener(this);

        disb_station_name = (EditText) findViewById(R.id.disb_station_name);
        disb_contacts = (EditText) findViewById(R.id.disb_contacts);
        disb_station_tel = (EditText) findViewById(R.id.disb_station_tel);
        disb_station_region = (TextView) findViewById(R.id.disb_station_region);
        disb_station_addr = (EditText) findViewById(R.id.disb_station_addr);

        // Each input reports focus changes to changeFouce, which is inherited.
        disb_station_name.setOnFocusChangeListener(this);
        disb_contacts.setOnFocusChangeListener(this);
        disb_station_tel.setOnFocusChangeListener(this);
        disb_station_addr.setOnFocusChangeListener(this);

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Called last because its success callback writes into the views bound above.
        showDistributeInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                updateInfo();
                break;
            case R.id.btn_uc_back:
                doClickBack();
                break;
            case R.id.btn_editOrCancel_l:
                doCancel();
                break;
        }
    }

    /**
     * Shows loading and sends an empty query map. On failure or no network it hides loading and
     * toasts the message. In that case storeInfo stays empty and beforeData stays "", so later
     * back or cancel comparisons have no valid snapshot.
     */
    private void showDistributeInfo() {
        DialogUtil.getInstance().showLoading();
        Map<String, Object> queryMap = new HashMap<>();
        TaskHttpFacade.sendRequest(new GetStoreInfoHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                storeInfo = (StoreInfo) result;
                // The snapshot is taken from the object exactly as received. This is the baseline
                // that updateInfo, doClickBack and doCancel compare edits against.
                beforeData = new Gson().toJson(storeInfo);
                initViewContent(storeInfo);
                DialogUtil.getInstance().hideLoading();
            }

            @Override
            public void onFail(int errorCode, String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }

    /**
     * Hides the title's right button when status is 1037 and shows it for any other status. Then
     * it fills the inputs and the region tag and reveals the marker view for each key in modify
     * keys.
     */
    public void initViewContent(StoreInfo si) {
        if (1037 == si.getStatus()) {
            btn_editOrCancel_l.setVisibility(View.GONE);
        } else {
            btn_editOrCancel_l.setVisibility(View.VISIBLE);
        }
        disb_station_name.setText(si.getStation_name());
        // Puts the cursor after the name. This requires a non-null station name, because its
        // length is read.
        disb_station_name.setSelection(si.getStation_name().length());
        disb_contacts.setText(si.getContacts());
        disb_station_tel.setText(si.getStation_tel());
        disb_station_region.setText(si.getStation_region());
        disb_station_region.setTag(si.getRegid());
        disb_station_addr.setText(si.getStation_addr());

        TextView disb_station_name_m = (TextView) findViewById(R.id.disb_station_name_m);
        TextView disb_contacts_m = (TextView) findViewById(R.id.disb_contacts_m);
        TextView disb_station_tel_m = (TextView) findViewById(R.id.disb_station_tel_m);
        TextView disb_station_region_m = (TextView) findViewById(R.id.disb_station_region_m);
        TextView disb_station_addr_m = (TextView) findViewById(R.id.disb_station_addr_m);
        List<String> mks = si.getModify_keys();
        // Markers are only ever made visible, never hidden. A key outside the five checked names
        // is ignored. The key "regid" controls the region marker.
        if (mks != null && mks.size() > 0) {
            for (String mkey : mks) {
                if ("station_name".equals(mkey)) {
                    disb_station_name_m.setVisibility(View.VISIBLE);
                }
                if ("contacts".equals(mkey)) {
                    disb_contacts_m.setVisibility(View.VISIBLE);
                }
                if ("station_tel".equals(mkey)) {
                    disb_station_tel_m.setVisibility(View.VISIBLE);
                }
                if ("regid".equals(mkey)) {//配送地址
                    disb_station_region_m.setVisibility(View.VISIBLE);
                }
                if ("station_addr".equals(mkey)) {
                    disb_station_addr_m.setVisibility(View.VISIBLE);
                }
            }

        }


    }

    /**
     * Copies all inputs, including the region tag as regid, into storeInfo. It then checks for
     * blanks in a fixed order: name, contact, phone, region, address.
     */
    public void updateInfo() {
        storeInfo.setStation_name(String.valueOf(disb_station_name.getText()));
        storeInfo.setContacts(String.valueOf(disb_contacts.getText()));
        storeInfo.setStation_tel(String.valueOf(disb_station_tel.getText()));
        storeInfo.setStation_region(String.valueOf(disb_station_region.getText()));
        storeInfo.setRegid(String.valueOf(disb_station_region.getTag()));
        storeInfo.setStation_addr(String.valueOf(disb_station_addr.getText()));
        String msg = "";
        boolean target = false;
        // The target flag stops checking after the first blank field, so only one message is
        // shown. Example: if contact and address are both blank, only "收货联系人未填写" appears.
        if (!target && !StringUtils.isNotBlank(storeInfo.getStation_name())) {
            msg = "商户名称未填写";
            target = true;
        }
        if (!target && !StringUtils.isNotBlank(storeInfo.getContacts())) {
            msg = "收货联系人未填写";
            target = true;
        }
        if (!target && !StringUtils.isNotBlank(storeInfo.getStation_tel())) {
            msg = "收货联系人电话未填写";
            target = true;
        }
        if (!target && !StringUtils.isNotBlank(storeInfo.getStation_region())) {
            msg = "收货地址未填写";
            target = true;
        }
        if (!target && !StringUtils.isNotBlank(storeInfo.getStation_addr())) {
            msg = "详细地址未填写";
            target = true;
        }
        if (target) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Compares the whole serialised object with the snapshot. If nothing differs, no
            // request is sent and the user goes straight to the user center.
            if (StringUtils.equals(beforeData, new Gson().toJson(storeInfo))) {
                // 无修改
                toUserCenter();
            } else {
                DialogUtil.getInstance().showLoading();
                // The request body is storeInfo converted to a map. The three picture keys are
                // removed and "from" is set to "3" before sending.
                Map<String, Object> queryMap = GsonUtil.GsonToMaps(new Gson().toJson(storeInfo));
                queryMap.remove("pic_out");
                queryMap.remove("pic_in");
                queryMap.remove("pic_license");
                queryMap.put("from", "3");
                TaskHttpFacade.sendRequest(new StoreInfoPutHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Loading is hidden before the notice is shown. The user leaves for the
                        // user center only from the dialog's confirm button.
                        DialogUtil.getInstance().hideLoading();
                        noticeDialog = new NoticeDialogFragment();
                        noticeDialog.setTitle("提示");
                        noticeDialog.setContent("您修改的信息需要业代审核后才会生效，请耐心等候！");
                        noticeDialog.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
                            @Override
                            public void onClick() {
                                toUserCenter();
                            }
                        });
                        noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void noNetwork(String message) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                }), queryMap);
            }
        }
    }


    /**
     * System back follows the same path as the title's back button.
     */
    @Override
    public void onBackPressed() {
        doClickBack();
    }

    /**
     * Copies the inputs into storeInfo and rebuilds the snapshot object from beforeData. If the
     * snapshot is non-null and compare returns true, the user leaves without a prompt. Otherwise a
     * confirm dialog runs updateInfo, which may still stop on a blank field or leave without
     * sending when the JSON matches.
     */
    private void doClickBack() {
        storeInfo.setStation_name(String.valueOf(disb_station_name.getText()));
        storeInfo.setContacts(String.valueOf(disb_contacts.getText()));
        storeInfo.setStation_tel(String.valueOf(disb_station_tel.getText()));
        storeInfo.setStation_region(String.valueOf(disb_station_region.getText()));
        storeInfo.setStation_addr(String.valueOf(disb_station_addr.getText()));
        StoreInfo source = new Gson().fromJson(beforeData, StoreInfo.class);
        if (source != null && source.compare(storeInfo)) {
            toUserCenter();
        } else {
            noticeDialog = new NoticeDialogFragment();
            noticeDialog.setTitle("请确认是否保存并提交审核");
            noticeDialog.setNegative(true);
            noticeDialog.setNegativeButtonText("取消");
            noticeDialog.setPositiveListener("确定", new NoticeDialogFragment.DialogListener() {
                @Override
                public void onClick() {
                    updateInfo();
                }
            });
            noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");
        }
    }

    /**
     * Uses the same comparison as doClickBack, but the result leads to the read-only
     * DistributeInfoActivity instead of the user center.
     */
    private void doCancel() {
        storeInfo.setStation_name(String.valueOf(disb_station_name.getText()));
        storeInfo.setContacts(String.valueOf(disb_contacts.getText()));
        storeInfo.setStation_tel(String.valueOf(disb_station_tel.getText()));
        storeInfo.setStation_region(String.valueOf(disb_station_region.getText()));
        storeInfo.setStation_addr(String.valueOf(disb_station_addr.getText()));
        StoreInfo source = new Gson().fromJson(beforeData, StoreInfo.class);
        // Unchanged data leaves at once. This screen finishes and a new info screen starts, which
        // fetches the data again.
        if (source != null && source.compare(storeInfo)) {
            finish();
            Intent it = new Intent(this, DistributeInfoActivity.class);
            startActivity(it);
        } else {
            // Here the buttons are swapped: "是" (discard) is the negative button and leaves. No
            // listener is attached to the positive "否" button.
            noticeDialog = new NoticeDialogFragment();
            noticeDialog.setTitle("是否取消编辑？");
            noticeDialog.setPositiveButtonText("否");
            noticeDialog.setNegative(true);
            noticeDialog.setNegativeListener("是", new NoticeDialogFragment.DialogListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(mActivity, DistributeInfoActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            noticeDialog.show(getSupportFragmentManager(), "NoticeDialog");

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        changeFouce(v, hasFocus);
    }


}
