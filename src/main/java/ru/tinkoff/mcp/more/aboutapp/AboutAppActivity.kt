/*
 * Shows the app version on the about screen and opens the EULA screen when the offer text is
 * tapped. The injected fields are read in onCreate, so injectDependencies must have run by then.
 * No presenter is used.
 */
package ru.tinkoff.mcp.more.aboutapp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import javax.inject.Inject
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.AppDataProvider
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R
import ru.talrifen.cards.onClick
import ru.tinkoff.mcp.eula.EulaActivity

class AboutAppActivity : BaseMvpActivity() {
    @Inject
    lateinit var appDataProvider: AppDataProvider
    @Inject
    lateinit var environment: ApiEnvironment

    override fun injectDependencies() {
        appComponent()
                .injectAboutAppActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_about_app)
        val appVersionTextView = findViewById<TextView>(R.id.appVersion)!!
        val version = appDataProvider.version
        var versionName = version?.versionName
        // A missing version or version name shows as "unknown".
        if (versionName == null) {
            versionName = "unknown"
        }
        // In debug builds the code and environment are appended: name "1.2", code 34 and
        // environment "dev" give "1.2 (34) dev". With no version at all this gives "unknown (null)
        // dev".
        if (environment.isDebug()) {
            versionName = StringBuilder().append(versionName).append(" (")
                    .append(version?.versionCode).append(") ")
                    .append(environment.displayName())
                    .toString()
        }
        appVersionTextView.text = getString(R.string.about_app_version_format, versionName)

        val ofertaTextView = findViewById<TextView>(R.id.oferta)!!
        ofertaTextView.onClick {
            startActivity(EulaActivity.createIntent(this@AboutAppActivity))
        }
    }

    /**
     * A null presenter means this screen has no presenter logic.
     */
    override fun createPresenter(): BasePresenter<*>? = null

    companion object {
        /**
         * The intent carries no extras, since the screen reads everything it needs from injected
         * fields.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AboutAppActivity::class.java)
        }
    }
}
