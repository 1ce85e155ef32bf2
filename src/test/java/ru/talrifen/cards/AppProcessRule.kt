package ru.talrifen.cards

import androidx.work.impl.WorkManagerImpl
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Robolectric starts a new App for every test in one process, and App's start initializes WorkManager,
 * which a process allows once: after each test the rule lets the next App initialize it again.
 */
class AppProcessRule : TestWatcher() {
    override fun finished(description: Description) {
        WorkManagerImpl.setDelegate(null)
    }
}
