/*
 * Runs the INN search from the app's component against BankApiStub on port 8080. A known name,
 * birth date and passport return one INN, which is saved and then emitted first by the saved INN
 * observable. A name the stub does not know makes the search fail.
 */
package ru.tinkoff.mcp.domain.inn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport
import stubs.server.BankApiStub
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InnSearchAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun innIsFoundByNameAndPassportThenSavedAndAnUnknownPersonFails() {
        // Stopped in finally, so the port is released even when an assertion fails.
        val stub = BankApiStub(8080).start()
        try {
            val useCase = AppUtils.appComponent().innSearchUseCase()

            val inn = useCase.searchInn(Name("Иванов", "Иван", "Иванович"), Date(0), Passport(Date(1000), "4500123456")).blockingGet()
            assertEquals("772012345678", inn)
            useCase.saveInn(inn).blockingAwait()
            assertEquals(inn, useCase.savedInnObservable().blockingFirst())

            // runCatching turns the error thrown by blockingGet into a failed Result, which the
            // assertion checks.
            val failed = runCatching {
                useCase.searchInn(Name("Петров", "Пётр", null), Date(0), Passport(Date(1000), "4500123456")).blockingGet()
            }
            assertTrue(failed.isFailure)
        } finally {
            stub.stop()
        }
    }
}
