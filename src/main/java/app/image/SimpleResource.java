/*
 * Wraps one non-null object as a Glide resource that reports a size of 1 and does nothing on
 * recycle.
 */
package app.image;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {

    protected final T data;

    public SimpleResource(T t) {
        this.data = Preconditions.checkNotNull(t);
    }

    @Override
    public Class<T> getResourceClass() {
        // This is the runtime class of the held object, which may be a subclass of T.
        return (Class<T>) this.data.getClass();
    }

    @Override
    public final T get() {
        return this.data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
