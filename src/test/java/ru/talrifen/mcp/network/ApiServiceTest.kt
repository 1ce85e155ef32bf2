/*
 * Builds the attachCard request through Retrofit without sending it, and checks its URL and its
 * form body.
 */
package ru.talrifen.mcp.network

import java.lang.reflect.Type
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Converter
import retrofit2.Retrofit

class ApiServiceTest {

    /**
     * Gives Retrofit a response converter for any return type; it returns null and is never
     * called, since no request is sent.
     */
    private val unread = object : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
            Converter<ResponseBody, Any?> { null }
    }

    @Test
    fun anAttachedCardTravelsInTheBodyNotTheUrl() {
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(unread).build().create(ApiService::class.java)
        val request = api.attachCard("Salary", "4000000000000002", "12/30", "IVAN PETROV", "123").request()
        assertEquals("http://127.0.0.1/attach_card", request.url().toString())
        val body = Buffer().also { request.body()!!.writeTo(it) }.readUtf8()
        // The card data sits only in the form body: '/' is encoded as %2F and the space as %20.
        assertEquals("cardName=Salary&cardNumber=4000000000000002&expiryDate=12%2F30&cardholder=IVAN%20PETROV&securityCode=123", body)
    }
}
