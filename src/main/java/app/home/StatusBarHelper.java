package app.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for immersive pages: a transparent status bar with the content drawn under
 * it, dark or light status bar text, and a colored view that stands in for the status bar.
 */
public final class StatusBarHelper {

    /**
     * Height of the system status bar in pixels, 0 when the system does not name one.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    /**
     * Makes the status bar transparent and lets the content draw under it.
     */
    public static void setTranslucent(Activity activity) {
        applyToWindow(activity.getWindow());
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    /**
     * Transparent status bar with dark text, for pages with a light top.
     */
    public static void applyImmersive(Activity activity) {
        setTranslucent(activity);
        setLightMode(activity, true);
    }

    public static void setImmersiveStatusBar(Activity activity) {
        applyImmersive(activity);
    }

    public static void apply(Activity activity) {
        applyImmersive(activity);
    }

    public static void applyToWindow(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * @param dark true for dark status bar text (light page top), false for light text.
     */
    public static void setLightMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    /**
     * A view of the status bar's height in the given color.
     */
    public static View createStatusBarView(Activity activity, int color) {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Puts the status bar view on top of the container.
     */
    public static void addStatusBarView(ViewGroup container, View statusBarView) {
        if (container == null || statusBarView == null) {
            return;
        }
        container.addView(statusBarView, 0);
    }

    /**
     * Before API 23 the container makes room for the status bar itself.
     */
    public static void fitStatusBar(Activity activity, ViewGroup container) {
        if (container == null) {
            return;
        }
        container.setPadding(container.getPaddingLeft(), getStatusBarHeight(activity),
                container.getPaddingRight(), container.getPaddingBottom());
    }

    public static void applyLegacyStatusBar(Activity activity, ViewGroup container) {
        fitStatusBar(activity, container);
    }
}
