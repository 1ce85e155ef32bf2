/*
 * Checks a non-empty item name against the pattern under the item name key in the shared
 * validation config. A missing config, entry or empty pattern lets any non-empty name pass; null
 * or empty input fails.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

/**
 * Class for validating item name (name of template, POI and so on)
 */
public class ItemNameValidator extends NameValidator {

    private static final String ITEM_NAME = "itemName";
    private static final String REGEXP_KEY = "regexp";
    private static final String PERSONE_MAX_LENGTH = "maxLength";

    /**
     * Only the pattern is applied here; the inherited schema-based validate also checks maximum
     * length.
     */
    public static boolean validate( String name )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( name ) )
        {
            if ( configs.getValidation() != null && configs.getValidation().containsKey( ITEM_NAME ) &&
                    !TextUtils.isEmpty( configs.getValidation().get( ITEM_NAME ).getRegexp() ) )
            {
                String regexp = configs.getValidation().get( ITEM_NAME ).getRegexp();
                retVal = RegexpValidator.validate( name, regexp );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}
