/*
 * Driver set with no listed drivers, marked only by an empty Multidrive object.
 */
package ru.tinkoff.tisdk.gateway.model;

public class GMultidrive extends GDrivers {

    public final Object Multidrive = new Object();




}
