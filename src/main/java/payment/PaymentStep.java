/*
 * onFinish reads the activity and the payment info from the step's extras and runs the Alipay
 * PayTask.payV2 call, which blocks until payment ends. It sends resultStatus as message 1 to a
 * Handler bound to the Looper of the thread that built this step. That Handler turns "9000" into
 * stopIfAllowed, "6001" into startIfAllowed and any other status into resumeIfAllowed. If the call
 * throws, resumeIfAllowed(false) runs right away on the calling thread.
 */
package payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import payment2.PaymentArgs;
import payment2.PaymentRequest;

public class PaymentStep extends PaymentRequest {

    private Handler handler = new PaymentHandler(this);

    public PaymentStep(PaymentArgs args) {
        super(args);
    }

    private static class PaymentHandler extends Handler {
        private PaymentStep step;

        public PaymentHandler(PaymentStep step) {
            this.step = step;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String aliResultStatus = (String) msg.obj;
                    if ("9000".equals(aliResultStatus)) {
                        step.stopIfAllowed(true);
                    } else if ("6001".equals(aliResultStatus)) {
                        step.startIfAllowed(true);
                    } else {
                        step.resumeIfAllowed(true);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFinish() {
        Activity activity = (Activity) getExtra("activity");
        String dataInfo = (String) getExtra("payment_data_info");

        try {
            paused = true;

            PayTask payTask = new PayTask(activity);
            Map<String, String> result = payTask.payV2(dataInfo, true);
            String resultStatus = result.get("resultStatus");

            Message msg = new Message();
            msg.what = 1;
            msg.obj = resultStatus;
            handler.sendMessage(msg);
        }
        catch (Exception e) {
            resumeIfAllowed(false);
        }
    }

}
