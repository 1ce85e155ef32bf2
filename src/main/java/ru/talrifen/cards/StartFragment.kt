package ru.talrifen.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * What the start screen shows while the app starts up.
 */
class StartFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_start, container, false)

    companion object {
        // Takes no arguments, so there is no bundle to fill.
        fun create(): StartFragment = StartFragment()
    }
}
