/*
 * Callback contract that receives an ObservableScrollView together with its new and previous
 * scroll offsets.
 */
package com.fn.b2b.widget.view.scrollview.listener;

import com.fn.b2b.widget.view.scrollview.ObservableScrollView;

/**
 * Listener
 */

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
