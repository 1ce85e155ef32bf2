/*
 * Mutable bundle of thirteen deal values with capitalised public fields: plate, Sts, License,
 * region, set number, deal id, VIN, phone, premium, Kbm, duration, and marketing channel and
 * source.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GCompleteDealModel {
    public  String LicensePlate;
    public  String Sts;
    public  String License;
    public  String Region;
    public  String SetNumber;
    public  String DealId;
    public  String Vin;
    public  String Phone;
    public  double Premium;
    public  double Kbm;
    public  int Duration;
    public  String MarketingChannel;
    public  String MarketingSource;

    /**
     * Copies every argument into the field of the same name without any check, so nulls and zero
     * amounts pass straight through.
     */
    public GCompleteDealModel(String licensePlate, String sts, String license, String region, String setNumber, String dealId, String vin, String phone, double premium, double kbm, int duration, String marketingChannel, String marketingSource) {
        LicensePlate = licensePlate;
        Sts = sts;
        License = license;
        Region = region;
        SetNumber = setNumber;
        DealId = dealId;
        Vin = vin;
        Phone = phone;
        Premium = premium;
        Kbm = kbm;
        Duration = duration;
        MarketingChannel = marketingChannel;
        MarketingSource = marketingSource;
    }
}
