/*
 * Inflates the card_number_stars_in_center layout and keeps its two text views, so setCardNumber
 * can fill in the first and last parts of a masked card number.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;

public class CardNumberStarsInCenter extends FrameLayout {
    TextView first;
    TextView last;

    public CardNumberStarsInCenter(Context context) {
        super(context);
        init();
    }

    public CardNumberStarsInCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardNumberStarsInCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout to the frame. Every constructor
        // calls init, so both text views exist before setCardNumber is used.
        View root = inflater.inflate(R.layout.card_number_stars_in_center, this);

        first = (TextView) root.findViewById(R.id.masked_card_text_view_first);
        last = (TextView) root.findViewById(R.id.masked_card_text_view_last);
    }

    public void setCardNumber(String first, String last) {
        // Both parts are shown exactly as given. The parameters shadow the fields, hence the
        // explicit this.
        this.first.setText(first);
        this.last.setText(last);
    }

}
