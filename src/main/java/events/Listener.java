package events;

/**
 * 按key分组注册到ListenerRegistry的监听者，派发时按注册顺序逐个回调
 */
public abstract class Listener {

    /**
     * 空key归入的默认分组
     */
    public static final String DEFAULT_KEY = "DEFAULT_LISTENER_KEY";

    public final String key;

    public Listener(String key) {
        // Empty keys are grouped under DEFAULT_KEY, the group dispatch uses for an empty key.
        this.key = (key == null || key.length() == 0) ? DEFAULT_KEY : key;
    }

    /**
     * 返回true时，派发到此监听者后不再继续派发给后面的监听者
     */
    public boolean shouldStop() {
        return false;
    }
}
