/*
 * Shows the activity_vehicle_license_help layout as a screen with no presenter. newIntent builds
 * the explicit intent that opens it, and the activity injects its dependencies from the component.
 * Its only behaviour is closing when the close button is tapped.
 */
package ru.tinkoff.mcp.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R
import ru.talrifen.cards.Util
import ru.talrifen.cards.R.id as ViewIds

class VehicleLicenseHelpActivity : BaseMvpActivity() {
    companion object VehicleLicenseHelpLauncher {
        fun newIntent(context: Context): Intent = Intent(context, VehicleLicenseHelpActivity::class.java)
    }

    override fun injectDependencies() {
        Util.component().inject(this)
    }

    override fun createPresenter(): BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vehicle_license_help)
        // findViewById returns null if the layout lacks closeBtn, and the !! then throws
        // NullPointerException inside onCreate.
        Util.setOnClickListenerWithProtection(findViewById<Button>(ViewIds.closeBtn)!!) { finish() }
    }
}
