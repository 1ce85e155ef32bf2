package ru.talrifen.mcp.business.validators;

import android.text.TextUtils;
import android.util.SparseArray;

import ru.talrifen.mcp.util.StringUtils;

/**
 * Batch validator for collection of fields.
 * Use this class for validating filling of sets of fields that should be validated simultaneously.
 */
public class BatchValidator {

    public interface OnBatchValidationResult
    {
        /**
         * Returns batch validation result
         *
         * @param validationResult true - all fields are correct, false - some field is broken
         */
        void onBatchValidationResult( boolean validationResult );
    }

    private OnBatchValidationResult callback;
    private SparseArray<Boolean> validationFlags = new SparseArray<Boolean>( 0 );
    private SparseArray<ValidatorTypes> validationTypes = new SparseArray<ValidatorTypes>( 0 );


    /**
     * Constructor
     *
     * @param callback Validation callback
     */
    public BatchValidator( OnBatchValidationResult callback )
    {
        this.callback = callback;
    }


    /**
     * Adds field to batch validator without validation
     * Use this method for fields which should be validated after call
     *
     * @param viewId id of TextView (TextInputLayout)
     * @param type   type of validation
     */
    public void addValidation( int viewId, ValidatorTypes type )
    {
        addValidation( viewId, type, null );
    }


    /**
     * Adds field to batch validator
     *
     * @param viewId     id of TextView (TextInputLayout)
     * @param type       type of validation
     * @param dataToCheck input value of TextView or null
     */
    public void addValidation( int viewId, ValidatorTypes type, String dataToCheck )
    {
        // A field starts as invalid until validated, so adding one always makes the batch result
        // false unless data is checked right away.
        validationFlags.put( viewId, false );
        validationTypes.put( viewId, type );
        // Passing null registers the field without validating it; the flag stays false.
        if ( dataToCheck != null )
        {
            validateSingleField( viewId, dataToCheck );
        }
        // The callback fires after every add, even when no validation ran, so listeners see each
        // change of the set.
        if ( callback != null )
        {
            callback.onBatchValidationResult( checkBatchValidation() );
        }
    }


    /**
     * Removes field from batch validator
     *
     * @param viewId id of TextView (TextInputLayout)
     */
    public void removeValidation( int viewId )
    {
        // Removing the last invalid field can flip the batch result to true; the callback below
        // reports that.
        validationFlags.remove( viewId );
        validationTypes.remove( viewId );
        if ( callback != null )
        {
            callback.onBatchValidationResult( checkBatchValidation() );
        }
    }


    /**
     * Validates field and sign field as valid/invalid
     *
     * @param viewId         id of TextView (TextInputLayout)
     * @param dataToCheck    input value of TextView (TextInputLayout)
     * @return validation result
     */
    public boolean validateSingleField( int viewId, String dataToCheck )
    {
        boolean retVal = false;
        // A field that was never added has no type; then nothing is validated, the flag is not
        // touched, no callback fires and false is returned.
        ValidatorTypes type = validationTypes.get( viewId );
        if ( ( type != null ) && ( dataToCheck != null ) )
        {
            // A type without a case here leaves retVal false, so the field is marked invalid.
            switch ( type )
            {
                case NOT_EMPTY_STRING:
                    if ( !TextUtils.isEmpty( dataToCheck ) )
                    {
                        retVal = true;
                    }
                    break;

                case CARD_NUMBER:
                    retVal = CardValidator.validateNumber( dataToCheck );
                    break;

                case CARD_SECURITY_CODE:
                    retVal = CardValidator.validateSecurityCode ( dataToCheck );
                    break;

                case CARD_CARDHOLDER:
                    retVal = CardValidator.validateCardholder( dataToCheck );
                    break;

                case CARD_EXPIRATION_DATE:
                    retVal = CardValidator.validateExpirationDate( dataToCheck );
                    break;

                case DRIVER_LICENSE:
                    retVal = DriverLicenseValidator.validate( dataToCheck );
                    break;

                case EMAIL:
                    retVal = EmailValidator.validate( dataToCheck );
                    break;

                case FEEDBACK_MESSAGE:
                    retVal =  FeedbackMessageValidator.validate ( dataToCheck );
                    break;

                case ITEM_NAME:
                    retVal = ItemNameValidator.validate( dataToCheck );
                    break;

                // An empty value is accepted here, unlike ITEM_NAME, which rejects it.
                case ITEM_NAME_CAN_BE_EMPTY:
                    retVal = StringUtils.isEmpty( dataToCheck ) || ItemNameValidator.validate( dataToCheck );
                    break;

                case MONEY_AMOUNT:
                    retVal = MoneyAmountValidator.validate( dataToCheck );
                    break;

                case MONEY_AMOUNT_WITH_COMMISSION:
                    retVal = MoneyAmountValidator.validateWithCommission( dataToCheck );
                    break;

                case PENALTY_ACT:
                    retVal = PenaltyActValidator.validate( dataToCheck );
                    break;

                case PERSON_NAME:
                    retVal = PersonNameValidator.validate( dataToCheck );
                    break;

                // An empty value is accepted here, unlike PERSON_NAME, which rejects it.
                case PERSON_NAME_CAN_BE_EMPTY:
                    retVal = StringUtils.isEmpty( dataToCheck ) || PersonNameValidator.validate( dataToCheck );
                    break;

                case RUSSIAN_PHONE:
                    retVal = RussianPhoneValidator.validate( dataToCheck );
                    break;

                case RUSSIAN_PHONE_11_DIGITS:
                    retVal = RussianPhone11DigitsValidator.validate( dataToCheck );
                    break;

                case PAST_DATE:
                    retVal = PastDateValidator.validate ( dataToCheck) ;
                    break;

                case INSURANCE_REMINDER_DATE:
                    retVal = InsuranceValidator.validateDate( dataToCheck );
                    break;
            }

            // The flag is stored only for registered fields, so validating an unknown id cannot
            // add it to the batch.
            validationFlags.put( viewId, retVal );

            if ( callback != null )
            {
                callback.onBatchValidationResult( checkBatchValidation() );
            }
        }
        return retVal;
    }


    /**
     * True only when every registered flag is true; with no fields registered the loop is skipped
     * and the result is true.
     */
    private boolean checkBatchValidation()
    {
        int flagCount = validationFlags.size();
        for ( int i = 0; i < flagCount; i++ )
        {
            if ( !validationFlags.get( validationFlags.keyAt( i ) ) )
            {
                return false;
            }
        }
        return true;
    }

}
