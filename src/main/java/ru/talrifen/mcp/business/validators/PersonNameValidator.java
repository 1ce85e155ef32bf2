/*
 * Checks a non-empty person name against the pattern under the person name key in the shared
 * validation config; only the pattern is applied, not the inherited length check. A missing entry
 * or empty pattern lets any non-empty name pass.
 */
package ru.talrifen.mcp.business.validators;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Class for validating person name
 */
public class PersonNameValidator extends NameValidator {

    private static final String PERSON_NAME = "personName";

    public static boolean validate( @Nullable String name )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( name ) )
        {
            if ( configs.getValidation() != null && configs.getValidation().containsKey( PERSON_NAME ) &&
                    !TextUtils.isEmpty(configs.getValidation().get(PERSON_NAME).getRegexp()) )
            {
                String regexp = configs.getValidation().get(PERSON_NAME).getRegexp();
                retVal = RegexpValidator.validate( name, regexp );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * Exposes the same pattern that validate applies.
     */
    public static CharSequence getRegExp() {
        return configs.getValidation().get(PERSON_NAME).getRegexp();
    }
}
