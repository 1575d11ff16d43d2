/*
 * Wraps androidx Pools so an empty pool creates a new object through a Factory instead of
 * returning null, and each released object passes through a Resetter before it is stored. Objects
 * that implement Poolable also get their cleanup object's released flag set to false on acquire
 * and to true on release. Public helpers build size-limited SynchronizedPool instances for
 * Poolable objects and for reusable ArrayLists.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One do-nothing instance, shared by every type through the unchecked cast in getNoOpResetter;
     * it never touches its argument.
     */
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        public void reset(Object obj) {
        }
    };

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        public T acquire() {
            Object instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();

                // This message appears only when verbose logging is enabled for the tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringBuilder stringBuilder = new StringBuilder("Created new ");
                    stringBuilder.append(instance.getClass());
                    Log.v("FactoryPools", stringBuilder.toString());
                }
            }
            if (instance instanceof Poolable) {
                ((Poolable) instance).getCleanup().setReleased(false);
            }
            return (T) instance;
        }

        public boolean release(T resource) {
            if (resource instanceof Poolable) {
                ((Poolable) resource).getCleanup().setReleased(true);
            }
            // The released flag is set and the resetter runs before pool.release, so even an
            // object the full pool rejects (release returns false) is marked released and reset.
            this.resetter.reset(resource);
            return this.pool.release(resource);
        }
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        FragmentCleanup getCleanup();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    private static <T extends Poolable> Pools.Pool<T> createPool(Pools.Pool<T> pool, Factory<T> factory) {
        return createPoolWithResetter(pool, factory, getNoOpResetter());
    }

    private static <T> Pools.Pool<T> createPoolWithResetter(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) NO_OP_RESETTER;
    }

    public static <T extends Poolable> Pools.Pool<T> createPoolWithLimit(int limit, Factory<T> factory) {
        return createPool(new Pools.SynchronizedPool<>(limit), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Default limit: at most 20 lists are kept, and releases beyond that are rejected by the
        // pool.
        return createListPool(20);
    }

    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        return createPoolWithResetter(new Pools.SynchronizedPool<>(maxPoolSize), new Factory<List<T>>() {
            public List<T> create() {
                return new ArrayList<>();
            }
        }, new Resetter<List<T>>() {
            public void reset(List<T> list) {
                // Clearing on release means each acquired list starts empty, while its capacity
                // stays allocated.
                list.clear();
            }
        });
    }
}
