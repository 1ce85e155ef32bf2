/*
 * The card logo base URL, obtained from the config through a reader and a validator.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.AppConfig

internal val AppConfig.cardLogoBaseURL: String
    get() = obtainNonNullValue(CardLogoBaseUrlReader(this), CardLogoBaseUrlNotEmptyValidator)
