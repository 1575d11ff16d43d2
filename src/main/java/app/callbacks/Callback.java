/*
 * Single-method interface that receives an arbitrary data object when invoked.
 */
package app.callbacks;

public interface Callback {
    void callback(Object data);
}
