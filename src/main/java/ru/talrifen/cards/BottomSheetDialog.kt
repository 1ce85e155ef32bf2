/*
 * Shows a bottom sheet with an optional header title and a vertical list of selectable items, both
 * read from the fragment's arguments. BottomSheetBuilder collects the title and items and packs
 * them into a Bundle, so initViews finds them only when the dialog comes from build(). In
 * onAttach, listener is resolved from the parent fragment first, then from the host context.
 * initViews binds the list to OptionsAdapter and routes touches on the list through a MoreAdapter
 * touch listener to an ItemSelectListener.
 */
package ru.talrifen.cards

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BottomSheetDialog : BaseBottomSheetDialog() {

    override val layoutRes: Int
        get() = R.layout.mcp_bottom_list_dialog

    /**
     * Set in onAttach and null until then.
     */
    var listener: BottomSheetListener? = null

    interface BottomSheetListener {
        fun onItemSelected(label: String, itemId: Long)
    }

    override fun initViews(rootView: View) {

        // requireArguments throws if the dialog was created without arguments, which build()
        // always supplies.
        val args = requireArguments()
        val title = args.getString(Companion.TITLE)

        val headerLabel = rootView.findViewById<TextView>(R.id.bottomListDialogHeaderLabel)!!
        // A null title hides the header instead of showing an empty label.
        headerLabel.visibility = if (title != null) View.VISIBLE else View.GONE
        headerLabel.text = title

        // The !! throws if ITEMS is missing, while an empty list gives an empty sheet.
        val items = args.getParcelableArrayList<ItemParcelable>(Companion.ITEMS)!!

        val ctx = requireContext()

        val lView = rootView.findViewById<RecyclerView>(R.id.recyclerView)!!
        lView.layoutManager = LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)

        val typedValue = TypedValue()
        // The row layout comes from the theme attribute bottomSheetDialogItemLayout, so each theme
        // can set its own row layout.
        requireContext().theme.resolveAttribute(R.attr.bottomSheetDialogItemLayout, typedValue, true)
        val layoutResId = typedValue.resourceId

        lView.adapter = OptionsAdapter(items, layoutResId)

        val itemSelectListener = ItemSelectListener(this, ctx, items)
        val touchListener = MoreAdapter(ctx, lView)
        touchListener.listener = itemSelectListener
        // Turns off long-press detection on the touch listener's gesture detector.
        touchListener.gestureDetector.setIsLongpressEnabled(false)

        lView.addOnItemTouchListener(touchListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment takes precedence over the hosting context, and if neither implements
        // BottomSheetListener, attaching fails with IllegalStateException.
        listener = when {
            parentFragment is BottomSheetListener -> parentFragment as BottomSheetListener
            context is BottomSheetListener -> context
            else -> throw IllegalStateException("Either parentFragment or context must implement MenuBottomSheetDialogFragment.ItemSelected")
        }
    }

    /**
     * Fluent builder in which each add method appends an item and returns this so calls chain;
     * title defaults to null, which hides the header.
     */
    class BottomSheetBuilder(
        val context: Context) {

        var title: String? = null
        var items = ArrayList<ItemParcelable>()

        fun addItem(item: ItemParcelable) : BottomSheetBuilder {
            items.add(item)
            return this
        }

        fun addItemWithLabel(id : Long, label: String, @DrawableRes icon: Int? = null,
            @ColorRes colorRes: Int? = null) : BottomSheetBuilder {
            // The color resource is resolved to a color value here, with the builder's context,
            // and a null colorRes leaves labelColor null.
            val color = colorRes?.let { context.getColorCompat(it) }
            addItem(ItemParcelable(itemId = id, text = label, iconId = icon, labelColor = color))
            return this
        }

        fun addItemWithLabelId(id : Long, @StringRes labelId: Int, @DrawableRes icon: Int? = null,
            @ColorRes colorRes: Int? = null) : BottomSheetBuilder {
            // The label is looked up in the string resources when the item is added, with the
            // builder's context.
            val label = context.getString(labelId)
            val color = colorRes?.let { context.getColorCompat(it) }
            addItem(ItemParcelable(itemId = id, text = label, iconId = icon, labelColor = color))
            return this
        }

        /**
         * Each call creates a new dialog that carries the current title and items.
         */
        fun build() : BottomSheetDialog {
            val dialog = BottomSheetDialog()
            val args = Bundle()
            args.putSerializable(Companion.ITEMS, items)
            args.putString(Companion.TITLE, title)
            dialog.arguments = args
            return dialog
        }
    }


    private companion object {

        /**
         * Bundle keys shared by build() and initViews.
         */
        const val TITLE = "title"
        const val ITEMS = "items"
    }
}
