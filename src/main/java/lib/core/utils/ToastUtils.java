/*
 * Shows toasts from any thread, creating them on the main thread directly or through
 * AppExecutor.postToMain, and drops a toast whose text repeats the previous one within a second.
 * Below R each toast uses the transient_notification layout, and on SDK N to N_MR1 its internal
 * Handler is swapped by reflection for SafeToastHandler so a bad window token during display is
 * caught instead of crashing. Exceptions from lookup or display are printed.
 */
package lib.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

import lib.utils.R;
import app.task.AppExecutor;

public class ToastUtils {

    /**
     * Shared by every call and touched only from createToast, which both public paths run on the
     * main thread.
     */
    private static CharSequence lastText = "";
    private static long lastToastTime;
    private static Field mTNField;
    private static Field mHandlerField;

    static {
        try {
            // The reflected fields stay null outside N to N_MR1, and hookHandler checks the same
            // range before using them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mTNField = Toast.class.getDeclaredField("mTN");
                mTNField.setAccessible(true);
                mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isRepeatedToast(CharSequence text) {
        long currentTime = System.currentTimeMillis();
        boolean isRepeatedToast = false;

        // Example: "Saved" at 0 ms is shown, at 600 ms suppressed, at 1500 ms suppressed again
        // because the time was reset at 600, and at 2600 ms shown; a different text is never
        // suppressed.
        if (currentTime - lastToastTime < 1000) {
            isRepeatedToast = lastText.equals(text);
        }
        // Time and text update on every call, suppressed or not, so a steady stream of one text
        // less than a second apart stays hidden.
        lastToastTime = currentTime;
        lastText = text;
        return isRepeatedToast;
    }

    private static void hookHandler(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                Object tn = mTNField.get(toast);
                Handler preHandler = (Handler) mHandlerField.get(tn);
                // The original handler is kept inside the wrapper, so message handling itself is
                // unchanged.
                mHandlerField.set(tn, new SafeToastHandler(preHandler));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * A missing resource throws NotFoundException, which the callers catch and print.
     */
    private final static Toast createToastFromResource(Context context, int resId, int duration) throws Resources.NotFoundException {
        return createToast(context, context.getResources().getText(resId), duration);
    }

    private final static Toast createToast(Context context, CharSequence text, int duration) {
        if (isRepeatedToast(text)) {
            return null;
        }
        Toast toast;
        // From R the stock makeText toast is used; earlier versions build the view by hand, placed
        // at the bottom 100 px up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast = new Toast(context);
            hookHandler(toast);
            LayoutInflater inflate = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.transient_notification, null);
            TextView tv = (TextView) v.findViewById(R.id.message);
            tv.setText(text);
            toast.setGravity(Gravity.BOTTOM, 0, 100);
            toast.setDuration(duration);
            toast.setView(v);
        }
        return toast;
    }

    public final static void showToastResource(int resId, int duration) {
        try {
            // Off the main thread the work is posted, so the duplicate check and display happen
            // later on the main thread, with resId and duration captured by the Runnable.
            if (AppUtil.getInstance().isMainThread()) {
                Toast toast = createToastFromResource(AppUtil.getAppContext(),
                        resId, duration);
                if (toast != null) {
                    toast.show();
                }
            } else {
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast toast = createToastFromResource(AppUtil.getAppContext(),
                                    resId, duration);
                            if (toast != null) {
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static void showToastText(CharSequence text, int duration) {
        // Empty text returns before any thread hop or duplicate check, so it never resets the
        // repeat window.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        try {
            if (AppUtil.getInstance().isMainThread()) {
                Toast toast = createToast(AppUtil.getAppContext(),
                        text, duration);
                if (toast != null) {
                    toast.show();
                }
            } else {
                AppExecutor.getInstance().postToMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast toast = createToast(AppUtil.getAppContext(),
                                    text, duration);
                            if (toast != null) {
                                toast.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static void showLongToastResource(int resId) {
        showToastResource(resId, Toast.LENGTH_LONG);
    }

    public final static void showLongToastText(CharSequence text) {
        showToastText(text, Toast.LENGTH_LONG);
    }

    public final static void showShortToastResource(int resId) {
        showToastResource(resId, Toast.LENGTH_SHORT);
    }

    public final static void showShortToastText(CharSequence text) {
        showToastText(text, Toast.LENGTH_SHORT);
    }

    /**
     * Messages still reach the wrapped handler's handleMessage, because Handler.dispatchMessage
     * calls handleMessage when a message has no callback of its own; only the BadTokenException
     * catch in dispatchMessage is added.
     */
    private static class SafeToastHandler extends Handler {
        private Handler wrappedHandler;

        SafeToastHandler(Handler handler) {
            wrappedHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrappedHandler.handleMessage(msg);
        }
    }
}
