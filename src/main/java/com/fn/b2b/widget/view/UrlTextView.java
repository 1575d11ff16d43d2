/*
 * Shows HTML text with links drawn in a chosen color and without underline, and reports a tapped
 * link's URL to an OnUrlClickListener. setHtmlText parses the HTML, replaces each URLSpan with
 * URLSpanNoUnderline and stores the listener. TouchLinkHandler maps down and up touches to a
 * character offset, consumes those that land on a link and dispatches the link's URL on up. While
 * detached the listener is parked in detachedUrlListener and the touch handler removed, and
 * reattaching restores both unless a new listener was set meanwhile.
 */
package com.fn.b2b.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import lib.core.utils.StringUtils;

/**
 * <br> ClassName:   UrlTextView
 */
public class UrlTextView extends AppCompatTextView {

    private OnUrlClickListener urlListener;

    /**
     * Holds the listener between detach and reattach.
     */
    private OnUrlClickListener detachedUrlListener;

    public UrlTextView(Context context) {
        super(context);
        init();
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setHtmlText(String content, @ColorInt int linkColor, OnUrlClickListener listener) {
        // Text must be set first because applyLinkColor reads it back through getText.
        setText(Html.fromHtml(content));
        applyLinkColor(linkColor);
        this.urlListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        // An OnTouchListener that returns true stops the view's own touch handling, so link
        // touches consumed by TouchLinkHandler never reach the movement method.
        setOnTouchListener(new TouchLinkHandler());
    }

    private void applyLinkColor(@ColorInt int linkColor) {
        // Copies the text into a new Spannable so its spans can be swapped before it is set back.
        Spannable spannable = new Spannable.Factory().newSpannable(getText());
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : spans) {
            int otyle = Typeface.NORMAL;
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            // Start and end are read before removal because a removed span no longer has a range
            // in the text.
            spannable.removeSpan(urlSpan);
            spannable.setSpan(new URLSpanNoUnderline(urlSpan.getURL(), linkColor), start, end, otyle);
        }

        setText(spannable);
    }

    private void dispatchUrlClick(URLSpan[] spans) {
        // Nothing is reported without URL spans at the touch point or without a listener, as while
        // detached.
        if (spans == null || spans.length == 0 || urlListener == null) {
            return;
        }

        // Only the first span at the offset is used, and an empty URL is not reported.
        String selectedLink = spans[0].getURL();
        if (!TextUtils.isEmpty(selectedLink)) {
            urlListener.onUrlClick(selectedLink);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set while detached takes precedence over the parked one.
        if (urlListener == null) {
            urlListener = detachedUrlListener;
        }
        detachedUrlListener = null;
        // A fresh handler is needed because onDetachedFromWindow removed it.
        setOnTouchListener(new TouchLinkHandler());
    }

    @Override
    protected void onDetachedFromWindow() {
        // 清除输入法组合文字
        clearComposingText();
        // 释放链接点击监听
        detachedUrlListener = urlListener;
        urlListener = null;
        // Until reattached, link touches are no longer intercepted by this view's handler.
        setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Draws the link in linkColor without underline; everything else comes from URLSpan.
     */
    private static class URLSpanNoUnderline extends URLSpan {

        private int linkColor;

        private URLSpanNoUnderline(String url, @ColorInt int linkColor) {
            super(url);
            this.linkColor = linkColor;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Called first so the color and underline set below override the defaults.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(linkColor);
        }
    }

    private class TouchLinkHandler implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View widget, MotionEvent event) {
            // Becomes true only for a down or up on a link, consuming that event; moves, cancels
            // and touches elsewhere return false.
            boolean draw = false;

            TextView textView = (TextView) widget;
            CharSequence contentText = textView.getText();
            Spannable spannableString = Spannable.Factory.getInstance().newSpannable(contentText);

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch into layout coordinates: x = 120 with 16px total left padding
                // and no scroll gives 104.
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                // Before the first layout there is no Layout to map against, so the touch is left
                // unhandled.
                if (StringUtils.isEmpty(layout)) {
                    return false;
                }

                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Any ClickableSpan at the offset makes the touch consumed, but only URLSpans are
                // dispatched.
                ClickableSpan[] linkSpans = spannableString.getSpans(off, off, ClickableSpan.class);
                if (linkSpans.length != 0) {

                    // The down is consumed without dispatching, so the click is reported once, on
                    // the matching up.
                    if (action == MotionEvent.ACTION_UP) {
                        URLSpan[] needDrawLinks = spannableString.getSpans(off, off, URLSpan.class);
                        dispatchUrlClick(needDrawLinks);
                    }

                    draw = true;
                }

            }

            return draw;
        }
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }
}
