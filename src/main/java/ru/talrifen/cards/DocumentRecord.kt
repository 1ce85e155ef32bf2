package ru.talrifen.cards

import com.google.gson.annotations.JsonAdapter
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.data.repository.document.subscription.SubscriptionTypeAdapter

/**
 * Only title is mutable; documentNumber, deliveryChannels and provider are required and non-null.
 */
@JsonAdapter(SubscriptionTypeAdapter::class)
class DocumentRecord(
    val serverId: String,
    var title: String?,
    val subtitle: String?,
    val documentType: DocumentType?,
    val pageCount: Int?,
    val issueTime: Time?,
    val documentNumber: String,
    val documentName: Name?,
    val senderName: String?,
    val recipientName: String?,
    val deliveryChannels: Set<DeliveryChannel>,
    val deliveryTime: Time?,
    val provider: Provider) {

}
