/*
 * Binder interface whose single callback delivers a Bundle result.
 */
package ru.talrifen.cards;

import android.os.Bundle;
import android.os.IInterface;

public interface BundleCallback extends IInterface {
    abstract public void onResult(Bundle bundle);
}
