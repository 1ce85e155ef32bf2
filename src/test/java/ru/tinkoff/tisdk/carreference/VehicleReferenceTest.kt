/*
 * Runs VehicleGatewayImpl and ChooseVehiclePropertiesUseCaseImpl against a local insurance API
 * stub on port 8091. The tests cover maker lookup by typed text, model lookup by maker id with and
 * without a filter, the thread on which the use case reports a single maker it found, and the
 * exception for an unknown maker id.
 */
package ru.tinkoff.tisdk.carreference

import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.tinkoff.tisdk.CarChangedListener
import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCaseImpl
import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGatewayImpl
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.gateway.Config
import stubs.server.InsuranceApiStub

/** The car reference of the OSAGO wizard: makers by the typed text, then the models of the picked maker. */
class VehicleReferenceTest {

    /**
     * JUnit creates a new instance for each test, so each test starts its own stub here and stop()
     * shuts it down afterwards.
     */
    private val stub = InsuranceApiStub(8091).start()
    /**
     * The insurance base URL is pointed at the stub only after the stub has started, since
     * baseUrl() is read from it.
     */
    private val gateway = VehicleGatewayImpl(OkHttpClient()).also { Config.setBaseUrlInsurance(stub.baseUrl()) }

    @After
    fun stop() = stub.stop()

    @Test
    fun makersByTextThenModelsOfTheMaker() {
        // "la" finds "Lada" although the case differs, so this lookup ignores case.
        val makers = gateway.queryMakers("la")
        assertEquals(listOf("Lada"), makers.map { it.name })
        // as ChooseVehiclePropertiesUseCaseImpl calls it: the typed text, then the maker id
        assertEquals(listOf("Vesta", "Granta"), gateway.queryModels("", makers[0].id).map { it.name })
        // A filter of "gr" narrows the same maker's two models down to Granta.
        assertEquals(listOf("Granta"), gateway.queryModels("gr", makers[0].id).map { it.name })
    }

    @Test
    fun aSingleMakerIsTakenOnTheThreadThatShowsTheList() {
        val output = Executors.newSingleThreadExecutor()
        // Submits a task to learn which thread the single-thread executor uses, so that thread can
        // be compared with the one that runs showProperties.
        val outputThread = output.submit<Thread> { Thread.currentThread() }.get()
        val useCase = ChooseVehiclePropertiesUseCaseImpl(gateway, Schedulers.io(), Schedulers.from(output))
        val shownOn = AtomicReference<Thread>()
        useCase.carChangedListener = object : CarChangedListener {
            override fun showProperties(propertyCarList: List<VehicleProperty>) = shownOn.set(Thread.currentThread())
        }
        // Subscribes before any text is entered, so that both emissions counted below are
        // recorded.
        val lists = useCase.currentListPropertiesToSelect.test()
        useCase.enterFilterForProperty("la")
        // the cleared list, then the makers found
        lists.awaitCount(2)
        assertEquals(outputThread, shownOn.get())
        // With only one maker found, the use case has already put it into the selected vehicle.
        assertEquals("Lada", useCase.getSelectedVehicle().maker!!.name)
        output.shutdown()
    }

    @Test(expected = GatewayException::class)
    fun unknownMakerIsAServerError() {
        // The stub answers maker id "404" with an error, which the gateway has to raise as
        // GatewayException.
        gateway.queryModels("", "404")
    }
}
