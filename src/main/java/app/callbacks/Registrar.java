package app.callbacks;

import events.Listener;

/**
 * Single-method interface that delivers a dispatched event to one Listener, so it can be a lambda.
 */
public interface Registrar {
    void deliver(Listener listener);
}
