package app.albedor;

/**
 * A builder that starts with the given text.
 */
public final class StringBuilderFactory {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
