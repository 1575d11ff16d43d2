/*
 * Drives the Camera API for scanning. startCamera opens the back camera, and preview starts once
 * both the camera and the SurfaceView's surface are ready, whichever comes second. startDecoding
 * sets the preview callback; each accepted frame is checked for brightness, then handed to decode
 * on a single background thread, and later frames are skipped meanwhile. The text is posted to the
 * main thread, where a non-null result becomes onScanSuccess if decoding is still on.
 * stopDecoding, stopCamera and destroy undo these steps, and destroy also drops the delegate and
 * shuts down the decode thread.
 */
package lib.barcode.decoder.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码预览：打开相机，预览画在最底层的 SurfaceView 上；开始识别后，相机的预览帧逐帧交给子类的
 * decode 识别（后台线程，一次一帧），识别出的文字在主线程交给 Delegate。
 * 布局里写在本视图中的子视图是扫描框，showScanBox 时显示。
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        /**
         * 识别成功（主线程）
         */
        void onScanSuccess(ScanResult result);

        /**
         * 环境明暗变化：true 为偏暗，可提示打开闪光灯
         */
        void onStateChanged(boolean dark);

        /**
         * 打开相机失败
         */
        void onOpenCameraError();
    }

    /**
     * 预览帧的平均亮度（0-255）低于此值算偏暗
     */
    private static final int DARK_LUMINANCE = 60;

    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();

    private Camera camera;
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean decoding;
    // 有一帧正在识别时，后来的帧跳过
    private boolean frameInDecode;
    /**
     * Null until the first frame is measured, so the first brightness reading is reported whatever
     * its value.
     */
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 识别一帧 NV21 预览数据（前 width * height 字节是亮度），识别不出返回 null。在后台线程调用。
     */
    protected abstract String decode(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 打开后置相机并开始预览（还不识别）；打不开时回调 onOpenCameraError。
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // Camera.open throws when the camera is busy or unavailable and returns null when
            // there is no back camera; both cases end in onOpenCameraError.
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onOpenCameraError();
            }
            return;
        }
        // startDecoding may run before the camera exists, and the flag it set is honoured here.
        if (decoding) {
            camera.setPreviewCallback(this);
        }
        startPreview();
    }

    private void startPreview() {
        // Both startCamera and surfaceCreated call this, and only the later of the two gets past
        // this check.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            if (delegate != null) {
                delegate.onOpenCameraError();
            }
        }
    }

    /**
     * 关闭相机，停止识别
     */
    public void stopCamera() {
        // Clearing the preview callback before release keeps frames for a released camera from
        // reaching onPreviewFrame.
        stopDecoding();
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * 开始识别预览帧；相机还没打开时，打开后开始识别。
     */
    public void startDecoding() {
        decoding = true;
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    /**
     * 停止识别，相机仍开着
     */
    public void stopDecoding() {
        decoding = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    /**
     * 显示扫描框（布局中写在本视图里的子视图）
     */
    public void showScanBox() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != surfaceView) {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // 没有闪光灯的相机不支持
        if (modes == null || !modes.contains(mode)) {
            // Flash calls made before startCamera, or on a camera that lacks the mode, do nothing.
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /**
     * 页面销毁时调用：关闭相机，不再回调
     */
    public void destroy() {
        stopCamera();
        delegate = null;
        // shutdownNow interrupts a decode in progress. If that decode still posts a result, it
        // finds the delegate null and is dropped.
        decodeExecutor.shutdownNow();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (!decoding || frameInDecode || delegate == null || data == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // NV21 frames start with width * height luminance bytes, and a shorter buffer cannot be
        // decoded, so it is skipped.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        reportBrightness(data, width, height);
        // The flag is set before the task is queued and is cleared only in onFrameDecoded, so
        // frames that arrive in between are dropped.
        frameInDecode = true;
        decodeExecutor.execute(() -> {
            final String text = decode(data, width, height);
            mainHandler.post(() -> onFrameDecoded(text));
        });
    }

    private void onFrameDecoded(String text) {
        // The flag is cleared first, so the next frame is accepted even when this one found
        // nothing. A result that arrives after stopDecoding is discarded.
        frameInDecode = false;
        if (text != null && decoding && delegate != null) {
            delegate.onScanSuccess(new ScanResult(text));
        }
    }

    /**
     * 取帧中亮度的抽样平均值，明暗变化时回调一次
     */
    private void reportBrightness(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        // Samples about a thousand pixels. For 640x480, step is 307 and indices 0 to 307000 give
        // 1001 samples, and their mean is compared with DARK_LUMINANCE.
        int step = Math.max(1, width * height / 1000);
        for (int i = 0; i < width * height; i += step) {
            sum += data[i] & 0xFF;
            count++;
        }
        boolean nowDark = count > 0 && sum / count < DARK_LUMINANCE;
        if (dark == null || dark != nowDark) {
            dark = nowDark;
            // The delegate hears only when the state flips, not on every frame.
            delegate.onStateChanged(nowDark);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open, and preview resumes from surfaceCreated when the surface comes
        // back.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
