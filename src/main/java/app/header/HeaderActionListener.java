package app.header;

/**
 * Marks a page whose header shows the user status float (see UserStatusManager).
 */
public interface HeaderActionListener {
}
