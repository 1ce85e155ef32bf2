package ru.tinkoff.core.model.config;

import java.util.HashMap;

/**
 * The app's configuration as the server's config answer gives it.
 */
public interface Configs {

    Compatibility getCompatibility();

    DateFormat getDateFormat();

    HashMap<String, String> getConfirmationLabels();

    /**
     * Returned as text; the interface leaves parsing it to the caller.
     */
    String getCleanCacheTime();

    String get3DSRedirectUrl();

    HashMap<String, ValidationSchema> getValidation();
}
