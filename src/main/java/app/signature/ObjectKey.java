package app.signature;

import java.security.MessageDigest;

import s3.k_2;
import app.option.b_2;

public final class ObjectKey implements b_2 {
    private final Object key;

    public ObjectKey(Object key) {
        this.key = k_2.d(key);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // The digest uses the bytes of toString in b_2.a, while equals uses the key's own equals.
        // Keys must agree on both.
        messageDigest.update(key.toString().getBytes(b_2.a));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + key + "}";
    }
}
