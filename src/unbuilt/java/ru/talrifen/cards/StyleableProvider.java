/*
 * Adds no members; implementing it means implementing ApiClient.Callback.
 */
package ru.talrifen.cards;

public interface StyleableProvider extends ApiClient.Callback {
}
