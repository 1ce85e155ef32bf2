/*
 * Fines section that binds the list's empty-state view: the notification text, an
 * enable-notifications button, and the fines list banner. suggestNotifications is set by
 * AppFineListFragment.setSuggestNotifications and decides which text is shown and whether the
 * button is visible.
 */
package ru.tinkoff.mcp.fine

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.talrifen.cards.R
import ru.talrifen.cards.ViewStateCallbacks
import ru.talrifen.cards.onClick
import ru.talrifen.cards.bindBanner
import ru.tinkoff.mcp.fine.list.page.banner.FinesListBannerView
import ru.tinkoff.mcp.fine.list.page.section.FinesSection

class AppFinesSection(
    private val clickListener: ViewStateCallbacks
) : FinesSection(clickListener) {

    var suggestNotifications: Boolean = false

    /**
     * The !! calls throw if the holder's layout lacks notificationInfo, turnOnNotificationsBtn or
     * finesListBannerView.
     */
    override fun a(holder: RecyclerView.ViewHolder) {
        val notificationInfo = holder.itemView.findViewById<TextView>(R.id.notificationInfo)!!
        val turnOnNotificationsBtn = holder.itemView.findViewById<Button>(R.id.turnOnNotificationsBtn)!!
        notificationInfo.text = holder.itemView.context.getString(
            if (suggestNotifications) R.string.fragment_fine_list_empty_turn_on_notifications_suggest else R.string.fragment_fine_list_empty_notifications
        )
        turnOnNotificationsBtn.text = holder.itemView.context.getString(R.string.enable_notifications)
        // When false, the button is GONE and the text says only that there are no fines. When
        // true, the text suggests turning on notifications.
        turnOnNotificationsBtn.visibility = if (suggestNotifications) View.VISIBLE else View.GONE
        // The listener is set again on every bind, and it calls clickListener.show().
        turnOnNotificationsBtn.onClick { clickListener.show() }
        val finesListBannerView = holder.itemView.findViewById<FinesListBannerView>(R.id.finesListBannerView)!!
        // bannerUi comes from FinesSection, and the banner uses the same callbacks as the section.
        finesListBannerView.bindBanner(bannerUi, clickListener, null)
    }
}
