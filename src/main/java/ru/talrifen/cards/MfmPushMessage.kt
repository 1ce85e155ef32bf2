/*
 * Value type for a push message: id, send time, optional short and full text.
 */
package ru.talrifen.cards

data class MfmPushMessage(val messageId: String,
                          val sentAt: Long,
                          val shortMessage: String?,
                          val fullMessage: String?)
