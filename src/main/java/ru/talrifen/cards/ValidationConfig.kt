/*
 * Validation schemas for form inputs such as phone, email, INN, passport series and the parts of a
 * name; each may be null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.config.configs.ValidationSchema

interface ValidationConfig {

    val penaltyResolutionValidator: ValidationSchema?

    val russianPhoneValidator: ValidationSchema?

    val emailValidator: ValidationSchema?

    val vehicleNameValidator: ValidationSchema?

    val innValidator: ValidationSchema?

    val firstNameValidator: ValidationSchema?

    val lastNameValidator: ValidationSchema?

    val patronymicValidator: ValidationSchema?

    val personNameValidator: ValidationSchema?

    val passportSeriesValidator: ValidationSchema?
}
