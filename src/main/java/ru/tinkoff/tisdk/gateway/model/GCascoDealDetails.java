/*
 * Groups contact entries and wrapped vehicles into two arrays; GUpdateCascoModel carries one as
 * its DealDetails.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GCascoDealDetails {

    public GCascoContact[] contacts;
    public GCascoVehicleWrap[] vehicles;



    public GCascoDealDetails(GCascoContact[] contacts, GCascoVehicleWrap[] vehicles) {
        this.contacts = contacts;
        this.vehicles = vehicles;
    }
}
