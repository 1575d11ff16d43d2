package com.hihonor.push.sdk;

/**
 * Stand-in for the Honor push SDK (com.hihonor.push), which no package registry serves.
 */
public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
