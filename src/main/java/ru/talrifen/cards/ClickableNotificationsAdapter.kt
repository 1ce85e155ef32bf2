/*
 * Binds the single action row of the fine-list empty or in-progress state. showEnableButton
 * decides both whether the enable-notifications button is visible and which description text it
 * shows.
 */
package ru.talrifen.cards

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ClickableNotificationsAdapter(clickListener: (View) -> Unit): FineListEmptyViewHolder(clickListener) {
    var showEnableButton = true

    /**
     * Binds holders created by d; the cast expects every holder to be an ActionViewHolder.
     */
    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ActionViewHolder) {
            AppUtils.setClickListener(actionButton, actionClickListener)
            actionButton.setText(R.string.enable_notifications)
            actionButton.visibility = if (showEnableButton) View.VISIBLE else View.GONE
            // When the button is hidden, the description drops the text that tells the user to
            // enable notifications.
            if (showEnableButton) {
                descriptionView.setText(R.string.fragment_fine_list_search_in_progress_description_enable_notification)
            } else {
                descriptionView.setText(R.string.fragment_fine_list_search_in_progress_description)
            }
        }
    }

    override fun d(view: View): RecyclerView.ViewHolder {
        return ActionViewHolder(view);
    }
}
