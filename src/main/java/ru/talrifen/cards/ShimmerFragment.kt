package ru.talrifen.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Shows a fixed layout with no presenter and no view setup; subclasses override layoutId to
 * inflate a different layout.
 */
open class ShimmerFragment : BaseMcpFragment() {

    open val layoutId: Int = R.layout.fragment_shimmer

    /**
     * Inflates without attaching to container, so the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false)

    override fun initViews() {}

    override fun createPresenter(): BasePresenter<*>? = null

    override fun onDestroyView() = super.onDestroyView()

    companion object {

        fun newInstance(): ShimmerFragment {
            return ShimmerFragment()
        }
    }
}
