/*
 * Starts the confirmation screen through Robolectric, recreates it as a rotation would, and checks
 * that the app's confirmation listener got no payload. Before each test, a dynamic proxy graph
 * that answers only getOfferManager is installed. A bare App holding a recording listener is also
 * put into App's static instance field by reflection. After each test that field is cleared.
 */
package ru.talrifen.mcp.ui.activity.confirm

import android.content.Intent
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.mcp.App
import ru.talrifen.mcp.dependency.DependencyGraph
import ru.talrifen.mcp.dependency.DependencyGraphContainer
import ru.talrifen.mcp.network.OnConfirmationListener
import ru.talrifen.mcp.offers.OffersManager
import ru.tinkoff.core.model.payload.Payload

@RunWith(RobolectricTestRunner::class)
class ConfirmationActivityTest {

    /**
     * Screen adds nothing to ConfirmationActivity; the test builds it instead of the base class.
     */
    class Screen : ConfirmationActivity()

    @get:Rule
    val appProcess = AppProcessRule()

    /**
     * Every setNewPayload call lands here, including calls with a null payload.
     */
    private val payloads = mutableListOf<Payload<*>?>()

    /**
     * Sets a declared field of App by reflection; passing a null app sets a static field.
     */
    private fun setInApp(app: App?, name: String, value: Any?) =
        App::class.java.getDeclaredField(name).apply { isAccessible = true }.set(app, value)

    @Before
    fun listen() {
        // the older version's graph opens its databases through a native library that isn't here:
        // the screen's base asks it only for the offers, and none is offered to this screen
        DependencyGraphContainer.init(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DependencyGraph::class.java)) { _, method, _ ->
            if (method.name == "getOfferManager") OffersManager(null, null) else null
        } as DependencyGraph)
        // Built directly, so its onCreate never runs; only the fields set below are filled in.
        val app = App()
        setInApp(app, "confirmationListener", object : OnConfirmationListener {
            override fun setNewPayload(confirmationPayload: Payload<*>?) { payloads.add(confirmationPayload) }
            // Echoes the request back unchanged.
            override fun onConfirmation(confirmationPayload: Payload<*>?) = confirmationPayload
        })
        setInApp(null, "instance", app)
    }

    /**
     * Clears the static instance so that a later test does not see this App.
     */
    @After
    fun forget() = setInApp(null, "instance", null)

    @Test
    fun rotatingTheScreenCancelsNothing() {
        // setup takes the screen through create, start and resume; recreate then destroys it and
        // rebuilds it from its saved state.
        Robolectric.buildActivity(Screen::class.java, Intent().putExtra("ticket", "t").putExtra("operation", "o"))
            .setup().recreate()

        // A cancel would show up as a setNewPayload call. The list staying empty means that
        // neither the destruction of the first screen nor the rebuilt one reported anything.
        assertEquals(emptyList<Payload<*>?>(), payloads)
    }
}
