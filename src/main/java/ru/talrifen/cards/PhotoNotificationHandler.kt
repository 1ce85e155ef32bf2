/*
 * Posts a system notification for a downloaded fine photo. It reads the searchable UIN from the
 * photo's metadata and fetches that fine. It formats the fine's statement and amount into a
 * message and loads the preview synchronously as the large icon. It then passes the payload, with
 * a fine-details redirect, to the notification provider.
 */
package ru.talrifen.cards

import android.content.Context
import com.squareup.picasso.Picasso
import ru.tinkoff.mcp.fine.photo.PhotoNotificationDismissHandler
import ru.tinkoff.mcp.notification.NotificationChannel
import java.io.IOException

class PhotoNotificationHandler(
  val context: Context,
  val searchFineUseCase: FineDetailsInteractor,
  val notificationProvider: NotificationProvider,
  val photoNotificationDismissHandler: PhotoNotificationDismissHandler,
  val photoNotificationRedirectProvider: PhotoNotificationRedirectProvider
) : PhotoNotifier {

  @Throws(IOException::class)
  override fun showNotification(notification: FinePhotoInfo) {
    // checkNotNull throws IllegalStateException when the photo has no metadata.
    val settings =
        PreloadNotificationSettings.fromMap(checkNotNull(notification.metadata))
    // If no fine is found, no notification is shown.
    val fine = searchFineUseCase.getFineDetails(settings.searchableUin)?.fine ?: return
    val title =
        fine.offenceShortStatement?.let { "\"" + it + "\"" }
            ?: context.getString(R.string.downloaded_photos_notification_short_statement_default)
    // A payment amount, when present, takes precedence over the fine amount.
    val amount = MoneyFormatter.instance.formatRounded(fine.payment?.amount ?: fine.amount)
    val message = context.getString(
        R.string.downloaded_photos_notification,
        notification.position,
        title,
        amount
    )
    // Picasso's get() blocks, is refused on the main thread, and reports load failures as the
    // declared IOException.
    val bitmap = Picasso.get()
        .load(notification.preview.file)
        .resizeDimen(
            android.R.dimen.notification_large_icon_width,
            android.R.dimen.notification_large_icon_height
        )
        .get()
    val request = NotificationPayload(
        notificationId = notification.hashCode(),
        title = null,
        message = message,
        redirect = photoNotificationRedirectProvider.createFineDetailsRedirect(settings.searchableUin),
        dismissHandler = photoNotificationDismissHandler,
        channel = NotificationChannel.INFORMATION,
        largeIcon = bitmap
    )
    notificationProvider.notify(request)
  }
}
