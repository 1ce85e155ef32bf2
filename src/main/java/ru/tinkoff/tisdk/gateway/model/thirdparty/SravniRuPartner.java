/*
 * Carries fixed medium, source and campaign strings, so every instance holds the same three
 * constants.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuPartner {

    public final String Medium;
    public final String Source;
    public final String Campaign;

    public SravniRuPartner() {
        this.Medium = "app_pdd";
        this.Source = "partner.example";
        this.Campaign = "penalty_1";
    }
}
