package com.vivo.push.listener;

/**
 * Stand-in for the vivo push SDK (com.vivo.push), which no package registry serves.
 */
public interface IPushQueryActionListener {

    void onSuccess(String result);

    void onFail(Integer errorCode);
}
