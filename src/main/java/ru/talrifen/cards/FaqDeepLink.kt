/*
 * Matches the FAQ deep link and reads its "id" query parameter.
 */
package ru.talrifen.cards

import android.net.Uri

object FaqDeepLink : LinkMatcher("exampleapp://fines/faq/show") {
    @JvmField
    val PARAM_NAMES = arrayOf("id")

    override val queryParamNames: Array<String>
        get() = PARAM_NAMES

    /**
     * Throws when the link has no id parameter or the parameter has no values.
     */
    fun getFaqId(link: Uri): String = extractQueryParams(link)["id"]!!.first()
}
