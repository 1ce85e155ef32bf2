/*
 * Turns the install referrer into a start redirect. getRedirect maps the referrer string from
 * AppDataProvider to the Uri in its af_dp parameter and resolves it with DeepLinkResolver.
 * Exceptions thrown inside map reach subscribers as errors of the Maybe.
 */
package ru.talrifen.cards

import android.net.Uri
import java.net.URLDecoder
import ru.tinkoff.mcp.domain.start.Redirect
import io.reactivex.Scheduler
import io.reactivex.Maybe
import io.reactivex.functions.Function

class ReferrerRedirectUseCase(
    val appDataProvider: AppDataProvider,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread),
    StartRedirectProvider {
    override fun getRedirect(): Maybe<Redirect> {
        return appDataProvider.getInstallReferrer().map(object : Function<String, Redirect> {
            override fun apply(it: String): Redirect {
                return DeepLinkResolver.resolveRedirect(
                    parseReferrer(it)
                )
            }
        })
    }

    /**
     * Any parsing exception, including an empty referrer, is rewrapped as IllegalStateException
     * carrying the raw referrer.
     */
    fun parseReferrer(s: String?): Uri {
        val map = try {
            parseReferrerParams(s)
        } catch (e: Exception) {
            throw IllegalStateException("Received an corrupted referrer: $s", e)
        }
        // Диплинк передаётся в параметре af_dp
        val uriString = map["af_dp"] ?: throw IllegalStateException("Not found af_dp, received data:$map")
        return Uri.parse(uriString)
    }

    fun parseReferrerParams(referrer: String?): Map<String, String> {
        require(!referrer.isNullOrEmpty()) { "Referrer can not be empty" }

        val decoded = URLDecoder.decode(referrer, "UTF-8") ?: throw IllegalArgumentException("Error during decoding")
        val params = mutableMapOf<String, String>()
        // Trailing empty pieces are dropped, so "a=1&" parses, but "a=1&&b=2" fails on its empty
        // middle piece.
        for (pair in decoded.split(Regex("&")).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            // Splits at the first '=', so "k=a=b" gives value "a=b"; a repeated key keeps its last
            // value.
            val index = pair.indexOf("=")
            if (index == -1) error("Parse parameter error:$pair")
            val name = URLDecoder.decode(pair.substring(0, index), "UTF-8")
            val value = URLDecoder.decode(pair.substring(index + 1), "UTF-8")
            params[name] = value
        }

        return params.also {
            check(it.isNotEmpty()) { "Reference must contain values" }
        }
    }
}
