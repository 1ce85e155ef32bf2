/*
 * Price model with fixed source, time zone and landing values, plus the contacts, insurer and
 * owner numbers, set details, vehicle and lead id given at construction.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GPriceModel {

    public String Source = "TINKOFF_OSAGO";
    public String TimeZone = "+03:00";
    public final GLanding Landing = new GLanding();
    public final GContact[] Contacts;
    public final int InsurerNumber;
    public final int VehicleOwnerNumber;
    public final GSetDetails SetDetails;
    public final GVehicle Vehicle;
    public final String LeadId;




    /**
     * The two Integer arguments are unboxed into int fields, so passing null for either throws
     * NullPointerException.
     */
    public GPriceModel(GContact[] contacts, Integer insurerNumber, Integer vehicleOwnerNumber, GSetDetails setDetails, GVehicle vehicle, String leadId) {
        this.Contacts = contacts;
        this.InsurerNumber = insurerNumber;
        this.VehicleOwnerNumber = vehicleOwnerNumber;
        this.SetDetails = setDetails;
        this.Vehicle = vehicle;
        this.LeadId = leadId;
    }
}
