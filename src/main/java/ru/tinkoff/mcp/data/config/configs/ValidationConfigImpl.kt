/*
 * Exposes regex validation schemas as properties, one per input kind, taken from the built-in and
 * network config maps handled by BaseConfig. Each property read goes through a delegate to
 * obtainValidator, which hands createValidator and an acceptance check to obtainNonNullValue.
 */
package ru.tinkoff.mcp.data.config.configs

import kotlin.reflect.KProperty
import ru.talrifen.cards.Logger
import ru.talrifen.cards.ValidationConfig
import ru.tinkoff.mcp.domain.config.configs.ValidationSchema

internal class ValidationConfigImpl(
    builtInConfig: ConfigValuesMap,
    networkConfig: ConfigValuesMap?
) : BaseConfig(builtInConfig, networkConfig), ValidationConfig {

    /**
     * Each string is the key under mcpValidation for that property; for example,
     * passportSeriesValidator reads the "passportId" entry.
     */
    override val penaltyResolutionValidator by ValidatorDelegate("resolution")
    override val russianPhoneValidator by ValidatorDelegate("russianPhoneNumber")
    override val emailValidator by ValidatorDelegate("email")
    override val vehicleNameValidator by ValidatorDelegate("vehicleName")
    override val innValidator by ValidatorDelegate("inn")
    override val firstNameValidator by ValidatorDelegate("firstName")
    override val lastNameValidator by ValidatorDelegate("lastName")
    override val patronymicValidator by ValidatorDelegate("patronymic")
    override val personNameValidator by ValidatorDelegate("personName")
    override val passportSeriesValidator by ValidatorDelegate("passportId")

    /**
     * By default, a schema whose regexp is the empty string is not accepted.
     */
    private fun obtainValidator(key: String,
        checkValue: (ValidationSchema) -> Boolean = { it.regexp.isNotEmpty() }
    ): ValidationSchema? = obtainNonNullValue({
        createValidator(it, key)
    }, checkValue)

    // Builds a schema from the "regexp" entry of the "mcpValidation" section; any failure yields null.
    private fun createValidator(config: ConfigValuesMap, key: String): ValidationSchema? =
        try {
            // A missing entry makes the !! throw, and a non-string regexp makes the cast throw;
            // the catch handles both.
            ValidationSchema(
                regexp = deepGetObject<Map<String, Any>>(config, "mcpValidation", key)!!["regexp"] as String,
            )
        } catch (e: Exception) {
            Logger.logError(this::class.java.name, "Unable to create ValidationSchema", e)
            null
        }

    /**
     * Keeps no result of its own, so every property read calls obtainValidator again. Any failure
     * is then logged again on each read.
     */
    inner class ValidatorDelegate(val validatorKey: String) {

        operator fun getValue(thisRef: Any?, property: KProperty<*>): ValidationSchema? =
            obtainValidator(validatorKey)
    }
}
