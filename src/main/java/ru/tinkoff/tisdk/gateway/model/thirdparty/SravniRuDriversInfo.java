/*
 * Wraps driver contacts together with an amount flag whose value depends only on which constructor
 * is used.
 */
package ru.tinkoff.tisdk.gateway.model.thirdparty;

public class SravniRuDriversInfo {

    public static final int DRIVERS_AMOUNT_LIMITED = 0;
    public static final int DRIVERS_AMOUNT_UNLIMITED = 1;

    public final SravniRuContact[] Drivers;
    public final int DriverAmount;

    /**
     * Wraps the single contact in a one-element array and marks the amount UNLIMITED.
     */
    public SravniRuDriversInfo(final SravniRuContact driverContact) {
        this.Drivers = new SravniRuContact[] { driverContact };
        this.DriverAmount = DRIVERS_AMOUNT_UNLIMITED;
    }

    /**
     * Stores the caller's array itself, so later changes to it show here. It always marks LIMITED,
     * even for a one-element array.
     */
    public SravniRuDriversInfo(final SravniRuContact[] driversContacts) {
        this.Drivers = driversContacts;
        this.DriverAmount = DRIVERS_AMOUNT_LIMITED;
    }
}
