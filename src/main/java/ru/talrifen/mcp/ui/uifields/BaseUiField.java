/*
 * Base for compound input fields built on LinearLayout. A subclass constructor calls
 * initRootLayout with its layout. That inflates the layout into this view, finds the icon and
 * reads the shared styled attributes. It then calls the init hook so the subclass can find its own
 * edit view, and only after that applies the hint, the floating-label mode and the icon margins
 * through overridable methods. Subclasses override those setters to forward the values to their
 * edit view, and also override setError, setFieldEnabled and getType.
 */
package ru.talrifen.mcp.ui.uifields;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.talrifen.mcp.R;

public class BaseUiField extends LinearLayout {
    protected View root;
    protected ImageView fieldIco;
    protected String hint;
    /**
     * Set by setFloatingLabelType; subclass adjustIconMargins reads it to choose the icon's top
     * margin.
     */
    protected int floatingLabelMode;

    public static final int FLOATING_LABEL_NONE = 0;
    public static final int FLOATING_LABEL_NORMAL = 1;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLOATING_LABEL_NONE, FLOATING_LABEL_NORMAL, FLOATING_LABEL_HIGHLIGHT})
    public @interface FloatingLabelType {}

    protected boolean multiline = false;

    public BaseUiField(Context context) {
        super(context);
    }

    public BaseUiField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseUiField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must contain an ImageView with id icon, since the icon is dereferenced without a
     * null check. The subclass edit view is not found yet while attributes are read, so icon
     * changes here go through setIconVisibilityInternal, which skips adjustIconMargins.
     */
    public void initRootLayout(AttributeSet attrs, int layoutResId) {
        LayoutInflater service =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = service.inflate(layoutResId, this, true);
        fieldIco = (ImageView) root.findViewById(R.id.icon);
        // These locals collect attribute values with defaults (no hint, normal label); they reach
        // the fields only through the setters below.
        String hint = null;
        int floatingLabelMode = FLOATING_LABEL_NORMAL;

        if (attrs != null) {
            TypedArray attributes = null;
            try {
                // attribute indices within R.styleable.UiFields
                attributes = getContext().obtainStyledAttributes(attrs, R.styleable.UiFields);
                hint = attributes.getString(3);
                multiline = attributes.getBoolean(2, false);
                floatingLabelMode = attributes.getInt(4, FLOATING_LABEL_NORMAL);
                int iconVisibility = attributes.getInt(0, 0);
                // Value 0 means auto: the icon is shown only when a drawable is given and hidden
                // otherwise; any other value goes unchanged to View.setVisibility.
                switch (iconVisibility) {
                    case 0: // Auto
                        Drawable iconId = attributes.getDrawable(1);
                        if (iconId != null) {
                            setIconVisibilityInternal(VISIBLE);
                            setIcon(iconId);
                        } else {
                            setIconVisibilityInternal(GONE);
                        }
                        break;
                    default:
                        setIconVisibilityInternal(iconVisibility);
                        break;
                }
            } catch (Exception e) {
                // A failure while reading is only printed; values read so far stay and the rest
                // keep their defaults.
                e.printStackTrace();
            } finally {
                if (attributes != null) attributes.recycle();
            }
        }

        // Runs before the hint and label setters because subclass overrides of those use the edit
        // view that init looks up.
        init(attrs);

        if (!TextUtils.isEmpty(hint)) setTextHint(hint);

        setFloatingLabelType(floatingLabelMode);

        // Comes last so subclass overrides see the final floatingLabelMode.
        adjustIconMargins();
    }

    protected void init(AttributeSet attrs) { }

    protected void setTextHint(CharSequence hint) {
        this.hint = hint.toString();
    }

    protected void setFloatingLabelType(@FloatingLabelType int type) {
        floatingLabelMode = type;
    }

    protected void adjustIconMargins() {
        if (fieldIco.getVisibility() != View.VISIBLE) {
            return;
        }
    }

    public void setError(CharSequence error) {
    }

    /**
     * Unlike the internal variant, this also recomputes the icon margins, for use after
     * construction.
     */
    public BaseUiField setIconVisibility(int visibility) {
        fieldIco.setVisibility(visibility);
        adjustIconMargins();
        requestLayout();
        return this;
    }

    public BaseUiField setIcon(Drawable drawable) {
        fieldIco.setImageDrawable(drawable);
        return this;
    }

    public BaseUiField setIcon(@DrawableRes int drawableRes) {
        fieldIco.setImageResource(drawableRes);
        return this;
    }

    public void setFieldEnabled(boolean enabled) {
    }

    public UiFieldType getType() {
        return UiFieldType.TEXT;
    }

    private void setIconVisibilityInternal(int visibility) {
        fieldIco.setVisibility(visibility);
        requestLayout();
    }
}
