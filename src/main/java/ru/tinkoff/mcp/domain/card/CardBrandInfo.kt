/*
 * Holds a card brand's logo file name and display name.
 */
package ru.tinkoff.mcp.domain.card

import java.io.Serializable

data class CardBrandInfo(var logoFile: String = "default.png", var name: String = "") : Serializable {}
