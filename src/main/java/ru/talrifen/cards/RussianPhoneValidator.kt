/*
 * Checks a phone against the configured Russian phone regexp. Null or empty input, or no
 * configured schema, gives false.
 */
package ru.talrifen.cards

class RussianPhoneValidator(private val configRepository: ConfigRepository) : ConfigValidator {

    override fun isValid(phone: String?): Boolean {
        if (phone.isNullOrEmpty()) return false
        val schema = configRepository.validationConfig.russianPhoneValidator ?: return false
        // matches requires the whole string to fit, so a phone with a trailing space fails.
        return phone.matches(Regex(schema.regexp))
    }
}
