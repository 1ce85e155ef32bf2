/*
 * starting makes the manifest's Picasso provider exist before each test. finished resets the
 * process in order: first it closes the windows, then it resets WorkManager, StartupUseCase's
 * flags and the security flag, and last it clears the sync listener lists.
 */
package ru.talrifen.cards

import android.view.WindowManagerGlobal
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.RuntimeEnvironment
import ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl
import ru.tinkoff.mcp.domain.document.SyncDocumentsUseCaseImpl
import ru.tinkoff.mcp.domain.start.StartupUseCase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Robolectric starts a new App for every test in one process, and App's start initializes WorkManager,
 * which a process allows once: after each test the rule lets the next App initialize it again.
 * StartupUseCase keeps its once-per-process start-up flags in statics: they are cleared too, and so is
 * StatefulSecurityUseCase's flag that a rejected operation sets to renew the session, and so are the document syncs' listener lists.
 * Robolectric destroys no activity a test leaves open: its presenters stayed on those lists and its window stayed laid out,
 * so a sync or an io result outliving the test (the start-up's syncConfig) reached it in a later test, even in Robolectric's
 * set-up before the next App exists. The rule closes the test's windows.
 */
class AppProcessRule : TestWatcher() {
    override fun starting(description: Description) {
        // A device creates the manifest's providers at start, Robolectric only when resolved (robolectric#8461):
        // Picasso's provider hands Picasso its context.
        RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("ru.talrifen.cards.com.squareup.picasso")!!.close()
    }

    override fun finished(description: Description) {
        // Each root view still registered is removed immediately (the second argument), so no
        // window reaches the next test.
        WindowManagerGlobal.getInstance().run { viewRootNames.forEach { getRootView(it)?.let { root -> removeView(root, true) } } }
        // Drops any delegate a test may have installed, so it cannot stand in for the next App's
        // WorkManager.
        WorkManagerImpl.setDelegate(null)
        // initialize would otherwise hand the next App the first App's WorkManager (its worker factory, database, context)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // StartupUseCase's AtomicBoolean fields are reset by type, not by name, so a newly added
        // flag is covered too. get(null) requires the fields to be static.
        StartupUseCase::class.java.declaredFields.filter { it.type == AtomicBoolean::class.java }.forEach {
            it.isAccessible = true
            (it.get(null) as AtomicBoolean).set(false)
        }
        StatefulSecurityUseCase.isEnabled = false
        // Clearing both lists drops the presenters of activities that the test left open.
        SyncDocumentsInstantAppUseCaseImpl.listeners.clear()
        SyncDocumentsUseCaseImpl.listeners.clear()
    }
}
