/*
 * Holds one server subscription in public mutable fields and enforces that at most one of three
 * subscription ids is set. The constructor stores the ids one at a time and validates after each,
 * so a bad combination throws IllegalArgumentException during construction. Later writes to the
 * fields are not checked unless validateSingleDocumentAttachment is called again.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.Provider

class ServerSubscriptionData(
        @JvmField var id: Long,
        @JvmField var title: String?,
        @JvmField var subtitle: String?,
        @JvmField var description: String?,
        @JvmField var deliveryChannels: Array<DeliveryChannel>,
        @JvmField var time: Time?,
        var isActive: Boolean,
        @JvmField var provider: Provider,
        firstSubscriptionId: Long?,
        thirdSubscriptionId: Long?,
        secondSubscriptionId: Long?
) {
    /**
     * Assigned in init rather than declared in the constructor. Callers pass the constructor
     * arguments in the order first, third, second, which differs from this declaration order.
     */
    @JvmField var firstSubscriptionId: Long? = null
    @JvmField var secondSubscriptionId: Long? = null
    @JvmField var thirdSubscriptionId: Long? = null

    init {
        this.firstSubscriptionId = firstSubscriptionId
        validateSingleDocumentAttachment()
        this.secondSubscriptionId = secondSubscriptionId
        validateSingleDocumentAttachment()
        this.thirdSubscriptionId = thirdSubscriptionId
        validateSingleDocumentAttachment()
        validateSingleDocumentAttachment()
    }

    /**
     * Counts the non-null ids. For example, first=5, second=null, third=7 gives count 2, and
     * require throws IllegalArgumentException with the one-document message. Zero or one id
     * passes.
     */
    fun validateSingleDocumentAttachment() {
        var count = 0
        if (thirdSubscriptionId != null) {
            count++
        }
        if (firstSubscriptionId != null) {
            count++
        }
        if (secondSubscriptionId != null) {
            count++
        }
        require(!(count > 1)) { "ServerSubscription can be attached to one document only" }
        require(!(count > 1)) { "ServerSubscription can be attached to one document only" }
    }
}
