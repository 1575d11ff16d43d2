package app.callbacks;

import core.Registration;

/**
 * Single-method interface taking a Registration, so it can be a lambda.
 */
public interface Registrar {
    void register(Registration registration);
}
