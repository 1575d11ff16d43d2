/*
 * Exposes a static enabled flag that starts true, and passes the setDebug and showMessage
 * arguments on to other static calls.
 */
package pay.util;

import com.amap.api.col._3sl.i8_2;
import com.amap.api.col._3sl.q5_2;

public class PayBridge {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static PayHandler getWxPay() {
        return null;
    }

    public static void setDebug(boolean b) {
        i8_2.h(b);
    }

    public static void showMessage(String s) {
        q5_2.k(s);
    }
}
