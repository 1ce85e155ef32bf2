/*
 * Checks a non-empty penalty act string against the pattern stored under the resolution key in the
 * shared validation config. A missing config, entry or empty pattern lets any non-empty value
 * pass; null or empty input fails.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Class for validating penalty act
 */
public class PenaltyActValidator extends Validator {

    private final static String PENALTY_ACT_KEY = "resolution";
    private final static String REGEXP_KEY = "regexp";

    /**
     * Returns the same configured pattern that validate applies.
     */
    public static CharSequence getRegExp() {
        return configs.getValidation().get(PENALTY_ACT_KEY).getRegexp();
    }

    public static boolean validate( String penaltyAct )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( penaltyAct ) )
        {
            if ( configs.getValidation() != null && configs.getValidation().containsKey( PENALTY_ACT_KEY ) &&
                    !TextUtils.isEmpty(configs.getValidation().get(PENALTY_ACT_KEY).getRegexp()) )
            {
                String regexp = configs.getValidation().get(PENALTY_ACT_KEY).getRegexp();
                retVal = RegexpValidator.validate( penaltyAct, regexp );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}
