/*
 * Placeholder view that inflates empty_view_layout into itself and shows a text and an image from
 * it. The XML constructors read the text and icon from the EmptyView attributes. The code-only
 * constructor passes null and leaves both as the layout defines them. setText and setIcon return
 * the view so calls can be chained, as init does.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ru.talrifen.mcp.R;

public class EmptyView extends FrameLayout {

    private TextView emptyText;
    private ImageView imageView;

    public EmptyView(Context context) {
        super(context);
        init(null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.empty_view_layout, this);

        // The lookups run on the inflated root, which is this view, because inflate attaches the
        // layout to it.
        emptyText = (TextView) v.findViewById(R.id.text_empty);
        imageView = (ImageView) v.findViewById(R.id.image_empty);

        if (attrs != null) {
            TypedArray a = null;
            try {

                a = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);

                // Index 0 is the label and index 1 the icon; a missing attribute gives null, which
                // goes straight to the setters.
                String labelTxt = a.getString(0);
                Drawable iconDrawable = a.getDrawable(1);

                setText(labelTxt).setIcon(iconDrawable);

            } catch (Exception e) {
                // Any failure while reading attributes is logged, and the view keeps its inflated
                // defaults.
                Log.e(getClass().getSimpleName(), " ", e);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    public EmptyView setText(CharSequence text) {
        emptyText.setText(text);
        return this;
    }

    public EmptyView setIcon(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        return this;
    }

}
