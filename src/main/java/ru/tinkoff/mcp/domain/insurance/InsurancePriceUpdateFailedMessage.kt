/*
 * Singleton supplier returning a fixed message text for a failed insurance price update.
 */
package ru.tinkoff.mcp.domain.insurance

import kotlin.jvm.internal.Lambda

object InsurancePriceUpdateFailedMessage : Lambda<String>(0), Function0<String> {
    override fun invoke(): String = "Failed to update insurance price"
}
