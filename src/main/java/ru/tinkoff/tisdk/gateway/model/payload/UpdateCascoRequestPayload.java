/*
 * Holds a single lead hash string in one public mutable field.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class UpdateCascoRequestPayload {
    public String LeadHash;
}
