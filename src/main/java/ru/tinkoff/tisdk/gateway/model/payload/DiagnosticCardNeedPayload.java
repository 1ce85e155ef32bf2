/*
 * Holds three boolean flags and a date kept as a plain string, all public and mutable.
 */
package ru.tinkoff.tisdk.gateway.model.payload;

public class DiagnosticCardNeedPayload {
    public boolean Need;
    public boolean TicketExisted;
    public boolean TicketDiagnosticDateField;
    public String TicketDiagnosticDate;
}
