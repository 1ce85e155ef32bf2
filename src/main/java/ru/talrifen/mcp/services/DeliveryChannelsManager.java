/*
 * Tracks three delivery subscription flags, for SMS, email and push, in memory and in preferences.
 * The lazily created singleton reads each flag once from PrefsManager. Each setter updates both
 * the field and the saved preference, and clear resets all three to false in both places.
 * isSubscribed reports whether any flag is on.
 */
package ru.talrifen.mcp.services;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.repository.McpAuthPrefs;
import ru.tinkoff.core.manager.PrefsManager;

public class DeliveryChannelsManager {
    /**
     * A flag stays false when its preference is absent, because getPref then returns null.
     */
    private boolean smsSubscription = false;
    private boolean emailSubscription = false;
    private boolean pushSubscription = false;
    private static DeliveryChannelsManager singleton = null;
    private PrefsManager prefsManager;

    private DeliveryChannelsManager() {
        prefsManager = DependencyGraphContainer.graph().getPrefsManager();

        Boolean isSmsSubscribed = prefsManager.getPref(McpAuthPrefs.IS_SMS_SUBSCRIPTION.getValue());
        if (isSmsSubscribed != null) {
            smsSubscription = isSmsSubscribed;
        }

        Boolean isEmailSubscribed = prefsManager.getPref(McpAuthPrefs.IS_EMAIL_SUBSCRIPTION.getValue());
        if (isEmailSubscribed != null) {
            emailSubscription = isEmailSubscribed;
        }

        Boolean isPushSubscribed = prefsManager.getPref(McpAuthPrefs.IS_PUSH_SUBSCRIPTION.getValue());
        if (isPushSubscribed != null) {
            pushSubscription = isPushSubscribed;
        }
    }

    /**
     * The flags are read only when the instance is first created; preference changes made
     * elsewhere later are not reread.
     */
    public static DeliveryChannelsManager singleton() {
        if (singleton == null) {
            singleton = new DeliveryChannelsManager();
        }
        return singleton;
    }

    public void setPushSubscription(boolean pushSubscription) {
        this.pushSubscription = pushSubscription;
        prefsManager.savePref(McpAuthPrefs.IS_PUSH_SUBSCRIPTION.getValue(),
                pushSubscription);
    }

    public void setSmsSubscription(boolean smsSubscription) {
        this.smsSubscription = smsSubscription;
        prefsManager.savePref(McpAuthPrefs.IS_SMS_SUBSCRIPTION.getValue(),
                smsSubscription);
    }

    public void setEmailSubscription(boolean emailSubscription) {
        this.emailSubscription = emailSubscription;
        prefsManager.savePref(McpAuthPrefs.IS_EMAIL_SUBSCRIPTION.getValue(),
                emailSubscription);
    }

    public boolean isSmsSubscription() {
        return smsSubscription;
    }

    public boolean isEmailSubscription() {
        return emailSubscription;
    }

    public boolean isPushSubscription() {
        return pushSubscription;
    }

    /**
     * For example, SMS false, email false and push true gives true.
     */
    public boolean isSubscribed() {
        return smsSubscription || emailSubscription || pushSubscription;
    }

    /**
     * The fields are reset before the preferences are saved, so the getters return false even if a
     * save fails.
     */
    public void clear() {
        pushSubscription = false;
        smsSubscription = false;
        emailSubscription = false;
        prefsManager.savePref(McpAuthPrefs.IS_PUSH_SUBSCRIPTION.getValue(),
                false);
        prefsManager.savePref(McpAuthPrefs.IS_SMS_SUBSCRIPTION.getValue(),
                false);
        prefsManager.savePref(McpAuthPrefs.IS_EMAIL_SUBSCRIPTION.getValue(),
                false);
    }
}
