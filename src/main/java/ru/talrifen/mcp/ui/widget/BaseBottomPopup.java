/*
 * Builds a bottom popup with icon, title, text, close and update controls from the bottom_popup
 * layout, and shows it through a Crouton that stays up until it is dismissed. Subclasses fill in
 * the content by overriding initialize, which every constructor calls. A click on close or update
 * first notifies every registered PopupListener through closed or confirmed, then cancels the
 * Crouton, so show or mk must have run before either control is clicked. cancel dismisses the
 * popup from outside.
 */
package ru.talrifen.mcp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.util.SystemServices;

public abstract class BaseBottomPopup extends RelativeLayout {

    protected ImageView icon;
    protected TextView title;
    protected TextView text;
    protected ImageView close;
    protected View update;
    protected View root;
    protected View background;

    /**
     * Created by addListener when the first listener is added; until then it is null, which the
     * dispatch methods allow for.
     */
    protected List<PopupListener> popupListeners;
    /**
     * Assigned only in mk. cancel checks it for null, but the click handlers do not.
     */
    protected Crouton crouton;

    public BaseBottomPopup(Context context) {
        super(context);
        initialize();
    }

    public BaseBottomPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BaseBottomPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    protected void initialize() {
        // Inflating with this as the parent attaches the layout to the popup, so root is the popup
        // itself.
        root = SystemServices.getLayoutInflater(getContext()).inflate(R.layout.bottom_popup, this);
        icon = (ImageView) root.findViewById(R.id.icon);
        title = (TextView) root.findViewById(R.id.title);
        text = (TextView) root.findViewById(R.id.text);
        close = (ImageView) root.findViewById(R.id.close);
        update = root.findViewById(R.id.update);
        background = root.findViewById(R.id.background);
        close.setOnClickListener(v -> {
            dispatchClose();
            crouton.cancel();
        });
        update.setOnClickListener(v -> {
            dispatchConfirm();
            crouton.cancel();
        });
    }

    public void cancel() {
        if (crouton != null) {
            // crouton is null when the popup was never shown, and then cancel does nothing.
            crouton.hide();
            crouton.cancel();
        }
    }

    public void addListener(PopupListener popupListener) {
        if (popupListeners == null) {
            popupListeners = new ArrayList<PopupListener>();
        }
        // There is no duplicate check, so a listener added twice is notified twice per click.
        popupListeners.add(popupListener);
    }

    public Crouton mk(Activity activity) {
        // The popup is wrapped in a full-size RelativeLayout and pinned to that wrapper's bottom
        // edge.
        RelativeLayout parentLayout = new RelativeLayout(activity);
        parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);

        // A view can have only one parent, so a second mk or show on the same instance would make
        // addView throw IllegalStateException.
        parentLayout.addView(this);

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.bottomPopup);
        // If the activity's layout has a view with id bottomPopup, the wrapper goes there;
        // otherwise addContentView adds it over the content.
        if (container != null) {
            container.addView(parentLayout);
        } else {
            activity.addContentView(parentLayout, parentLayout.getLayoutParams());
        }

        this.crouton = Crouton.make(activity, this);
        // Zero-length in and out animations make the popup appear and vanish at once, and
        // DURATION_INFINITE keeps it up until cancel or a button click.
        this.crouton.getInAnimation().setDuration(0);
        this.crouton.getOutAnimation().setDuration(0);
        this.crouton.setConfiguration(new Configuration.Builder().setDuration(Configuration.DURATION_INFINITE).build());

        return this.crouton;
    }

    public void show(Activity activity) {
        Crouton bottomPopup = mk(activity);
        bottomPopup.show();
    }


    private void dispatchClose() {
        // Listeners are called in the order they were added.
        if (popupListeners != null && popupListeners.size() > 0) {
            for (PopupListener popupListener : popupListeners) {
                popupListener.closed();
            }
        }
    }

    private void dispatchConfirm() {
        if (popupListeners != null && popupListeners.size() > 0) {
            for (PopupListener popupListener : popupListeners) {
                popupListener.confirmed();
            }
        }
    }

    public interface PopupListener {
        void closed();

        void confirmed();
    }

}
