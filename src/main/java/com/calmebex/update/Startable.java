/*
 * Defines a two-method contract for starting and stopping some activity.
 */
package com.calmebex.update;

public interface Startable {
    void start();
    void stop();
}
