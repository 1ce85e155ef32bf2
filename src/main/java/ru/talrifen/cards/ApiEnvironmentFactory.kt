/*
 * Maps an environment name to the API configuration object used for that environment.
 */
package ru.talrifen.cards

import kotlin.jvm.JvmStatic

class ApiEnvironmentFactory {

    companion object {

        @JvmStatic
        fun forEnvironment(environment: String): ApiEnvironment {
            // Matching is exact and case-sensitive, so any name outside the three listed, such as
            // "qa2", throws IllegalArgumentException.
            return when (environment) {
                "QA2" -> FineConfigImpl()
                "MOCK" -> AppUrlConfig()
                "PROD" -> FinesUrlConfig()
                else -> throw IllegalArgumentException("Unknown environment: $environment")
            }
        }
    }
}
