/*
 * Holds one public string field, id, and has no behaviour of its own.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class CreateCascoRequestPayload {
    public String id;
}
