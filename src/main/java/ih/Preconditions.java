/*
 * Static guard helpers that throw IllegalStateException or IllegalArgumentException when a
 * condition is false or a value is null. checkArgumentValue and checkNotNull return the checked
 * value, so a call can be used inline in an assignment.
 */
package ih;

public final class Preconditions {


    public static void checkState(String msg, boolean param) {
        if (!param) {
            throw new IllegalStateException("state should be: " + msg);
        }
    }

    /**
     * Returns t unchanged only when param is true; t itself is not inspected.
     */
    public static <T> T checkArgumentValue(String msg, T t, boolean param) {
        if (!param) {
            throw new IllegalArgumentException("state should be: " + msg);
        }
        return t;
    }

    public static void checkArgument(String msg, boolean param) {
        if (!param) {
            throw new IllegalArgumentException("state should be: " + msg);
        }
    }

    public static <T> T checkNotNull(String paramName, T value) {
        if (value == null) {
            throw new IllegalArgumentException(paramName + " can not be null");
        }
        return value;
    }

}
