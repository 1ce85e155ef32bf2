package ru.talrifen.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view showing how far a multi-step form has got: step {@code position} of {@code total}.
 */
public abstract class BaseProgressView extends View {

    public BaseProgressView(Context context) {
        super(context);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the current step and the step count. How they are drawn is left to subclasses.
     */
    public abstract void setProgress(int position, int total);
}
