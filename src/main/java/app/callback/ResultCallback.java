package app.callback;

/**
 * Generic result callback with three outcomes: success, failure with code/message, or plain message.
 */
public interface ResultCallback
{
    void onMessage(String msg);

    void onFail(int status, String msg);

    /**
     * ret is typed Object, so implementers cast it to the result type they expect.
     */
    void onSuccess(Object ret);
}
