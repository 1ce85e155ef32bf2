/*
 * Redirect that opens the details of a fine item. init must run first to fill context from the
 * application component. redirect then prepares the fine details screen and starts it above the
 * main screen's fines tab. execute does nothing.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.newTaskIntent
import ru.talrifen.cards.openFineDetails
import ru.talrifen.cards.startActivities
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.fine.details.FineDetailsActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

class FineDetailsWidgetRedirect(val item: FineWidgetDataItem): Redirect  {

    /**
     * redirect reads this, so calling redirect before init throws.
     */
    lateinit var context: Context

    override fun init() {
        context = (appComponent() as ApplicationComponent).context.get()
    }

    override fun redirect() {
        openFineDetails(
            appComponent().getFineDetailsPresenterProvider().router,
            item.fine,
            item.vehicleAsset,
            item.driverLicense,
            false
        )
        startActivities(context, newTaskIntent(MainActivity.createIntent(context, Tab.FINES)), FineDetailsActivity.newIntent(context))
    }

    override fun execute() {
    }
}
