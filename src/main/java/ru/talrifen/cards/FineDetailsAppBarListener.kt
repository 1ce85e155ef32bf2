/*
 * Copies each app bar vertical offset on the fine details screen into the activity's touchState
 * field, replacing the previous value.
 */
package ru.talrifen.cards

import com.google.android.material.appbar.AppBarLayout
import ru.tinkoff.mcp.fine.details.FineDetailsActivity

internal class FineDetailsAppBarListener(private val activity: FineDetailsActivity) :
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        activity.touchState = verticalOffset
    }
}
