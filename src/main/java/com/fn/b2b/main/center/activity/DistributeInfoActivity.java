/*
 * Shows the store's delivery details read-only, fetching them each time the views are built.
 * Fields are shown in text views, and a marker appears for each key in modify keys. A status of
 * 1037 hides the edit button. Edit finishes this screen and opens DistributeActivity; title back
 * and system back go to the user center. Each resume sends a fixed MdModel through
 * TaskHttpFacade.sendMD.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.StoreInfo;
import com.fn.b2b.http.task.GetStoreInfoHttpClient;
import com.fn.b2b.model.MdModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributeInfoActivity extends UCbaseActivity implements View.OnClickListener {

    @Override
    protected int exInitLayout() {
        return R.layout.activity_distribute_info;
    }

    @Override
    protected void exInitView() {
        // The right-hand button reads "编辑" here and opens the editor.
        initUCTitle("配送信息", "编辑");
        btn_uc_back.setOnClickListener(this);
        btn_editOrCancel_l.setOnClickListener(this);

        // The result arrives asynchronously, so the views show their layout defaults until the
        // callback runs.
        showDistributeInfo();
    }

    @Override
    protected void exInitBundle() {

    }

    @Override
    protected void exInitAfter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, not only on first display.
        TaskHttpFacade.sendMD(new MdModel("1", "22", "103023", "", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_uc_back:
                toUserCenter();
                break;
            // This screen finishes before the editor starts, so it does not stay underneath it.
            // The editor's cancel paths start a fresh instance, which fetches the data again.
            case R.id.btn_editOrCancel_l:
                finish();
                Intent intent = new Intent(DistributeInfoActivity.this, DistributeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Unlike the editor, no loading indicator is shown. Failure or no network only shows a toast,
     * and the fields stay empty.
     */
    private void showDistributeInfo() {
        Map<String, Object> queryMap = new HashMap<>();
        TaskHttpFacade.sendRequest(new GetStoreInfoHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                initViewContent((StoreInfo) result);
            }

            @Override
            public void onFail(int errorCode, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }


    /**
     * Views are looked up on each call rather than kept in fields. Unlike the editor, no region id
     * is kept, because nothing here is sent back.
     */
    public void initViewContent(StoreInfo si) {
        if (1037 == si.getStatus()) {
            btn_editOrCancel_l.setVisibility(View.GONE);
        } else {
            btn_editOrCancel_l.setVisibility(View.VISIBLE);
        }
        TextView disb_station_name;//商户名称
        TextView disb_contacts;//收货联系人
        TextView disb_station_tel;//收货联系人电话
        TextView disb_station_region;//收货地址
        TextView disb_station_addr;//详细地址

        disb_station_name = (TextView) findViewById(R.id.disb_station_name);
        disb_contacts = (TextView) findViewById(R.id.disb_contacts);
        disb_station_tel = (TextView) findViewById(R.id.disb_station_tel);
        disb_station_region = (TextView) findViewById(R.id.disb_station_region);
        disb_station_addr = (TextView) findViewById(R.id.disb_station_addr);

        disb_station_name.setText(si.getStation_name());
        disb_contacts.setText(si.getContacts());
        disb_station_tel.setText(si.getStation_tel());
        disb_station_region.setText(si.getStation_region());
        disb_station_addr.setText(si.getStation_addr());

        TextView disb_station_name_m = (TextView) findViewById(R.id.disb_station_name_m);
        TextView disb_contacts_m = (TextView) findViewById(R.id.disb_contacts_m);
        TextView disb_station_tel_m = (TextView) findViewById(R.id.disb_station_tel_m);
        TextView disb_station_region_m = (TextView) findViewById(R.id.disb_station_region_m);
        TextView disb_station_addr_m = (TextView) findViewById(R.id.disb_station_addr_m);
        List<String> mks = si.getModify_keys();
        // Markers are only turned visible. A key outside the five checked names is ignored, and
        // "regid" controls the region marker.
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
     * System back skips the activity stack and goes to the user center, the same as the title's
     * back button.
     */
    @Override
    public void onBackPressed() {
        toUserCenter();
    }


}
