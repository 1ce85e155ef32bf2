/*
 * Rx action that starts the main screen on its DOCS tab together with the add-vehicle-asset
 * screen, passing the main intent first.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import io.reactivex.functions.Action

internal class OpenDocsRunnable(private val context: Context) : Action {
    override fun run() {
        AppUtils.startActivities(context,
            MainActivity.createIntent(context, Tab.DOCS).prepareIntent(),
            AddVehicleAssetActivity.createIntent(context)
        )
    }
}
