/*
 * Turns a push message's JSON payload into a notification that opens a screen. handle parses the
 * payload into a DeepLinkInfo and tries the deep link against the matchers in a fixed order. If
 * none applies, it falls back to a web view redirect for the alternative URL. It then shows the
 * notification through the provider of the concrete OpenScreenPushHandlerImpl.
 */
package ru.talrifen.cards

import org.json.JSONObject
import ru.tinkoff.mcp.document.redirect.AddDriverPushRedirect
import ru.tinkoff.mcp.document.redirect.AddVehiclePushRedirect
import ru.tinkoff.mcp.document.redirect.SubscriptionsPushRedirect
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.FineDetailsDeepLinkPushRedirect
import ru.tinkoff.mcp.fine.FineListPushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.BasePushRedirect
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker
import ru.tinkoff.mcp.redirect.WebViewPushRedirect

internal abstract class OpenScreenPushHandler(
  val errorReporter: ErrorReporter
) : PushMessageHandler {

  override fun handle(push: PushMessage) {
    // A null payload gives null here. Malformed JSON makes the JSONObject constructor throw
    // instead. Missing keys become null through the null fallback of optString.
    val deepLinks = push.payload?.let {
      JSONObject(it)
    }?.let { json ->
      DeepLinkInfo(json.optString("deeplink", null), json.optString("alternative_url", null))
    }

    // Reached only when the payload is null, since a parsed payload always yields a DeepLinkInfo.
    if (deepLinks == null) {
      val error = "Failed to parse open screen push deep link $push"
      ErrorLogger.log(5, javaClass.name, error)
      errorReporter.report(error)
      return
    }

    // Throws ClassCastException for any subclass other than OpenScreenPushHandlerImpl.
    val handler = this as OpenScreenPushHandlerImpl

    // The first matching matcher wins. A missing or unmatched deep link falls back to the
    // alternative URL, and if that is null too, nothing is shown.
    val pushRedirect: BasePushRedirect? = deepLinks.deepLink?.let { deepLink ->
      when {
        FineListLinkMatcher.matchesLink(deepLink) -> FineListPushRedirect(push, deepLink)
        AvtoFinesLink.matchesLink(deepLink) -> AddVehiclePushRedirect(push, deepLink)
        AddDriverLinkMatcher.matchesLink(deepLink) -> AddDriverPushRedirect(push, deepLink)
        FinesNotificationsDeeplink.matchesLink(deepLink) -> SubscriptionsPushRedirect(push, deepLink)
        // parseUin must return non-null for any link this matcher accepts, or the !! throws.
        FineShowDeeplink.matchesLink(deepLink) -> {
          FineDetailsDeepLinkPushRedirect(
            FineShowDeeplink.parseUin(deepLink)!!,
            push,
            deepLink = deepLink
          )
        }
        else -> null
      }
    } ?: deepLinks.alternativeUrl?.let { url ->
      WebViewPushRedirect(url, push)
    }

    // The push's hash code is passed as the notification's first argument, with
    // MarkPushAsReadWorker as the dismiss handler's task class.
    pushRedirect?.let {
      (handler.notificationProvider as NotificationProviderImpl).show(
        NotificationPayload(
          push.hashCode(),
          push.title,
          push.shortMessage,
          it,
          dismissHandler = DismissPushNotificationHandler(push, taskClass = MarkPushAsReadWorker::class.java),
          channel = NotificationChannel.INFORMATION
        )
      )
    }
  }

  class DeepLinkInfo(
    val deepLink: String?,
    val alternativeUrl: String?
  )
}
