/*
 * Checks that the photo screen opened from a fine's details shows the photos the bank serves for
 * that fine. Setup copies the stub's fines file to a temporary directory, links the photo file to
 * the car's first fine as "photos" and to its second as "gibddPhotos", writes the photo bytes, and
 * points the stub at the copy. openPhotosOf does the config sync, car save, fines sync and details
 * opening on an io thread, then attaches a recording proxy view to the photo presenter. Tests idle
 * the main looper until the view receives photos, an empty state or a plate prompt.
 */
package ru.tinkoff.mcp.fine.details.photo

import android.os.Looper
import com.google.gson.JsonArray
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.google.gson.JsonParser
import java.io.File
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ViolationPhotoView
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.violationphoto.photo.Photo
import stubs.server.BankApiStub

/** The photo screen opened from a fine's details shows the camera photos the bank links for that fine. */
@RunWith(RobolectricTestRunner::class)
class ViolationPhotosAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    /**
     * The photo's content; the downloaded file must equal these bytes exactly.
     */
    private val photo = byteArrayOf(1, 2, 3, 4)

    @Before
    fun startBank() {
        val dir = Files.createTempDirectory("fines").toFile()
        // The path is relative to the working directory the tests run in.
        val data = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        val car = data.getAsJsonObject("fines").getAsJsonArray("7700123456")
        // The first fine of car 7700123456 gets its photo under "photos"; the second gets it under
        // "gibddPhotos", which leads to the plate prompt.
        car[0].asJsonObject.add("photos", JsonArray().apply { add("speeding.jpg") })
        car[1].asJsonObject.add("gibddPhotos", JsonArray().apply { add("speeding.jpg") })
        File(dir, "fines.json").writeText(data.toString())
        File(dir, "photos").mkdir()
        File(dir, "photos/speeding.jpg").writeBytes(photo)
        bank = BankApiStub(8080).start()
        // The stub is pointed at the changed copy after it starts.
        bank.setFinesFile(File(dir, "fines.json"))
    }

    @After
    fun stopBank() {
        bank.stop()
    }

    private val app get() = AppUtils.appComponent()
    private val shown = mutableListOf<List<Photo>>()
    private val calls = mutableListOf<String>()
    /**
     * Kept in a field so the proxy stays reachable while the presenter holds it only weakly.
     */
    private lateinit var view: ViolationPhotoView // Moxy holds its views weakly

    /** With the bank's config synced as at start, opens the car's fine in details as the fines list does, then the photo screen on it. */
    private fun openPhotosOf(uin: String) {
        // Everything here touches Room or blocks on the network, so it runs as one Completable on
        // Schedulers.io(), in the order the app itself follows.
        Completable.fromAction {
            app.syncConfigUseCase().sync().blockingAwait()
            app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456")))
            val docs = app.documentRepository().observeDocuments().blockingFirst()
            app.searchFinesUseCase().syncUnpaidFines(docs).blockingAwait()
            openFineDetails(app.getFineDetailsPresenterProvider().router, app.fineRepository2().getFineByResolution(uin)!!, docs.vehicles.first(), null, false)
        }.subscribeOn(Schedulers.io()).blockingAwait()
        // Only method names are recorded. For showPhotos its list argument is also kept in shown,
        // so the tests can read the files.
        view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViolationPhotoView::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                "toString" -> "view"
                else -> { calls += method.name; if (method.name == "showPhotos") @Suppress("UNCHECKED_CAST") shown += args!![0] as List<Photo>; null }
            }
        } as ViolationPhotoView
        // The photo component's presenter works on the fine opened in details just above.
        AppUtils.getPhotoComponent().photoPresenter().attachView(view)
    }

    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("view calls: $calls", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun photosOfTheFineOpenedInDetailsAreDownloadedAndShown() {
        openPhotosOf("18810177200000000011")
        // The loop also stops on showEmptyState, so an empty result fails at the assertion with
        // the calls listed instead of running into the timeout.
        idleMainUntil { shown.isNotEmpty() || "showEmptyState" in calls }
        assertEquals("view calls: $calls", 1, shown.singleOrNull()?.size)
        assertArrayEquals(photo, shown[0][0].file.readBytes())
    }

    @Test
    fun trafficPolicePhotosAskForThePlateThenComeForTheEnteredPlateWhichIsKept() {
        openPhotosOf("18810177200000000022")
        idleMainUntil { "showPhotoRules" in calls || "showEmptyState" in calls || "showSubmitSuccess" in calls }
        // Photos under "gibddPhotos" must first prompt for the plate with showPhotoRules.
        assertTrue("view calls: $calls", "showPhotoRules" in calls)

        val plateScreen = AppUtils.getPhotoComponent().insufficientLicensePlatePresenter()
        // The plate is typed in Latin letters with a space, while the stored plate checked below
        // is Cyrillic with no space.
        plateScreen.onLicensePlateEntered("A123BC 77")
        assertTrue(plateScreen.photosUseCase.isLicensePlateValid())
        // Loads the photos again for the entered plate after it has been validated.
        plateScreen.photosUseCase.loadPhotos(true)
        idleMainUntil { shown.isNotEmpty() || "showEmptyState" in calls || "showSubmitSuccess" in calls }
        assertEquals("view calls: $calls", 1, shown.singleOrNull()?.size)
        assertArrayEquals(photo, shown[0][0].file.readBytes())
        val stored = Single.fromCallable { app.documentRepository().observeDocuments().blockingFirst() }.subscribeOn(Schedulers.io()).blockingGet()
        // The entered plate must be kept on the stored car.
        assertEquals("А123ВС77", stored.vehicles.single().vehicleLicense.licensePlate)
    }
}
