/*
 * Pairs an order identifier string with a payment amount stored as a double.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class PaymentOrderPayload {
    public String OrderId;
    public double PaymentAmount;
}
