/*
 * Measures and caches the width of a drawable's text, and recomputes it only after textWidthDirty
 * is set by a new text appearance or a font callback. The owner is held weakly and must be a
 * Drawable because it is cast to one. It is notified through onTextWidthChanged and onStateChange.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextDrawableHelper {
    public WeakReference<Callback> delegate;
    public float textWidth;
    /**
     * A failed font load marks the width stale and notifies the owner, while a retrieved font does
     * so only when its flag is false.
     */
    public final FontCallback textAppearanceCallback = new FontCallback() {
        @Override // ru.talrifen.cards.FontCallback
        public void onFontRetrievalFailed(int i) {
            TextDrawableHelper.this.textWidthDirty = true;
            Callback callback = TextDrawableHelper.this.delegate.get();
            if (callback != null) {
                callback.onTextWidthChanged();
            }
        }

        @Override // ru.talrifen.cards.FontCallback
        public void onFontRetrieved(Typeface typeface, boolean z) {
            if (!z) {
                TextDrawableHelper.this.textWidthDirty = true;
                Callback callback = TextDrawableHelper.this.delegate.get();
                if (callback != null) {
                    callback.onTextWidthChanged();
                }
            }
        }
    };
    public TextAppearance textAppearance;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final TextPaint textPaint = new TextPaint(1);
    public boolean textWidthDirty = true;

    public interface Callback {
        void onTextWidthChanged();

        boolean onStateChange(int[] iArr);
    }

    public TextDrawableHelper(Callback callback) {
        this.delegate = new WeakReference<>(null);
        this.delegate = new WeakReference<>(callback);
    }

    public void applyTextAppearance(TextAppearance appearance, Context context) {
        // Passing the same appearance again does nothing, while null clears it without marking the
        // width dirty but still notifies the owner.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, this.textPaint, this.textAppearanceCallback);
                Callback callback = this.delegate.get();
                if (callback != null) {
                    // The owner's drawable state is copied into the paint before updateDrawState,
                    // so the draw state is applied for that state.
                    this.textPaint.drawableState = ((Drawable) callback).getState();
                }
                appearance.updateDrawState(context, this.textPaint, this.textAppearanceCallback);
                this.textWidthDirty = true;
            }
            Callback callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.onTextWidthChanged();
                callback2.onStateChange(((Drawable) callback2).getState());
            }
        }
    }

    public float measureTextWidth(String str) {
        // While the width is not dirty, the cached width is returned whatever the string.
        // Measuring "12" and then "1234" gives the width of "12" until something marks it dirty,
        // and null measures as 0.
        if (!this.textWidthDirty) {
            return this.textWidth;
        }
        float f = 0.0f;
        if (str != null) {
            f = this.textPaint.measureText((CharSequence) str, 0, str.length());
        }
        this.textWidth = f;
        this.textWidthDirty = false;
        return f;
    }
}
