/*
 * Base bottom sheet fragment where the subclass supplies a layout resource and sets up its views.
 * onCreateView inflates layoutRes without attaching it to the container. onViewCreated then passes
 * that root view to initViews.
 */
package ru.talrifen.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    abstract val layoutRes: Int

    abstract fun initViews(rootView: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the superclass call, so subclasses get a fully created view.
        initViews(view)
    }
}
