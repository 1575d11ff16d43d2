package recovery;

import android.os.Message;

/**
 * Finishes the activity whose main-thread message failed, so that the app can go on after
 * CrashHandler caught the exception. Each SDK range keeps the activity token in a different place
 * of the message and finishes it through a different ActivityManager call.
 */
public interface MessageRecovery {

    /**
     * The message that launched the activity failed (LAUNCH_ACTIVITY, or EXECUTE_TRANSACTION from
     * API 28).
     */
    void recoverFirst(Message msg);

    /**
     * RESUME_ACTIVITY failed.
     */
    void recoverSecond(Message msg);

    /**
     * PAUSE_ACTIVITY or PAUSE_ACTIVITY_FINISHING failed.
     */
    void recoverThird(Message msg);

    /**
     * STOP_ACTIVITY_HIDE failed.
     */
    void recoverFourth(Message msg);
}
