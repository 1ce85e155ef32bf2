package ru.tinkoff.tisdk

import java.io.Serializable

/**
 * Insurance company name, Serializable so it fits into Bundle or Intent extras.
 */
data class InsuranceCompany(val name: String): Serializable
