/*
 * Shows an update banner whose message and text colour follow an update requirement, with an
 * update button and a close icon that report to a listener. Every constructor runs initialize, so
 * the views and click handlers exist however the popup is created, and setRequirement can be
 * called right away. Clicks made while no listener is set are dropped.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.util.SystemServices;
import ru.tinkoff.core.model.UpdateRequirement;

public class UpdatePopup extends RelativeLayout {
	
	private TextView text;
	private UpdatePopupListener listener;

	public UpdatePopup(Context context) {
		super(context);
		initialize();
	}
	
	public UpdatePopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public UpdatePopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	public void setRequirement(UpdateRequirement updateRequirement) {
		// Only the two advisory levels change the text; any other value leaves the message and
		// colour as they were.
		switch (updateRequirement) {
			case ADVISABLE:
				text.setText(R.string.up_update_advisable);
				text.setTextColor(ContextCompat.getColor(getContext(), R.color.update_popup_gray));
				break;
			case STRONGLY_ADVISABLE:
				text.setText(R.string.up_update_strongly_advisable);
				text.setTextColor(ContextCompat.getColor(getContext(), R.color.update_popup_red));
				break;
		}
	}
	
	public void setListener(UpdatePopupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Inflates the layout into this view itself and keeps only the text view as a field; the
	 * buttons are reached only through their click handlers.
	 */
	private void initialize() {
		LayoutInflater inflater = SystemServices.getLayoutInflater(getContext());
		View rootView = inflater.inflate(R.layout.widget_update_popup, this);
		
		text = (TextView) rootView.findViewById(R.id.text);
		Button update = (Button) rootView.findViewById(R.id.update);
		ImageView close = (ImageView) rootView.findViewById(R.id.close);
		update.setOnClickListener(view -> {
			if (listener != null) {
				listener.onUpdateConfirmed();
			}
		});
		close.setOnClickListener(view -> {
			if (listener != null) {
				listener.onClosed();
			}
		});
	}

	public interface UpdatePopupListener {
		
		void onClosed();
		
		void onUpdateConfirmed();
		
	}
	
}
