package ru.talrifen.cards;

/**
 * Wraps a loaded value together with its class and its size in bytes. Holders call recycle() when
 * they are done with it.
 */
public interface Resource<Z> {
    /**
     * Returns the size of the resource in bytes.
     */
    int getSize();

    /**
     * Returns the class of the wrapped resource (for instance {@link android.graphics.Bitmap} or
     * {@link android.graphics.drawable.Drawable}).
     */
    Class<Z> getResourceClass();

    /**
     * Returns the wrapped resource.
     */
    Z get();

    /**
     * Ensures the resource is in a reasonable default state so that it can be reused or recycled
     * safely.
     */
    void recycle();
}
