/*
 * Holds two public strings, an id and a hash, with no behaviour.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class SravniRuPayload {
    public String id;
    public String hash;
}
