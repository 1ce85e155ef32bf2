/*
 * Function object that is applied to a Snackbar to set up its action button. It first runs the
 * optional customise hook. It then shows the action only when actionId resolves to non-empty text
 * and a click listener was given. In every other case it hides the action view and clears its
 * listener.
 */
package ru.tinkoff.mcp.ext

import android.text.TextUtils
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import ru.talrifen.cards.FunctionClickListener
import ru.talrifen.cards.SnackbarClickListener

class SnackbarConfigurer(
    private val customise: ((Snackbar) -> Unit)?,
    private val actionId: Int,
    private val onClickListener: ((View) -> Unit)?
) : (Snackbar) -> Unit {
    override fun invoke(snackbar: Snackbar) {
        customise?.invoke(snackbar)
        // Wraps the lambda only when one is given, so a null onClickListener leaves listener null.
        val listener = onClickListener?.let(::FunctionClickListener)
        val actionText = snackbar.b.getText(actionId)
        // Assumes the first child of snackbar.c is a SnackbarContentLayout. Any other child type
        // throws ClassCastException.
        val contentLayout = snackbar.c.getChildAt(0) as SnackbarContentLayout
        val actionView = contentLayout.actionView
        // Example: actionId gives "Retry", but onClickListener is null. The action is still
        // hidden.
        if (TextUtils.isEmpty(actionText) || listener == null) {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
            snackbar.x = false // action not set
        } else {
            snackbar.x = true // action set
            actionView.visibility = View.VISIBLE
            actionView.text = actionText
            // The click is routed through SnackbarClickListener, which is also given the snackbar.
            actionView.setOnClickListener(
                SnackbarClickListener(snackbar, listener)
            )
        }
    }
}
