/*
 * Shared name check: a non-empty name passes when it is no longer than the schema's maximum length
 * and matches its pattern. A null schema lets any non-empty name through.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

import ru.tinkoff.core.model.config.ValidationSchema;

/**
 * Base class for validating Name (personName, itemName and so on)
 */
abstract public class NameValidator extends Validator {

    public static boolean validate(String name, ValidationSchema nameSchema)
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( name ) )
        {
            if ( nameSchema != null )
            {
                // Length is tested first, so the pattern only runs on names within the limit.
                retVal = name.length() <= nameSchema.getMaxLength()
                        && RegexpValidator.validate( name, nameSchema.getRegexp() );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}
