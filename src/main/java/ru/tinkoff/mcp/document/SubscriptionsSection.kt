/*
 * Renders a single row for the push, SMS and email notification channels, tinting each icon by
 * whether its channel is enabled and showing the SMS phone and email when present. The data comes
 * from deliveryChannels, and the row is left unfilled while it is null. Taps go through listener,
 * cast to DocumentsFragment.SubscriptionsCallback, to use cases held by the fragment's presenter.
 * Push subscribes and SMS starts a switch. Email either shows a message for an unverified address
 * or starts a switch.
 */
package ru.tinkoff.mcp.document

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import androidx.core.content.ContextCompat
import ru.talrifen.cards.DeliveryChannelsData
import ru.talrifen.cards.DocumentsView
import androidx.core.widget.ImageViewCompat
import ru.talrifen.cards.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import ru.talrifen.cards.R.id as ViewIds
import ru.talrifen.cards.setClickListener
import ru.tinkoff.mcp.domain.document.subscription.PushChannelUseCaseImpl
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.list.SmartViewHolder

// Item layout only
class SubscriptionsSection : Section(SectionParameters.a()
    .d(R.layout.list_item_subscriptions)
    .a()) {

    /**
     * Null until set, and taps then do nothing. It must be a
     * DocumentsFragment.SubscriptionsCallback, or the cast in each tap handler throws.
     */
    var listener: SubscriptionsListener? = null

    /**
     * Assigning this does not notify any adapter, so the row shows new values only when it is next
     * rebound.
     */
    var deliveryChannels: DeliveryChannelsData? = null

    override fun a(): Int {
        // There is always exactly one row, whether or not deliveryChannels is set.
        return 1
    }

    override fun d(view: View): RecyclerView.ViewHolder {
        return SmartViewHolder(view)
    }

    override fun a(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SmartViewHolder

        // With no data, binding stops here and the views keep whatever they last showed.
        val channels = deliveryChannels ?: return

        holder.containerView.findViewById<AppCompatImageView>(ViewIds.pushIcon)!!
            .applyIconTint(channels.pushEnabled)

        holder.containerView.findViewById<AppCompatImageView>(ViewIds.smsIcon)!!
            .applyIconTint(channels.smsEnabled)

        if (channels.smsPhone.isNullOrEmpty()) {
            holder.containerView.findViewById<TextView>(ViewIds.smsDescription)!!.visibility = View.GONE
        } else {
            holder.containerView.findViewById<TextView>(ViewIds.smsDescription)!!.visibility = View.VISIBLE
            val smsPhone = channels.smsPhone!!
            // Ten digits are shown formatted, anything else as it came
            holder.containerView.findViewById<TextView>(ViewIds.smsDescription)!!.text = smsPhone
                .replace("+7", "")
                .replace(" ", "")
                .replace("-", "")
                .replace("(", "")
                .replace(")", "")
                .let {
                    // After '+7', spaces, dashes and parentheses are stripped, an 11-character
                    // string loses its first character. For example, '8 912 345-67-89' becomes
                    // '89123456789' and then '9123456789'.
                    if (it.length == 11) it.substring(1) else it
                }
                .let {
                    // The ten digits are split 3-3-2-2, so '9123456789' gives '+7 (912)
                    // 345-67-89'. Any other length falls back to the raw smsPhone, and a 12-digit
                    // number is shown unchanged.
                    if (it.length == 10) "+7 (%s) %s-%s-%s".format(
                        it.substring(0..2),
                        it.substring(3..5),
                        it.substring(6..7),
                        it.substring(8)
                    )
                    else smsPhone
                }
        }

        holder.containerView.findViewById<AppCompatImageView>(ViewIds.emailIcon)!!
            .applyIconTint(channels.emailEnabled)

        if (channels.email.isNullOrEmpty()) {
            holder.containerView.findViewById<TextView>(ViewIds.emailDescription)!!.visibility = View.GONE
        } else {
            holder.containerView.findViewById<TextView>(ViewIds.emailDescription)!!.visibility = View.VISIBLE
            holder.containerView.findViewById<TextView>(ViewIds.emailDescription)!!.text = channels.email
        }

        holder.containerView.findViewById<LinearLayout>(ViewIds.subscribePush)!!.setClickListener {
            listener?.let {
                val subscriptionCallback = it as DocumentsFragment.SubscriptionsCallback
                val presenter = subscriptionCallback.fragment.presenter
                // Casting to the Impl classes ties these handlers to those concrete use cases. Any
                // other implementation throws ClassCastException.
                val pushChannelUseCase = presenter.pushChannelUseCase as PushChannelUseCaseImpl

                pushChannelUseCase.subscribe()
            }
        }

        holder.containerView.findViewById<LinearLayout>(ViewIds.subscribeSms)!!.setClickListener {
            listener?.let {
                val subscriptionCallback = it as DocumentsFragment.SubscriptionsCallback
                val presenter = subscriptionCallback.fragment.presenter
                val switchSmsChannelUseCase = presenter.switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl

                switchSmsChannelUseCase.startSwitch()
            }
        }

        holder.containerView.findViewById<LinearLayout>(ViewIds.subscribeEmail)!!.setClickListener {
            listener?.let {
                val subscriptionCallback = it as DocumentsFragment.SubscriptionsCallback
                val presenter = subscriptionCallback.fragment.presenter
                // Email taps read presenter.documentsData rather than deliveryChannels, and while
                // that is null the tap does nothing.
                val documentsData = presenter.documentsData

                if (documentsData != null) {
                    // An address that exists but is unverified gets a message instead of a switch.
                    // An empty address or a verified one starts the email switch.
                    if (!documentsData.email.isNullOrEmpty() && !documentsData.emailVerified) {
                        val fineDetailsView = presenter.viewState as DocumentsView

                        fineDetailsView.showMessage(documentsData.emailEnabled,
                            documentsData.email ?: throw IllegalArgumentException("Required value was null."))
                    } else {
                        val switchEmailChannelUseCase = presenter.switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl

                        switchEmailChannelUseCase.startSwitch()
                    }
                }
            }
        }
    }

    /**
     * This is a member extension, so it can be called only inside this section.
     */
    @SuppressLint("RestrictedApi")
    fun AppCompatImageView.applyIconTint(isActive: Boolean) {
        // Active icons are white on blue_6 and inactive ones grey_16 on grey_5. Both the image
        // tint and the background tint are set on every call, so a reused holder never keeps the
        // previous state.
        ImageViewCompat.setImageTintList(
            this,
            ContextCompat.getColorStateList(
                context,
                if (isActive) R.color.white else R.color.grey_16
            ))

        setSupportBackgroundTintList(
            ContextCompat.getColorStateList(
                context,
                if (isActive) R.color.blue_6 else R.color.grey_5
            ))
    }

    interface SubscriptionsListener
}
