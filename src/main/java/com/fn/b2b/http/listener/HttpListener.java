/*
 * Callbacks that report one request's outcome: a payload, a failure code with message, or a
 * no-network message.
 */
package com.fn.b2b.http.listener;

public interface HttpListener {

    void onSuccess(Object obj);

    void onFail(int code, String message);

    void noNetwork(String message);
}
