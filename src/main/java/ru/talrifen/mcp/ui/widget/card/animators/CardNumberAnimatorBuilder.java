/*
 * Base for animations that switch between a full card number field and a short field holding its
 * last four characters. The constructor snapshots the full text and its last four symbols. Then
 * build measures both fields, puts those symbols into the short field, computes a horizontal
 * offset and lets a subclass add animators to the set. The short field's parent must be laid out
 * before build, or its zero width skews the offset.
 */
package ru.talrifen.mcp.ui.widget.card.animators;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.talrifen.mcp.R;

public abstract class CardNumberAnimatorBuilder {

    private static final int SHORT_CARD_NUMBER_LENGTH = 4;

    private final Context context;

    private final String fullNumber;
    private final String visibleSymbols;

    protected final EditText fullEditText;
    protected final EditText shortEditText;

    public CardNumberAnimatorBuilder(@NonNull EditText fullEditText, @NonNull EditText shortEditText) {
        this.context = fullEditText.getContext();

        this.fullEditText = fullEditText;
        this.shortEditText = shortEditText;

        fullNumber = fullEditText.getText().toString();
        // Throws when the number has fewer than four characters, because the start index would be
        // negative.
        visibleSymbols = fullNumber.substring(fullNumber.length() - SHORT_CARD_NUMBER_LENGTH);
    }

    protected int getShortDuration() {
        return getContext().getResources().getInteger(R.integer.card_number_normal_duration);
    }

    protected int getLongDuration() {
        return getContext().getResources().getInteger(R.integer.card_number_long_duration);
    }

    @NonNull
    protected Context getContext() {
        return context;
    }

    public Animator build() {
        AnimatorSet animatorSet = new AnimatorSet();

        int translationX = calculateTranslationX();
        prepareAnimationSet(animatorSet, translationX);
        return animatorSet;
    }

    private int calculateTranslationX() {
        ViewGroup parentView = (ViewGroup) shortEditText.getParent();

        int parentWidth = parentView.getWidth();

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);

        fullEditText.measure(widthSpec, heightSpec);
        int fullTextWidth = fullEditText.getMeasuredWidth();
        shortEditText.setText(visibleSymbols);
        shortEditText.measure(widthSpec, heightSpec);
        int shortTextWidth = shortEditText.getMeasuredWidth();

        // Puts the short field's right edge where a full field centred in the parent would end,
        // when the short field starts at the parent's left. For parent 1000, full 600 and short
        // 100: (1000 - 600) / 2 + 600 - 100 = 700.
        int translationX = parentWidth - fullTextWidth;

        translationX /= 2;
        translationX += fullTextWidth;
        translationX -= shortTextWidth;

        return translationX;
    }

    protected abstract void prepareAnimationSet(@NonNull AnimatorSet animatorSet, int translationX);

}
