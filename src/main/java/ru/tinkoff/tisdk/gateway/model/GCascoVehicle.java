/*
 * Vehicle entry with snake_case fields for use region, year, price and car reference id, stored as
 * given; GCascoVehicleWrap nests it under a vehicle field.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GCascoVehicle {

    public final int use_region;
    public final int year;
    public final double price;
    public final int car_reference_id;


    public GCascoVehicle(int use_region, int year, double price, int car_reference_id) {
        this.use_region = use_region;
        this.year = year;
        this.price = price;
        this.car_reference_id = car_reference_id;
    }
}
