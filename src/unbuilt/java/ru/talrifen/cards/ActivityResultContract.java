package ru.talrifen.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    /**
     * Wraps a single value in the final field a.
     */
    public static final class SynchronousResult<T> {
        @SuppressLint({"UnknownNullness"})
        public final T a;

        public SynchronousResult(@SuppressLint({"UnknownNullness"}) T result) {
            this.a = result;
        }
    }

    public abstract Intent a(Context context, @SuppressLint({"UnknownNullness"}) I i);

    @SuppressLint({"UnknownNullness"})
    public abstract O a(int i, Intent intent);

    /**
     * Returns null here; subclasses may override it.
     */
    public SynchronousResult<O> b(Context context, @SuppressLint({"UnknownNullness"}) I i) {
        return null;
    }
}
