/*
 * Holds offer settings: insurance show-time lists keyed by string, buy-insurance URLs, and a loose
 * goAbroad map whose entries are read only through typed accessors. Each goAbroad accessor first
 * checks the map for null, then looks up its own key and coerces the value. When the entry is
 * absent it falls back to false, 0, 3 or null. The numeric entries may arrive either as a Number
 * or as text, so both forms are accepted.
 */
package ru.talrifen.mcp.api.config;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ru.talrifen.cards.Logger;

public class McpOffersConfig implements Serializable {

    /**
     * These keys are looked up inside the goAbroad map, not at the top level of the config.
     */
    private static final String KEY_GO_ABROAD_ACTIVE = "active";
    private static final String KEY_GO_ABROAD_MAX_NUMBER_OF_PRESENTATIONS = "maxNumberOfPresentations";
    private static final String KEY_GO_ABROAD_SILENT_PERIOD_SECONDS = "silentPeriodSeconds";
    private static final String KEY_GO_ABROAD_STORE_URL = "storeUrl";
    private static final String KEY_GO_ABROAD_TEXT = "text";
    private static final String KEY_GO_ABROAD_HINT = "hint";

    /**
     * Fallback for getGoAbroadCountOfTimesToShow when maxNumberOfPresentations is missing or fails
     * to parse.
     */
    private static final int GO_ABROAD_DEFAULT_TIMES_TO_SHOW = 3;

    @Nullable
    private Map<String, List<McpOffersShowTime>> insurance;

    @Nullable
    private BuyInsuranceUrls buyInsurance;

    @Nullable
    private Map<String, List<McpOffersShowTime>> buyInsuranceAnonymous;

    /**
     * Untyped section whose values can be of any type, so every reader checks or converts before
     * use.
     */
    @Nullable
    private Map<String, Object> goAbroad;

    @Nullable
    public Map<String, List<McpOffersShowTime>> getInsurance() {
        return insurance;
    }

    @Nullable
    public BuyInsuranceUrls getBuyInsurance() {
        return buyInsurance;
    }

    @Nullable
    public Map<String, List<McpOffersShowTime>> getBuyInsuranceTimeShift() {
        return buyInsuranceAnonymous;
    }

    public boolean isActiveGoAbroad() {

        // Boolean.valueOf on the text gives true only for "true" in any case. A Boolean true
        // becomes "true" and passes, while "yes" or "1" give false.
        if (goAbroad == null || !goAbroad.containsKey(KEY_GO_ABROAD_ACTIVE)) {
            return false;

        } else {
            return Boolean.valueOf(goAbroad.get(KEY_GO_ABROAD_ACTIVE).toString());
        }
    }

    /**
     * Returns 0 when the section or key is missing or the value doesn't parse as a long; a numeric
     * value is truncated to a long, the text "3600" gives 3600, while the text "3600.0" logs and gives 0.
     */
    public long getGoAbroadSilentPeriodSeconds() {
        // The starting value doubles as the fallback, because the catch block leaves it unchanged.
        long silentPeriodSeconds = 0;

        if (goAbroad != null) {
            Object silentPeriodSecondsObject = goAbroad.get(KEY_GO_ABROAD_SILENT_PERIOD_SECONDS);
            if (silentPeriodSecondsObject != null) {

                try {
                    silentPeriodSeconds = silentPeriodSecondsObject instanceof Number
                            ? ((Number) silentPeriodSecondsObject).longValue()
                            : Long.parseLong(silentPeriodSecondsObject.toString());

                } catch (NumberFormatException e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            }
        }

        return silentPeriodSeconds;
    }

    /**
     * Defaults to 3 when missing or unparseable; a numeric value is truncated to an int, while
     * text such as "5.0" fails parseInt and also yields 3.
     */
    public int getGoAbroadCountOfTimesToShow() {
        int countOfTimesToShow = GO_ABROAD_DEFAULT_TIMES_TO_SHOW;

        if (goAbroad != null) {
            Object countOfTimesToShowObject = goAbroad.get(KEY_GO_ABROAD_MAX_NUMBER_OF_PRESENTATIONS);
            if (countOfTimesToShowObject != null) {

                try {
                    countOfTimesToShow = countOfTimesToShowObject instanceof Number
                            ? ((Number) countOfTimesToShowObject).intValue()
                            : Integer.parseInt(countOfTimesToShowObject.toString());

                } catch (NumberFormatException e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            }
        }

        return countOfTimesToShow;
    }

    @Nullable
    public String getGoAbroadStoreUrl() {

        // storeUrl must itself be a map. Any other type, such as a plain string, yields null
        // rather than being used as the URL.
        if (goAbroad == null || (!goAbroad.containsKey(KEY_GO_ABROAD_STORE_URL) || !(goAbroad.get(KEY_GO_ABROAD_STORE_URL) instanceof Map))) {
            return null;

        } else {
            Map storeUrls = (Map) goAbroad.get(KEY_GO_ABROAD_STORE_URL);
            // Only the "android" entry of the nested map is read, and a missing entry comes back
            // as null.
            return (String) storeUrls.get("android");
        }
    }

    @Nullable
    public String getGoAbroadText() {

        if (goAbroad != null && goAbroad.containsKey(KEY_GO_ABROAD_TEXT)) {
            // The value is turned into text with toString, so a non-string entry comes back in its
            // text form; getGoAbroadHint does the same.
            return goAbroad.get(KEY_GO_ABROAD_TEXT).toString();

        } else {
            return null;
        }
    }

    @Nullable
    public String getGoAbroadHint() {

        if (goAbroad != null && goAbroad.containsKey(KEY_GO_ABROAD_HINT)) {
            return goAbroad.get(KEY_GO_ABROAD_HINT).toString();

        } else {
            return null;
        }
    }

}
