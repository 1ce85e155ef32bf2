/*
 * Matches deep links by the uin query parameter and returns that parameter's first value, from
 * either a link string or a parsed Uri.
 */
package ru.talrifen.cards

import android.net.Uri

abstract class UinDeepLink(link: String) : LinkMatcher(link) {
    
    private val params = arrayOf("uin")
    
    override val queryParamNames: Array<String>
        get() = params
    
    fun parseUin(link: String): String? {
        val uri = Uri.parse(link)
        return extractUin(uri)
    }
    
    fun extractUin(link: Uri): String? {
        // Throws if uin is missing from the map or has no values.
        return extractQueryParams(link)["uin"]!!.first()
    }
}
