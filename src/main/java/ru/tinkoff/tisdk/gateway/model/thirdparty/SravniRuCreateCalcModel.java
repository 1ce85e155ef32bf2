/*
 * Immutable aggregate of vehicle details, a policy start date, a car document, insurer and owner
 * contacts, partner tags and driver information, built in one constructor call. Nested objects are
 * held by reference, so one SravniRuContact instance may serve as both insurer and owner.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuCreateCalcModel {

    public final String BrandId;
    public final int Year;
    public final String ModelId;
    public final String BodyName;
    public final String Transmission;
    public final String EngineSp;
    public final String Vin;
    public final String CarNumber;
    /**
     * This is not a constructor parameter; every instance gets 10.
     */
    public final int UsageMonthsPerYear;
    public final String PolicyStartDate;

    public final SravniRuCarDocument CarDocument;
    public final SravniRuContact Insurer;
    public final SravniRuContact Owner;
    public final SravniRuPartner Partner;
    public final SravniRuDriversInfo DriversInfo;

    /**
     * Takes every field except UsageMonthsPerYear, in declaration order. Year is an int, while
     * dates, the engine value and identifiers stay unparsed strings, and nothing is checked for
     * null or format.
     */
    public SravniRuCreateCalcModel(final String brandId,
                                   final int year,
                                   final String modelId,
                                   final String bodyName,
                                   final String transmission,
                                   final String engineSp,
                                   final String vin,
                                   final String carNumber,
                                   final String policyStartDate,
                                   final SravniRuCarDocument carDocument,
                                   final SravniRuContact insurer,
                                   final SravniRuContact owner,
                                   final SravniRuPartner partner,
                                   final SravniRuDriversInfo driversInfo) {
        this.UsageMonthsPerYear = 10;
        this.BrandId = brandId;
        this.Year = year;
        this.ModelId = modelId;
        this.BodyName = bodyName;
        this.Transmission = transmission;
        this.EngineSp = engineSp;
        this.Vin = vin;
        this.CarNumber = carNumber;
        this.PolicyStartDate = policyStartDate;
        this.CarDocument = carDocument;
        this.Insurer = insurer;
        this.Owner = owner;
        this.Partner = partner;
        this.DriversInfo = driversInfo;
    }
}
