/*
 * Logging entry points whose bodies ignore the tag, message and error.
 */
package lib.component.album;

final class Logger {
    public static void info(String tag, String message) {}

    public static void error(String tag, Throwable error) {}
}
