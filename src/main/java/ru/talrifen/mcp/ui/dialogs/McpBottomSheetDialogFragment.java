/*
 * Base class for bottom sheets: subclasses supply a layout id and an initViews hook, and
 * setupDialog inflates the layout, sets it as dialog content, then calls initViews. Before
 * inflating it hides any soft keyboard, and after the first layout it raises the sheet's peek
 * height to the content height so taller content opens fully rather than cut at the default peek.
 * show and get use the class's canonical name as the fragment tag, so each subclass has its own
 * tag.
 */
package ru.talrifen.mcp.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Базовый класс для всех bottom sheet'ов
 */
public abstract class McpBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in setupDialog; null before the dialog is built.
     */
    protected View contentView;

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getCanonicalName());
    }

    public McpBottomSheetDialogFragment get(FragmentManager fragmentManager) {
        // Returns null when no fragment with this class's tag was added, as through show().
        return (McpBottomSheetDialogFragment) fragmentManager.findFragmentByTag(getClass().getCanonicalName());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        hideKeyboard();
        contentView = View.inflate(getContext(), getLayoutId(), null);
        dialog.setContentView(contentView);
        // The behavior belongs to the sheet container wrapping the content view, hence the parent
        // rather than contentView itself.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call so the peek height is adjusted once, not on every
                    // relayout.
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (bottomSheetBehavior != null) {
                        int contentViewHeight = contentView.getHeight();
                        // Example: default peek 256 px and content 400 px gives peek 400; content
                        // 200 px leaves 256, since the peek is never lowered.
                        if (contentViewHeight > bottomSheetBehavior.getPeekHeight()) {
                            bottomSheetBehavior.setPeekHeight(contentViewHeight);
                        }
                    }
                }
            });
        }

        initViews(contentView);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view the keyboard is left as it is.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Необходимо вернуть специфичный для bottom sheet'а layout
     */
    protected abstract int getLayoutId();

    /**
     * Инициализация view (метод вызывается в конце setupDialog())
     */
    protected abstract void initViews(View rootView);

}
