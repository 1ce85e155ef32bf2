/*
 * Base fragment that sends dialog requests to the hosting McpBaseActivity and drops them while the
 * fragment is detached. The lifecycle overrides only call the superclass.
 */
package ru.talrifen.mcp.ui.fragment.base;

import android.app.Fragment;
import android.os.Bundle;

import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.ui.dialogs.McpBottomSheetDialogFragment;
import ru.talrifen.mcp.ui.dialogs.McpDialogFragment;

/**
 * Базовый фрагмент
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public McpBaseActivity getMcpBaseActivity() {
          // The cast assumes the host activity is an McpBaseActivity; any other host causes a
          // ClassCastException.
          return (McpBaseActivity) getActivity();
    }

    protected void showDialogSafe(McpBottomSheetDialogFragment dialog) {
        // A detached fragment silently drops the dialog request.
        if (!isDetached()) {
            getMcpBaseActivity().showDialogSafe(dialog);
        }
    }

    protected void showDialogSafe(McpDialogFragment dialog) {
        if (!isDetached()) {
            getMcpBaseActivity().showDialogSafe(dialog);
        }
    }
}
