package ru.talrifen.cards

/**
 * The user's notification channels (push, SMS, e-mail) with the phone and e-mail they go to.
 */
data class DeliveryChannelsData(
    val pushEnabled: Boolean,
    val smsEnabled: Boolean,
    val emailEnabled: Boolean,
    val smsPhone: String?,
    val email: String?,
    val emailVerified: Boolean,
) {
    /**
     * Alias of smsPhone; null when no SMS phone is set.
     */
    val phone: String?
        get() = smsPhone
}
