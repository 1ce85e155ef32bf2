/*
 * Builds the query for asking whether a diagnostic card is needed; the body is empty. The
 * effective date, VIN and year come from the inputs. The transit flag, driver category, vehicle
 * type, usage and maximum weight are fixed defaults sent on every request.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import ru.tinkoff.tisdk.Vehicle;
import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.vehicle.VehicleDocument;

public class DiagnosticCardNeedParamsBuilder extends ParamsBuilder {

    public Date effectiveDate;
    public Vehicle vehicle;
    public VehicleDocument vehicleDocument;

    public static final String KEY_EFFECTIVE_DATE = "effectiveDate";
    public static final String KEY_YEAR = "year";
    public static final String KEY_VIN = "VIN";
    public static final String KEY_TRANSIT_TECH_INSPECTION = "isTransitForTechInspection";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_VEHICLE_TYPE = "vehicleType";
    public static final String KEY_VEHICLE_USAGE = "vehicleUsage";
    public static final String KEY_MAX_WEIGHT = "maxWeight";

    public static final String DEFAULT_VALUE_CATEGORY_DRIVER = "B";
    public static final String DEFAULT_VALUE_VEHICLE_TYPE = "Car";
    public static final String DEFAULT_VALUE_VEHICLE_USAGE = "personal";
    public static final String DEFAULT_VALUE_MAX_WEIGHT = "3500";



    public static final String FORMAT_DATE_PARAM = "yyyy-MM-dd";

    public DiagnosticCardNeedParamsBuilder(final Date date, final Vehicle vehicle, final VehicleDocument vehicleDocument) {
        effectiveDate = date;
        this.vehicle = vehicle;
        this.vehicleDocument = vehicleDocument;
    }

    @Override
    public Map<String, String> buildQueryParams() {
        Map<String, String> mapParams = super.buildQueryParams();
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared. The
        // pattern gives a four-digit year, month and day, zero-padded and joined by hyphens.
        mapParams.put(KEY_EFFECTIVE_DATE, new SimpleDateFormat(FORMAT_DATE_PARAM, Locale.getDefault())
                .format(effectiveDate));
        mapParams.put(KEY_VIN, vehicleDocument.getVin());
        // Sends the year item's id as the value.
        mapParams.put(KEY_YEAR, vehicle.getProperties()
                .getYear()
                .getId());
        // These five values never depend on the inputs: the transit flag is the text "false", and
        // category, type, usage and weight use the DEFAULT_VALUE constants.
        mapParams.put(KEY_TRANSIT_TECH_INSPECTION, String.valueOf(false));
        mapParams.put(KEY_CATEGORY, DEFAULT_VALUE_CATEGORY_DRIVER);
        mapParams.put(KEY_VEHICLE_TYPE, DEFAULT_VALUE_VEHICLE_TYPE);
        mapParams.put(KEY_VEHICLE_USAGE, DEFAULT_VALUE_VEHICLE_USAGE);
        mapParams.put(KEY_MAX_WEIGHT, DEFAULT_VALUE_MAX_WEIGHT);

        return mapParams;
    }

    @Override
    public String buildBodyParams() {
        return "";
    }
}
