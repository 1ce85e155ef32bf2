/*
 * Accepts a non-empty feedback text whose length lies between the minimum and maximum of the
 * config's feedback message schema, both bounds inclusive. With no such schema any non-empty text
 * passes.
 */
package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;

import ru.tinkoff.core.model.config.ValidationSchema;

/**
 * Class for validating feedback message text
 */
public class FeedbackMessageValidator extends Validator {

    private static final String FEEDBACK_MESSAGE_KEY = "feedbackMessage";

    public static boolean validate(  String feedbackMessageText )
    {
        boolean retVal = false;
        if ( !TextUtils.isEmpty( feedbackMessageText ) )
        {
            if ( configs.getValidation() != null && configs.getValidation().containsKey( FEEDBACK_MESSAGE_KEY ))
            {
                ValidationSchema messageValidation = configs.getValidation().get( FEEDBACK_MESSAGE_KEY );
                // Example: with minimum 10 and maximum 500, a 9-character text fails while a
                // 500-character text passes.
                retVal = ( feedbackMessageText.length() <= messageValidation.getMaxLength() )
                        && ( feedbackMessageText.length() >= messageValidation.getMinLength() );
            }
            else
            {
                retVal = true;
            }
        }
        return retVal;
    }
}
