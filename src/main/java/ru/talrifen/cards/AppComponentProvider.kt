/*
 * Holds one process-wide AppComponentProvider in instance and builds the PresentersComponent graph
 * through ApplicationComponent's builder, passing it the Application. The instance is created
 * eagerly, and only this class can reassign it.
 */
package ru.talrifen.cards

import android.app.Application

open class AppComponentProvider : AppGraphHolder<PresentersComponent>() {

    private var appComponent: InsuranceFlowMarker? = null
    private var networkComponent: Marker5? = null
    var cacheComponent: EmptyMarker3? = null

    override fun createAppGraph(application: Application): PresentersComponent {
        return ApplicationComponent.ComponentBuilder()
                .application(application)
                .build()
    }

    companion object {
        var instance: AppComponentProvider = AppComponentProvider()
            private set
    }
}
