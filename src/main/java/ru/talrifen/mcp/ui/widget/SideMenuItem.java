/*
 * Side menu row with a label, an icon and a counter indicator, inflated from item_side_menu into
 * this LinearLayout. When built from XML it reads the label, indicator text, icon, clickability,
 * counter background and counter text color from the SideMenuItem attributes. It applies each one
 * through its own setters. The indicator shows only when it has text. The setters return the item
 * for chaining, and getIV exposes the icon view.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.util.StringUtils;

public class SideMenuItem extends LinearLayout {

    private TextView label;
    private TextView indicator;
    private ImageView icon;

    public SideMenuItem(Context context) {
        super(context);
        init(null);
    }

    public SideMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SideMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    public void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_side_menu, this);

        label = (TextView) v.findViewById(R.id.side_menu_item_label);
        indicator = (TextView) v.findViewById(R.id.side_menu_item_indicator);
        icon = (ImageView) v.findViewById(R.id.side_menu_item_icon);

        if (attrs != null) {
            TypedArray a = null;
            try {

                a = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenuItem);

                // Indices follow the SideMenuItem styleable: 0 label, 1 indicator text, 2 icon, 3
                // clickable, 4 counter background, 5 counter text color.
                String labelTxt = a.getString(0);
                String indicatorTxt = a.getString(1);
                Drawable iconDrawable = a.getDrawable(2);
                Boolean itemClickable = a.getBoolean(3,false);
                Drawable counterBackGroundDrawable = a.getDrawable(4);
                // Without attribute 5, the counter text falls back to the grey_5 color resource.
                int counterColor = a.getColor(5,getResources().getColor(R.color.grey_5));
                setText(labelTxt);

                // The counter color and background set below only style the indicator; they do not
                // change the visibility chosen here.
                setIndicatorText(indicatorTxt);

                setIcon(iconDrawable);

                setCounterColor(counterColor);

                setCounterBackGround(counterBackGroundDrawable);

                // Clickability defaults to false, so an item is clickable only when the attribute
                // says so.
                setClickable(itemClickable);


            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), " ", e);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    public SideMenuItem setText(CharSequence text) {
        label.setText(text);
        return this;
    }

    public SideMenuItem setTextColor(int color) {
        label.setTextColor(color);
        return this;
    }

    public SideMenuItem setIndicatorText(String text) {
        // Text that StringUtils.isEmpty does not report as empty shows the counter. Otherwise the
        // counter becomes INVISIBLE, which, unlike GONE, keeps its space in the row.
        if (!StringUtils.isEmpty(text)) {
            indicator.setText(text);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public SideMenuItem setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public SideMenuItem setCounterBackGround(Drawable drawable) {
        // Styles the indicator view, the same view that setIndicatorText fills.
        indicator.setBackgroundDrawable(drawable);
        return this;
    }

    public SideMenuItem setCounterColor(int color) {
        indicator.setTextColor(color);
        return this;
    }

    public SideMenuItem setIcon(int resourceId) {
        icon.setImageResource(resourceId);
        return this;
    }

    /**
     * Same as setClickable, but returns the item for chaining.
     */
    public SideMenuItem setItemClickable(boolean tf) {
        setClickable(tf);
        return this;
    }
    public ImageView getIV(){
        return icon;
    }
}
