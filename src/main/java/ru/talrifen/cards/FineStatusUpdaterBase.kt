/*
 * Reacts to a delayed-payment-failed push: it reads the bill id from the push payload, marks the
 * matching stored fine as failed after removing its payment, and shows a penalties-channel
 * notification that redirects to that bill.
 */
package ru.talrifen.cards

import org.json.JSONObject
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.DelayedPaymentFailedPushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker

/**
 * Handles a failed delayed payment: the stored fine loses its payment and is marked failed, then
 * the notification leads to the fine.
 */
abstract class FineStatusUpdaterBase(
    private val errorReporter: ErrorReporter,
    private val fineRepository: FineRepository,
    private val updateFineStatusUseCase: UpdateFineStatusUseCase
) : PushMessageHandler {

    override fun handle(push: PushMessage) {
        val billId = try {
            // Any failure here, such as a payload that is not JSON or has no billId, is logged and
            // reported, and handling ends with no notification shown.
            JSONObject(push.payload).getString("billId")
        } catch (e: Throwable) {
            Logger.error(javaClass.name, "Failed to parse delayed payment failed push: $push", e)
            errorReporter.report(IllegalStateException("Failed to parse delayed payment failed push: $push", e))
            return
        }
        // A bill with no stored fine is not an error: the fine update is skipped but the
        // notification is still shown.
        fineRepository.getFineByResolution(billId)?.let { fine ->
            (updateFineStatusUseCase as FineUseCase).deletePayment(fine)
            fine.status = BillStatus.PF
            fineRepository.saveFine(fine)
        }
        (this as FineStatusNotifier).notificationProvider.show(
            NotificationPayload(
                notificationId = push.hashCode(),
                title = push.title,
                message = push.shortMessage,
                redirect = DelayedPaymentFailedPushRedirect(push, billId),
                dismissHandler = DismissPushNotificationHandler(push, MarkPushAsReadWorker::class.java),
                channel = NotificationChannel.PENALTIES
            )
        )
    }
}
