/*
 * Shows a single error row in a RecyclerView list, with an error message, an optional tracking
 * code, and a repeat button that calls the supplied listener.
 */
package ru.talrifen.cards

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.tinkoff.tisdk.utils.switchToNullIfEmpty

class FineListErrorItem(private val repeatClickListener: (View) -> Unit) : SingleItemSection(R.layout.layout_fine_list_initial_load_fail) {

    var errorMessage: String? = null
    var trackingId: String? = null


    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        val errorMsgView = holder.itemView.findViewById<TextView>(R.id.errorSectionLabel)!!
        val errorMsg = holder.itemView.context.run {
            // When errorMessage yields null through switchToNullIfEmpty, the common sync error
            // text is shown.
            val messageText = errorMessage.switchToNullIfEmpty() ?: getString(R.string.activity_error_sync_common_error)
            val trackingIdCode = trackingId?.let { getString(R.string.common_error_code, it) } ?: ""
            // With a tracking id, the formatted common_error_code text goes on a second line under
            // the message; without one, only the message shows.
            if (trackingIdCode.isNotEmpty()) "$messageText\n$trackingIdCode" else messageText
        }

        errorMsgView.text = errorMsg
        // The listener is set again on every bind, so a recycled holder always calls this item's
        // repeatClickListener.
        AppUtils.setClickListener(holder.itemView.findViewById<Button>(R.id.repeatBtn)!!, repeatClickListener)
    }
}
