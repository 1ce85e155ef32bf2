/*
 * Drives a clear-text end icon on a TextInputLayout: the icon fades in when there is text, fades
 * out when the text empties or focus leaves, and a click on it empties the field. initialize must
 * run before any listener fires, since it builds the show and hide animators that animateEndIcon
 * uses. Without suffix text, text edits steer the icon; with suffix text,
 * onSuffixVisibilityChanged steers it instead. Listeners go onto the EditText when it attaches and
 * come off on an end icon change whose previous icon value is 2.
 */
package ru.talrifen.cards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class ClearTextEndIconDelegate extends EndIconDelegate {
    public final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(
                CharSequence text,
                int start,
                int count,
                int after
        ) {
            // do nothing
        }

        public void onTextChanged(
                CharSequence text,
                int start,
                int before,
                int count
        ) {
            // do nothing
        }

        public void afterTextChanged(Editable editable) {
            // With suffix text present, the icon follows suffix visibility instead, so text edits
            // are ignored here.
            if (textInputLayout.getSuffixText() != null) {
                return;
            }

            animateEndIcon(editable.length() > 0);
        }
    };

    public final View.OnFocusChangeListener focusListener =
            new View.OnFocusChangeListener() {
                public void onFocusChange(
                        View view, boolean hasFocus
                ) {
                    // Unlike the text watcher, this path does not check suffix text and hides the
                    // icon whenever focus leaves, even when there is text.
                    boolean empty = TextUtils.isEmpty(
                            ((EditText)view).getText()
                    );
                    animateEndIcon(
                            !empty && hasFocus
                    );
                }
            };

    public final TextInputLayout.OnEditTextAttachedListener attachListener =
            new TextInputLayout.OnEditTextAttachedListener() {
                public void onEditTextAttached(TextInputLayout layout) {
                    EditText editText = layout.getEditText();
                    // Sets the starting visibility directly, without animation, using the same
                    // focus-and-text test as the focus listener.
                    layout.setEndIconVisible(
                            editText.hasFocus()
                                    && editText.getText().length() > 0
                    );
                    layout.setEndIconCheckable(false);
                    editText.setOnFocusChangeListener(focusListener);
                    // Removing before adding keeps a single watcher registration when the same
                    // EditText is attached again.
                    editText.removeTextChangedListener(textWatcher);
                    editText.addTextChangedListener(textWatcher);
                }
            };

    public final TextInputLayout.OnEndIconChangedListener endIconChangedListener =
            new TextInputLayout.OnEndIconChangedListener() {
                public void onEndIconChanged(
                        TextInputLayout layout,
                        int previousIcon
                ) {
                    EditText editText = layout.getEditText();
                    // Only the previous icon value 2 triggers cleanup; the focus listener is
                    // cleared only if it is still this delegate's, so one set later by other code
                    // survives.
                    if (editText != null && previousIcon == 2) {
                        editText.removeTextChangedListener(textWatcher);
                        if (editText.getOnFocusChangeListener() == focusListener) {
                            editText.setOnFocusChangeListener(null);
                        }
                    }
                }
            };
    public AnimatorSet showAnimator;
    public ValueAnimator hideAnimator;

    public ClearTextEndIconDelegate(TextInputLayout layout) {
        super(layout);
    }

    @Override
    public void initialize() {
        textInputLayout.setEndIconDrawable(
                AppCompatResources.getDrawable(context, R.drawable.mtrl_ic_cancel)
        );
        TextInputLayout layout = textInputLayout;
        layout.setEndIconContentDescription(
                layout.getResources().getText(
                        R.string.clear_text_end_icon_content_description
                )
        );
        textInputLayout.setEndIconOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // getEditText is assumed non-null once clicks arrive; only the Editable is
                        // null-checked.
                        Editable text = textInputLayout
                                .getEditText().getText();
                        if (text != null) {
                            text.clear();
                        }
                    }
                }
        );
        textInputLayout.addOnEditTextAttachedListener(attachListener);
        textInputLayout.addOnEndIconChangedListener(endIconChangedListener);

        // Scale runs from 0.8 to 1.0 over 150 ms alongside a 100 ms fade from 0 to 1, so the fade
        // finishes before the scale does.
        final ValueAnimator scaleAnimation = ValueAnimator.ofFloat(
                new float[]{0.8F, 1.0F}
        );
        scaleAnimation.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
        scaleAnimation.setDuration(150L);
        scaleAnimation.addUpdateListener(
                new IconScaleUpdateListener(
                        this
                )
        );

        final ValueAnimator fadeInAnimation =
                createAnimator(new float[]{0.0F, 1.0F});

        this.showAnimator = new AnimatorSet();
        this.showAnimator.playTogether(
                new Animator[]{scaleAnimation, fadeInAnimation}
        );
        this.showAnimator.addListener(
                new ShowAnimatorListener(
                        this
                )
        );

        // Hiding only fades alpha from 1 to 0 over 100 ms, with no scaling.
        this.hideAnimator = createAnimator(new float[]{1.0F, 0.0F});
        this.hideAnimator.addListener(
                new HideAnimatorListener(
                        this
                )
        );
    }

    public final void animateEndIcon(boolean show) {
        // Cancelling the opposite animator first stops a half-run hide or show from overwriting
        // alpha. If the icon is already in the wanted state, end() snaps straight to the final
        // value; for example, a show while visible jumps to alpha 1 without a visible replay.
        boolean alreadyInState = textInputLayout.isEndIconVisible() == show;
        if (show) {
            hideAnimator.cancel();
            showAnimator.start();
            if (alreadyInState) {
                showAnimator.end();
            }
        } else {
            showAnimator.cancel();
            hideAnimator.start();
            if (alreadyInState) {
                hideAnimator.end();
            }
        }
    }

    @Override
    public void onSuffixVisibilityChanged(boolean visible) {
        // Acts only when suffix text exists, the mirror of the text watcher's early return.
        if (textInputLayout.getSuffixText() == null) {
            return;
        }

        animateEndIcon(visible);
    }

    public final ValueAnimator createAnimator(float... values) {
        // A linear 100 ms animator that writes each animated float to endIconView alpha; it serves
        // both the fade-in and the fade-out.
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
        animator.setDuration(100L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(
                    ValueAnimator updatedAnimator
            ) {
                Object animatedValue = updatedAnimator
                        .getAnimatedValue();
                float alpha =
                        ((Number)animatedValue).floatValue();
                endIconView.setAlpha(alpha);
            }
        });
        return animator;
    }
}
