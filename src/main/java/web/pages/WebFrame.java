/*
 * An abstract FrameLayout base for hosting web pages that keeps the owning activity and a version
 * string. Subclasses report whether the page has loaded and handle teardown.
 */
package web.pages;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebFrame extends FrameLayout
{
    public Activity activity;
    public final String version;

    public WebFrame(Activity activity, String version)
    {
        super(activity);
        this.activity = activity;
        this.version = version;
    }

    /**
     * WebView timers are global to the process, so resuming them through one view affects every
     * WebView. Any Throwable is swallowed.
     */
    public static void resumeWebTimers(WebView webView)
    {
        try
        {
            if (null != webView)
            {
                webView.resumeTimers();
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    public void setCookie(String url, String value)
    {
        if (TextUtils.isEmpty(value)) return;
        // The sync manager is created from the application context and synced both before and
        // after the cookie is written.
        CookieSyncManager.createInstance(this.activity.getApplicationContext()).sync();
        CookieManager.getInstance().setCookie(url, value);
        CookieSyncManager.getInstance().sync();
    }

    public boolean isVersionOne()
    {
        // This is an exact, case-sensitive match, and a null version gives false.
        return "v1".equals(this.version);
    }

    public abstract boolean isLoaded();

    public abstract void destroy();
}
