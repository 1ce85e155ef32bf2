/*
 * Push redirect that opens url in a web screen with the main screen on its fines tab, getting its
 * dependencies from the application component.
 */
package ru.tinkoff.mcp.redirect

import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.startActivities
import ru.talrifen.cards.withTaskFlags
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.push.BasePushRedirect
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import ru.tinkoff.mcp.web.WebActivity

/**
 * Редирект на URL в веб-вью поверх главного экрана, открытого на вкладке штрафов.
 */
class WebViewPushRedirect(val url: String, push: PushMessage) : BasePushRedirect(push) {

    override fun injectDependencies() {
        (appComponent() as ApplicationComponent).injectBasePushRedirect(this)
    }

    override fun redirect() {
        // The main screen, with task flags, comes first in the array and the web screen last,
        // matching the web view shown over fines.
        startActivities(context, arrayOf(withTaskFlags(MainActivity.createIntent(context, Tab.FINES)),
                WebActivity.createIntent(context, url)))
    }
}
