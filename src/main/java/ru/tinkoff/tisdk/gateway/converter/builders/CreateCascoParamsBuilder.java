/*
 * Builds a CASCO lead request entirely from query parameters: the contact phone and name, plus
 * fixed campaign, medium, source and product tags. The body is always empty. When the contact is
 * null, the phone is skipped and the name is sent as an empty string.
 */
package ru.tinkoff.tisdk.gateway.converter.builders;

import java.util.Map;

import ru.tinkoff.tisdk.carreference.gateway.common.ParamsBuilder;
import ru.tinkoff.tisdk.casco.CascoContact;
import ru.tinkoff.tisdk.casco.CascoData;
import ru.tinkoff.tisdk.subject.Phone;

public class CreateCascoParamsBuilder extends ParamsBuilder {

    public CascoData data;

    public CreateCascoParamsBuilder(final CascoData data) {
        this.data = data;
    }

    public static final String KEY_CASCO_PHONE = "phone_mobile";
    public static final String KEY_CASCO_NAME = "name";
    public static final String KEY_UTM_MEDIUM = "utm_medium";
    public static final String KEY_UTM_SOURCE = "utm_source";
    public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
    public static final String KEY_PRODUCT_NAME = "product_name";

    public static final String VALUE_UTM_MEDIUM = "api.unp";
    public static final String VALUE_UTM_SOURCE = "fines_ksk";
    public static final String VALUE_UTM_CAMPAIGN = "TISDK";
    public static final String VALUE_PRODUCT_NAME = "kasko";

    @Override
    public String buildBodyParams() {
        return "";
    }

    @Override
    public Map<String, String> buildQueryParams() {
        CascoContact cascoContact = data.getContact();
        Map<String, String> result = super.buildQueryParams();
        if (cascoContact != null) {
            Phone phone = cascoContact.getPhone();
            if (phone != null && phone.getValue() != null) {
                // Replaces only the first '7' in the string with '8'; for example 79001234567
                // becomes 89001234567.
                result.put(KEY_CASCO_PHONE, phone.getValue().replaceFirst("7", "8"));
            }
        }
        // Always written, even with no contact, in which case the value is an empty string.
        result.put(KEY_CASCO_NAME, createCascoContactFullName(data.getContact()));
        result.put(KEY_UTM_CAMPAIGN, VALUE_UTM_CAMPAIGN);
        result.put(KEY_UTM_MEDIUM, VALUE_UTM_MEDIUM);
        result.put(KEY_UTM_SOURCE, VALUE_UTM_SOURCE);
        result.put(KEY_PRODUCT_NAME, VALUE_PRODUCT_NAME);
        return result;
    }

    /**
     * Joins last, first and middle names with spaces, stopping at the first empty part. Last "L",
     * first "" and middle "M" give just "L". An empty last name gives "" whatever else is set.
     */
    private String createCascoContactFullName(CascoContact cascoContact) {
        if (cascoContact == null) {
            return "";
        }
        if (cascoContact.getLastName().isEmpty()) {
            return "";
        }
        if (cascoContact.getFirstName().isEmpty()) {
            return cascoContact.getLastName();
        }
        if (cascoContact.getMiddleName().isEmpty()) {
            return cascoContact.getLastName() + " " + cascoContact.getFirstName();
        }
        return cascoContact.getLastName() + " " + cascoContact.getFirstName() + " " + cascoContact.getMiddleName();
    }
}
