/*
 * Progress dialog fragment with one message line that the user cannot dismiss by back, by touching
 * outside or by cancel. Its text comes from the arguments built by getInstance, and setMessage can
 * change that text later while the view exists.
 */
package ru.tinkoff.tisdk.common.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import ru.talrifen.cards.AppDialogFragment
import ru.tinkoff.tisdk.R

open class ProgressDialog : AppDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Returning true consumes the key event. Other keys return false and get normal
            // handling.
            setOnKeyListener { _, keyCode, _ ->
                // Disable hardware back button
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getString returns the default label when the key is missing or holds null.
        // requireArguments throws if the dialog was built without arguments rather than through
        // getInstance.
        val message = requireArguments().getString(ARG_MESSAGE, getString(R.string.tisdk_progress_label))
        setMessage(message)
    }

    /**
     * Does nothing while there is no view, so calls made before onCreateView or after the view is
     * destroyed are dropped.
     */
    fun setMessage(mes: CharSequence) {
        view?.let {
            it.findViewById<TextView>(R.id.title)!!.text = mes
        }
    }

    companion object {
        const val TAG = "ProgressDialog"
        const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * Passing null still stores the key with a null value, and onViewCreated then shows the
         * default progress label.
         */
        fun getInstance(message: CharSequence?): ProgressDialog {
            val dialog = ProgressDialog()
            val b = Bundle()
            b.putCharSequence(ARG_MESSAGE, message)
            dialog.arguments = b
            return dialog
        }
    }
}
