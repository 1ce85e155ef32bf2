/*
 * Wraps one GCascoVehicle so that it sits under a vehicle field.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GCascoVehicleWrap {

    public final GCascoVehicle vehicle;


    public GCascoVehicleWrap(GCascoVehicle vehicle) {
        this.vehicle = vehicle;
    }
}
