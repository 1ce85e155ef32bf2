/*
 * Keeps a text field and a list of vehicle suggestions in step with ChooseVehicleUseCase. A tap on
 * a list row sends that suggestion to selectProperty on an io thread. Search results flow into the
 * adapter on the main thread, and selected properties are posted to the field through
 * VehicleSuggestUpdater. The init block sets up the tag styling and editing hooks on the field
 * before it opens the two streams. Every subscription, including those made later by taps, goes
 * into one CompositeDisposable.
 */
package ru.tinkoff.mcp.document.carreference.suggest

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R.color as ColorIds
import ru.talrifen.cards.R.dimen as DimenIds
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.ChooseVehicleUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MoreAdapter
import ru.talrifen.cards.SuggestionsAdapter
import ru.talrifen.cards.TagAccessibilityDelegate
import ru.talrifen.cards.TagActionModeCallback
import ru.talrifen.cards.TagEditWatcher
import ru.talrifen.cards.VehicleSuggestTagsListener
import ru.talrifen.cards.VehicleSuggestUpdater
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import androidx.appcompat.content.res.AppCompatResources
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.domain.document.modification.PropertyCar
import ru.tinkoff.mcp.domain.document.modification.Step
import ru.tinkoff.tisdk.qq.ui.carreference.TagMovementMethod

class VehicleSuggestField(
        inputField: EditText,
        adapter: SuggestionsAdapter,
        provider: ChooseVehicleUseCase,
        recyclerView: RecyclerView) {

    interface StateListener {
        fun onStateChanged()
    }

    var listener: StateListener? = null

    val inputField = inputField
    val adapter = adapter
    val provider = provider

    /**
     * Collects each subscription opened in init and each one a row tap creates, so one call on
     * this container ends them all.
     */
    val disposables = CompositeDisposable()
    var pendingSubscription: Disposable? = null

    val tagWatcher = TagEditWatcher()

    init {
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(MoreAdapter(recyclerView.context, recyclerView).apply {
            listener = object : MoreAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // position indexes adapter.suggests directly, so it refers to the list the
                    // adapter holds at tap time; the result is not observed, and the subscription
                    // is only kept for disposal.
                    val select = provider.selectProperty(adapter.suggests[position]).subscribeOn(Schedulers.io()).subscribe()
                    disposables.add(select)
                }
            }
            // With long-press detection off, only plain taps reach onItemClick.
            gestureDetector.setIsLongpressEnabled(false)
        })

        inputField.apply {
            maxLines = 3
        }


        // Styles the tags before the watcher is bound to the field; start and end padding share
        // one dimension, so tags are horizontally symmetric.
        tagWatcher.apply {
            tagTextColor = ContextCompat.getColorStateList(inputField.context, ColorIds.selector_tag_text_color)
            tagBackground = AppCompatResources.getDrawable(recyclerView.context, DrawableIds.shape_tag_bg)
            paddingStart = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_side_padding)
            paddingEnd = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_side_padding)
            paddingTop = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_top_padding)
            paddingBottom = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_bottom_padding)
            isClickable = true
            editText = inputField
            inputField.movementMethod = TagMovementMethod()
            inputField.isLongClickable = false
            inputField.customSelectionActionModeCallback = TagActionModeCallback(this)
            inputField.accessibilityDelegate = TagAccessibilityDelegate(this, inputField)
            // editText was assigned a few lines above, so the !! holds here; the watcher is
            // detached from text changes before handleDelete and runSuggest run on the field's
            // current text.
            editText!!.removeTextChangedListener(this)
            handleDelete(inputField.text, false)
            runSuggest()
            // This listener on the watcher is separate from the field's own StateListener
            // property.
            listener = VehicleSuggestTagsListener(this@VehicleSuggestField)
        }

        // Results are fetched on io and delivered on the main thread because they replace the
        // adapter's list; an error clears the list, logs, and ends this stream.
        disposables.add(provider.searchResults.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<PropertyCar>> { adapter.suggests = it }, Consumer<Throwable> {
                    adapter.suggests = emptyList()
                    Logger.log(javaClass.name, it.message, it)
                }))

        // Same threading as the search stream, since showProperties touches the input field.
        val selectedSubscription = provider.selectedProperties
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(selectedSubscription.subscribe(::showProperties))

    }

     /**
      * Posting puts the update on the field's message queue, so it runs after the current
      * main-thread work instead of inside it.
      */
     fun showProperties(properties: List<PropertyCar>) {
         inputField.post(VehicleSuggestUpdater(this, properties))
    }

    /**
     * Maps an ordinal to a Step; stepAt(0) is the first declared value, and an index outside 0
     * until Step.values().size throws ArrayIndexOutOfBoundsException.
     */
    fun stepAt(index: Int) = Step.values()[index]

}
