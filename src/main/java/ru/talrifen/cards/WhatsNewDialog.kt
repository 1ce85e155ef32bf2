/*
 * Shows one pager page per feature type passed in the arguments. The button moves to the next
 * page, and on the last page it calls updateView on the hosting activity if that activity
 * implements Listener.
 */
package ru.talrifen.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

/**
 * Pages of what is new since the last version; the last page hands control back to the start screen.
 */
class WhatsNewDialog : Fragment() {

    interface Listener {
        fun updateView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_whats_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val featureTypes = requireArguments().getSerializable(KEY_FEATURE_TYPES) as List<WhatsNewRequirementUseCase.FeatureType>
        val pages = WhatsNewFragmentFactory().createFragments(featureTypes)
        val pager = view.findViewById<ViewPager>(R.id.whatsNewPager)!!
        // With this behavior only the visible page is resumed; the other pages stay started.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = pages[position]

            override fun getCount(): Int = pages.size
        }
        view.findViewById<Button>(R.id.whatsNewButton)!!.setOnClickListener {
            // With 3 pages, clicks on pages 0 and 1 move forward and a click on page 2 calls
            // updateView. With no pages, the limit is -1, so the first click goes straight to
            // updateView.
            if (pager.currentItem < pages.size - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                (activity as? Listener)?.updateView()
            }
        }
    }

    companion object {
        private const val KEY_FEATURE_TYPES = "feature_types"

        fun newInstance(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>): WhatsNewDialog =
            WhatsNewDialog().apply {
                // The list is copied into an ArrayList because putSerializable needs a
                // Serializable value.
                arguments = Bundle().apply { putSerializable(KEY_FEATURE_TYPES, ArrayList(featureTypeList)) }
            }
    }
}
