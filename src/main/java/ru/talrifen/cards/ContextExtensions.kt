/*
 * Kotlin extension shortcuts over Android views and contexts. They cover compat colour and
 * drawable lookup, a view lookup that fails on a missing id, click wiring, short toasts, showing
 * the keyboard, snackbars, a start drawable and starting several activities.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * The !! throws NullPointerException when no view in this subtree has the id.
 */
fun View.getFindViewById(@IdRes id: Int): View = findViewById<View>(id)!!

fun View.setClickListener(listener: (View) -> Unit) = setOnClickListener { listener(it) }

fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }

fun View.setOnClickAction(action: () -> Unit) = setOnClickListener { action() }

fun View.showKeyboard() {
    // Focus is requested first because showSoftInput targets the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.showSnackbar(@StringRes text: Int) = Snackbar.make(this, text, Snackbar.LENGTH_SHORT).show()

/**
 * Uses LENGTH_LONG, where showSnackbar uses LENGTH_SHORT.
 */
fun View.showActionSnackbar(@StringRes text: Int, @StringRes actionText: Int, action: () -> Unit) =
    Snackbar.make(this, text, Snackbar.LENGTH_LONG).setAction(actionText) { action() }.show()

/**
 * Sets only the start drawable, clearing the others, and uses the drawable's own size as its
 * bounds.
 */
fun TextView.setDrawables(start: Drawable?) = setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, null, null)

fun Context.showMessage(message: String) = showToast(message)

fun Fragment.showMessage(message: String) = requireContext().showToast(message)

fun startActivities(context: Context, vararg intents: Intent) = context.startActivities(arrayOf(*intents))

/**
 * Both overloads compile to a method taking Intent[], so this one needs a distinct JVM name.
 */
@JvmName("startActivitiesArray")
fun startActivities(context: Context, intents: Array<Intent>) = context.startActivities(intents)
