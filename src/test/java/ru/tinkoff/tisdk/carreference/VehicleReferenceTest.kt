package ru.tinkoff.tisdk.carreference

import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException
import ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGatewayImpl
import ru.tinkoff.tisdk.gateway.Config
import stubs.server.InsuranceApiStub

/** The car reference of the OSAGO wizard: makers by the typed text, then the models of the picked maker. */
class VehicleReferenceTest {

    private val stub = InsuranceApiStub(8091).start()
    /**
     * The base URL is set while the gateway is built, so every query below goes to the stub
     * started on the line before.
     */
    private val gateway = VehicleGatewayImpl(OkHttpClient()).also { Config.setBaseUrlInsurance(stub.baseUrl()) }

    @After
    fun stop() = stub.stop()

    @Test
    fun makersByTextThenModelsOfTheMaker() {
        val makers = gateway.queryMakers("la")
        assertEquals(listOf("Lada"), makers.map { it.name })
        // as ChooseVehiclePropertiesUseCaseImpl calls it: the typed text, then the maker id
        assertEquals(listOf("Vesta", "Granta"), gateway.queryModels("", makers[0].id).map { it.name })
        assertEquals(listOf("Granta"), gateway.queryModels("gr", makers[0].id).map { it.name })
    }

    @Test(expected = GatewayException::class)
    fun unknownMakerIsAServerError() {
        // A maker id with no models on the stub has to surface as GatewayException; an empty list
        // would fail this test.
        gateway.queryModels("", "404")
    }
}
