package ru.tinkoff.mcp.data.repository.card.service

import okhttp3.ResponseBody
import ru.talrifen.cards.Account
import retrofit2.Call as AdapterCall
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.Field as FormField
import retrofit2.http.GET as GetRequest
import retrofit2.http.POST as PostRequest
import retrofit2.http.Query as QueryParam
import retrofit2.http.Url
import ru.tinkoff.mcp.domain.card.CardBrandInfo

/**
 * Retrofit-style API for the card backend; every call except loadFile comes back wrapped in a
 * portal envelope, while loadFile returns the raw response body.
 */
internal interface CardApi {
    /**
     * Получить плоский список счетов.
     */
    @GetRequest("v1/accounts_flat")
    fun accountsFlat(): EnvelopeCall<List<Account>>

    /**
     * Прикрепить карту.
     */
    @FormEncoded
    @PostRequest("v1/attach_card")
    fun attachCard(
        @FormField("cardNumber") cardNumber: String,
        @FormField("expiryDate") expiryDate: String,
        @FormField("securityCode") securityCode: String,
    ): EnvelopeCall<AddedCardInfo>

    /**
     * Получить бренд карты по бин
     */
    @GetRequest("v1/brand_by_bin")
    fun brandByBin(
        @QueryParam("bin") bin: String,
    ): EnvelopeCall<CardBrandInfo>

    /**
     * Отсоединить карту.
     */
    @FormEncoded
    @PostRequest("v1/detach_card")
    fun detachCard(@FormField("cardId") cardId: String): EnvelopeCall<Unit>

    /**
     * Загрузка файла по url
     */
    @GetRequest
    fun loadFile(@Url url: String): AdapterCall<ResponseBody>
}
