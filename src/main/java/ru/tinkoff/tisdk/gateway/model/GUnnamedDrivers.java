/*
 * Driver set that stores the given drivers array as its UnnamedDrivers field.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GUnnamedDrivers extends GDrivers {

    public final GDriver[] UnnamedDrivers;


    public GUnnamedDrivers(GDriver... drivers) {
        this.UnnamedDrivers = drivers;
    }
}
