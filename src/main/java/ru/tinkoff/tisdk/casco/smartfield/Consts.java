/*
 * String keys for the Casco form. They are identifiers of form fields and the names of values read
 * from vehicle and address suggestions. The vehicle field ids and vehicle suggest keys hold
 * identical strings, but the place keys differ, so a place suggest key cannot stand in for a field
 * id.
 */
package ru.tinkoff.tisdk.casco.smartfield;

public class Consts {

    public static final String FIELD_ID_FIO = "fio";
    public static final String FIELD_ID_VEHICLE = "vehicle";
    public static final String FIELD_ID_VEHICLE_SUGGEST = "vehicle_suggest";
    public static final String FIELD_ID_VEHICLE_ID = "vehicle_id";
    public static final String FIELD_ID_VEHICLE_YEAR = "vehicle_year";
    public static final String FIELD_ID_VEHICLE_MAKER = "maker_id";
    public static final String FIELD_ID_VEHICLE_MODEL = "model_id";
    public static final String FIELD_ID_VEHICLE_MODIFICATION = "modification";
    public static final String FIELD_ID_VEHICLE_KPP = "kpp_id";
    public static final String FIELD_ID_VEHICLE_USE_REGION = "vehicle_use_region";
    public static final String FIELD_ID_VEHICLE_PRICE = "vehicle_avg_price";
    public static final String FIELD_ID_VEHICLE_RATE_GROUP = "rate_group_id";

    /**
     * Each value equals the vehicle field id of the same meaning; for example, SUGGEST_MAKER and
     * FIELD_ID_VEHICLE_MAKER are both maker_id.
     */
    public static final String SUGGEST_VEHICLE_ID = "vehicle_id";
    public static final String SUGGEST_VEHICLE_YEAR = "vehicle_year";
    public static final String SUGGEST_MAKER = "maker_id";
    public static final String SUGGEST_MODEL = "model_id";
    public static final String SUGGEST_MODIFICATION = "modification";
    public static final String SUGGEST_KPP = "kpp_id";
    public static final String SUGGEST_RATE_GROUP = "rate_group_id";
    public static final String SUGGEST_VEHICLE_PRICE = "vehicle_avg_price";

    public static final String FIELD_ID_SETTLEMENT_KLADR = "settlement_kladr";
    public static final String FIELD_ID_SETTLEMENT = "settlement";
    public static final String FIELD_ID_CITY_KLADR = "city_kladr";
    public static final String FIELD_ID_CITY = "city";
    public static final String FIELD_ID_REGION_KLADR = "region_kladr";
    public static final String FIELD_ID_REGION = "region";
    public static final String FIELD_ID_PHONE = "phone";

    /**
     * These carry an _id suffix that the matching field ids lack, as in region_kladr_id versus
     * region_kladr. They equal the address provider's result keys, such as
     * TCS_SUGGEST_KEY_REGION_KLADR.
     */
    public static final String SUGGEST_REGION_KLADR = "region_kladr_id";
    public static final String SUGGEST_REGION = "region";
    public static final String SUGGEST_CITY_KLADR = "city_kladr_id";
    public static final String SUGGEST_CITY = "city";
    public static final String SUGGEST_SETTLEMENT_KLADR = "settlement_kladr_id";
    public static final String SUGGEST_SETTLEMENT = "settlement";


}
