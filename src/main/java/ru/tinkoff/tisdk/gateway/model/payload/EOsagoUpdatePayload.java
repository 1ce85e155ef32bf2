/*
 * Bundles two flags, a GDeal object and a string code as public mutable fields.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

import ru.tinkoff.tisdk.gateway.model.GDeal;

public class EOsagoUpdatePayload {
    public boolean IsEosagoSuccess;
    public boolean IsRequiredDocumentsScan;
    public GDeal Deal;
    public String Code;
}
