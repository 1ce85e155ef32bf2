/*
 * Declares abstract offset-based object and long setters and exposes two shared subclass
 * instances, each created with a null token.
 */
package ru.talrifen.cards;

public abstract class MemoryAccessor {
    public static final MemoryAccessor UNSAFE_ACCESSOR = new UnsafeMemoryAccessor(null);
    public static final MemoryAccessor SAFE_ACCESSOR = new SafeMemoryAccessor(null);

    public MemoryAccessor(AccessorToken token) {}

    public abstract <L> void setObject(Object target, Object source, long offset);

    public abstract void setLong(Object target, long offset);
}
