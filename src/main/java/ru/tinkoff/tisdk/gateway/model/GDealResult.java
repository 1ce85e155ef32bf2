/*
 * Holds one total premium value, a mutable double that starts at zero.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GDealResult {
    public double TotalPremium;
}
