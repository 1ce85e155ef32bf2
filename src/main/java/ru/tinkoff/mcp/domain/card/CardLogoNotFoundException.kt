/*
 * Signals, as an I/O failure, that a card logo could not be found.
 */
package ru.tinkoff.mcp.domain.card

import java.io.IOException

class CardLogoNotFoundException(message: String) : IOException(message)
