/*
 * Holds a single temporary identifier string, TempId, in one public mutable field.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class CheckUserTypePayload {
    public String TempId;
}
