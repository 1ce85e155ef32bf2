/*
 * Resolves brand data for a card number. The BIN's brand info comes from the card repository, with
 * the card service as a fallback, and is stored per BIN as a shared Single. A logo is then fetched
 * and kept in a small cache. getCardBrandInfo calls fetchCardBrandInfo directly, while getCardInfo
 * goes through resolveCardInfo, which also builds CardBrandData with the payment system, a default
 * flag from the payment config and a label. Logo loading runs inside the brand Single's map, so it
 * happens on the io scheduler when the brand info was fetched here.
 */
package ru.talrifen.cards

import java.util.concurrent.ConcurrentHashMap

import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.card.CardLogoNotFoundException
import ru.tinkoff.mcp.domain.card.PaymentSystem
import io.reactivex.Single
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class CardBrandInteractor(
    val cardService: CardService,
    val configRepository: ConfigRepository,
    val cardRepository: CardRepository,
    val errorReporter: ErrorReporter,
    lruCacheFactory: LruCacheFactory,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), CardBrandProvider, CardInfoRepository {

    /**
     * Holds one cached Single per BIN so that callers share one lookup and its result. A failed
     * lookup removes its entry, so the next call tries again.
     */
    val brandInfoCache = ConcurrentHashMap<CardBin, Single<CardBrandInfo>>()
    /**
     * Stores logo bytes by BIN. The cache is built by lruCacheFactory with argument 5 and is
     * filled only after a logo is fetched from the service.
     */
    val logoCache: Cache<CardBin, ByteArray> = lruCacheFactory.create(5)

    override fun getCardBrandInfo(bin: CardBin, loadOnlyFromCache: Boolean): Single<CardBrandInfo> {
        return fetchCardBrandInfo(bin, loadOnlyFromCache)
    }

    /**
     * forceUpdate is inverted here: false means cache-only mode, in which there is no remote brand
     * lookup and no logo download.
     */
    override fun getCardInfo(cardNumber: String, brandInfo: CardBrandInfo?, forceUpdate: Boolean): Single<CardBrandData> =
        resolveCardInfo(cardNumber, brandInfo, !forceUpdate)

    fun resolveCardInfo(
        cardNumber: String,
        cardBrandInfo: CardBrandInfo?,
        loadOnlyFromCache: Boolean
    ): Single<CardBrandData> {
        // For an incomplete number, only the payment system guessed from the digits is returned,
        // and no BIN lookup happens.
        if (!cardNumber.isFullCardNumber()) {
            return Single.just(
                CardBrandData(
                    paymentSystem = PaymentSystem.fromCardNumber(cardNumber)
                )
            )
        }
        val cardBin = CardBin(cardNumber)
        // Brand info passed in by the caller skips the lookup completely.
        val bins = cardBrandInfo?.let { Single.just(it) }
            ?: fetchCardBrandInfo(cardBin, loadOnlyFromCache)
        return bins.map { resolvedBrandInfo ->

            val logoData = logoCache[cardBin] ?: if (!loadOnlyFromCache) {
                loadCardLogo(resolvedBrandInfo)?.also { loadedLogo ->
                    logoCache.put(cardBin, loadedLogo)
                }
            } else {
                null
            }

            CardBrandData(
                paymentSystem = PaymentSystem.fromCardNumber(cardNumber),
                isDefault = configRepository.paymentConfig.let {
                    // True when the BIN string is in either the Mastercard or the Visa BIN list of
                    // the payment config.
                    it.masterCardBin.contains(cardBin.value) || it.visaBin.contains(cardBin.value)
                },
                label = cardNumber.getCardLabel(),
                logo = logoData,
                brandInfo = resolvedBrandInfo
            )
        }
    }

    /**
     * Returns null instead of throwing on any failure. Every failure is logged, and only
     * CardLogoNotFoundException is also sent to the error reporter.
     */
    fun loadCardLogo(cardBrandInfo: CardBrandInfo): ByteArray? {
        try {
            return cardService.loadCardLogo(cardBrandInfo.logoFile)
        } catch (e: Exception) {
            logw(
                CardBrandInteractor::class.java.name,
                "Unable to load card logo ${cardBrandInfo.logoFile}",
                e
            )
            if (e is CardLogoNotFoundException) {
                errorReporter.reportError(e)
            }
            return null
        }
    }

    fun fetchCardBrandInfo(cardBin: CardBin, loadOnlyFromCache: Boolean): Single<CardBrandInfo> {
        // An existing entry is returned as is, whatever loadOnlyFromCache says. Otherwise the
        // repository is read on the io scheduler and only its first emission is used. An empty
        // stream makes firstOrError fail. cache() makes later subscribers replay that one result.
        return brandInfoCache[cardBin] ?: cardRepository.getCardsByBin(cardBin)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .map { cards ->
                if (cards.isEmpty()) {
                    // When no card is stored for the BIN, cache-only mode fails the Single instead
                    // of calling the service, and doOnError then evicts the entry.
                    if (loadOnlyFromCache) {
                        throw IllegalStateException("Method GetCardBrandInfo work loadOnlyFromCache mode")
                    } else {
                        cardService.getBrandInfo(cardBin)
                    }
                } else {
                    // When several cards are stored for the BIN, the first card's brand info is
                    // used.
                    cards.first().brandInfo
                }
            }
            .doOnError {
                brandInfoCache.remove(cardBin)
            }
            .cache()
            .apply { brandInfoCache[cardBin] = this }
    }

}
