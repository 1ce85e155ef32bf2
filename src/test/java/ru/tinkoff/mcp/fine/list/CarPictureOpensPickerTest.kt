/*
 * Onboards a car against BankApiStub on port 8080, taps the visible picture in the fines tab's
 * vehicle carousel, and picks make, model, year and colour. The test then reads the stored
 * documents and checks that the car's single vehicle holds the certificate number, make, model and
 * colour.
 */
package ru.tinkoff.mcp.fine.list

import android.widget.ImageView
import android.view.View
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.Device
import ru.talrifen.cards.R
import ru.tinkoff.mcp.document.carreference.PickVehicleActivity
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorActivity
import ru.tinkoff.mcp.fine.list.container.adapter.carousel.CarouselView
import ru.tinkoff.mcp.ui.activity.MainActivity
import stubs.server.BankApiStub

/** The fines tab's car picture (CarouselItemClickAction): a tap on the shown car's picture opens its make, model and colour picker. */
@RunWith(RobolectricTestRunner::class)
class CarPictureOpensPickerTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
    }

    @After
    fun stopBank() = bank.stop()

    @Test(timeout = 180000)
    fun theMakeModelAndColourPickedForTheShownCarAreStored() {
        val d = Device().launch()
        d.type(R.id.licensePlateView, "А123ВС77")
        d.type(R.id.vehicleLicense, "7700123456")
        d.tap("Проверить штрафы")
        d.waitForScreen<MainActivity>()

        val carousel = d.waitFor { view<CarouselView>(R.id.vehiclesCarousel) }
        // The carousel may hold children that are not shown; the first shown child is the current
        // car's picture, and the wait repeats until one exists.
        d.tap(d.waitFor { (0 until carousel.childCount).map { carousel.getChildAt(it) }.firstOrNull { it.isShown } })
        d.waitForScreen<PickVehicleActivity>()
        // "Ki" narrows the choices, then the model and the year are tapped.
        d.type(R.id.vehicleInput, "Ki")
        d.tap("Rio")
        d.tap("2019")
        d.tapId(R.id.btnNext)
        // the app's own images config names Rio's body style, so its colour is asked next
        d.waitForScreen<PickVehicleColorActivity>()
        d.waitFor { view<ImageView>(R.id.vehicleColorPhotoView)?.drawable } // the car's picture above its colours
        d.tap("Синий")
        d.tap("Продолжить")
        d.waitForScreen<MainActivity>()

        // Reads the first documents emission on the io scheduler inside a Single, so the blocking
        // read runs off the test thread; single() also requires exactly one vehicle.
        val car = Single.fromCallable { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }
            .subscribeOn(Schedulers.io()).blockingGet().vehicles.single()
        assertEquals(listOf("7700123456", "Kia", "Rio", "Синий"),
            listOf(car.vehicleLicense.seriesNumber, car.vehicle.maker?.name, car.vehicle.model?.name, car.vehicle.color?.name))
    }
}
