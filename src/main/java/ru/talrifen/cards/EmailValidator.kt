package ru.talrifen.cards

/**
 * Checks an e-mail address against the "email" pattern of the validation config.
 */
class EmailValidator(private val configRepository: ConfigRepository) : ConfigValidator {

    override fun isValid(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        // With no email schema configured every address fails, and the whole address must match.
        val schema = configRepository.validationConfig.emailValidator ?: return false
        return name.matches(Regex(schema.regexp))
    }

    fun validate(email: String?): Boolean = isValid(email)
}
