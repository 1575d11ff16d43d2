/*
 * Runs a camera barcode scanner screen and sends every code it gets to a rich-scan request through
 * submitCode. Codes come from the ZBar preview, from a manual input dialog, or from a decoded
 * gallery image. The request callback saves a history record and passes the returned result to a
 * JsBridge. setScanningActive starts or stops decoding and clears resultHandled, so only one
 * camera result is submitted per active period. onResume opens the camera before enabling
 * decoding, and onPause stops decoding before closing the camera. A failed or empty response
 * re-enables scanning after a two-second delay.
 */
package com.fn.b2b.main.scan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import app.web.bridge.JsBridge;

import app.callbacks.Callback;
import app.callbacks.Task;

import collection.ParamMap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.scan.R;
import com.fn.b2b.main.scan.bean.RichScanBean;

import app.common.AppUtils;
import app.common.ImagePickHelper;
import app.common.SoundPlayer;

import app.storage.entity.ScanHistory;

import app.task.AppExecutor;

import history.ScanHistoryStore;

import java.util.List;

import lib.barcode.decoder.ZBarView;
import lib.barcode.decoder.core.QRCodeView;
import lib.barcode.decoder.core.ScanResult;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.cache.CallbackAdapter;

import qrcode.QrDecoder;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import app.home.StatusBarHelper;

import app.tracking.TrackManager;

public class ScanActivity extends FNBaseActivity implements View.OnClickListener, QRCodeView.Delegate {

    private View scanningNotice;
    private ZBarView scanPreview;
    private ImageButton lightButton;
    private final ImagePickHelper photoPicker = new ImagePickHelper();

    /**
     * Mirrors the flashlight state so the light button can toggle it; it starts false and is
     * changed only through setLightOn.
     */
    private boolean lightOn;
    /**
     * Set on the first decoded result and cleared only when setScanningActive(true) runs again, so
     * later decode callbacks in the same period are dropped.
     */
    private boolean resultHandled;
    /**
     * Passed to the photo picker and checked in onActivityResult to pick out the image-selection
     * result.
     */
    private static final int REQUEST_CODE_IMAGE_PICK = 1001;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_scan;
    }

    @Override
    protected void exInitView() {
        // Any exception here is logged and swallowed, so fields assigned after the failing step
        // stay null; setScanningActive and the light button check scanPreview for null for that
        // reason.
        try {
            Window window = getWindow();
            // With a translucent status bar the content is drawn under it, so the root frame's top
            // padding is raised by the status bar height. For example, 16 px of padding with a 24
            // px bar becomes 40 px, while the other three sides keep their padding.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View rootFrame = findViewById(R.id.root_frame);
            int augmentedLeft = rootFrame.getPaddingLeft();
            int augmentedTop = rootFrame.getPaddingTop() + StatusBarHelper.getStatusBarHeight(this);
            int augmentedRight = rootFrame.getPaddingRight();
            int augmentedBottom = rootFrame.getPaddingBottom();
            rootFrame.setPadding(
                    augmentedLeft,
                    augmentedTop,
                    augmentedRight,
                    augmentedBottom
            );
            scanningNotice = findViewById(R.id.notify_scanning);

            View backButton = findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);

            lightButton = (ImageButton) findViewById(R.id.btn_light);
            lightButton.setOnClickListener(this);
            View historyButton = findViewById(R.id.btn_history);
            historyButton.setOnClickListener(this);
            View photoButton = findViewById(R.id.btn_photo);
            photoButton.setOnClickListener(this);
            View inputButton = findViewById(R.id.btn_input);
            inputButton.setOnClickListener(this);

            scanPreview = (ZBarView) findViewById(R.id.scan_preview);
            scanPreview.setDelegate(this);

            // 手动加载下声音
            SoundPlayer.DEFAULT_SOUND_ID = R.raw.scan;
            // The static sound id is assigned before loadDefaultSound on the same singleton. The
            // request callback's onStart later plays it with playDefault.
            SoundPlayer.getInstance().loadDefaultSound();
        } catch (Exception ex) {
            DebugLog.logErrorWithTag("ERR_LOG:", Log.getStackTraceString(ex));
        }
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    public void onStateChanged(boolean dark) {

    }

    /**
     * The caller stops decoding first. Cancel and the negative button restart scanning. The
     * positive button with non-empty text submits and dismisses; with empty text it only shows a
     * tip and leaves the dialog open. A submitted code does not restart scanning here; only the
     * request callback's rescan path does.
     */
    private void showBarcodeInputDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_codescan_barcode_input, null);
        final EditText barCodeEdit = (EditText) dialogView.findViewById(R.id.bar_code_edit);
        new MaterialDialog.Builder(ScanActivity.this)
                .customView(dialogView, true)
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setScanningActive(true);
                    }
                })
                .autoDismiss(false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(final MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        setScanningActive(true);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        String barCode = barCodeEdit.getText().toString();
                        if (!StringUtils.isEmptyString(barCode)) {
                            submitCode(barCode);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShortToastResource(R.string.scan_input_num_tip);
                        }
                    }
                }).show();

        barCodeEdit.requestFocus();
        // Delayed 500 ms so the keyboard request comes after the dialog is shown and the field is
        // focused.
        AppExecutor.getInstance().postDelayed(() -> showKeyboard(barCodeEdit), 500);
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Does nothing while scanPreview is null. If starting decoding throws, it shows the
     * camera-permission toast and calls finish, but still shows the notice and clears
     * resultHandled. Deactivating leaves resultHandled unchanged, so results stay blocked until
     * the next activation.
     */
    private void setScanningActive(boolean active) {
        if (scanPreview == null) {
            return;
        }
        if (active) {
            try {
                scanPreview.startDecoding();
                scanPreview.showScanBox();
            } catch (Exception ex) {
                ToastUtils.showLongToastText(getResources().getString(R.string.permission_toast_camera));
                finish();
            }

            scanningNotice.setVisibility(View.VISIBLE);
            resultHandled = false;
        } else {
            scanPreview.stopDecoding();
            scanningNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the icon and the flashlight together, then records the new state so the next click
     * inverts it.
     */
    private void setLightOn(boolean on) {
        if (on) {
            lightButton.setImageResource(R.drawable.scan_light_on);
            scanPreview.openFlashlight();
        } else {
            lightButton.setImageResource(R.drawable.scan_light_off);
            scanPreview.closeFlashlight();
        }
        lightOn = on;
    }

    /**
     * Sends the code as "content", together with the retailer number as "rt_no", to the richScan
     * endpoint. The response is parsed into RichScanBean and handled by richScanCallback. The
     * loading indicator is shown here and again in onStart.
     */
    private void submitCode(String code) {
        LoadingManager.getInstance().showLoadingSimple(this);
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("content", code);
        paramMap.put("rt_no", AppUtils.getRetailerNo());

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.richScan);
        params.setExtraParams(paramMap);
        params.setTag(this);
        params.setResponseType(RichScanBean.class);
        params.setCallback(richScanCallback);
        params.build(this).execute();
    }

    /**
     * Set to null in onDestroy.
     */
    private CallbackAdapter<RichScanBean> richScanCallback = new CallbackAdapter<RichScanBean>() {
        @Override
        public void onStart(int opId) {
            super.onStart(opId);
            LoadingManager.getInstance().showLoadingSimple(ScanActivity.this);
            // The scan sound plays when the request starts, so it sounds for every submitted code,
            // whether it came from the camera, typing or a photo.
            SoundPlayer.getInstance().playDefault();
        }

        @Override
        public void onFinish(int opId) {
            super.onFinish(opId);
            LoadingManager.getInstance().dismissLoading(ScanActivity.this);
        }

        @Override
        public void onError(int opId, int errCode, String errDes) {
            super.onError(opId, errCode, errDes);
            // A request error leaves scanning stopped and restarts it after the delay in
            // scheduleRescan.
            scheduleRescan();
        }

        @Override
        public void onValue(int opId, RichScanBean richScanBean) {
            super.onValue(opId, richScanBean);
            // A null or empty bean, a null subData or an empty result all trigger the delayed
            // rescan. A usable result does not restart scanning; that waits for the next onResume.
            if (StringUtils.isEmptyObject(richScanBean)) {
                scheduleRescan();
                return;
            }
            if (richScanBean.getSubData() == null || StringUtils.isEmptyString(richScanBean.getResult())) {
                scheduleRescan();
                return;
            }
            // 缓存到本地
            ScanHistory scanRecord = ScanHistoryStore.toScanRecord(richScanBean);
            // toScanRecord may return null; the record is then skipped, but the result is still
            // opened.
            if (scanRecord != null) {
                ScanHistoryStore.getInstance().saveRecord(scanRecord);
            }

            JsBridge bridge = new JsBridge();
            bridge.handleUrl(richScanBean.getResult());
        }
    };

    private void scheduleRescan() {
        // Waits 2000 ms, then reactivates scanning, which also clears resultHandled.
        AppExecutor.getInstance().postDelayed(ScanActivity.this::resumeScanning, 2000);
    }

    private void resumeScanning() {
        setScanningActive(true);
    }

    /**
     * zbar 扫描结果
     *
     * @param result 扫描结果
     */
    @Override
    public void onScanSuccess(ScanResult result) {
        // Stops repeated decode callbacks from submitting the same scan twice before decoding
        // halts.
        if (resultHandled) {
            return;
        }
        resultHandled = true;
        setScanningActive(false);
        submitCode(result.text);
    }

    /**
     * zbar初始化错误结果回调
     */
    @Override
    public void onOpenCameraError() {
        // Without a camera the screen cannot work, so it closes after the toast.
        ToastUtils.showLongToastText(getResources().getString(R.string.permission_toast_camera));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track track = Track.obtain();
        track.setTrackType("1").setPageId("31").setPageCol("107003");
        // A page-view event is sent on every resume, not only on first display.
        TrackManager.sendTrack(track);
        try {
            // 打开摄像头开始预览，但是并未开始识别
            scanPreview.startCamera();
        } catch (Exception e) {
            ToastUtils.showShortToastText(getResources().getString(R.string.permission_toast_camera));
            // finish does not return here, so setScanningActive(true) below still runs after a
            // camera failure.
            finish();
        }
        // 开始识别
        setScanningActive(true);
    }

    @Override
    public void onPause() {
        // Decoding is stopped before the camera is closed, which is the reverse of the order in
        // onResume.
        setScanningActive(false);
        scanPreview.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The preview may be null if exInitView failed.
        if (scanPreview != null) {
            scanPreview.destroy();
        }
        richScanCallback = null;
        // Releases the shared SoundPlayer loaded in exInitView.
        SoundPlayer.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for REQUEST_CODE_IMAGE_PICK are handled; an empty or null path
        // list is ignored.
        if ((requestCode == REQUEST_CODE_IMAGE_PICK) && (resultCode == RESULT_OK)) {
            List<String> imagePaths = photoPicker.getSelectedPaths(data);
            if (StringUtils.isEmptyList(imagePaths)) {
                return;
            }
            // Only the first selected path is decoded.
            final String path = imagePaths.get(0);
            // The image is decoded in the Task passed to AppExecutor, and the decoded string
            // arrives in the callback. A null or empty string shows an unrecognized tip; anything
            // else goes through submitCode, without stopping camera decoding first.
            AppExecutor.getInstance().submit(new Task() {
                @Override
                public Object execute() {
                    return QrDecoder.decodeImage(path);
                }
            }, new Callback() {
                @Override
                public void callback(Object obj) {
                    String content = (String) obj;
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToastResource(R.string.scan_can_recognition);
                    } else {
                        submitCode(content);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_light) {
            // Clicks on the light button are ignored while the preview is missing.
            if (scanPreview == null)
                return;
            setLightOn(!lightOn);
        } else if (id == R.id.btn_input) {
            // Decoding is stopped so the camera cannot submit a code while the user types; the
            // dialog's cancel paths turn it back on.
            setScanningActive(false);
            showBarcodeInputDialog();
        } else if (id == R.id.btn_history) {
            Intent start = new Intent(this, ScanHistoryActivity.class);
            startActivity(start);
        } else if (id == R.id.btn_photo) {
            photoPicker.startSelect(this, REQUEST_CODE_IMAGE_PICK, 1, false);
        }
    }
}
