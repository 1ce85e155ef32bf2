/*
 * Deal summary whose ProductCode is fixed to osg, with the owner's registration region and city
 * set at construction and an IsEffectiveDateApproved flag that starts null.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GSummary {

    public final String ProductCode = "osg";
    public final String VehicleOwnerRegistrationRegion;
    public final String VehicleOwnerRegistrationCity;
    public Boolean IsEffectiveDateApproved;



    public GSummary(String vehicleOwnerRegistrationRegion, String vehicleOwnerRegistrationCity) {
        VehicleOwnerRegistrationRegion = vehicleOwnerRegistrationRegion;
        VehicleOwnerRegistrationCity = vehicleOwnerRegistrationCity;
    }
}
