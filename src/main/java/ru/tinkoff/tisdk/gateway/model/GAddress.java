/*
 * Address record with capitalised public fields. Its three constructors fill it from explicit
 * region and city values, from an Address object, or from built-in default codes and city name.
 * Country and all the Is* flags are fixed and identical in every instance.
 */
package ru.tinkoff.tisdk.gateway.model;

import ru.tinkoff.tisdk.address.Address;

public class GAddress {

    public static final String ADDRESS_TYPE_REGISTERED = "Registration";
    public static final String ADDRESS_TYPE_HOME = "Home";
    public static final String CITY_CODE_DEFAULT = "7700000000000";
    public static final String POPULATED_CENTER_CODE_DEFAULT = CITY_CODE_DEFAULT;
    public static final String REGION_CODE_DEFAULT = CITY_CODE_DEFAULT;
    public static final String CITY_DEFAULT = "г Москва";



    /**
     * No constructor changes Country or any of the Is* flags below, so every address reports the
     * same country and all parts as reliable and active.
     */
    public final String Country = "РОССИЯ";
    public final String RegionCode;
    public final String City;
    public final String CityCode;
    public final String PopulatedCenter;
    public final String PopulatedCenterCode;
    public final String Street;
    public final String StreetCode;
    public final String Building;
    public final String Flat;
    public final String AddressType;
    public final boolean IsActive = true;
    public final boolean IsRegionReliable = true;
    public final boolean IsDistrictReliable = true;
    public final boolean IsCityReliable = true;
    public final boolean IsPopulatedCenterReliable = true;
    public final boolean IsStreetReliable = true;
    public final boolean IsBuildingReliable = true;
    public final boolean IsFlatReliable = true;



    /**
     * Takes the region, city and populated-centre values directly, while street, street code,
     * building and flat stay null; note that addressType is the fourth parameter.
     */
    public GAddress(
              String regionCode
            , String city
            , String cityCode
            , String addressType
            , String populatedCenter
            , String populatedCenterCode
    ) {
        this.RegionCode = regionCode;
        this.City = city;
        this.CityCode = cityCode;
        this.AddressType = addressType;
        this.PopulatedCenter = populatedCenter;
        this.PopulatedCenterCode = populatedCenterCode;
        this.Street = null;
        this.StreetCode = null;
        this.Building = null;
        this.Flat = null;
    }

    /**
     * Copies each part from the given Address, using its Kladr getters for the codes and
     * getFormattedBuilding for the building; a null address throws NullPointerException on the
     * first getter.
     */
    public GAddress(String addressType, Address address) {
        AddressType = addressType;

        RegionCode = address.getRegionKladr();
        City = address.getCity();
        CityCode = address.getCityKladr();

        PopulatedCenter = address.getPopulatedCenter();
        PopulatedCenterCode = address.getPopulatedCenterKladr();
        Street = address.getStreet();
        StreetCode = address.getStreetKladr();
        Building = address.getFormattedBuilding();
        Flat = address.getFlat();
    }


    /**
     * Region, city and populated-centre codes all take the same value, CITY_CODE_DEFAULT, and City
     * is CITY_DEFAULT, while the populated-centre name and all street, building and flat parts are
     * null.
     */
    public GAddress(String addressType) {
        AddressType = addressType;
        RegionCode = REGION_CODE_DEFAULT;
        City = CITY_DEFAULT;
        CityCode = CITY_CODE_DEFAULT;
        PopulatedCenter = null;
        PopulatedCenterCode = POPULATED_CENTER_CODE_DEFAULT;
        Street = null;
        StreetCode = null;
        Building = null;
        Flat = null;
    }
}
