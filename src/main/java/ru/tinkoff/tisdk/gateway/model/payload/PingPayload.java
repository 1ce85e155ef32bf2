/*
 * Holds the same two expiry values found in AuthDataPayload, as plain longs.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class PingPayload {
    public long ExpiresIn;
    public long RefreshExpiresIn;
}
