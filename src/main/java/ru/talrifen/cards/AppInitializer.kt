/*
 * Runs application startup by handing the Application to the shared AppComponentProvider instance.
 */
package ru.talrifen.cards

import android.app.Application

class AppInitializer : ApplicationInitializer {
    override fun initialize(app: Application) {
        AppComponentProvider.instance.initialize(app)
    }
}
