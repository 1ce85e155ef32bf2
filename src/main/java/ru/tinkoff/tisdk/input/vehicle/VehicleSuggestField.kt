/*
 * Ties an EditText, a suggestion list and the vehicle use case together. Chosen properties show as
 * clickable tags inside the text, and the text left after the tags serves as the filter for the
 * next property. Picking a suggestion selects it in the use case. The use case then calls
 * showProperties, which redraws the tags and fires callback. Removing a tag drops the last
 * property.
 */
package ru.tinkoff.tisdk.input.vehicle

import android.annotation.SuppressLint
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import androidx.core.content.ContextCompat
import ru.talrifen.cards.ErrorLogger
import ru.tinkoff.tisdk.CarChangedListener
import ru.tinkoff.tisdk.ChooseVehiclePropertiesUseCase
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.qq.ui.carreference.TagFormatter

class VehicleSuggestField(
        private val inputField: EditText,
        private val useCaseChoose: ChooseVehiclePropertiesUseCase,
        recyclerView: RecyclerView
) : CarChangedListener {
    /**
     * Draws the chosen property names as styled tags inside inputField.
     */
    private val formatter: TagFormatter = TagFormatter()
    private val adapter: VehicleSuggestAdapter
    /**
     * Set by the activity; invoked after tags are redrawn or removed.
     */
    var callback: (() -> Unit)? = null

    init {
        adapter = VehicleSuggestAdapter(this::onSuggestPicked)
        recyclerView.adapter = adapter
        // Tags can wrap, so the field may grow to three lines.
        inputField.maxLines = 3
        formatter.setTagsBackground(inputField.resources.getDrawable(R.drawable.shape_tag_bg))
        formatter.setTagsTextColor(ContextCompat.getColorStateList(inputField.context, R.color.selector_tag_text))
        formatter.setTagsPaddingLeft(inputField.resources.getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_side))
        formatter.setTagsPaddingRight(inputField.resources.getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_side))
        formatter.setTagsPaddingTop(inputField.resources.getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_top))
        formatter.setTagsPaddingBottom(inputField.resources.getDimensionPixelSize(R.dimen.tisdk_vehicle_tag_padding_bot))
        formatter.setTagsClickable(true)
        // Installed after all styling, so the tags are drawn with these settings.
        formatter.installOn(inputField)
        initListenerForFormatter()
        // The use case reports its chosen properties through showProperties.
        useCaseChoose.carChangedListener = this
        // Each emitted list replaces the suggestions. On error the list is emptied and the error
        // logged.
        useCaseChoose.currentListPropertiesToSelect.subscribe({ list ->
            adapter.suggests = list
        }, { throwable ->
            adapter.suggests = emptyList()
            ErrorLogger.get.log(throwable, throwable.message)
        })
    }

    /**
     * Removes every occurrence of each tag's source text. For example, "BMW X5 3.0" with tags
     * "BMW" and "X5" becomes " 3.0" before trim, then "3.0".
     */
    private val userInput: String
        get() {
            var input = inputField.text.toString()
            for (tag in formatter.tags) {
                input = input.replace(tag.source, "")
            }
            return input.trim()
        }

    private fun initListenerForFormatter() {
        formatter.setListener(object : TagFormatter.Listener {
            // The index of the tapped tag picks which property the use case edits.
            override fun onTagSelected(index: Int) {
                useCaseChoose.switchProperty(index)
            }

            override fun onTagsRemoved(tags: List<String>) {
                // Only the last property is removed, however many tag names the list holds.
                useCaseChoose.removeLastProperty()
                callback?.invoke()
            }

            @SuppressLint("CheckResult")
            override fun onUpdateCompleted() {
                val input = userInput
                // Whatever the user typed outside the tags becomes the filter for the current
                // property's suggestions.
                useCaseChoose.enterFilterForProperty(input)
            }
        })
    }

    private fun onSuggestPicked(suggest: VehicleProperty) {
        useCaseChoose.selectProperty(suggest)
    }

    override fun showProperties(propertyCarList: List<VehicleProperty>) {
        // View.post runs this on the view's UI thread after the current message, whichever thread
        // the use case calls from.
        inputField.post({
            if (propertyCarList.isEmpty()) {
                formatter.setTags(emptyList())
            } else {
                val list: List<String> = propertyCarList.map { it.name }
                formatter.setTags(list)
            }
            // Called after the tags are set, so the presenter validates the new selection.
            callback?.invoke()
        })
    }
}
