/*
 * Checks that getMessages keeps the secured and read flags of a listed message as the JSON gives
 * them, with the network call replaced by a fixed reply.
 */
package com.zalmelio.android

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class PushServerTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun aReadMessageStaysUnsecured() {
        // Called only for its effect: the returned store is dropped, but the instance then exists
        // before the server is used.
        PreferencesStore.getInstance(RuntimeEnvironment.getApplication())
        val server = object : PushServer() {
            override fun executeForJSON(servicePath: String, forceTokenUpdate: Boolean, vararg urlArguments: String) =
                """{"data":{"messageList":[{"messageId":"1","secured":false,"read":true}]}}"""
        }
        // single() also fails the test unless exactly one message is parsed from the reply.
        val message = server.getMessages(null, "sync").messages.single()
        assertFalse(message.isSecured)
        assertTrue(message.isRead)
    }
}
