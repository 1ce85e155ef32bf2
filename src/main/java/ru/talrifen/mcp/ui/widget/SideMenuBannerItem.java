/*
 * Side menu row with a label, an icon and a second label whose color can be set. It inflates
 * item_side_menu_banner into itself. When created from XML it reads only the label and icon from
 * the SideMenuItem attributes and skips that styleable's other entries. The setters return the
 * item for chaining, and getIV hands out the icon view itself.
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

public class SideMenuBannerItem extends LinearLayout {

    private TextView label;
    private TextView labelForFree;
    private ImageView icon;

    public SideMenuBannerItem(Context context) {
        super(context);
        init(null);
    }

    public SideMenuBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SideMenuBannerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Each constructor calls this once; the code-only constructor passes null and so skips
     * attribute reading.
     */
    public void init(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_side_menu_banner, this);

        // The views are looked up right after inflating, and every setter below needs them.
        label = (TextView) v.findViewById(R.id.side_menu_banner_item_label);
        labelForFree = (TextView) v.findViewById(R.id.side_menu_banner_label_for_free);
        icon = (ImageView) v.findViewById(R.id.side_menu_banner_item_icon);

        if (attrs != null) {
            TypedArray a = null;
            try {

                // Uses the SideMenuItem styleable: index 0 is the label and index 2 the icon.
                a = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenuItem);

                String labelTxt = a.getString(0);
                Drawable iconDrawable = a.getDrawable(2);

                setText(labelTxt);

                setIcon(iconDrawable);

            } catch (Exception e) {
                // A failure while reading attributes is logged, and the label and icon keep what
                // the layout sets.
                Log.e(getClass().getSimpleName(), " ", e);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
    }

    public SideMenuBannerItem setText(CharSequence text) {
        label.setText(text);
        return this;
    }

    public SideMenuBannerItem setTextColor(int color) {
        label.setTextColor(color);
        return this;
    }

    /**
     * labelForFree gets only its color here; its text comes from the layout.
     */
    public SideMenuBannerItem setForFreeTextColor(int color) {
        labelForFree.setTextColor(color);
        return this;
    }

    public SideMenuBannerItem setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    /**
     * Overload that takes a drawable resource id instead of a Drawable.
     */
    public SideMenuBannerItem setIcon(int resourceId) {
        icon.setImageResource(resourceId);
        return this;
    }

    /**
     * Gives callers the icon view itself, for changes the setters do not cover.
     */
    public ImageView getIV(){
        return icon;
    }
}
