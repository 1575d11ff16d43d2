/*
 * Shows a list of personal-information entries fetched through PersonalInfoApi, each of which
 * opens a web page. exInitData starts the request with a callback that shows loading in onStart,
 * hides it in onFinish and passes the result to renderManifest on success. renderManifest rebuilds
 * manifestContainer in code: a title row and a divider, then each entry with a non-empty title
 * followed by its own divider. Tapping an entry picks its beta or online URL according to the
 * current environment and hands it to a JsBridge.
 */
package com.fn.b2b.main.setting.activity;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.cache.CallbackAdapter;
import app.web.bridge.JsBridge;
import app.setting.account.PersonalInfoApi;
import envconfig.EnvSelector;

import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.setting.R;
import com.fn.b2b.main.setting.bean.PersonalManifestInfo;

import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

import loading.LoadingManager;

public class PersonalManifestActivity extends FNBaseActivity {
    /**
     * 16dp converted to pixels, used as the top and bottom padding of the title and of every entry
     * row.
     */
    private int sidePadding;
    private LinearLayout manifestContainer;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_personal_manifest;
    }

    @Override
    protected void exInitToolbar(TitleBar toolbar) {
        super.exInitToolbar(toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.personal_manifest_title);
    }

    @Override
    protected void exInitView() {
        sidePadding = ConvertUtil.getInstance().dpToPxWithContext(this, 16);
        // Filled only by renderManifest; renderManifest also returns early while this is still
        // null.
        manifestContainer = findViewById(R.id.ll_manifest);

    }

    @Override
    protected void exInitData() {
        super.exInitData();
        CallbackAdapter<PersonalManifestInfo> requestCallback = new CallbackAdapter<PersonalManifestInfo>() {

            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                LoadingManager.getInstance().showLoadingSimple(PersonalManifestActivity.this);
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                LoadingManager.getInstance().dismissLoading(PersonalManifestActivity.this);
            }

            @Override
            public void onSuccess(int requestCode, PersonalManifestInfo info) {
                super.onSuccess(requestCode, info);
                renderManifest(info);
            }
        };

        PersonalInfoApi.getInstance().getPersonalInfo(this, requestCallback);
    }

    private void renderManifest(PersonalManifestInfo manifestInfo) {
        // A missing or empty result returns before removeAllViews, so rows already on screen are
        // left as they are.
        if (null == manifestInfo || StringUtils.isEmpty(manifestInfo.msgList) || manifestContainer == null) {
            return;
        }

        manifestContainer.removeAllViews();
        addSectionTitle(manifestInfo);
        addDivider();

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_right, null);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 8 by
        // 13 dp; the one instance is shared by every row.
        drawable.setBounds(0, 0, ConvertUtil.getInstance().dpToPxWithContext(this, 8), ConvertUtil.getInstance().dpToPxWithContext(this, 13));


        for (PersonalManifestInfo.ManifestItem item : manifestInfo.msgList) {
            // Entries that are null or have no title are skipped entirely, with neither a row nor
            // a divider.
            if (item == null || StringUtils.isEmpty(item.title)) {
                continue;
            }
            addManifestItem(item, drawable);
            addDivider();
        }
    }

    private void addSectionTitle(PersonalManifestInfo manifestInfo) {
        TextView titleView = new TextView(this);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setText(manifestInfo.title);
        titleView.setPadding(0, sidePadding, 0, sidePadding);


        manifestContainer.addView(titleView);
    }

    private void addDivider() {
        View view = new View(this);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.line));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        manifestContainer.addView(view, params);
    }

    private void addManifestItem(PersonalManifestInfo.ManifestItem item, Drawable drawable) {
        TextView itemView = new TextView(this);
        itemView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        itemView.setPadding(0, sidePadding, 0, sidePadding);
        itemView.setText(item.title);
        // The lambda captures this row's entry, so each row opens its own URL.
        itemView.setOnClickListener(v->openManifestItem(item, v));
        itemView.setCompoundDrawables(null, null, drawable, null);
        manifestContainer.addView(itemView);
    }

    private static void openManifestItem(PersonalManifestInfo.ManifestItem item, View v) {
        String url;
        // Beta environments use the entry's beta URL; every other environment uses its online URL.
        if (EnvSelector.INSTANCE.isBeta()) {
            url = item.beta;
        } else {
            url = item.online;
        }
        JsBridge jsBridge = new JsBridge();
        jsBridge.handleUrl(url);
    }


}
