package ru.talrifen.cards;

import android.os.Parcelable;

/**
 * Adds only the NULL sentinel to Parcelable.
 */
public interface SafeParcelable extends Parcelable {
    /**
     * Non-null value that stands for a null String reference.
     */
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
