package ru.talrifen.cards

import android.app.Application
import ru.tinkoff.mcp.domain.start.StartupUseCase

/**
 * The application: builds the app graph and sets up the app's components at start.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs before any activity, service or receiver is created, but after content providers.
        StartupUseCase.initialize(AppComponentInitializer(this, AppInitializer()))
    }
}
