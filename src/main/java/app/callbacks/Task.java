/*
 * Single-method interface that runs a unit of work and returns an Object result.
 */
package app.callbacks;

public interface Task {
    Object execute();
}
