/*
 * Serializable latitude and longitude pair, compared by value as a data class.
 */
package ru.tinkoff.mcp.domain.fine

import java.io.Serializable

data class Coordinates(val latitude: Double, val longitude: Double) : Serializable
