/*
 * Pairs a fixed OsagoQuote with a KaskoQuote and set number that stay null until assigned later.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GSetDetails {

    public final GQuote OsagoQuote;
    public GQuote KaskoQuote;
    public String SetNumber;


    public GSetDetails(GQuote quote) {
        this.OsagoQuote = quote;
    }
}
