/*
 * Callback interface that receives an Item result with an integer status.
 */
package ru.talrifen.cards;

public interface HandlerStore {
    void onResult(Item result, int status);
}
