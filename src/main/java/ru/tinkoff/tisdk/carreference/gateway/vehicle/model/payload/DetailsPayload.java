/*
 * Prices are boxed Double, so they may be null, unlike primitives.
 */
package ru.tinkoff.tisdk.carreference.gateway.vehicle.model.payload;

public class DetailsPayload {
    public String Id;
    public String GroupId;
    public Double Price;
    public Double MinPrice;
    public String RsaCode;
}
