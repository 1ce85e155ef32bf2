/*
 * Accepts a name only when it is non-empty and matches the regular expression from the validation
 * config.
 */
package ru.talrifen.cards

internal class ConfigRegexValidator(private val configRepository: ConfigRepository) : ConfigValidator {

    override fun isValid(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        val validator = configRepository
            .validationConfig
            .vehicleNameValidator!!
        return RegexUtils.matches(name, validator.regexp)
    }
}
