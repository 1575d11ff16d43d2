package recovery;

import android.os.IBinder;
import android.os.Message;

import java.lang.reflect.Method;

/**
 * From API 28 the launch arrives as EXECUTE_TRANSACTION, whose ClientTransaction names the
 * activity token.
 */
public class Android28MessageRecovery extends Android26MessageRecovery {

    @Override
    public void recoverFirst(Message msg) {
        try {
            Object transaction = msg.obj;
            Method getActivityToken = transaction.getClass().getDeclaredMethod("getActivityToken");
            getActivityToken.setAccessible(true);
            finish((IBinder) getActivityToken.invoke(transaction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
