/*
 * Vehicle record joining a reference id with reference details and legal info; note that the
 * constructor takes the details before the legal info.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GVehicle {

    public final String ReferenceId;
    public final GVehicleLegalInfo LegalInfo;
    public final GVehicleReferenceDetails ReferenceDetails;


    public GVehicle(String referenceId, GVehicleReferenceDetails referenceDetails, GVehicleLegalInfo legalInfo) {
        this.ReferenceId = referenceId;
        this.ReferenceDetails = referenceDetails;
        this.LegalInfo = legalInfo;
    }
}
