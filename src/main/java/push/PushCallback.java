package push;

/**
 * Events of the Getui channel.
 */
public interface PushCallback {

    void onReceiveToken(String token);

    void onNotificationArrived(String message);

    void onNotificationClicked(String message);
}
