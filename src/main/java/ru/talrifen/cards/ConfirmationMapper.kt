/*
 * Contract for turning a response Envelope of any payload type into an optional Confirmation.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.domain.confirmation.Confirmation

interface ConfirmationMapper {

    fun createConfirmation(envelope: Envelope<*>): Confirmation?
}
