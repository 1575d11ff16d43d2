package app.callbacks;

import events.Listener;

/**
 * Single-method interface taking a Registration, so it can be a lambda.
 */
public interface Registrar {
    void register(Listener registration);
}
