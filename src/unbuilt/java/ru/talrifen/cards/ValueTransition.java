/*
 * Field transition that adds a text animation for the R.id.value TextView. captureStartValues
 * stores its text parameters under VALUE_PARAMS_KEY. createAnimator reads them back, hides the
 * real text and runs an overlaid copy's animation alongside the base animation. resetValueView
 * restores the real text, and showEditField focuses the edit field and retries opening the soft
 * keyboard.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

public class ValueTransition extends FieldTransition {
    @Override
    public Bundle captureStartValues(EditableField field) {
        Bundle bundleCaptureStartValues = super.captureStartValues(field);
        View view = field.getView();
        if (view == null) {
            return bundleCaptureStartValues;
        }
        TextView textView = (TextView) view.findViewById(R.id.value);
        // Parameters are stored only once the TextView has a Layout; otherwise createAnimator
        // passes null to createTextAnimator.
        if (textView != null && textView.getLayout() != null) {
            bundleCaptureStartValues.putBundle("VALUE_PARAMS_KEY", captureTextParams(textView));
        }
        return bundleCaptureStartValues;
    }

    @Override
    public void resetValueView(EditableField field) {
        super.resetValueView(field);
        View view = field.getView();
        if (view == null) {
            return;
        }
        TextView textView = (TextView) view.findViewById(R.id.value);
        if (textView != null) {
            // Undoes the alpha 0 set in createAnimator, which hides the original text while its
            // copy animates.
            textView.setAlpha(1.0f);
        }
    }

    @Override
    public void showEditField(EditableField field) {
        super.showEditField(field);
        final EditText editField = field.getEditField();
        if (editField == null) {
            return;
        }
        editField.setAlpha(1.0f);
        editField.setTextColor(ContextCompat.getColor(editField.getContext(), R.color.core_value_text_color));
        editField.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) editField.getContext().getSystemService("input_method");
        // The first try is delayed 100 ms; KeyboardRetryTask and retryShowKeyboard then allow up
        // to seven tries in all (attempts 0 to 6), each 100 ms apart.
        editField.postDelayed(new KeyboardRetryTask(this, inputMethodManager, editField, 0), 100L);
    }

    @Override
    public Animator createAnimator(Bundle bundle, View view, ViewGroup viewGroup) {
        Animator animatorCreateAnimator = super.createAnimator(bundle, view, viewGroup);
        TextView textView = (TextView) view.findViewById(R.id.value);
        if (textView == null) {
            return animatorCreateAnimator;
        }
        textView.setAlpha(0.0f);
        TextView overlayView = addOverlayView(textView, viewGroup);
        Animator textAnimator = createTextAnimator(bundle.getBundle("VALUE_PARAMS_KEY"), overlayView);
        if (textAnimator != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorCreateAnimator, textAnimator);
            return animatorSet;
        }
        return animatorCreateAnimator;
    }

    public TextView addOverlayView(TextView textView, ViewGroup viewGroup) {
        TextView textViewCopy = copyTextView(textView);
        viewGroup.addView(textViewCopy);
        int[] iArr = new int[2];
        textView.getLocationOnScreen(iArr);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) textViewCopy.getLayoutParams();
        // The margins come from the original's screen coordinates plus its padding, so the copy's
        // layout params must be MarginLayoutParams.
        marginLayoutParams.setMargins(iArr[0] + textView.getPaddingLeft(), iArr[1] + textView.getTotalPaddingTop(), 0, 0);
        return textViewCopy;
    }

    public final void retryShowKeyboard(View view, InputMethodManager inputMethodManager, int i) {
        // Stops without further tries at attempt 7 or when the view is null.
        if (view == null || i >= 7) {
            return;
        }
        view.postDelayed(new KeyboardRetryTask(this, inputMethodManager, view, i), 100L);
    }
}
