/*
 * City input screen. Each edit to the field is sent to the presenter as a query, the returned
 * addresses fill the suggestion list, and tapping one hands it to the presenter. The presenter
 * then writes the chosen address back into the field through updateCity.
 */
package ru.tinkoff.tisdk.input.city

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.input.InputActivity

class CityInputActivity : InputActivity<CityInputContract.View, CityInputContract.Presenter>(), CityInputContract.View {

    companion object {
        fun getStartIntent(context: Context) = Intent(context, CityInputActivity::class.java)
    }

    /**
     * The presenter is read only when a row is tapped, not when the adapter is built.
     */
    private val adapter = AddressSuggestAdapter { presenter.onCityChanged(it) }

    override fun initContentViews() {
        super.initContentViews()

        findViewById<RecyclerView>(R.id.suggestsRecycler)!!.adapter = adapter

        findViewById<TextInputEditText>(R.id.input)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's full current text on every change. Because setText in
                // updateCity also triggers this watcher, choosing a city sends its address as a
                // new query too.
                presenter.onQueryChanged(findViewById<TextInputEditText>(R.id.input)!!.text.toString())
            }
        })
    }

    override fun showSuggestions(suggests: List<Address>) {
        adapter.suggests = suggests
    }

    override fun updateCity(city: Address?) {
        findViewById<TextInputEditText>(R.id.input)!!.setText(city?.address)
        // Puts the cursor after the inserted address. With no city, setText(null) clears the field
        // and the cursor goes to 0.
        findViewById<TextInputEditText>(R.id.input)!!.setSelection(city?.address?.length ?: 0)
    }

    override fun createPresenter(): CityInputPresenter = CityInputPresenter()
}
