package com.zalmelio.android.exception;

/**
 * A setting the push client reads from the manifest's meta-data is missing.
 */
public class MetaConfigurationException extends ConfigurationException {

    public MetaConfigurationException(String message) {
        // Code that catches ConfigurationException also catches this, since it extends it.
        super(message);
    }
}
