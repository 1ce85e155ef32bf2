/*
 * Lists preference keys for PrefsManager, each constant wrapping the raw string it is stored
 * under, and lets callers delete every listed key in one call. Several strings, such as
 * "launch_count" and the three subscription keys, match those in McpAuthPrefs, so clearing either
 * enum also removes those values for the other.
 */
package ru.talrifen.mcp.repository;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Все ключи для хранения пользовательских настроек в {@link ru.tinkoff.core.manager.PrefsManager}
 */

public enum McpPrefs {

    CURRENT_APP_VERSION("current version"),
    NEW_VERSION_REMINDER_TIME("new_version_reminder_time"),
    TRANSFER_SUCCESS_COUNT("transfer_success_count"),
    FB_ACCOUNT_ID("facebook"),
    DONT_SHOW_AGAIN("dont_show_again"),
    LAUNCH_COUNT("launch_count"),
    REMIND_ME_LATER("remind_me_later"),
    REMIND_ME_LATER_COUNT("remind_me_later_count"),
    EULA_CHANGED("eula_changed"),
    IS_SMS_SUBSCRIPTION("sms_subscription"),
    IS_EMAIL_SUBSCRIPTION("email_subscription"),
    IS_PUSH_SUBSCRIPTION("push_subscription"),
    LOCAL_REMINDER_OFFER_START_INDEX("insurance_offer_start_index"),
    PAY_SUCCESS_COUNT("pay_success_count"),
    INSURANCE_OFFER_START_TIME("insurance_offer_start_time"),
    INSURANCE_OFFER_START_INDEX("insurance_offer_start_index"),

    LAUNCH_STATUS("launch_STATUS"),
    MIGRATE_STATUS("migrate_STATUS"),
    LAST_PENALTIES_UPDATE("last_penalties_update"),
    BUY_INSURANCE("buy_insurance");

    private String value;

    McpPrefs(String value) {
        // The stored key is this string, not the constant name, so changing the string leaves data
        // under the old key unreachable.
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * used when we need to remove all data from preference at once
     */
    public static void clearAllPreferences() {
        for (McpPrefs type : McpPrefs.values()) {
            DependencyGraphContainer.graph().getPrefsManager().delete(type.getValue());
        }
    }
}
