/*
 * Decides how an order invoice is opened. On the first open ever, a persisted flag is cleared and
 * the text invoice screen is started directly with type "1". Every later open asks the server for
 * a redirect page: a type "1" answer goes back to the caller's callback, and any other answer
 * opens the returned URL with noCheck=true added. A single instance is created lazily through the
 * holder class on the first getInstance call.
 */
package invoice2;

import android.content.Context;
import android.net.Uri;

import com.fn.b2b.main.invoice.activity.InvoiceTextActivity;
import com.fn.b2b.main.invoice.bean.InvoicePageOrText;

import app.cache.CallbackAdapter;

import app.web.bridge.JsBridge;

import invoice3.InvoiceDetailRequester;

import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 *
 * 订单发票查看管理
 *
 */
public final class InvoiceManager {

    private static class InstanceHolder {
        private static InvoiceManager instance = new InvoiceManager();
    }

    public static InvoiceManager getInstance() {
        return InstanceHolder.instance;
    }


    private InvoiceManager() {
    }


    /**
     * 请求发票打开方式
     */
    private void loadInvoiceText(final String no, final CallbackAdapter<InvoicePageOrText> callback) {
        InvoiceDetailRequester.getInstance().requestRedirectPage(no, new CallbackAdapter<InvoicePageOrText>() {
            @Override
            public void onError(int totalTask, int finishTask, String errorMessage) {
                // On failure the error text is always shown as a toast, then passed on to the
                // callback if one was given.
                super.onError(totalTask, finishTask, errorMessage);
                ToastUtils.showShortToastText(errorMessage);
                if (!StringUtils.isNull(callback)) {
                    callback.onError(totalTask, finishTask, errorMessage);
                }
            }

            @Override
            public void onSuccess(int totalTask, InvoicePageOrText pageOrText) {
                super.onSuccess(totalTask, pageOrText);
                // A null result does nothing: no callback and no navigation.
                if (!StringUtils.isNull(pageOrText)) {
                    // If the result is type "1" but no callback was given, control falls to the
                    // else branch and the redirect URL is opened instead.
                    if ("1".equals(pageOrText.invoiceType) && !StringUtils.isNull(callback)) {     //1.文字页
                        callback.onSuccess(totalTask, pageOrText);
                    } else {
                        JsBridge jsBridge = new JsBridge();
                        jsBridge.handleUrl(appendNoCheck(pageOrText.redirect));
                    }
                }
            }
        });
    }

    /**
     * 拼接上 noCheck跳过检查
     */
    public String appendNoCheck(String url) {
        // Adds noCheck=true as one more query parameter and keeps the existing ones, so a URL
        // ending in ?a=1 becomes ?a=1&noCheck=true.
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("noCheck", "true")
                .build();
        return uri.toString();
    }

    /**
     * 打开发票
     */
    public void openInvoice(Context context, final String no, boolean newTask, CallbackAdapter<InvoicePageOrText> callback) {
        //第一次打开进入默认的发票样式文字页
        if (PreferenceStore.getInstance().getBoolean("APP_IS_FIRST_OPEN_INVOICE", true)) {
            // The flag is cleared before the screen starts, so only the very first call takes this
            // path. The callback is not invoked on this path.
            PreferenceStore.getInstance().putBoolean("APP_IS_FIRST_OPEN_INVOICE", false);
            // newTask picks the entry point that starts the screen in a new task, for callers
            // whose context may not be an activity.
            if (newTask) {
                InvoiceTextActivity.startInNewTask(context, "1", no);
            } else {
                InvoiceTextActivity.start(context, "1", no);
            }
        } else {
            // no is the identifier sent to the redirect-page request.
            loadInvoiceText(no, callback);
        }
    }

}
