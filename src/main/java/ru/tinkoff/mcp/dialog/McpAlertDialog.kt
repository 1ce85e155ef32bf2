/*
 * A dialog fragment whose texts, icon, layout and button orientation are set through a Builder
 * that stores them in the fragment arguments. When the view is created, each argument is bound to
 * a view with a fixed id in the inflated layout, and views whose argument is absent are hidden.
 * Button clicks are reported to a DialogListener and a Callback, each looked up on the parent
 * fragment or the host context at attach time, and then the dialog dismisses itself. The layout is
 * an explicit id from the arguments or else the theme's alertDialogLayout attribute.
 */
package ru.tinkoff.mcp.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import ru.talrifen.cards.AppDialogFragment
import ru.talrifen.cards.R.attr as AttrIds
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.AppUtils

class McpAlertDialog : AppDialogFragment() {
    private var listener: DialogListener? = null
    private var callback: Callback? = null

    interface DialogListener {
        fun onPositiveClick(tag: String?)
        fun onNegativeClick(tag: String?)
        fun onDialogCancel(tag: String?)
        fun onDialogDismiss(tag: String?)
    }

    interface Callback {
        fun onDialogPositiveClick(tag: String?)
        fun onDialogNeutralClick(tag: String?)
    }

    interface Callbacks {
        fun onPaymentTimeout(message: String)
        fun onPaymentFailed(message: String)
        fun onPaymentCancelled(message: String)
        fun onSelectionError(error: String)
    }

    /**
     * Collects values until build(), which checks them and writes them into a Bundle. The dialog
     * must be created through build() so that its arguments exist.
     */
    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var description: CharSequence? = null
        private var descriptionIcon: Int? = null

        private var baseLayoutId: Int? = null

        private var positiveButton: CharSequence? = null
        private var negativeButton: CharSequence? = null
        private var neutralButton: CharSequence? = null

        /**
         * When left null, the buttons container keeps the orientation its layout defines.
         */
        var orientation: Orientation? = null

        fun setDescription(description: CharSequence) = apply { this.description = description }
        fun setTitle(title: CharSequence) = apply { this.title = title }
        fun setPositiveButtonRes(@StringRes stringRes: Int) = apply { this.positiveButton = context.getString(stringRes) }
        fun setTitleRes(@StringRes stringRes: Int) = apply { this.title = context.getString(stringRes) }
        fun setDescriptionRes(@StringRes stringRes: Int) = apply { this.description = context.getString(stringRes) }
        fun setNegativeButtonRes(@StringRes stringRes: Int) = apply { this.negativeButton = context.getString(stringRes) }
        fun setMessage(message: CharSequence) = setDescription(message)
        fun setMessage(@StringRes stringRes: Int) = setDescriptionRes(stringRes)
        fun setTitle(@StringRes stringRes: Int) = setTitleRes(stringRes)
        fun setPositiveButton(@StringRes stringRes: Int) = setPositiveButtonRes(stringRes)
        fun setNegativeButton(@StringRes stringRes: Int) = setNegativeButtonRes(stringRes)
        fun setNeutralButton(@StringRes stringRes: Int) = apply { this.neutralButton = context.getString(stringRes) }

        fun build(): McpAlertDialog {
            val dialog = McpAlertDialog()

            // Only a positive or negative button satisfies this check, so a dialog with just a
            // neutral button throws here.
            if (positiveButton == null && negativeButton == null)
                throw IllegalStateException("At least one button must be set")

            if (title == null && description == null && descriptionIcon == null)
                throw IllegalStateException("At least one content item must be set")

            // Null texts are stored as null, and bindArgView later treats them as absent and hides
            // their views. The icon and layout id are stored only when set, because putInt needs a
            // non-null value.
            Bundle().apply {
                putCharSequence(KEY_TITLE, title)
                putCharSequence(KEY_DESCRIPTION, description)

                putCharSequence(KEY_POSITIVE_BTN, positiveButton)
                putCharSequence(KEY_NEGATIVE_BTN, negativeButton)
                putCharSequence(KEY_NEUTRAL_BTN, neutralButton)

                putSerializable(KEY_BTNS_ORIENTATION, orientation)

                descriptionIcon?.let { putInt(KEY_DESCRIPTION_ICON, it) }

                baseLayoutId?.let { putInt(KEY_BASE_LAYOUT_ID, it) }
            }.let { dialog.arguments = it }

            return dialog
        }

        enum class Orientation {
            HORIZONTAL,
            VERTICAL
        }
    }

    /**
     * Throws IllegalStateException for a dialog whose arguments were never set by Builder.build.
     */
    private fun requireArgs(): Bundle {
        return checkNotNull(arguments)
    }

    /**
     * A missing or null argument hides the target view if the layout has one. A present argument
     * requires the view to exist and have the expected type, and then runs action on it with the
     * argument.
     */
    private fun <ViewType: View, ArgType> bindArgView(viewId: Int, argKey: String, action: ViewType.(arg: ArgType) -> Unit) {
        val arg = requireArgs().get(argKey) as? ArgType
        val viewToImplement = (view?.findViewById<View>(viewId)) as? ViewType

        if (arg == null) {
            viewToImplement?.visibility = View.GONE
        } else {
            checkNotNull(viewToImplement) { "Target view not not found in layout" }
            viewToImplement.action(arg)
        }
    }

    /**
     * For each of listener and callback, a parent fragment implementing the interface takes
     * precedence over the host context. When neither implements it, the field stays null and
     * clicks only dismiss.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is DialogListener -> listener = parentFragment as DialogListener
            context is DialogListener -> listener = context
        }
        when {
            parentFragment is Callback -> callback = parentFragment as Callback
            context is Callback -> callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A layout id stored in the arguments wins, and otherwise the id is resolved from the
        // current theme's alertDialogLayout attribute.
        val baseLayoutId: Int = (requireArgs().get(KEY_BASE_LAYOUT_ID) as? Int) ?: run {
            val typedValue = TypedValue()
            val theme = requireContext().theme
            theme.resolveAttribute(AttrIds.alertDialogLayout, typedValue, true)
            return@run typedValue.resourceId
        }

        return inflater.inflate(baseLayoutId, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindArgView<TextView, CharSequence>(McpViewIds.title, KEY_TITLE) {
            text = it
        }

        bindArgView<TextView, CharSequence>(McpViewIds.description, KEY_DESCRIPTION) {
            text = it
        }

        bindArgView<ImageView, Int>(McpViewIds.descriptionIcon, KEY_DESCRIPTION_ICON) {
            setImageResource(it)
        }

        // The positive button notifies both listener and callback, the negative one only listener,
        // and the neutral one only callback.
        bindArgView<Button, String>(McpViewIds.positiveBtn, KEY_POSITIVE_BTN) {
            text = it

            AppUtils.setOnSafeClickListener(this) {
                listener?.onPositiveClick(this@McpAlertDialog.tag)
                callback?.onDialogPositiveClick(this@McpAlertDialog.tag)
                // dismiss runs after the click notifications, so onDialogDismiss reaches the
                // listener after onPositiveClick.
                dismiss()
            }
        }
        bindArgView<Button, String>(McpViewIds.negativeBtn, KEY_NEGATIVE_BTN) {
            text = it

            AppUtils.setOnSafeClickListener(this) {
                listener?.onNegativeClick(this@McpAlertDialog.tag)
                dismiss()
            }
        }
        bindArgView<Button, String>(McpViewIds.neutralBtn, KEY_NEUTRAL_BTN) {
            text = it

            AppUtils.setOnSafeClickListener(this) {
                callback?.onDialogNeutralClick(this@McpAlertDialog.tag)
                dismiss()
            }
        }

        (requireArgs().get(KEY_BTNS_ORIENTATION) as? Builder.Orientation)?.let {
            // The layout must contain a LinearLayout with the buttonsContainer id whenever an
            // orientation was set, or checkNotNull throws.
            val buttonsContainer = (view?.findViewById<View>(McpViewIds.buttonsContainer)) as? LinearLayout

            checkNotNull(buttonsContainer) { "Buttons container is null or not LinearLayout" }

            buttonsContainer.orientation =
                if(it == Builder.Orientation.HORIZONTAL)
                    LinearLayout.HORIZONTAL
                else
                    LinearLayout.VERTICAL
        }
    }

    /**
     * Cancelling a dialog also dismisses it, so the listener receives onDialogCancel and then
     * onDialogDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onDialogCancel(tag)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismiss(tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bundle keys that Builder.build writes and onCreateView and onViewCreated read, so both sides
     * must use the same constants.
     */
    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_DESCRIPTION_ICON = "description_icon"
        private const val KEY_POSITIVE_BTN = "button_positive"
        private const val KEY_NEGATIVE_BTN = "button_negative"
        private const val KEY_NEUTRAL_BTN = "button_neutral"
        private const val KEY_BTNS_ORIENTATION = "buttons_orientation"
        private const val KEY_BASE_LAYOUT_ID = "base_layout_id"
    }
}
