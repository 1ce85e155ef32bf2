/*
 * Tests a link against a base link. Scheme, host and path must be equal, every name in
 * queryParamNames must appear in the query, and extra parameters are allowed. extractQueryParams
 * collects the values of those names.
 */
package ru.talrifen.cards

import android.net.Uri

abstract class LinkMatcher(
        link: String
) {

    /**
     * Empty by default, so a subclass that doesn't override it matches on scheme, host and path
     * alone.
     */
    open val queryParamNames: Array<String> = arrayOf()

    val baseUri = Uri.parse(link)

    fun matchesUri(link: Uri): Boolean {
        if (link.scheme != baseUri.scheme) return false
        if (link.host != baseUri.host) return false
        if (link.path != baseUri.path) return false
        val receivedParamNames = link.queryParameterNames
        val missingParam = queryParamNames.find {
            !receivedParamNames.contains(it)
        }
        return missingParam == null
    }

    fun matchesLink(link: String): Boolean {
        return matchesUri(Uri.parse(link))
    }

    fun extractQueryParams(link: Uri): Map<String, List<String>> {
        return queryParamNames.associate {
            // A name absent from the link maps to an empty list.
            it to link.getQueryParameters(it)
        }
    }

}
