/*
 * Drawer listener that switches the lock mode as the drawer opens and closes; only those two
 * callbacks act, while slide and state-change events are ignored.
 */
package com.fn.b2b.main.classify.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 侧滑筛选面板：打开后允许手势滑动关闭，关闭后重新锁住，手势无法打开。
 * 页面销毁时把 drawerLayout 置空，之后的回调不再起作用。
 */
public class DrawerStateListener implements DrawerLayout.DrawerListener {

    /**
     * Public so the owning page can set it to null; each callback checks it before touching the
     * drawer.
     */
    public DrawerLayout drawerLayout;

    public DrawerStateListener(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
