package ru.tinkoff.mcp.domain.inn

import android.content.Context
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.ConnectivityInfo
import ru.talrifen.cards.EnvelopeCallAdapterFactory
import ru.talrifen.cards.PushAckListener
import ru.tinkoff.mcp.data.inn.InnSearchServiceImpl
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.data.repository.api.portal.Envelope
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport
import stubs.server.BankApiStub
import java.util.Date
import org.junit.Rule
import ru.talrifen.cards.AppProcessRule

@RunWith(RobolectricTestRunner::class)
class InnSearchAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun innIsFoundByNameAndPassportThenSavedAndAnUnknownPersonFails() {
        val stub = BankApiStub(0).start()
        try {
            val retrofit = Retrofit.Builder().baseUrl(stub.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(EnvelopeCallAdapterFactory()).build()
            val context: Context = RuntimeEnvironment.getApplication()
            val noConfirmation = object : ConfirmationMapper {
                override fun createConfirmation(envelope: Envelope<*>) = null
            }
            val deauthorize = object : PushAckListener {
                override fun clearUserData() {}
            }
            val service = InnSearchServiceImpl(deauthorize, retrofit, ConnectivityInfo(context), noConfirmation)
            val useCase = InnSearchUseCaseImpl(service, PrefsRepositoryImpl(context), Schedulers.trampoline(), Schedulers.trampoline())

            val inn = useCase.searchInn(Name("Иванов", "Иван", "Иванович"), Date(0), Passport(Date(1000), "4500123456")).blockingGet()
            assertEquals("772012345678", inn)
            useCase.saveInn(inn).blockingAwait()
            assertEquals(inn, useCase.savedInnObservable().blockingFirst())

            val failed = runCatching {
                useCase.searchInn(Name("Петров", "Пётр", null), Date(0), Passport(Date(1000), "4500123456")).blockingGet()
            }
            assertTrue(failed.isFailure)
        } finally {
            stub.stop()
        }
    }
}
