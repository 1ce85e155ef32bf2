/*
 * Holds a lead id, three double amounts and a string result code.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class PricePayload {
    public String LeadId;
    public double OsagoPremium;
    public double KaskoPremium;
    public double KBM;
    public String ResultCode;
}
