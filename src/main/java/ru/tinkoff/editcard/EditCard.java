/*
 * Builds a horizontal card form in code: logo, a number field taking the free width, date, CVC and
 * an action button, in that order. Getters and setters pass values to the three fields, and a null
 * value is written as an empty string. A maskedMode flag switches the number field between typing
 * and showing a saved card's masked number. While the flag is set, getNumber returns an empty
 * string and typing no longer refreshes the logo. setMaskedNumber enters that mode and
 * prepareForInput leaves it.
 */
package ru.tinkoff.editcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.talrifen.cards.CardActionButton;
import ru.talrifen.cards.CardImageLoader;
import ru.talrifen.cards.CardNumberEditText;
import ru.talrifen.cards.CardNumberOpenAnimation;
import ru.talrifen.cards.CvcEditText;
import ru.talrifen.cards.DateEditText;
import ru.talrifen.cards.EditCardField;
import ru.talrifen.cards.R;

/**
 * Card form: number (with the card logo), expiry date, CVC and an action button. It can also show a
 * saved card's masked number instead of the number field.
 */
public class EditCard extends LinearLayout {

    private final ImageView logoView;
    private final CardNumberEditText cardNumberEditText;
    private final DateEditText dateEditText;
    private final CvcEditText cvcEditText;
    private final CardActionButton actionButton;
    /**
     * Set by prepareForMaskedNumber and cleared only by prepareForInput; the text watcher and
     * getNumber both read it.
     */
    private boolean maskedMode;

    public EditCard(Context context) {
        this(context, null);
    }

    public EditCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        logoView = new ImageView(context);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cardNumberEditText = new CardNumberEditText(context);
        cardNumberEditText.setHint(R.string.edit_card_number_hint);
        // A width of 0 with weight 1 makes the number field take whatever width the other four
        // children leave.
        addView(cardNumberEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        dateEditText = new DateEditText(context);
        dateEditText.setHint(R.string.edit_card_date_hint);
        addView(dateEditText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cvcEditText = new CvcEditText(context);
        cvcEditText.setHint(R.string.edit_card_cvc_hint);
        addView(cvcEditText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        actionButton = new CardActionButton(context);
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the number refreshes the logo from its current value. The exception
                // is masked mode, where the logo comes from setMaskedNumber instead.
                if (!maskedMode) updateLogo(getNumber());
            }
        });
    }

    @NonNull
    public CardNumberEditText getCardNumberEditText() {
        return cardNumberEditText;
    }

    @NonNull
    public DateEditText getDateEditText() {
        return dateEditText;
    }

    @NonNull
    public CvcEditText getCvcEditText() {
        return cvcEditText;
    }

    @NonNull
    public String getNumber() {
        // In masked mode the field holds a masked number rather than a card number, so an empty
        // string is returned.
        return maskedMode ? "" : cardNumberEditText.getValue();
    }

    public void setNumber(@Nullable String number) {
        cardNumberEditText.setText(number == null ? "" : number);
    }

    @NonNull
    public String getDate() {
        return dateEditText.getValue();
    }

    public void setDate(@Nullable String date) {
        dateEditText.setText(date == null ? "" : date);
    }

    @NonNull
    public String getCvc() {
        return cvcEditText.getValue();
    }

    public void setCvc(@Nullable String cvc) {
        cvcEditText.setText(cvc == null ? "" : cvc);
    }

    /**
     * Back to typing a card: the number field opens again if a masked number was shown.
     */
    public void prepareForInput() {
        // Does nothing unless a masked number is shown. Otherwise it clears the field, enables it
        // and plays the field's open animation when there is one.
        if (maskedMode) {
            maskedMode = false;
            cardNumberEditText.setText("");
            cardNumberEditText.setEnabled(true);
            CardNumberOpenAnimation animation = cardNumberEditText.getOpenAnimation();
            if (animation != null) animation.start(cardNumberEditText);
        }
    }

    /**
     * Only sets the mode and disables the field; the text is left to the caller, as
     * setMaskedNumber does next.
     */
    public void prepareForMaskedNumber() {
        maskedMode = true;
        cardNumberEditText.setEnabled(false);
    }

    /**
     * Shows a saved card's masked number in place of the number field.
     *
     * @param cardLogo the card's logo, or null to keep the logo the image loader gives
     * @param locked   true keeps the number field closed for typing
     * @param animate  true fades the masked number in
     */
    public void setMaskedNumber(@NonNull String maskedNumber, @Nullable Drawable cardLogo, boolean locked, boolean animate) {
        // Must come before setText, so that the watcher sees masked mode and does not refresh the
        // logo from the masked text.
        prepareForMaskedNumber();
        cardNumberEditText.setText(maskedNumber);
        // Overrides the disabling done by prepareForMaskedNumber. With locked set to false, the
        // field stays enabled while it shows the masked number.
        cardNumberEditText.setEnabled(!locked);
        if (cardLogo != null) {
            logoView.setImageDrawable(cardLogo);
        } else {
            // Without a given logo, the loader is asked with the digits only. For example, a
            // masked "**** 1234" becomes "1234".
            updateLogo(maskedNumber.replaceAll("[^0-9]", ""));
        }
        if (animate) {
            // Starts fully transparent and animates to opaque with the default view animation
            // duration.
            cardNumberEditText.setAlpha(0f);
            cardNumberEditText.animate().alpha(1f).start();
        }
    }

    /**
     * Empties the three fields and the logo. Masked mode is kept, so a masked, disabled number
     * field stays that way until prepareForInput.
     */
    public void clear() {
        cardNumberEditText.setText("");
        dateEditText.setText("");
        cvcEditText.setText("");
        logoView.setImageDrawable(null);
    }

    /**
     * One listener is shared by all three fields and receives events from each of them.
     */
    public void setFieldListener(@Nullable EditCardField.FieldListener listener) {
        cardNumberEditText.setFieldListener(listener);
        dateEditText.setFieldListener(listener);
        cvcEditText.setFieldListener(listener);
    }

    public void setActionButtonClickListener(@Nullable CardActionButton.ActionButtonClickListener listener) {
        actionButton.setActionButtonClickListener(listener);
    }

    /**
     * A null icon removes the action button.
     */
    public void setActionIcon(@Nullable Drawable icon) {
        actionButton.setImageDrawable(icon);
        // Uses GONE rather than INVISIBLE, so the number field's weight also takes over the
        // button's space.
        actionButton.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    private void updateLogo(String numberPart) {
        CardImageLoader loader = cardNumberEditText.getCardImageLoader();
        // With no loader, or when shouldLoadLogo answers false for these digits, the logo is
        // cleared. Otherwise the logo view is left to the loader.
        if (loader == null || !loader.shouldLoadLogo(logoView, numberPart)) {
            logoView.setImageDrawable(null);
        }
    }
}
