/*
 * Material-styled auto-complete text field that drives its own modal popup list and sizes itself
 * to fit its dropdown items. The constructor wraps the context in a theme overlay and reads
 * inputType, making the field non-editable when it is none. It then wires a PopupList anchored to
 * this view, with a click listener, and setAdapter keeps that popup's adapter matched to the
 * view's. Inside a TextInputLayout, found by walking the ancestors, the view reports the layout's
 * hint. Under an AT_MOST width it also widens itself to fit up to fifteen items, plus the popup
 * padding and the end icon.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class DropdownAutoCompleteTextView extends CompatAutoCompleteTextView {

    /**
     * This caps how many adapter items onMeasure inflates and measures, which bounds the cost of
     * each measure pass on long lists.
     */
    private static final int MAX_ITEMS_MEASURED = 15;

    /**
     * This Rect is reused by every measure pass to receive the popup background's padding, so no
     * new Rect is allocated each time.
     */
    public final Rect backgroundPadding;
    public final PopupList popup;
    public final AccessibilityManager accessibilityManager;

    public DropdownAutoCompleteTextView(Context context, AttributeSet attrs) {
        // Passing the overlay context to super makes getContext() below return the themed context,
        // so attributes are read against it.
        super(ThemeOverlayUtils.createThemedContext(context, attrs, MaterialAttrs.autoCompleteTextViewStyle, 0),
                attrs, MaterialAttrs.autoCompleteTextViewStyle);
        backgroundPadding = new Rect();

        context = getContext();
        TypedArray a =
                ThemeEnforcer.obtainStyledAttributes(
                        context,
                        attrs,
                        MaterialShapeResources.MaterialAutoCompleteTextView,
                        MaterialAttrs.autoCompleteTextViewStyle,
                        MaterialStyles.Widget_AppCompat_AutoCompleteTextView);
        if (a.hasValue(MaterialShapeResources.MaterialAutoCompleteTextView_android_inputType)) {
            int inputType =
                    a.getInt(MaterialShapeResources.MaterialAutoCompleteTextView_android_inputType, 0);
            // An inputType of none removes the key listener, so the text cannot be typed and the
            // field only acts as a selector.
            if (inputType == InputType.TYPE_NULL) {
                setKeyListener(null);
            }
        }

        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The view keeps its own popup so showDropDown can open it directly and onMeasure can read
        // its selection and background.
        popup = new PopupList(context, null, AppCompatAttrs.listPopupWindowStyle);

        popup.setModal(true);
        popup.anchorView = this;
        // The popup does not interact with the soft keyboard.
        popup
                .popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // At this point getAdapter() may still be null; setAdapter later passes the real adapter
        // on to the popup.
        popup.setAdapter(getAdapter());

        popup.onItemClickListener = new DropdownItemClickListener(this);

        // Recycled only after the last attribute read; the array must not be touched afterwards.
        a.recycle();
    }

    /**
     * Static forwarder to the instance updateText, callable with an explicit view reference.
     */
    public static void updateText(DropdownAutoCompleteTextView autoCompleteTextView, Object selectedItem) {
        autoCompleteTextView.updateText(selectedItem);
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        // This is read back after super stores the adapter, so the popup gets the same adapter as
        // the view.
        popup.setAdapter(getAdapter());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextInputLayout layout = getTextInputLayout();
        if (layout != null
                && layout.isProvidingHint()
                && super.getHint() == null
                && android.os.Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an AT_MOST width lets the view grow to fit its items; EXACTLY and UNSPECIFIED keep
        // the superclass measurement.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();

            ListAdapter adapter = getAdapter();
            TextInputLayout inputLayout = getTextInputLayout();
            // Without an adapter or an enclosing layout, measuredWidth stays the superclass width
            // and the clamp below only caps it at the spec size.
            if (adapter != null && inputLayout != null) {
                int width = 0;
                View itemView = null;
                int itemType = 0;
                // Items are measured UNSPECIFIED so they report their natural width, not one
                // limited by this view.
                int widthMeasureSpecUnbounded =
                        MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                int heightMeasureSpecUnbounded =
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);

                // Menu size
                int start = Math.max(0, popup.getSelectedItemPosition());
                // This keeps a window of at most 15 items ending at the list's end. Selection 40
                // of 50 gives end 50 and start 35, so items 35 to 49. No selection (-1) with 5
                // items gives start 0 and end 5.
                int end = Math.min(adapter.getCount(), start + MAX_ITEMS_MEASURED);
                start = Math.max(0, end - MAX_ITEMS_MEASURED);

                for (int i = start; i < end; i++) {
                    int positionType = adapter.getItemViewType(i);
                    // The recycled view is dropped when the view type changes, so the adapter is
                    // never handed a convertView of another type.
                    if (positionType != itemType) {
                        itemType = positionType;
                        itemView = null;
                    }

                    // The previous item's view is passed back as convertView, so a run of
                    // same-type items reuses one view instead of inflating each.
                    itemView = adapter.getView(i, itemView, inputLayout);
                    // measure needs layout params; views without them are given wrap_content on
                    // both axes.
                    if (itemView.getLayoutParams() == null) {
                        itemView.setLayoutParams(
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    itemView.measure(widthMeasureSpecUnbounded, heightMeasureSpecUnbounded);
                    width = Math.max(width, itemView.getMeasuredWidth());
                }
                // Add background padding to measured width
                Drawable popupBackground = popup.getBackground();
                if (popupBackground != null) {
                    // getPadding fills the shared backgroundPadding Rect; only its left and right
                    // sides are used.
                    popupBackground.getPadding(backgroundPadding);
                    width += backgroundPadding.left + backgroundPadding.right;
                }
                // Add padding for dropdown icon.
                measuredWidth = width + inputLayout.getEndIconView().getMeasuredWidth();
            }
            // The item-based width replaces the superclass width but is then bounded by it below
            // and by the spec above. Items 180 plus padding 16 plus icon 48 give 244; with own
            // width 200 and spec 300 the result is 244, and with spec 220 it is 220.
            setMeasuredDimension(
                    Math.min(Math.max(measuredWidth, getMeasuredWidth()), MeasureSpec.getSize(widthMeasureSpec)),
                    getMeasuredHeight());
        }
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout layout = getTextInputLayout();
        // When the enclosing layout draws the hint, its hint is reported instead of the view's
        // own.
        if (layout != null && layout.isProvidingHint()) {
            return layout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void showDropDown() {
        // A non-editable field under touch exploration shows the popup directly
        if (getInputType() == InputType.TYPE_NULL
                && accessibilityManager != null
                && accessibilityManager.isTouchExplorationEnabled()) {
            // This opens the view's own PopupList rather than the superclass dropdown.
            popup.show();
        } else {
            super.showDropDown();
        }
    }

    /**
     * Walks every ancestor, not just the direct parent, and returns the nearest TextInputLayout,
     * or null at the root.
     */
    public final TextInputLayout getTextInputLayout() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof TextInputLayout) {
                return (TextInputLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public final <T extends ListAdapter & Filterable> void updateText(Object selectedItem) {
        int sdkInt = Build.VERSION.SDK_INT;
        // filter is false, so replacing the text with the chosen item does not start filtering
        // again.
        setText(convertSelectionToString(selectedItem), false);
    }

}
