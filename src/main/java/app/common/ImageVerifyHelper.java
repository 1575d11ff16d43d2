/*
 * Fetches an image verification code from the server and shows it in a confirm dialog tagged
 * "ImageVerifyDialog", reusing that dialog on later loads. loadImageVerify requests the image
 * data; on success it calls onLoaded and then showOrRefresh, which either reloads the picture into
 * the existing dialog or builds a new one. Tapping the image only calls onRefresh, so the caller
 * must start a new load itself. OK passes the typed text to onConfirm, and dismissImageVerify
 * closes the dialog. The shared tag string is what links showing, refreshing and dismissing.
 */
package app.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fn.b2b.common.R;
import com.fn.b2b.main.center.bean.ImageVerifyBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.widget.ConfirmDialog;
import lib.core.utils.AppUtil;
import lib.core.utils.ToastUtils;
import lib.core.utils.ViewUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.task.AppExecutor;

public class ImageVerifyHelper {

    /**
     * Finds the dialog by the same tag used when showing it; a null activity or no matching
     * fragment does nothing.
     */
    public static void dismissImageVerify(FragmentActivity context){
        if (context == null) return;
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ImageVerifyDialog");
        if (fragment instanceof ConfirmDialog) {
            ((ConfirmDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * context supplies colours and strings, c is used for inflating and image loading, and fm
     * shows the dialog; both button handlers tolerate a null listener.
     */
    private static void createImageVerifyDialog(final FragmentActivity context, Context c, final ImageVerifyBean loginImageVerifyBean, ImageVerifyListener imageVerifyListener, FragmentManager fm){
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_image_verify, null);
        ImageView mCodeImgIv = (ImageView) contentView.findViewById(R.id.iv_code);
        EditText mCodeEt = (EditText) contentView.findViewById(R.id.et_code);
        mCodeImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener; no new image is requested here.
                if(imageVerifyListener != null) {
                    imageVerifyListener.onRefresh();
                }
            }
        });
        // Memory and disk caching are both off so that reloading an unchanged URL fetches the
        // image again instead of showing a cached copy.
        RequestOptions imageOptions = new RequestOptions();
        imageOptions.skipMemoryCache(true);
        imageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        String loginImgVerifyUrl = loginImageVerifyBean.getUrl();
        Glide.with(c).load(loginImgVerifyUrl).apply(imageOptions).into(mCodeImgIv);

        final ConfirmDialog confirmDialog = new ConfirmDialog();
        // Cancel dismisses explicitly below and OK does not, so closing after a confirm is left to
        // dismissImageVerify.
        confirmDialog.setDismissOnButtonClick(false);
        confirmDialog.setCustomView(contentView);
        confirmDialog.setShowNegativeButton(true);
        confirmDialog.setNegativeTextColor(context.getResources().getColor(R.color.black));
        confirmDialog.setNegativeButton(context.getString(R.string.cancel), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                dismissDialog(confirmDialog);
            }
        });
        confirmDialog.setPositiveButton(context.getString(R.string.ok), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
                confirmCode(mCodeEt, imageVerifyListener);
            }
        });

        // showOrRefresh and dismissImageVerify search for this tag; changing it in one place
        // breaks reuse and dismissal.
        confirmDialog.show(fm, "ImageVerifyDialog");

        // 延时聚焦输入框并弹出键盘
        AppExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after show so the dialog's views are displayed before the field
                // takes focus and the keyboard opens.
                ViewUtils.getInstance().focusView(mCodeEt);
                AppUtil.getInstance().showSoftInput(mCodeEt);
            }
        }, 500);
    }

    private static void dismissDialog(ConfirmDialog confirmDialog){
        confirmDialog.dismissAllowingStateLoss();
    }

    /**
     * Passes the raw text, possibly empty, to onConfirm with no trimming or validation.
     */
    private static void confirmCode(EditText mCodeEt, ImageVerifyListener imageVerifyListener){
        String code = mCodeEt.getText().toString();
        if(imageVerifyListener != null){
            imageVerifyListener.onConfirm(code);
        }
    }

    /**
     * Sends a request with an empty extra-parameter map to the getImageVcode endpoint and parses
     * the response into ImageVerifyBean. On error, only a toast is shown and the listener is not
     * told.
     */
    public static void loadImageVerify(final FragmentActivity context, final Context c, final ImageVerifyListener imageVerifyListener){
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getImageVcode);
        ParamMap<String, Object> extraParams = new ParamMap<String, Object>();
        params.setExtraParams(extraParams);
        params.setResponseType(ImageVerifyBean.class);
        params.setCallback(new CallbackAdapter<ImageVerifyBean>(){
            @Override
            public void onError(int action, int status, String errorMsg) {
                super.onError(action, status, errorMsg);
                ToastUtils.showShortToastText(errorMsg);
            }

            @Override
            public void onValue(int action, ImageVerifyBean message) {
                super.onValue(action, message);
                if(imageVerifyListener != null){
                    imageVerifyListener.onLoaded(message);
                }
                // onLoaded has already run by this point, so the listener sees the new data before
                // the dialog is shown or refreshed.
                showOrRefresh(context, c, message, imageVerifyListener);
            }
        });
        params.build(context).execute();
    }

    /**
     * Reuses a dialog found by tag, otherwise creates one; nothing happens while the activity is
     * finishing.
     */
    private static void showOrRefresh(final FragmentActivity context, Context c, final ImageVerifyBean loginImageVerifyBean, final ImageVerifyListener imageVerifyListener){
        if(context.isFinishing()){
            return;
        }
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ImageVerifyDialog");
        if (fragment instanceof ConfirmDialog) {
            ConfirmDialog confirmDialog = (ConfirmDialog)fragment;
            ImageView mCodeImgIv = (ImageView) fragment.getView().findViewById(R.id.iv_code);
            // Only the image and the negative text colour are updated; the listeners captured at
            // first creation stay attached, so a different listener passed to a later load does
            // not reach the buttons.
            confirmDialog.setNegativeTextColor(context.getResources().getColor(R.color.black));
            if(mCodeImgIv != null){
                RequestOptions imageOptions = new RequestOptions();
                imageOptions.skipMemoryCache(true);
                imageOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

                String loginImgVerifyUrl = loginImageVerifyBean.getUrl();
                Glide.with(c).load(loginImgVerifyUrl).apply(imageOptions).into(mCodeImgIv);
            }
        } else {
            createImageVerifyDialog(context, c, loginImageVerifyBean, imageVerifyListener, fragmentManager);
        }
    }

    /**
     * onLoaded fires after each successful fetch, onRefresh when the image is tapped, and
     * onConfirm with the entered text when OK is pressed.
     */
    public interface ImageVerifyListener{
        void onLoaded(ImageVerifyBean message);
        void onRefresh();
        void onConfirm(String code);
    }
}
