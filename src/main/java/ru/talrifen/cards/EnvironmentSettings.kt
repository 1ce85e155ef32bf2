package ru.talrifen.cards

/**
 * getEnvironment falls back to "PROD" when api.environment is unset.
 */
object EnvironmentSettings {

    /**
     * The API environment name for ApiEnvironmentFactory, from the system property api.environment.
     */
    @JvmStatic
    fun getEnvironment(): String = System.getProperty("api.environment", "PROD")
}
