/*
 * Vehicle legal details with fixed VIN, trailer and plate-reliability flags and a Personal usage
 * purpose by default, plus mutable document, year, cost, plate, region, VIN and inspection fields.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GVehicleLegalInfo {

    public static final String USE_REGION_DEFAULT = "77";
    public static final Double COST_DEFAULT = 0.;


    public final boolean IsIrregularVin = false;
    public final boolean IsUsedWithTrailer = false;
    public final boolean IsRegistrationNumberReliable = true;
    public GVehicleDocument Document;
    public Integer Year;
    public String UsagePurpose = "Personal";
    public Double Cost;
    public String RegistrationNumber;
    // Код региона использования автомобиля
    public String UseRegion;
    // Код региона использования автомобиля
    public String UsageRegionCode;

    public String Vin;
    public GTechInspectionInfo TechInspectionInfo;


    // Год выпуска
    public GVehicleLegalInfo(Integer year) {
        // Year-only form: Cost becomes COST_DEFAULT and both region fields become
        // USE_REGION_DEFAULT, while plate, inspection info and VIN are null.
        this.Year = year;
        this.Cost = COST_DEFAULT;
        this.UsageRegionCode = USE_REGION_DEFAULT;
        this.UseRegion = USE_REGION_DEFAULT;
        this.RegistrationNumber = null;
        this.TechInspectionInfo = null;
        this.Vin = null;
    }

    /**
     * Leaves every field without an initialiser null, including Year, Cost and both region codes.
     */
    public GVehicleLegalInfo() {
    }
}
