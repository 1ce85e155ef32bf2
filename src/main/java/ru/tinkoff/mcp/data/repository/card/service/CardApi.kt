/*
 * Declares the Retrofit endpoints for card operations: listing accounts, attaching and detaching a
 * card, looking up a card brand by BIN, and downloading a file by URL. Four methods return an
 * EnvelopeCall of their payload type. loadFile returns a plain Call of the raw ResponseBody, so
 * the caller must execute it and read the bytes itself. Attach and detach send their arguments as
 * form-encoded POST fields.
 */
package ru.tinkoff.mcp.data.repository.card.service

import okhttp3.ResponseBody
import ru.talrifen.cards.Account
import retrofit2.Call
import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import ru.tinkoff.mcp.domain.card.CardBrandInfo

/**
 * Retrofit implements this interface at runtime. Annotated paths resolve against the Retrofit base
 * URL, while the Url parameter of loadFile replaces that URL entirely.
 */
internal interface CardApi {
    /**
     * Получить плоский список счетов.
     */
    @GET("v1/accounts_flat")
    fun accountsFlat(): EnvelopeCall<List<Account>>

    /**
     * Прикрепить карту.
     */
    @FormUrlEncoded
    @POST("v1/attach_card")
    fun attachCard(
        @Field("cardNumber") cardNumber: String,
        @Field("expiryDate") expiryDate: String,
        @Field("securityCode") securityCode: String,
    ): EnvelopeCall<AddedCardInfo>

    /**
     * Получить бренд карты по бин
     */
    @GET("v1/brand_by_bin")
    fun brandByBin(
        @Query("bin") bin: String,
    ): EnvelopeCall<CardBrandInfo>

    /**
     * Отсоединить карту.
     */
    @FormUrlEncoded
    @POST("v1/detach_card")
    fun detachCard(@Field("cardId") cardId: String): EnvelopeCall<Unit>

    /**
     * Загрузка файла по url
     */
    @GET
    fun loadFile(@Url url: String): Call<ResponseBody>
}
