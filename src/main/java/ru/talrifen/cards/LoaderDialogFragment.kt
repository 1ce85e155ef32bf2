/*
 * Shows a progress indicator in a dialog that the user cannot dismiss, inflated from the loader
 * layout.
 */
package ru.talrifen.cards

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class LoaderDialogFragment : AppDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with the custom theme is created. The fragment's own view supplies its
        // content.
        return Dialog(requireContext(), R.style.DialogCustomTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.inc_loader_dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because cancelable is off, back presses and outside taps do not close the dialog, so
        // only code can dismiss it.
        isCancelable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): LoaderDialogFragment {
            return LoaderDialogFragment()
        }
    }
}
