/*
 * Reads the image smart field's styled attributes once from the theme, with a default style, and
 * applies them to views. The constructor captures sizes, margins, drawable resource ids and a
 * header visibility into final fields. bindMultipleItem sizes the item, its add button and its
 * icon and sets their drawables. bindSingleItem sets only the two drawables, and applyShortView
 * adjusts a short view's padding, header and title. Binding never changes the fields, so one
 * instance can serve many holders.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

public class ImageSmartFieldStyle {

    /**
     * These are stored as floats but are always cast back to int when applied, so their values are
     * whole pixels or layout constants.
     */
    public final float multipleItemWidth;
    public final float multipleItemHeight;

    public final float multipleItemAddButtonWidth;
    public final float multipleItemAddButtonHeight;
    public final int multipleItemAddButtonBackground;
    public final float multipleItemAddButtonIconWidth;
    public final float multipleItemAddButtonIconHeight;
    public final int multipleItemAddButtonIconBackground;

    public final float singleItemPaddingTop;
    public final int singleItemAddButtonBackground;
    public final int singleItemAddButtonIconBackground;

    public final int shortViewTitleRes;
    public final float shortViewTitleMarginTop;
    public final int shortViewHeaderRes;
    public final float shortViewHeaderMarginTop;
    public final int shortViewHeaderVisibility;
    public final int shortViewPlaceholderIcon;
    public final int shortViewErrorIcon;

    public ImageSmartFieldStyle(Context context) {
        //noinspection ResourceType
        TypedArray a = context.getTheme().obtainStyledAttributes(null,
                R.styleable.ImageSmartFieldView, R.attr.imageSmartFieldStyle,
                R.style.ImageSmartField_Vkarmane);

        // getLayoutDimension also accepts match_parent and wrap_content, returning their negative
        // constants, which survive the int cast as valid layout sizes; a missing value gives 0.
        multipleItemWidth = a.getLayoutDimension(R.styleable.ImageSmartFieldView_multipleItemLayoutWidth, 0);
        // The height is read with getDimensionPixelSize, so it expects a real dimension; a missing
        // value gives 0.
        multipleItemHeight = a.getDimensionPixelSize(R.styleable.ImageSmartFieldView_multipleItemLayoutHeight, 0);
        multipleItemAddButtonWidth =
                a.getLayoutDimension(R.styleable.ImageSmartFieldView_multipleItemAddButtonWidth, 0);
        multipleItemAddButtonHeight =
                a.getLayoutDimension(R.styleable.ImageSmartFieldView_multipleItemAddButtonHeight, 0);
        // A resource id of 0 means no drawable; the bind methods then clear the background or
        // image instead of loading resource 0.
        multipleItemAddButtonBackground =
                a.getResourceId(R.styleable.ImageSmartFieldView_multipleItemAddButtonBackground, 0);
        multipleItemAddButtonIconWidth =
                a.getLayoutDimension(R.styleable.ImageSmartFieldView_multipleItemAddButtonIconWidth, 0);
        multipleItemAddButtonIconHeight =
                a.getLayoutDimension(R.styleable.ImageSmartFieldView_multipleItemAddButtonIconHeight, 0);
        multipleItemAddButtonIconBackground =
                a.getResourceId(R.styleable.ImageSmartFieldView_multipleItemAddButtonIconBackground, 0);

        singleItemPaddingTop =
                a.getLayoutDimension(R.styleable.ImageSmartFieldView_singleItemLayoutPaddingTop, 0);
        singleItemAddButtonBackground =
                a.getResourceId(R.styleable.ImageSmartFieldView_singleItemAddButtonBackground, 0);
        singleItemAddButtonIconBackground =
                a.getResourceId(R.styleable.ImageSmartFieldView_singleItemAddButtonIconBackground, 0);

        shortViewTitleRes = a.getResourceId(R.styleable.ImageSmartFieldView_shortViewTitle, 0);
        shortViewTitleMarginTop = a.getLayoutDimension(R.styleable.ImageSmartFieldView_shortViewTitleMarginTop, 0);
        shortViewHeaderRes = a.getResourceId(R.styleable.ImageSmartFieldView_shortViewHeader, 0);
        shortViewHeaderMarginTop = a.getLayoutDimension(R.styleable.ImageSmartFieldView_shortViewHeaderMarginTop, 0);
        // The value goes straight to setVisibility, so the style must hold a View visibility
        // constant; the default 0 is View.VISIBLE.
        shortViewHeaderVisibility = a.getInt(R.styleable.ImageSmartFieldView_shortViewHeaderVisibility, 0);
        shortViewPlaceholderIcon = a.getResourceId(R.styleable.ImageSmartFieldView_shortViewPlaceholderIcon, 0);
        shortViewErrorIcon = a.getResourceId(R.styleable.ImageSmartFieldView_shortViewErrorIcon, 0);
        // Every value has been copied into a field, so the array can be recycled before any
        // binding happens.
        a.recycle();
    }

    public void bindMultipleItem(ImageSmartFieldAdapter.ItemViewHolder holder) {
        View itemView = holder.itemView;
        // Each view is expected to carry layout params already; a null result here would fail on
        // the next line.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = (int) multipleItemWidth;
        lp.height = (int) multipleItemHeight;
        // The params are set again so the view requests a new layout with the changed size.
        itemView.setLayoutParams(lp);

        Button addButton = holder.addButton;
        lp = addButton.getLayoutParams();
        lp.width = (int) multipleItemAddButtonWidth;
        lp.height = (int) multipleItemAddButtonHeight;
        addButton.setLayoutParams(lp);
        // A zero id clears the background; otherwise the drawable is loaded through
        // AppCompatResources with the button's own context.
        ViewCompat.setBackground(addButton, multipleItemAddButtonBackground == 0 ? null :
                AppCompatResources.getDrawable(addButton.getContext(), multipleItemAddButtonBackground));

        ImageView icon = holder.addButtonIcon;
        lp = icon.getLayoutParams();
        lp.width = (int) multipleItemAddButtonIconWidth;
        lp.height = (int) multipleItemAddButtonIconHeight;
        icon.setLayoutParams(lp);
        icon.setImageDrawable(multipleItemAddButtonIconBackground == 0 ? null :
                AppCompatResources.getDrawable(icon.getContext(), multipleItemAddButtonIconBackground));
    }

    public void bindSingleItem(ImageSmartFieldAdapter.ItemViewHolder holder) {
        Button addButton = holder.addButton;
        // Unlike bindMultipleItem, sizes are left as the layout defines them; only the drawables
        // are replaced.
        ViewCompat.setBackground(addButton, singleItemAddButtonBackground == 0 ? null :
                AppCompatResources.getDrawable(addButton.getContext(), singleItemAddButtonBackground));

        ImageView icon = holder.addButtonIcon;
        icon.setImageDrawable(singleItemAddButtonIconBackground == 0 ? null :
                AppCompatResources.getDrawable(icon.getContext(), singleItemAddButtonIconBackground));
    }

    public void applyShortView(View shortView) {
        TextView header = shortView.findViewById(R.id.header);
        // Without a header the method does nothing, not even the padding change.
        if (header != null) {
            // Only the top padding is replaced, taking the single-item value; the other three
            // sides keep their current padding.
            shortView.setPadding(shortView.getPaddingLeft(), (int) singleItemPaddingTop,
                    shortView.getPaddingRight(), shortView.getPaddingBottom());
            header.setVisibility(shortViewHeaderVisibility);
            IntentUtils.applyTextResource(header, shortViewHeaderRes);

            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // The top margin is changed only when the params support margins; otherwise the header
            // keeps its position.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(mlp.leftMargin, (int) shortViewHeaderMarginTop, mlp.rightMargin, mlp.bottomMargin);
                header.setLayoutParams(mlp);
            }

            // The title is looked up only when a header exists.
            TextView title = shortView.findViewById(R.id.title);
            if (title != null) {
                IntentUtils.applyTextResource(title, shortViewTitleRes);

                lp = title.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.setMargins(mlp.leftMargin, (int) shortViewTitleMarginTop, mlp.rightMargin, mlp.bottomMargin);
                    title.setLayoutParams(mlp);
                }
            }
        }
    }
}
