package ru.tinkoff.mcp.document.carreference.suggest

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.ColorIds
import ru.talrifen.cards.DimenIds
import ru.talrifen.cards.DrawableIds2
import ru.talrifen.cards.Filter
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MoreAdapter
import ru.talrifen.cards.SuggestionsAdapter
import ru.talrifen.cards.TagAccessibilityDelegate
import ru.talrifen.cards.TagActionModeCallback
import ru.talrifen.cards.TagEditWatcher
import ru.talrifen.cards.TagMovementMethod
import ru.talrifen.cards.VehicleSuggestTagsListener
import ru.talrifen.cards.VehicleSuggestUpdater
import ru.talrifen.cards.bq1
import ru.talrifen.cards.c9
import ru.talrifen.cards.f2
import ru.talrifen.cards.fv1
import ru.talrifen.cards.sp1
import ru.talrifen.cards.up1
import ru.talrifen.cards.vp1
import ru.tinkoff.mcp.domain.document.modification.PropertyCar
import ru.tinkoff.mcp.domain.document.modification.Step

/**
 * Binds an input field, a suggestion list and a filter: suggestions fill the list, a tapped
 * suggestion is selected, and selected properties are shown as tags in the field.
 */
class VehicleSuggestField(
        inputField: EditText,
        adapter: SuggestionsAdapter,
        provider: Filter,
        recyclerView: RecyclerView) {

    interface StateListener {
        fun onStateChanged()
    }

    var listener: StateListener? = null

    val inputField = inputField
    val adapter = adapter
    val provider = provider

    val disposables = up1()
    var pendingSubscription: vp1? = null

    val tagWatcher = TagEditWatcher()

    init {
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(MoreAdapter(recyclerView.context, recyclerView).apply {
            clickListener = object : MoreAdapter.OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    // The position comes straight from the touch listener, so it indexes the
                    // adapter's current suggests list; the selection is kept in disposables so it
                    // lives only as long as this field.
                    val select = provider.selectProperty(adapter.suggests[position]).b(fv1.b()).d()
                    disposables.c(select)
                }
            }
            // Long press is disabled so only single taps select a suggestion.
            gestureDetector.setIsLongpressEnabled(false)
        })

        inputField.apply {
            maxLines = 3
        }


        tagWatcher.apply {
            tagTextColor = c9.b(inputField.context, ColorIds.selector_tag_text_color)
            tagBackground = f2.c(recyclerView.context, DrawableIds2.shape_tag_bg)
            paddingLeft = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_side_padding)
            paddingRight = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_side_padding)
            paddingTop = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_top_padding)
            paddingBottom = recyclerView.resources.getDimensionPixelSize(DimenIds.vehicle_suggest_tag_bottom_padding)
            isClickable = true
            editText = inputField
            inputField.movementMethod = TagMovementMethod()
            inputField.isLongClickable = false
            inputField.customSelectionActionModeCallback = TagActionModeCallback(this)
            inputField.accessibilityDelegate = TagAccessibilityDelegate(this, inputField)
            // The watcher is removed from the field before the initial delete handling and suggest
            // run, so these calls do not feed back into the watcher.
            editText.removeTextChangedListener(this)
            handleDelete(inputField.text, false)
            runSuggest()
            listener = VehicleSuggestTagsListener(this@VehicleSuggestField)
        }

        // A failed search clears the list and logs the error instead of leaving stale suggestions.
        disposables.c(provider.searchResults.b(fv1.b())
                .a(sp1.a())
                .a(bq1<List<PropertyCar>> { adapter.suggests = it }, bq1<Throwable> {
                    adapter.suggests = emptyList()
                    Logger.log(javaClass.name, it.message, it)
                }))

        val selectedSubscription = provider.selectedProperties
                .b(fv1.b())
                .a(sp1.a())

        // Each emission of selected properties replaces the tags shown in the field.
        disposables.c(selectedSubscription.d(::showProperties))

    }

     fun showProperties(properties: List<PropertyCar>) {
         // The update is posted to the field's message queue, so it runs after the current layout
         // or input pass.
         inputField.post(VehicleSuggestUpdater(this, properties))
    }

    /**
     * Index must be within Step.values(), otherwise an ArrayIndexOutOfBoundsException is thrown.
     */
    fun stepAt(index: Int) = Step.values()[index]

}
