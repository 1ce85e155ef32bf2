/*
 * A weak reference to a Throwable that can serve as a hash key by identity. The identity hash is
 * captured at construction, so hashCode stays the same after the referent is collected.
 */
package ru.talrifen.cards;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableRef extends WeakReference<Throwable> {
    public final int identityHash;

    public ThrowableRef(Throwable referent, ReferenceQueue<Throwable> rq) {
        super(referent, rq);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        identityHash = System.identityHashCode(referent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != ThrowableRef.class) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ThrowableRef ref = (ThrowableRef) obj;
        // Two cleared references both return null from get, so they compare equal only when their
        // captured hashes also match.
        return this.identityHash == ref.identityHash && this.get() == ref.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
