package app.pool;

/**
 * Release state of a pooled object (FactoryPools.Poolable): cleared when the pool hands the object
 * out, set when the pool takes it back.
 */
public class FragmentCleanup {
    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }
}
