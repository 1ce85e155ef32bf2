/*
 * Builds object pools that fall back to a factory when they are empty. FactoryPool wraps a backing
 * Pool: acquire takes an object from it or creates one, and release resets the object and hands it
 * back. For Poolable objects it sets the available flag on their PoolStateHolder.Default state,
 * false while acquired and true once released.
 */
package ru.talrifen.cards;

import android.util.Log;

import java.util.List;

public final class Pools {
    /**
     * Resetter that leaves objects unchanged; wrapPool uses it.
     */
    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object o) {
        }
    };

    public interface Poolable {
        PoolStateHolder getState();
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Factory<T> factory;
        public final Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = this.pool.acquire();
            // A null from the backing pool means it had nothing to give, so the factory makes a
            // new object.
            if (result == null) {
                result = this.factory.create();
                // Log level 2 is verbose, so a creation is logged only when verbose logging is
                // enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // The cast expects getState to return a PoolStateHolder.Default; any other holder type
            // throws ClassCastException.
            if (result instanceof Poolable) {
                ((PoolStateHolder.Default) ((Poolable) result).getState()).available = false;
            }
            return result;
        }

        @Override
        public boolean release(T resource) {
            if (resource instanceof Poolable) {
                ((PoolStateHolder.Default) ((Poolable) resource).getState()).available = true;
            }
            // The reset runs before the object goes back, whatever the backing pool's release
            // returns.
            this.resetter.reset(resource);
            return this.pool.release(resource);
        }
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Factory<T> {
        T create();
    }

    public static <T extends Poolable> Pool<T> createSimplePool(int maxPoolSize, Factory<T> factory) {
        return wrapPool(new SimplePool(maxPoolSize), factory);
    }

    public static <T extends Poolable> Pool<T> createBoundedPool(int maxPoolSize, Factory<T> factory) {
        return wrapPool(new SynchronizedPool(maxPoolSize), factory);
    }

    public static <T extends Poolable> Pool<T> wrapPool(Pool<T> pool, Factory<T> factory) {
        return new FactoryPool(pool, factory, NOOP_RESETTER);
    }

    public static <T> Pool<T> createPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    public static <T> Pool<List<T>> createListPool() {
        // Lists go back through ListClearer into a SynchronizedPool created with size 20.
        return createPool(new SynchronizedPool(20), new ListFactory(), new ListClearer());
    }
}
