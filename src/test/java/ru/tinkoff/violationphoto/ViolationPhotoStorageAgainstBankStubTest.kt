/*
 * Robolectric tests check how violation photos are stored on the device, against a local
 * BankApiStub. The bank is fed a temporary copy of fines.json, patched so the car's first two
 * fines have photo files and the photo settings take the test's values. The config and fines are
 * then synced through the app component on a background thread. One test makes the traffic police
 * unavailable, so a photo request lands in the preload queue. It then runs the preload and
 * notification workers by hand through WorkManager's own factory, and follows the notification
 * into the fine screen. The other test sets the cache term to zero days and checks that cleanup
 * removes both a downloaded photo and a queued request.
 */
package ru.tinkoff.violationphoto

import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.FinePhotoCleaner
import ru.talrifen.cards.openFineDetails
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.start.FullStartActivity
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.Priority
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import stubs.server.BankApiStub

/** Violation photos kept on the device: preloaded in the background when the traffic police is down, deleted when old. */
@RunWith(RobolectricTestRunner::class)
class ViolationPhotoStorageAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    /**
     * These are getters, read fresh at each use rather than captured when the test instance is
     * built.
     */
    private val app get() = AppUtils.appComponent()
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * An 8x8 PNG is made in memory, and these exact bytes are what the stored photo must equal.
     */
    private val photo = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** The bank with photos for the car's first two fines (camera, traffic police) and the given photo settings. */
    private fun startBank(vararg photoConfig: Pair<String, Int>) {
        // A temporary copy is patched, so the shared stubs/server/fines.json stays unchanged.
        val dir = Files.createTempDirectory("fines").toFile()
        val data = JsonParser.parseString(File("stubs/server/fines.json").readText()).asJsonObject
        val car = data.getAsJsonObject("fines").getAsJsonArray("7700123456")
        // The first fine gets camera photos and the second gets traffic-police photos, both
        // pointing at photos/speeding.png written below.
        car[0].asJsonObject.add("photos", JsonArray().apply { add("speeding.png") })
        car[1].asJsonObject.add("gibddPhotos", JsonArray().apply { add("speeding.png") })
        // Each pair is written as a property under configUrl.mcpViolationPhoto and overrides the
        // value already there.
        photoConfig.forEach { (key, value) -> data.getAsJsonObject("configUrl").getAsJsonObject("mcpViolationPhoto").addProperty(key, value) }
        File(dir, "fines.json").writeText(data.toString())
        File(dir, "photos").mkdir()
        File(dir, "photos/speeding.png").writeBytes(photo)
        bank = BankApiStub(8080).start()
        bank.setFinesFile(File(dir, "fines.json"))
        // The blocking Rx calls run on another thread with a 30-second limit.
        onIo {
            app.syncConfigUseCase().sync().blockingAwait()
            app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense("7700123456").apply { licensePlate = "А123ВС77" }))
            // Fines are synced for the documents as they stand after the vehicle was saved.
            app.searchFinesUseCase().syncUnpaidFines(app.documentRepository().observeDocuments().blockingFirst()).blockingAwait()
        }
    }

    @After
    fun stopBank() {
        bank.stop()
    }

    @Test
    fun photosTheTrafficPoliceCouldNotGiveArePreloadedLaterAndTheirNotificationOpensTheFine() {
        // The notification window starts two hours from now and ends three hours from now,
        // wrapping past midnight: at hour 23 it runs from 1 to 2. This forces the publish worker
        // to be scheduled with a delay, which is checked below.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        startBank("periodOfGibddApiRequestsSilenceSeconds" to 0,
            "notificationIntervalStartHours" to (hour + 2) % 24, "notificationIntervalEndHours" to (hour + 3) % 24)
        val uin = "18810177200000000022"
        // With the traffic police unavailable, loading reports GibddNotAvailable and the fine's
        // request goes into the preload queue.
        bank.setGibddAvailable(false)
        // A copy-on-write list is used because states are appended on another thread while the
        // main thread reads them.
        val states = CopyOnWriteArrayList<LoadPhotoState>()
        onIo {
            val docs = app.documentRepository().observeDocuments().blockingFirst()
            openFineDetails(app.getFineDetailsPresenterProvider().router, app.fineRepository2().getFineByResolution(uin)!!, docs.vehicles.first(), null, false)
            // The test subscribes before loadPhotos, so no early state is missed.
            app.loadPhotosUseCase().apply { getPhotoLoadings().subscribe { states += it } }.loadPhotos(true)
        }
        idleMainUntil { states.any { it is LoadPhotoState.GibddNotAvailable } }
        val queue = app.gibddPhotoPreloader().impl.preloadQueue
        assertEquals(listOf(uin), queue.getQueue().map { it.fineUin })

        bank.setGibddAvailable(true)
        // The preload worker is run directly, after the traffic police is back, instead of waiting
        // for WorkManager to schedule it.
        runWorker("ru.tinkoff.violationphoto.support.photo.preload.PreloadGibddPhotoWorker", Data.EMPTY)
        // Exactly one file named photo must exist under filesDir/violation_photo/<uin>, and its
        // bytes must equal the PNG that was served.
        assertArrayEquals(photo, File(context.filesDir, "violation_photo/$uin").walk().single { it.name == "photo" }.readBytes())
        assertTrue(queue.isEmpty())

        val publish = "ru.tinkoff.violationphoto.support.photo.preload.notification.PublishNotificationWorker"
        // The work spec is found by a tag equal to the worker's class name, and single() requires
        // exactly one such work. The spec supplies the delay and input checked below.
        val work = onIo { WorkManagerImpl.getInstance(context).run { workDatabase.workSpecDao().getWorkSpec(getWorkInfosByTag(publish).get().single().id.toString())!! } }
        assertTrue(work.initialDelay > 0)
        runWorker(publish, work.input)
        val tap = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent
        // FullStartActivity is started with the intent saved in the notification's PendingIntent,
        // as a tap would start it.
        Robolectric.buildActivity(FullStartActivity::class.java, shadowOf(tap).savedIntent).setup()
        idleMainUntil { shadowOf(context).peekNextStartedActivity() != null }
        assertEquals(FineDetailsActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
        assertEquals(uin, (app.getFineDetailsPresenterProvider().router as ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl).fine.uin)
    }

    @Test
    fun photosOlderThanTheBanksTermAndRequestsOfGoneFinesAreDeleted() {
        // A term of zero days makes any stored photo obsolete.
        startBank("photoCacheObsoleteTimeDays" to 0)
        val preloader = app.gibddPhotoPreloader()
        val cameraPhotos = DownloadRequest("18810177200000000011", Priority.MEDIUM)
        onIo {
            preloader.requestDownload(cameraPhotos, false)
            // A queued request is added that the cleanup must drop along with the old photos.
            preloader.enqueuePreload(PreloadGibddPhotoRequest(DownloadRequest("18810177200000000099", Priority.MEDIUM)))
        }
        assertTrue(preloader.isDownloaded(cameraPhotos))
        // The sleep lets time pass after the download, so the photo is older than the moment of
        // cleanup.
        Thread.sleep(5)

        (app.photoCleanerContract() as FinePhotoCleaner).cleanupObsoletePhotos()
        // Cleanup is not assumed to finish synchronously, so the test polls until both the photo
        // and the queue are gone.
        idleMainUntil { !preloader.isDownloaded(cameraPhotos) && preloader.impl.preloadQueue.isEmpty() }
        assertFalse(File(context.filesDir, "violation_photo/18810177200000000011").walk().any { it.name == "photo" })
    }

    /**
     * Each call runs the block on a new single-thread executor. An exception from the block comes
     * back wrapped in ExecutionException, and a run over 30 seconds throws TimeoutException.
     */
    private fun <T> onIo(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get(30, TimeUnit.SECONDS)

    /** Runs a worker as WorkManager would, made by the app's own worker factory, off the main thread. */
    private fun runWorker(name: String, input: Data) {
        val workManager = WorkManagerImpl.getInstance(context)
        // The parameters use a fresh id, the given input, no tags, and a run attempt count of 1.
        // Every executor and updater is taken from the app's WorkManager instance.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1,
            workManager.configuration.executor, workManager.workTaskExecutor, workManager.configuration.workerFactory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor), WorkForegroundUpdater(workManager.processor, workManager.workTaskExecutor))
        val worker = workManager.configuration.workerFactory.createWorkerWithDefaultFallback(context, name, params) as Worker
        // doWork runs off the main thread, and the test passes only if it returns Success.
        assertTrue(onIo { worker.doWork() } is androidx.work.ListenableWorker.Result.Success)
    }

    /**
     * The loop runs the main looper's queued work every 20 ms until done() holds, and fails with
     * "timed out" after 15 seconds.
     */
    private fun idleMainUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
