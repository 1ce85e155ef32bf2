package ru.tinkoff.mcp.more.cards

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationActivity
import ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** J19: saved cards from the MORE tab: a signed-in user adds two cards from the list's «Новая карта» row (a malformed one refused). */
@RunWith(RobolectricTestRunner::class)
class SavedCardsFromLauncherTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private val stub = BankApiStub(8080)

    @Before
    fun start() { stub.start() }

    @After
    fun stop() { stub.stop() }

    @Test(timeout = 180000)
    fun twoCardsAddedFromTheNewCardRowAndAMalformedOneRefused() {
        val device = Device().launch()
        device.tap("Вход").tap("По СМС").type(R.id.phoneInput, "9035551234").tapId(R.id.continueBtn)
        device.waitForScreen<CodeConfirmationActivity>()
        val (phone, code) = stub.sentCodes.entries.single()
        device.type(R.id.codeInput, code)
        device.waitForScreen<MainActivity>()

        device.tap("Ещё").tapId(R.id.cardsAppText)
        device.waitForScreen<CardListActivity>()
        device.tap("Новая карта")
        device.waitForScreen<AddNewCardActivity>()
        addCard(device, "4111111111111112")
        assertEquals(AddNewCardActivity::class.java, device.top.javaClass)
        assertTrue(stub.getCards(phone).isEmpty())
        addCard(device, "4111111111111111")
        device.waitForScreen<CardListActivity>()
        device.tap("Новая карта")
        device.waitForScreen<AddNewCardActivity>()
        addCard(device, "5555555555554444")
        device.waitForScreen<CardListActivity>()
        assertEquals(listOf("411111******1111", "555555******4444"), stub.getCards(phone))
    }

    private fun addCard(device: Device, number: String) {
        device.type("Номер карты", number).type("ММ/ГГ", "12/30").type("CVC", "123")
        device.tapId(R.id.addNewCardBtn)
    }
}
