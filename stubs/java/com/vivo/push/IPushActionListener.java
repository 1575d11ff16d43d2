package com.vivo.push;

/**
 * Stand-in for the vivo push SDK (com.vivo.push), which no package registry serves.
 */
public interface IPushActionListener {

    void onStateChanged(int state);
}
