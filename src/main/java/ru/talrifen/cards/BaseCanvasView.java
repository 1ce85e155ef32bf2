/*
 * An abstract View whose three constructors pass straight to View's, for creation from code or XML
 * inflation; subclasses must supply setDimensions to accept a width and height.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

abstract public class BaseCanvasView extends View {

    public BaseCanvasView(Context context) {
        super(context);
    }

    public BaseCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCanvasView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    abstract public void setDimensions(int width, int height);
}
