/*
 * Declares a single-method consumer whose accept may throw IOException.
 */
package ru.talrifen.cards;

import java.io.IOException;

public interface Consumer<T> {

  void accept(T object) throws IOException;

}
