package app.model;

/**
 * A value kept in preferences as JSON together with the moment it expires (epoch millis).
 * Readers use the value while expireTime is not past.
 */
public class ExpiringValue {

    public String value;
    public long expireTime;

    public ExpiringValue(String value, long expireTime) {
        this.value = value;
        this.expireTime = expireTime;
    }
}
