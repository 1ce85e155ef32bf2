/*
 * Robolectric tests that run the unpaid-fines widget and its update work against a bank stub on
 * port 8080. When a test needs a car, it stores one through the app's save-document use case. The
 * widget is placed by binding an id to UnpaidFinesWidgetProvider on the shadow AppWidgetManager
 * and sending the provider's update broadcast. The widget fills in asynchronously, so each check
 * polls with the local idleMainUntil before asserting on the view the shadow holds for that id.
 * The last test works with WorkManager directly and reads enqueued work by tag along with its
 * stored spec.
 */
package ru.tinkoff.mcp.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R
import ru.talrifen.cards.ScheduleUpdateResult
import ru.talrifen.cards.WidgetUpdateScheduler
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.widget.worker.ScheduleUpdateWorker
import stubs.server.BankApiStub

/** The home-screen widget and its nightly worker show the unpaid fines the bank has for the stored car. */
@RunWith(RobolectricTestRunner::class)
class UnpaidFinesWidgetAgainstBankStubTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub
    /**
     * Read anew on every access rather than held in a field.
     */
    private val app get() = AppUtils.appComponent()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
    }

    /**
     * Stores a vehicle with the given STS number on the io scheduler and blocks until the save
     * completes, so later steps find it stored.
     */
    private fun addCar(sts: String) {
        Completable.fromAction { app.saveDocumentUseCase().addVehicleAsset(VehicleAsset(VehicleLicense(sts))) }
            .subscribeOn(Schedulers.io()).blockingAwait()
    }

    @After
    fun stopBank() {
        bank.stop()
    }

    @Test
    fun theNightlyWorkerFetchesTheUnpaidFinesAndThePlacedWidgetCountsThem() {
        addCar("7700123456")
        val workManager = WorkManagerImpl.getInstance(context)
        // Parameters built by hand, with empty input data and a run attempt count of 1, sharing
        // the executors, factory and updaters of the WorkManager instance.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1,
            workManager.configuration.executor, workManager.workTaskExecutor, workManager.configuration.workerFactory,
            WorkProgressUpdater(workManager.workDatabase, workManager.workTaskExecutor), WorkForegroundUpdater(workManager.processor, workManager.workTaskExecutor))
        // The worker comes from the configured factory with its default fallback. doWork is then
        // called directly on the test thread and must report success.
        val worker = workManager.configuration.workerFactory
            .createWorkerWithDefaultFallback(context, ScheduleUpdateWorker::class.java.name, params) as Worker
        assertTrue(worker.doWork() is androidx.work.ListenableWorker.Result.Success)
        // Waits until the fines use case, queried on the io scheduler for the stored documents,
        // returns exactly two fines.
        idleMainUntil {
            Single.fromCallable { app.searchFinesUseCase().findFinesByDocuments(app.documentRepository().observeDocuments().blockingFirst()).blockingFirst() }
                .subscribeOn(Schedulers.io()).blockingGet().size == 2
        }

        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Widget id 7 is bound to the provider, and the update broadcast asks the provider to draw
        // it.
        widgets.bindAppWidgetId(7, ComponentName(context, UnpaidFinesWidgetProvider::class.java))
        UnpaidFinesWidgetProvider.sendUpdateBroadcast(context)
        // Polls until the counter shows any text. The count must then equal the two fines found
        // above.
        idleMainUntil { widgets.getViewFor(7)?.findViewById<TextView>(R.id.fineCounterTextView)?.text?.isNotEmpty() == true }
        assertEquals("2", widgets.getViewFor(7).findViewById<TextView>(R.id.fineCounterTextView)!!.text.toString())
    }

    @Test
    fun aWidgetPlacedBeforeAnyDocumentAsksForOne() {
        val widgets = placeWidget(8)
        // Waits for the empty counter to be hidden before reading the no-documents text.
        idleMainUntil { widgets.getViewFor(8)?.findViewById<TextView>(R.id.fineCounterEmptyTextView)?.visibility == View.GONE }
        // shownText gives null for a view that is not visible, so this also fails when the prompt
        // is hidden.
        assertEquals("Добавить документы", shownText(widgets, 8, R.id.finesWithoutDocs))
        // a finger on the text clicks the text's clickable self or parent, the header that holds the widget's click
        val text = widgets.getViewFor(8).findViewById<View>(R.id.finesWithoutDocs)
        // Walks from the text up through its parents to the first view that is clickable, visible
        // and enabled. performClick returns true only if that view had a click listener to call.
        val target = generateSequence(text) { it.parent as? View }.firstOrNull { it.isClickable && it.visibility == View.VISIBLE && it.isEnabled }
        assertTrue("a tap on «Добавить документы» does nothing", target?.performClick() == true)
        idleMainUntil { shadowOf(context).peekNextStartedActivity() != null }
        // The tap must start MainActivity from the application context.
        assertEquals(MainActivity::class.java.name, shadowOf(context).nextStartedActivity.component?.className)
    }

    @Test
    fun aWidgetForACarWithoutUnpaidFinesSaysThereAreNone() {
        addCar("7700999999")
        val widgets = placeWidget(9)
        // With a stored car the no-documents view is hidden, and the empty-list text must be the
        // one shown.
        idleMainUntil { widgets.getViewFor(9)?.findViewById<TextView>(R.id.finesWithoutDocs)?.visibility == View.GONE }
        assertEquals("Штрафов нет", shownText(widgets, 9, R.id.finesListEmpty))
    }

    /** The widget's next update, asked of a scheduler made a while before, runs at the time that the request names. */
    @Test
    fun anUpdateAskedLaterThanItsSchedulerWasMadeRunsWhenTheRequestSays() {
        val workManager = WorkManagerImpl.getInstance(context)
        val tag = "ScheduleUpdateWidgetUseCaseImpl"
        val scheduler = WidgetUpdateScheduler(app.statefulView())
        // Making the scheduler enqueues tagged work. That work is waited for and cancelled, so
        // only the request below leaves ENQUEUED work behind.
        idleMainUntil { workManager.getWorkInfosByTag(tag).get().isNotEmpty() }
        workManager.cancelAllWorkByTag(tag).result.get()
        // The one-second pause is wider than the 500 ms tolerance, so a run time counted from the
        // scheduler's creation rather than from the request would fail the assertion.
        Thread.sleep(1_000)

        val asked = scheduler.requestUpdate().blockingGet() as ScheduleUpdateResult.Timed
        val work = workManager.getWorkInfosByTag(tag).get().single { it.state == WorkInfo.State.ENQUEUED }
        // The next run time is read from the stored spec on the io scheduler and must match
        // timeoutMillis to within 500 ms.
        val runAt = Single.fromCallable { workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString()).calculateNextRunTime() }
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(asked.timeoutMillis.toDouble(), runAt.toDouble(), 500.0)
    }

    /**
     * Binds the id to the provider, sends the update broadcast and returns the shadow manager so
     * the drawn view can be read from it.
     */
    private fun placeWidget(id: Int) = shadowOf(AppWidgetManager.getInstance(context)).also {
        it.bindAppWidgetId(id, ComponentName(context, UnpaidFinesWidgetProvider::class.java))
        UnpaidFinesWidgetProvider.sendUpdateBroadcast(context)
    }

    /**
     * Text of the view only while it is VISIBLE; null when the view is hidden or absent.
     */
    private fun shownText(widgets: ShadowAppWidgetManager, id: Int, viewId: Int) =
        widgets.getViewFor(id).findViewById<TextView>(viewId)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Checks done before each pause, so a condition that is already true returns at once.
     * Otherwise it idles the main looper and sleeps 20 ms between tries, failing with "timed out"
     * once 15 s have passed.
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
