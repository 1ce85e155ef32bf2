/*
 * Hosts a scan fragment built from a FragmentBuilder carried in the launching Intent, and acts as
 * that fragment's callback. createIntent stores the builder as a serializable extra. onCreate
 * reads the builder back and adds the built fragment only on first creation. A fragment result or
 * a back press sets the activity result and finishes.
 */
package ru.tinkoff.core.components.docscan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import ru.talrifen.cards.BaseActivity
import ru.talrifen.cards.DocScanFragment
import androidx.fragment.app.FragmentTransaction
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.core.components.docscan.DocScan.FragmentBuilder

class DefaultScanActivity : BaseActivity(), DocScanFragment.Callback {

    override fun onResult(resultCode: Int, result: Bundle) {
        // An empty bundle sets only the code with no data Intent; otherwise the bundle's entries
        // are copied into a new Intent as extras.
        if (result.isEmpty) setResult(resultCode)
        else setResult(resultCode, Intent().apply { putExtras(result) })
        finish()
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_doc_scan)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would put a second copy in the container.
        if (savedInstanceState != null) return
        // The cast throws if the extra is absent or is not a FragmentBuilder, so launch this
        // activity through createIntent.
        val fragmentBuilder = intent.getSerializableExtra(EXTRA_FRAGMENT_BUILDER) as FragmentBuilder

        val fm = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        ft.add(ViewIds.container, fragmentBuilder.build())
        ft.commit()
    }

    companion object {
        private const val EXTRA_FRAGMENT_BUILDER = "fragment_builder"

        @JvmStatic
        fun createIntent(context: Context, fragmentBuilder: FragmentBuilder): Intent {
            return Intent(context, DefaultScanActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT_BUILDER, fragmentBuilder)
        }
    }
}
