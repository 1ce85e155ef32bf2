/*
 * Config whose lookups come from BaseConfig, built from a built-in map and an optional network
 * map, plus the allowed hour range.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.configs.BaseConfig

internal class AppConfigImpl(builtInConfig: Map<String, Any>, networkConfig: Map<String, Any>?) :
    BaseConfig(builtInConfig, networkConfig), AppConfigContract {

    companion object {
        /**
         * Hour values run from 0 through 23 inclusive.
         */
        val hoursRange = 0..23
    }


}
