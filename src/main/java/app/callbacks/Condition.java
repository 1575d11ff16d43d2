/*
 * Single-method interface reporting whether a condition currently holds.
 */
package app.callbacks;

public interface Condition {
    boolean isMet();
}
