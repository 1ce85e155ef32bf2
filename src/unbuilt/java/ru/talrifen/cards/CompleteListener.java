/*
 * Declares a single callback that receives a ResultSource of the given result type.
 */
package ru.talrifen.cards;

public interface CompleteListener<TResult> {
    void onComplete(ResultSource<TResult> resultSource);
}
