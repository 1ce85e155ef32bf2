/*
 * Abstract consumer that receives one value of type S through accept.
 */
package ru.talrifen.cards;

public abstract class ValueCallback<S> {
    public abstract void accept(S s);
}
