package app.signature;

import java.security.MessageDigest;

import app.option.b_2;

/**
 * Adds nothing to the digest. With a single instance, identity equality from Object is enough.
 */
public final class EmptySignature implements b_2 {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() { }

    /**
     * Returns an empty signature.
     */
    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
