/*
 * Unwraps an Optional banner inside Rx chains, throwing IllegalStateException from checkNotNull
 * when it holds no value; BANNER_MAPPER keeps one shared instance.
 */
package ru.tinkoff.mcp.fine.list.page

import ru.talrifen.cards.FinesListBanner
import io.reactivex.functions.Function
import ru.talrifen.cards.Optional

internal class BannerValueMapper : Function<Optional<FinesListBanner>, FinesListBanner> {

    override fun apply(t: Optional<FinesListBanner>): FinesListBanner {
        return checkNotNull(t.value)
    }

    companion object {
        val BANNER_MAPPER: BannerValueMapper = BannerValueMapper()
    }
}
