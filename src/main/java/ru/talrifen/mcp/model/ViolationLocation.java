package ru.talrifen.mcp.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Where a fine's violation happened: the address as the fine gives it, the geocoder's exact
 * address and its coordinates; kept per address in the public database.
 */
@DatabaseTable
public class ViolationLocation implements Serializable {

    /**
     * The fine's address is the primary key, so the table holds one row per address.
     */
    @DatabaseField(id = true)
    private String address;
    @DatabaseField
    private String exactAddress;
    /**
     * Plain doubles: a location without coordinates has 0, never null.
     */
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;

    /**
     * The no-argument constructor ORMLite needs to build rows read from the table.
     */
    public ViolationLocation() {
    }

    public ViolationLocation(String address, String exactAddress, double latitude, double longitude) {
        this.address = address;
        this.exactAddress = exactAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getExactAddress() {
        return exactAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
