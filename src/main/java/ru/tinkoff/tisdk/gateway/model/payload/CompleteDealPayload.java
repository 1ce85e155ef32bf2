/*
 * Holds two public string fields, SetNumber and SetClientNumber, and has no behaviour.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class CompleteDealPayload {
    public String SetNumber;
    public String SetClientNumber;
}
