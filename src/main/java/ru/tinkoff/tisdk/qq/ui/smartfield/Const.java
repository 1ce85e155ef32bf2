/*
 * Holds two groups of string keys: ids of form fields, and keys that suggestion code matches
 * against incoming field ids.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield;

public class Const {
    /**
     * Form field ids; these are separate from the suggestion keys below even where the text
     * matches, and the three "_kladr" ids here lack the "_id" suffix their suggestion counterparts
     * carry.
     */
    public static final String
            FIELD_ID_CITY = "city",
            FIELD_ID_CITY_KLADR = "city_kladr",
            FIELD_ID_SETTLEMENT = "settlement",
            FIELD_ID_SETTLEMENT_KLADR = "settlement_kladr",
            FIELD_ID_REGION = "region",
            FIELD_ID_REGION_KLADR = "region_kladr",
            FIELD_ID_REGION_CONTAINER = "vehicle_use_region_container",
            FIELD_ID_VEHICLE = "vehicle",
            FIELD_ID_VEHICLE_AUTO_BOX_ID = "auto_box_id",
            FIELD_ID_VEHICLE_AUTO_BOX_NAME = "auto_box_name",
            FIELD_ID_VEHICLE_ENGINE_ID = "engine_id",
            FIELD_ID_VEHICLE_ENGINE_NAME = "engine_name",
            FIELD_ID_VEHICLE_KPP_ID = "kpp_id",
            FIELD_ID_VEHICLE_KPP_NAME = "kpp_name",
            FIELD_ID_VEHICLE_MAKER = "maker_id",
            FIELD_ID_VEHICLE_MAKER_NAME = "maker_name",
            FIELD_ID_VEHICLE_MODEL = "model_id",
            FIELD_ID_VEHICLE_MODEL_NAME = "model_name",
            FIELD_ID_VEHICLE_SUGGEST = "vehicle_suggest",
            FIELD_ID_PHONE = "phone",
            FIELD_ID_VEHICLE_YEAR = "vehicle_year",
            FIELD_ID_VEHICLE_USE_REGION = "vehicle_use_region";

    /**
     * Suggestion keys; MakerStep and ModelStep compare these against AdditionalInfo.fieldId to
     * decide which extra values, such as an id or a name, to attach to each suggested item.
     */
    public static final String
            SUGGEST_CITY = "city",
            SUGGEST_CITY_KLADR = "city_kladr_id",
            SUGGEST_SETTLEMENT = "settlement",
            SUGGEST_SETTLEMENT_KLADR = "settlement_kladr_id",
            SUGGEST_REGION = "region",
            SUGGEST_REGION_KLADR = "region_kladr_id",
            SUGGEST_AUTO_BOX_ID = "auto_box_id",
            SUGGEST_AUTO_BOX_NAME = "auto_box_name",
            SUGGEST_ENGINE_ID = "engine_id",
            SUGGEST_ENGINE_NAME = "engine_name",
            SUGGEST_KPP_ID = "kpp_id",
            SUGGEST_KPP_NAME = "kpp_name",
            SUGGEST_MAKER = "maker_id",
            SUGGEST_MAKER_NAME = "maker_name",
            SUGGEST_MODEL = "model_id",
            SUGGEST_MODEL_NAME = "model_name",
            SUGGEST_VEHICLE_YEAR = "vehicle_year";


}
