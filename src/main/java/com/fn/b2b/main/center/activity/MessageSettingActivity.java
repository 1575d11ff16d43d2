/*
 * Shows one switch per message type loaded from MessageSettingsRepository, saves the switch states
 * on every change, and offers a confirmed clearing of all messages. The activity observes the
 * repository: exInitData calls loadSettings, whose event with type 0 rebuilds the switch rows.
 * Each toggle sends the state of every switch through updateSettings, and the clear button asks in
 * a dialog before calling clearAllMessages. update routes each event by its type field, and types
 * 1 and 2 only report errors by toast.
 */
package com.fn.b2b.main.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.Reloadable;
import app.widget.ConfirmDialog;
import loading.LoadingManager;
import app.center.MessageSettingsRepository;
import app.tracking.TrackManager;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.center.R;
import com.fn.b2b.main.center.bean.MessageSettings;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class MessageSettingActivity extends FNBaseActivity implements Observer {

    /**
     * Created and observed in exInitBundle and unregistered in onDestroy.
     */
    private MessageSettingsRepository messageSettingModel;

    private LinearLayout settingsContainer;
    /**
     * Rebuilt on each render so saveSettings only reports the switches now on screen; null until
     * the first successful load with settings.
     */
    private List<SwitchButton> switchButtons;

    /**
     * Given to the network tips panel after a failed load, so a retry fetches again with the
     * spinner.
     */
    protected Reloadable retryListener = () -> {
        loadSettings();
    };

    private void showClearDialog() {
        ConfirmDialog clearDlg = new ConfirmDialog();
        clearDlg.setMessageText(getString(R.string.message_setting_clear_dlg_title));
        clearDlg.setShowNegativeButton(true);
        clearDlg.setNegativeText(getString(R.string.cancel));
        clearDlg.setPositiveButton(getString(R.string.confirm),
                () -> clearMessages());
        clearDlg.show(getSupportFragmentManager(),
                "CLEAR_MESSAGE_DIALOG");
    }

    /**
     * A successful result without settings returns early and leaves the current rows as they are.
     */
    private void handleSettingsResult(MessageSettingsRepository.MessageSettingsEvent event) {
        if (event.success) {
            MessageSettings settings = event.settings;
            if (settings == null || settings.settings == null) {
                return;
            }
            renderSettings(settings.settings);
        } else {
            showNetworkTips(R.id.page_layout, retryListener);
            if (!StringUtils.isEmptyString(event.errorMessage)) {
                ToastUtils.showShortToastText(event.errorMessage);
            }
        }
    }

    private void clearMessages() {
        messageSettingModel.clearAllMessages(this);
    }

    /**
     * Sends every switch, not only the one that changed: each becomes a map with its tag as type
     * and status "1" if checked or "0" if not, so with the first switch on and the second off the
     * statuses sent are "1" and "0".
     */
    private void saveSettings() {
        List<Map<String, Object>> optionList = new ArrayList<>(16);
        for (SwitchButton switchBtn : switchButtons) {
            Map<String, Object> option = new HashMap<>();
            String status = "0";
            if (switchBtn.isChecked()) {
                status = "1";
            }
            option.put("type", switchBtn.getTag());
            option.put("status", status);
            optionList.add(option);
        }
        messageSettingModel.updateSettings(this, optionList);
    }

    private void onClearButtonClick(View view) {
        showClearDialog();
    }

    /**
     * The changed button and its state are not passed on, since saveSettings reads every switch
     * itself.
     */
    private void onSwitchChanged(CompoundButton button, boolean checked) {
        saveSettings();
    }

    private void loadSettings() {
        LoadingManager.getInstance().showLoadingSimple(this);
        messageSettingModel.fetchSettings(this);
    }

    private void renderSettings(List<MessageSettings.SettingItem> settingItems) {
        // Old rows are removed first so a reload doesn't add a second set of switches.
        settingsContainer.removeAllViews();

        switchButtons = new ArrayList<>(16);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout itemTemp;
        SwitchButton switchBtn;

        for (int i = 0; i < settingItems.size(); i++) {
            MessageSettings.SettingItem item = settingItems.get(i);
            itemTemp = (LinearLayout) inflater.inflate(R.layout.item_message_setting,
                    null, false);
            TextView titleView = itemTemp.findViewById(R.id.title_view);
            switchBtn = itemTemp.findViewById(R.id.switch_view);
            View line = itemTemp.findViewById(R.id.line);
            titleView.setText(item.title);
            // Only the exact string "1" counts as on; any other status, including null, shows the
            // switch off.
            switchBtn.setChecked("1".equals(item.status));
            switchBtn.setTag(item.type);
            // The listener is attached after setChecked, so setting the loaded state doesn't
            // trigger a save.
            switchBtn.setOnCheckedChangeListener((button, checked) -> onSwitchChanged(button, checked));
            switchButtons.add(switchBtn);
            settingsContainer.addView(itemTemp);
        }
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        messageSettingModel = new MessageSettingsRepository();
        messageSettingModel.addObserver(this);
    }

    @Override
    protected void exInitData() {
        loadSettings();
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);

        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.message_settings_title);
    }

    @Override
    protected void exInitView() {
        settingsContainer = (LinearLayout) findViewById(R.id.message_list);

        // Clearing always goes through the confirmation dialog first.
        findViewById(R.id.clear_btn).setOnClickListener(this::onClearButtonClick);
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageSettingModel.removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Track track = Track.obtain();
        track.setTrackType("1")
                .setPageId("43")
                .setPageCol("110011");
        TrackManager.sendTrack(track);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Events from other observables are ignored; the cast below expects a
        // MessageSettingsEvent.
        if (messageSettingModel != observable) {
            return;
        }

        MessageSettingsRepository.MessageSettingsEvent event = (MessageSettingsRepository.MessageSettingsEvent) arg;
        boolean success = event.success;
        String errMsg = event.errorMessage;
        switch (event.type) {
            // Only type 0 closes the spinner opened by loadSettings and then renders the rows or
            // shows the retry panel.
            case 0:
                LoadingManager.getInstance().dismissLoading(this);
                handleSettingsResult(event);
                break;
            case 1:
                // Type 1 toasts only on failure with non-empty text, while type 2 toasts any
                // non-empty message, success or not.
                if (!success && !StringUtils.isEmptyString(errMsg)) {
                    ToastUtils.showShortToastText(errMsg);
                }
                break;
            case 2:
                if (!StringUtils.isEmptyString(errMsg)) {
                    ToastUtils.showShortToastText(errMsg);
                }
                break;
        }
    }
}
