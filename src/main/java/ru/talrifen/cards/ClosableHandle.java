/*
 * Combines Closeable and Handle, so one reference can be both used and closed.
 */
package ru.talrifen.cards;

import java.io.Closeable;

public interface ClosableHandle extends Closeable, Handle {
}
