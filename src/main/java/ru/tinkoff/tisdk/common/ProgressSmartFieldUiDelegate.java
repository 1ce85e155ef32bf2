/*
 * Wraps a field's content view in a loader layout and switches that layout between idle, loading
 * and retry states. onCreateFullView must run first: it inflates the layout, finds the progress,
 * overlay and retry views, and sets isViewAttached. setLoading, showRepeatButton and hideAllViews
 * do nothing until then, and again after releaseView. A tap on the retry button is passed on to
 * the ClickListener.
 */
package ru.tinkoff.tisdk.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import ru.tinkoff.tisdk.R;

public class ProgressSmartFieldUiDelegate implements View.OnClickListener {

    public View progressView;
    public View overlay;
    public View contentView;
    public ClickListener clickListener;
    public View repeatLayout;
    public View repeatButton;

    public interface ClickListener {

        void onRepeat();

    }

    public boolean isViewAttached = false;

    public ProgressSmartFieldUiDelegate(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @return full view layout with progress view at the top and the content view at the bottom.
     */
    public View onCreateFullView(Context context, View contentView) {
        this.contentView = contentView;

        // Inflated with no parent, so the layout is returned unattached.
        FrameLayout fullView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.tisdk_fields_loader_layout, null);

        progressView = fullView.findViewById(R.id.meeting_progress);
        overlay = fullView.findViewById(R.id.clickable_overlay);

        progressView.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        repeatLayout = fullView.findViewById(R.id.repeatLayout);
        repeatButton = fullView.findViewById(R.id.repeatButton);
        repeatButton.setOnClickListener(this);

        // Index 0 puts the content first in drawing order, so the loader's own views are drawn
        // over it.
        fullView.addView(contentView, 0);
        isViewAttached = true;

        return fullView;
    }

    public void showRepeatButton(){
        if (isViewAttached){
            progressView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.VISIBLE);

            // hideKeyboard reads contentView's window token, so it is only called behind the
            // isViewAttached check.
            hideKeyboard();
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)contentView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    public void setLoading(boolean isLoading) {
        if (isViewAttached) {
            progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            overlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            // Entering or leaving the loading state always hides the retry layout.
            repeatLayout.setVisibility(View.GONE);

            hideKeyboard();
        }
    }

    public void hideAllViews() {
        if (isViewAttached){
            progressView.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.GONE);
        }
    }

    public void releaseView() {
        // From here on the state methods do nothing until onCreateFullView runs again.
        isViewAttached = false;
        progressView = null;
        contentView = null;
        repeatLayout = null;
        repeatButton = null;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, a retry tap does nothing.
        if (clickListener != null){
            clickListener.onRepeat();
        }
    }
}
