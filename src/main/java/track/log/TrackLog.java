/*
 * Sends library messages to Android's Log under one fixed tag and drops any message below a
 * minimum level that is shared by the whole process. Each level method first asks isLoggable and
 * then formats the text with the caller's tag in parentheses. The fields level and enabled are
 * volatile statics, so a change made on one thread is seen by the others.
 */
package track.log;

import android.util.Log;

import lib.core.utils.StringUtils;

public class TrackLog
{
    /**
     * 最低输出等级
     */
    public volatile static LogLevel level = LogLevel.DEBUG;

    public volatile static boolean enabled = true;

    /**
     * The flag enabled only decides whether the tag prefix is added; it does not stop output. With
     * tag "Net" and msg "ok" the result is "(Net) ok", while an empty tag or a disabled flag gives
     * "ok".
     */
    public static String formatMessage(String tag, String msg)
    {
        final StringBuilder sb = new StringBuilder();

        if (TrackLog.enabled && !StringUtils.isEmpty(tag))
        {
            sb.append("(");
            sb.append(tag);
            sb.append(") ");
        }
        sb.append(msg);
        return sb.toString();
    }

    /**
     * The numeric values are compared. With level WARN (3), a DEBUG (1) message is dropped and an
     * ERROR (4) message passes. NONE (5) silences everything, because no logging method uses a
     * level that reaches 5.
     */
    public static boolean isLoggable(final LogLevel level)
    {
        if (TrackLog.level.value <= level.value)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void debug(String tag, String msg)
    {
        if (isLoggable(LogLevel.DEBUG))
        {
            Log.d("TrackLib", formatMessage(tag, msg));
        }
    }

    public static void error(String tag, String msg)
    {

        if (isLoggable(LogLevel.ERROR))
        {
            Log.e("TrackLib", formatMessage(tag, msg));
        }
    }

    public static void info(String tag, String msg)
    {
        if (isLoggable(LogLevel.INFO))
        {
            Log.i("TrackLib", formatMessage(tag, msg));
        }
    }

    public static void warn(String tag, String msg)
    {

        if (isLoggable(LogLevel.WARN))
        {
            Log.w("TrackLib", formatMessage(tag, msg));
        }
    }

    /**
     * Log等级
     */
    public enum LogLevel
    {

        /**
         * 冗余信息
         */
        VERBOSE(0, "V"),

        /**
         * 调试信息
         */
        DEBUG(1, "D"),

        /**
         * 提示信息
         */
        INFO(2, "I"),

        /**
         * 警告信息
         */
        WARN(3, "W"),

        /**
         * 错误信息
         */
        ERROR(4, "E"),

        /**
         * 关闭
         */
        NONE(5, "");

        private LogLevel(int num, String mark)
        {
            this.value = num;
        }

        /**
         * This number sets the order that isLoggable compares against.
         */
        public final int value;
    }
}
