/*
 * Holds one mutable RequestQueue reference for ServiceApi.Client, with an unconstrained second
 * type.
 */
package ru.talrifen.cards;

public final class RequestHolderWrapper {
    public RequestQueue<ServiceApi.Client, ?> requestQueue;
}
