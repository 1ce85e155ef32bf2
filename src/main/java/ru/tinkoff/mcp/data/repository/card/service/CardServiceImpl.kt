/*
 * Implements CardService on top of CardApi. Each envelope call goes through execute or
 * executeForPayload, inherited from ApiCallHelper, which is built from the deauthorize use case,
 * networkStatusProvider and confirmationFactory. Payloads are reduced to domain results such as
 * brand info, the card numbers of external accounts, and the linked Card. Logo loading skips the
 * helper: it builds a URL from the tariff config and executes the raw call directly.
 */
package ru.tinkoff.mcp.data.repository.card.service

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.AppConfig
import ru.talrifen.cards.CardService
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.cardLogoBaseURL
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.card.CardBin
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.card.CardLogoNotFoundException

internal class CardServiceImpl(
    private val configRepository: ConfigRepository,
    retrofit: Retrofit,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    networkStatusProvider: EmptyMarker,
    confirmationFactory: ConfirmationMapper
) : ApiCallHelper(deauthorizeUserUseCase, networkStatusProvider, confirmationFactory), CardService {

    /**
     * The Retrofit proxy is created on first use and reused after that.
     */
    private val api by lazy { retrofit.create(CardApi::class.java) }

    override fun getBrandInfo(bin: CardBin): CardBrandInfo =
        executeForPayload(api.brandByBin(bin.value))

    /**
     * Only accounts whose accountType is EXTERNAL contribute. A null cardNumbers list counts as
     * empty, so such an account adds no numbers.
     */
    override fun getExternalCards() = executeForPayload(api.accountsFlat())
        .filter { it.accountType == AccountType.EXTERNAL }
        .flatMap { it.cardNumbers.orEmpty() }

    override fun addCard(cardNumber: String, date: String, code: String) =
        executeForPayload(api.attachCard(cardNumber, date, code)).card

    override fun removeCard(cardId: String) {
        // Uses execute rather than executeForPayload, since detaching returns Unit and only
        // success or failure matters.
        execute(api.detachCard(cardId))
    }

    override fun loadCardLogo(logoFile: String): ByteArray {
        // Requires configRepository to be a ConfigRepositoryImpl whose tariffConfig is an
        // AppConfig; otherwise a cast throws ClassCastException.
        val config = configRepository as ConfigRepositoryImpl
        val tariffConfig = config.tariffConfig as AppConfig
        // The file name is appended after a slash. For example, a base ending in "logos" plus
        // "a.png" gives ".../logos/a.png".
        val url = "${tariffConfig.cardLogoBaseURL}/$logoFile"
        // A null body, which Retrofit returns for non-success responses, becomes
        // CardLogoNotFoundException carrying the URL. I/O failures from execute propagate
        // unchanged.
        return api.loadFile(url).execute().body()?.bytes() ?: throw CardLogoNotFoundException(url)
    }
}
