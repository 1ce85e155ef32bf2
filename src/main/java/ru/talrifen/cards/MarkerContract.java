/*
 * Declares an interface with no methods, so implementing it adds nothing.
 */
package ru.talrifen.cards;

public interface MarkerContract {
}
