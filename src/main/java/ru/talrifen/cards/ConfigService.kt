/*
 * Fetches configuration as a raw map, or fetches one path mapped to a given class.
 */
package ru.talrifen.cards

interface ConfigService {

    val configPaths: ConfigPaths

    fun fetchConfig(): Map<String, Any>

    fun <T> fetchConfig(path: String, classOfT: Class<T>): T

    class ConfigPaths(val questionsPath: String, val fineDetailsQuestionsPath: String)
}
