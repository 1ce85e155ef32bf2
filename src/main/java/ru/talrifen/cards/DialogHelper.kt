/*
 * Shows an error through the activity as an McpAlertDialog with a single OK button, under the
 * given tag.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.dialog.McpAlertDialog

object DialogHelper {

    fun showErrorDialog(
        activity: BaseMvpActivity,
        title: String?,
        message: String?,
        trackingId: String?,
        tag: String,
        buttonCount: Int,
        negativeButton: String?
    ) {
        val builder = McpAlertDialog.Builder(activity)
        // A null title or message is left unset rather than shown empty.
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        builder.setPositiveButton(R.string.common_ok)
        activity.showDialog(builder.build(), tag)
    }
}
