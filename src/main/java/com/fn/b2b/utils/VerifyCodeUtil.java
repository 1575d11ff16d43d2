/*
 * Fetches an image captcha and shows it in a NoticeDialogFragment registered under TAG. On
 * success, show first passes the model to listener.onSuccess, then either reloads the image into
 * an open dialog with that tag or builds a new dialog. In the dialog, tapping the image calls
 * listener.getImageVerify, and confirming passes the typed text to listener.submitVerify. Because
 * auto-close is off, the dialog stays open until cancel is pressed or dismiss is called, so a
 * repeated show call while it is open only refreshes the image.
 */
package com.fn.b2b.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fn.b2b.R;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetImageVcodeHttpClient;
import com.fn.b2b.model.account.ImageVerifyModel;
import com.fn.b2b.widget.view.NoticeDialogFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片验证码工具类
 */
public class VerifyCodeUtil {
    /**
     * The same tag is used to register the dialog, to find it for an image refresh, and to dismiss
     * it.
     */
    public static final String TAG = "ImageVerifyDialog";

    /**
     * 显示验证码
     */
    public static void show(final FragmentActivity activity, final Context context, final VerifyCodeListener listener) {
        Map<String, Object> queryMap = new HashMap<>();
        TaskHttpFacade.sendRequest(new GetImageVcodeHttpClient(new HttpListener<ImageVerifyModel>() {
            public void onSuccess(ImageVerifyModel imageVerifyModel) {
                if (listener != null) {
                    listener.onSuccess(imageVerifyModel);
                }
                // The listener gets the model before the dialog is created or updated.
                showImageVCode(activity, context, imageVerifyModel, listener);
            }

            // Failure and no-network only show the error text as a toast. An open dialog keeps its
            // old image.
            public void onFail(int responseCode, String errMsg) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }

            public void noNetwork(String errMsg) {
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }


    /**
     * 图片验证码弹框
     *
     * @param imageVerifyModel
     */
    private static void showImageVCode(final FragmentActivity activity, final Context context, final ImageVerifyModel imageVerifyModel, final VerifyCodeListener listener) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof NoticeDialogFragment) {
            // Reuse path: only the image is reloaded, and the input text and listeners bound when
            // the dialog was built stay as they were.
            View dialogView = fragment.getView();
            ImageView vcodeImage = dialogView.findViewById(R.id.vcodeImage);
            if (vcodeImage != null) {
                RequestOptions requestOptions = new RequestOptions();
                // Both the memory and disk caches are skipped, so each load fetches the image
                // again even when the URL is unchanged.
                requestOptions.skipMemoryCache(true);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                Glide.with(context).load(imageVerifyModel.getUrl()).apply(requestOptions).into(vcodeImage);
            }
        } else {
            // Inflated without a parent, because the view is handed to the dialog fragment rather
            // than attached here.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_image_verify, null);
            final ImageView vcodeImage = dialogView.findViewById(R.id.vcodeImage);
            final EditText vcodeInput = dialogView.findViewById(R.id.vcodeInput);
            vcodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.getImageVerify();
                    }
                }
            });
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(true);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(imageVerifyModel.getUrl()).apply(requestOptions).into(vcodeImage);
            final NoticeDialogFragment dialogFragment = new NoticeDialogFragment();
            // With auto-close off, confirming does not close the dialog. The caller closes it with
            // dismiss, for example after the code is accepted.
            dialogFragment.setAutoClose(false);
            dialogFragment.setView(dialogView);
            dialogFragment.setNegative(true);
            dialogFragment.setNegativeListener("取消", () -> dialogFragment.dismissAllowingStateLoss());
            // Empty input is still passed to submitVerify. Checking it is left to the listener.
            dialogFragment.setPositiveListener("确定", () -> {
                String vcode = vcodeInput.getText().toString();
                if (listener != null) {
                    listener.submitVerify(vcode);
                }
            });
            dialogFragment.show(fm, TAG);
            // Focus and the keyboard are requested 500 ms later, because show commits the fragment
            // transaction asynchronously and the view is not yet on screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vcodeInput.requestFocus();
                    KbUtil.showKb();
                }
            }, 500);
        }
    }

    /**
     * 隐藏图片验证码
     */
    public static void dismiss(FragmentActivity activity) {
        // Does nothing when no dialog is registered under TAG.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof NoticeDialogFragment) {
            ((NoticeDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * 验证码回调
     */
    public interface VerifyCodeListener {
        /**
         * 获取验证码成功回调
         */
        void onSuccess(ImageVerifyModel imageVerifyModel);

        /**
         * 获取验证码重试
         */
        void getImageVerify();

        /**
         * 验证码提交
         */
        void submitVerify(String verifyCode);
    }
}
