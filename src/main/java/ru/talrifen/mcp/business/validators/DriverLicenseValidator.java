/*
 * Checks a driver license string against the regular expression stored under the driver license
 * key in the shared validation config. A non-empty value passes outright when the config, that
 * entry or its pattern is missing or empty; null or empty input always fails.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Class for validating driver license
 */
public class DriverLicenseValidator extends Validator {

    private static final String DRIVER_LICENSE_KEY = "driverLicense";
    private static final String REGEXP_KEY = "regexp";

    public static String getRegExp() {
        return configs.getValidation().get(DRIVER_LICENSE_KEY).getRegexp();
    }

    public static boolean validate( String driverLicense )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( driverLicense ) )
        {
            // The pattern is only applied once the map exists, holds the key and the pattern is
            // non-empty.
            if ( configs.getValidation() != null && configs.getValidation().containsKey( DRIVER_LICENSE_KEY ) &&
                    !TextUtils.isEmpty(configs.getValidation().get(DRIVER_LICENSE_KEY).getRegexp()) )
            {
                String regexp = configs.getValidation().get(DRIVER_LICENSE_KEY).getRegexp();
                retVal = RegexpValidator.validate( driverLicense, regexp );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}
