/*
 * Both Context extensions start MainActivity on the FINES tab through the same prepared intent, so
 * they behave identically.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab

fun Context.openFinesTab() {
    startActivity(MainActivity.createIntent(this, Tab.FINES).prepareIntent())
}

fun Context.openFinesOverview() {
    startActivity(MainActivity.createIntent(this, Tab.FINES).prepareIntent())
}
