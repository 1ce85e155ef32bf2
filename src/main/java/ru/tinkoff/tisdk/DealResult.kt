/*
 * Serializable holder of one total premium value for a deal.
 */
package ru.tinkoff.tisdk

import java.io.Serializable

data class DealResult(val totalPremium: Double) : Serializable
