/*
 * RecyclerView holders for a selectable fines list, with a group row and a single-fine row, each
 * able to switch between a normal look and a selection mode that shows a checkbox. Each bind
 * method fills its row's views and rewires the checkbox so that toggling it updates the item's
 * selectable flag and notifies the SelectionListener. It then calls animateViews with the
 * requested mode. animateViews slides the text views and cross-fades the icon with the checkbox.
 * Each holder keeps one AnimatorSet and records the target mode in inSelectionMode, so rebinding
 * in the same mode starts no animation.
 */
package ru.talrifen.cards

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.tinkoff.mcp.widget.LightWeightMoneyView

sealed class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Target mode of the last animation. It is set before the animation runs, so it already holds
     * the new mode while the animation is in progress.
     */
    @JvmField
    var inSelectionMode: Boolean = false

    /**
     * Set while an animation runs; it goes back to null when that animation ends.
     */
    @JvmField
    var currentAnimator: AnimatorSet? = null

    fun animateViews(animateToSelectionMode: Boolean, animate: Boolean,
                     itemIcon: View?, replaceView2: View, mainText: View?, subText: View?) {
        // Cancelling a running Animator also fires its onAnimationEnd, which snaps the views to
        // that animation's final state and clears currentAnimator before a new set is built.
        if (currentAnimator != null) {
            currentAnimator!!.cancel()
        }

        // inSelectionMode starts false, so a first bind with showCheckBoxes false runs nothing and
        // leaves the views in their layout state.
        if (inSelectionMode == animateToSelectionMode) {
            return  // no animation needed
        }

        inSelectionMode = animateToSelectionMode
        // With animate false every duration is 0, so the set finishes at once and the listener
        // still applies the final view state.
        val mainDuration = if (animate) 150 else 0
        // TRANSLATION_X targets are absolute, so leaving selection mode returns the text to its
        // untranslated position.
        val offset = (if (animateToSelectionMode) Util.dpToPx(itemView.context, 56) else 0).toFloat()

        val otherDuration = if (animate) 50 else 0
        val finalAlpha = if (animateToSelectionMode) 1f else 0f
        val otherDelay = (if (animateToSelectionMode) 0 else otherDuration).toLong()
        // Animated entry: the text slides during 0–150 ms, then the icon and checkbox fade during
        // 150–200 ms. Animated exit: the fades run during 0–50 ms and the text slides back during
        // 50–200 ms.
        val checkBoxDelay = (if (animateToSelectionMode) Math.max(mainDuration, 0) else 0).toLong()

        currentAnimator = AnimatorSet()

        // Separate playTogether calls all add to the same set with no ordering between them, so
        // the startDelay values alone sequence the steps.
        if (mainText != null) {
            val mainTextSlide = ObjectAnimator.ofFloat(
                    mainText, View.TRANSLATION_X, offset)
            mainTextSlide.duration = mainDuration.toLong()
            mainTextSlide.startDelay = otherDelay
            currentAnimator!!.playTogether(mainTextSlide)
        }

        if (subText != null) {
            val subTextSlide = ObjectAnimator.ofFloat(
                    subText, View.TRANSLATION_X, offset)
            subTextSlide.duration = mainDuration.toLong()
            subTextSlide.startDelay = otherDelay
            currentAnimator!!.playTogether(subTextSlide)
        }

        if (itemIcon != null) {
            val iconFadeOut = ObjectAnimator.ofFloat(
                    itemIcon, View.ALPHA, 1f - finalAlpha)
            iconFadeOut.duration = otherDuration.toLong()
            iconFadeOut.startDelay = checkBoxDelay
            currentAnimator!!.playTogether(iconFadeOut)
        }

        val checkBoxFadeIn = ObjectAnimator.ofFloat(
                replaceView2, View.ALPHA, finalAlpha)
        checkBoxFadeIn.duration = otherDuration.toLong()
        checkBoxFadeIn.startDelay = checkBoxDelay
        currentAnimator!!.playTogether(checkBoxFadeIn)

        currentAnimator!!.addListener(object : Animator.AnimatorListener {
            // Starting alphas are set explicitly so that an interrupted earlier run cannot leave
            // the views half-faded. The checkbox is made visible in both directions so that its
            // fade-out can be seen.
            override fun onAnimationStart(animation: Animator) {
                if (animateToSelectionMode) {
                    if (itemIcon != null) {
                        Util.setEnabledState(itemIcon, false)
                    }
                    itemIcon?.alpha = 1f
                    replaceView2.visibility = View.VISIBLE
                    replaceView2.alpha = 0f
                } else {
                    if (itemIcon != null) {
                        Util.setEnabledState(itemIcon, false)
                    }
                    itemIcon?.alpha = 0f
                    replaceView2.visibility = View.VISIBLE
                    replaceView2.alpha = 1f
                }
            }

            // On exit the checkbox becomes INVISIBLE, keeping its layout space, and its alpha goes
            // back to 1 for the next fade-in.
            override fun onAnimationEnd(animation: Animator) {
                if (animateToSelectionMode) {
                    if (itemIcon != null) {
                        Util.setEnabledState(itemIcon, true)
                    }
                    itemIcon?.alpha = 0f
                    replaceView2.visibility = View.VISIBLE
                    replaceView2.alpha = 1f
                } else {
                    if (itemIcon != null) {
                        Util.setEnabledState(itemIcon, false)
                    }
                    itemIcon?.alpha = 1f
                    replaceView2.visibility = View.INVISIBLE
                    replaceView2.alpha = 1f
                }
                currentAnimator = null
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        currentAnimator!!.start()
    }

    class GroupViewHolder(itemView: View) : SelectionViewHolder(itemView) {

        /**
         * Group rows have no icon, so their titles slide and only the checkbox fades.
         */
        fun bindGroupItem(selectionGroupItemUi: FinesListItem.DocumentsItem, showCheckBoxes: Boolean,
                          clickListener: FineSelectionAdapter.SelectionListener, animateViews: Boolean) {
            itemView.run {
                findViewById<TextView>(R.id.titleView)!!.text = selectionGroupItemUi.title
                findViewById<TextView>(R.id.subTitleView)!!.text = selectionGroupItemUi.subTitle
                findViewById<LightWeightMoneyView>(R.id.costView)!!.text = selectionGroupItemUi.roundedPriceAllFinesText
                with(findViewById<View>(R.id.checkBoxDocView)!! as CheckBox) {
                    // The listener is detached before isChecked is restored, so binding a recycled
                    // holder does not report a selection change to onItemSelected.
                    setOnCheckedChangeListener(null)
                    isChecked = selectionGroupItemUi.selectable
                    setOnCheckedChangeListener { _, checked ->
                        selectionGroupItemUi.selectable = checked
                        clickListener.onItemSelected(selectionGroupItemUi, checked)
                    }
                }
                animateViews(showCheckBoxes, animateViews, null, findViewById(R.id.checkBoxDocView)!!,
                        findViewById(R.id.titleView), findViewById(R.id.subTitleView))
            }
        }
    }

    class ItemViewHolder(itemView: View) : SelectionViewHolder(itemView) {
        /**
         * Fine rows slide no text. They only swap the icon for the checkbox.
         */
        fun bindItem(selectionItemUi: FinesListItem.FineItem, showCheckBoxes: Boolean,
                     clickListener: FineSelectionAdapter.SelectionListener, animateViews: Boolean) {
            itemView.run {
                findViewById<ImageView>(R.id.icon)!!.setImageDrawable(selectionItemUi.icon)
                with(selectionItemUi) {
                    findViewById<TextView>(R.id.date)!!.apply {
                        text = caption
                        // The date row collapses when caption is null.
                        visibility = if (caption != null) View.VISIBLE else View.GONE
                    }
                    findViewById<TextView>(R.id.shortOffence)!!.text = shortOffence
                    findViewById<LightWeightMoneyView>(R.id.cost)!!.text = roundedPriceText
                    findViewById<TextView>(R.id.status)!!.apply {
                        text = status
                        // The status row collapses when status is empty.
                        visibility = if (status.isNotEmpty()) View.VISIBLE else View.GONE
                    }


                    with(findViewById<View>(R.id.checkBoxFineView)!! as CheckBox) {
                        // Detached for the same reason as in bindGroupItem.
                        setOnCheckedChangeListener(null)
                        isChecked = selectable
                        setOnCheckedChangeListener { _, checked ->
                            selectable = checked
                            clickListener.onItemSelected(selectionItemUi, checked)
                        }
                    }
                }


                animateViews(showCheckBoxes, animateViews, findViewById(R.id.icon),
                        findViewById(R.id.checkBoxFineView)!!,
                        null, null)
            }
        }
    }
}
