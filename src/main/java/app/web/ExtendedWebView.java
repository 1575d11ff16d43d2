package app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view, for web pages made in code and in layouts.
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
