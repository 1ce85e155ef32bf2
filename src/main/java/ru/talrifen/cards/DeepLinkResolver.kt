/*
 * Turns an incoming URI into a navigation redirect by testing the link matchers in a fixed order
 * and returning the redirect for the first one that matches, or null if none match. Because the
 * first match wins, a URI accepted by more than one matcher gets the earlier branch's redirect.
 */
package ru.talrifen.cards

import android.net.Uri
import ru.tinkoff.mcp.document.redirect.AddDriverDeepLinkRedirect
import ru.tinkoff.mcp.document.redirect.AddVehicleDeepLinkRedirect
import ru.tinkoff.mcp.document.redirect.SubscriptionsDeepLinkRedirect
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.fine.FineDetailsDeepLinkRedirect
import ru.tinkoff.mcp.fine.FineListDeepLinkRedirect
import ru.tinkoff.mcp.question.QuestionDeepLinkRedirect

internal object DeepLinkResolver {
  fun resolveRedirect(data: Uri): Redirect? {
    return when {
      FineListLinkMatcher.matchesUri(data) -> FineListDeepLinkRedirect()
      AvtoFinesLink.matchesUri(data) -> AddVehicleDeepLinkRedirect()
      AddDriverLinkMatcher.matchesUri(data) -> AddDriverDeepLinkRedirect()
      FinesNotificationsDeeplink.matchesUri(data) -> SubscriptionsDeepLinkRedirect()
      FineShowDeeplink.matchesUri(data) -> {
        // The `!!` throws a NullPointerException if extractUin yields null for a URI that
        // matchesUri accepted.
        FineDetailsDeepLinkRedirect(fineUin = FineShowDeeplink.extractUin(data)!!)
      }
      FaqDeepLink.matchesUri(data) -> QuestionDeepLinkRedirect(FaqDeepLink.getFaqId(data))
      else -> null
    }
  }
}
