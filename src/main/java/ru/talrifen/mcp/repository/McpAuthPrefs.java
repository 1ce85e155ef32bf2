package ru.talrifen.mcp.repository;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;

/**
 * Keys for shared preferences that belong to authorization package.
 */

public enum McpAuthPrefs {

    /**
     * The strings, not the constant names, are the stored keys, so renaming a string orphans data
     * already saved under the old key.
     */
    OLD_SESSION("old_session"),
    LOGIN_REQUEST("login_request"),
    PHONE("phone"),
    EMAIL("email"),
    USER_NAME("user_name"),
    USER_LASTNAME("user_lastname"),
    USER_PATRONYMIC("user_patronymic"),
    LAUNCH_COUNT("launch_count"),
    DATE_FIRST_AUTHORIZED("date_first_authorized"),
    IS_SMS_SUBSCRIPTION("sms_subscription"),
    IS_EMAIL_SUBSCRIPTION("email_subscription"),
    IS_PUSH_SUBSCRIPTION("push_subscription");

    private String value;

    McpAuthPrefs(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * used when we need to remove all data from preference at once
     */
    public static void clearAllPreferences() {
        // Deletes every key listed here; keys shared with McpPrefs, such as "launch_count", are
        // cleared for both.
        for (McpAuthPrefs type : McpAuthPrefs.values()) {
            DependencyGraphContainer.graph().getPrefsManager().delete(type.getValue());
        }
    }
}
