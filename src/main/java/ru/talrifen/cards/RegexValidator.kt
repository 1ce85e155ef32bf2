/*
 * Rejects null or empty input, and otherwise matches it against the penalty resolution pattern
 * from the config, which must be present.
 */
package ru.talrifen.cards

class RegexValidator(
    val configRepository: ConfigRepository
) : ConfigValidator {
    override fun isValid(inputValue: String?): Boolean {
        return if (inputValue.isNullOrEmpty()) {
            false
        } else {
            RegexUtils.matches(inputValue, configRepository.validationConfig.penaltyResolutionValidator!!.regexp)
        }
    }
}
