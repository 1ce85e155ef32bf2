/*
 * Base screen for one text field with a suggestion list and a Next button. It inflates the shared
 * input layout, sends Next clicks to the presenter, and gives the presenter two view calls:
 * closing with success and showing an input error. Subclasses add the list adapter and create the
 * presenter.
 */
package ru.tinkoff.tisdk.input

import android.view.MenuItem
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ui.activity.MvpActivity
import ru.tinkoff.tisdk.common.ui.view.EmptyErrorTextInputLayout

abstract class InputActivity<V : InputContract.View, P : InputContract.Presenter<V>> : MvpActivity<V, P>(), InputContract.View {

    override fun getLayoutId(): Int = R.layout.activity_input

    override fun initContentViews() {
        findViewById<Button>(R.id.nextBtn)!!.setOnClickListener { presenter.onNextClick() }

        // Only the layout manager is set here; each subclass attaches its own adapter after
        // calling this method.
        findViewById<RecyclerView>(R.id.suggestsRecycler)!!.layoutManager = LinearLayoutManager(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun closeWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun setShowInputError(show: Boolean) {
        val layout: TextInputLayout = findViewById<EmptyErrorTextInputLayout>(R.id.inputLayout)!!
        // Any non-null text turns on the error state, and null clears it.
        layout.error = if (show) "Error" else null
    }
}
