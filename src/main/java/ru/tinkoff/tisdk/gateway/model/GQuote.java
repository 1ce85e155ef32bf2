/*
 * Quote with a fixed Annual term type, a drivers set, optional dates, insurer and owner numbers,
 * and marketing source and channel. Coverages, Result and EffectiveDate can still be assigned
 * after construction.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GQuote {

    public final String TermType = "Annual";
    public final GDrivers Drivers;
    public String EffectiveDate;
    public final String ExpirationDate;
    public final String MarketingSource;
    public final String MarketingChannel;
    public final Integer InsurerNumber;
    public final Integer VehicleOwnerNumber;
    public GCoverages Coverages;
    public GDealResult Result;



    public GQuote(GDrivers drivers, String marketingSource, String marketingChannel) {
        // Short form: both dates are null, and the insurer and vehicle owner numbers are both 1.
        this(drivers, null, null, 1, 1, marketingSource, marketingChannel);
    }

    public GQuote(GDrivers drivers, String effectiveDate, String expirationDate, Integer insurerNumber, Integer vehicleOwnerNumber, String marketingSource, String marketingChannel) {
        Drivers = drivers;
        MarketingSource = marketingSource;
        MarketingChannel = marketingChannel;
        InsurerNumber = insurerNumber;
        VehicleOwnerNumber = vehicleOwnerNumber;
        EffectiveDate = effectiveDate;
        ExpirationDate = expirationDate;
    }

    /**
     * Theft coverage holding the insured sum, which may be null because it is a boxed Double.
     */
    public static class GTheft {
        public final Double InsuredSum;

        public GTheft(Double kaskoCost) {
            this.InsuredSum = kaskoCost;
        }
    }

    /**
     * Coverage set with one theft entry and InsuranceTerritory fixed to Russia.
     */
    public static class GCoverages {
        public final GTheft Theft;
        public final String InsuranceTerritory = "Russia";

        public GCoverages(GTheft theft) {
            this.Theft = theft;
        }
    }
}
