/*
 * Holds a payment's state, message and extras, and reports each state change to a PaymentArgs
 * callback through a Handler. start, resume and stop set state to 2, 3 and 1 and post message
 * 32768. The handler then calls onPayResult with this request. The IfAllowed variants consult mode
 * only when asked: start and resume need anyMode, and stop is refused only in strictMode.
 */
package payment2;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：支付请求
 */
public class PaymentRequest {
    public PaymentArgs callback;
    public int state;
    public String message;
    public boolean paused = false;
    /**
     * Untyped key/value store; getPaymentCode reads its "payment_code" entry.
     */
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Made with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * builds the request. Construction throws on a thread that has no Looper.
     */
    private final Handler handler = new MessageHandler(this);

    private int mode;

    public PaymentRequest(PaymentArgs callback) {
        this(callback, PaymentMode.anyMode);
    }

    public PaymentRequest(PaymentArgs callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }


    @Deprecated
    public int getPaymentCode() {
        Object pc = extras.get("payment_code");
        // Returns 0 when the entry is missing or is not an Integer; a stored Long, for example,
        // yields 0.
        return pc instanceof Integer ? (int) pc : 0;
    }


    /**
     * Posts instead of calling directly, so onPayResult runs later on the handler's thread,
     * after the new state is already set.
     */
    public void dispatchState() {
        // The message carries the callback as it is now. A callback assigned afterwards does not
        // receive this message.
        Message msg = Message.obtain(handler, 32768, callback);
        msg.sendToTarget();
    }

    public void start() {
        startIfAllowed(false);
    }

    // With checkMode set, the state only changes in the "any" mode.
    public void startIfAllowed(boolean checkMode) {
        if (!checkMode || mode == PaymentMode.anyMode) {
            state = 2;
            dispatchState();
        }
    }


    public void resume() {
       resumeIfAllowed(false);
    }

    public void resumeIfAllowed(boolean checkMode) {
        if (!checkMode || mode == PaymentMode.anyMode) {
            state = 3;
            dispatchState();
        }
    }

    public void stop() {
         stopIfAllowed(false);
    }

    // With checkMode set, the strict mode cannot be stopped.
    public void stopIfAllowed(boolean checkMode) {
        // The unchecked start, resume and stop always change the state, so mode matters only to
        // callers passing true.
        if (!checkMode || mode != PaymentMode.strictMode) {
            state = 1;
            dispatchState();
        }
    }

    public void onFinish() {

    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }


    /**
     * Static nested class that holds its request explicitly. It ignores any message other than
     * 32768 and any payload that is not a PaymentArgs, so a null callback produces no call.
     */
    private static final class MessageHandler extends Handler {
        private final PaymentRequest owner;

        public MessageHandler(PaymentRequest owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32768:
                    if (msg.obj instanceof PaymentArgs) {
                        ((PaymentArgs) msg.obj).onPayResult(owner);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
