/*
 * Driver set that stores the given drivers array as its NamedDrivers field.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GNamedDrivers extends GDrivers {

    public final GDriver[] NamedDrivers;



    public GNamedDrivers(GDriver... drivers) {
        this.NamedDrivers = drivers;
    }

}
