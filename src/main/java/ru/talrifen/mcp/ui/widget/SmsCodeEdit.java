/*
 * Turns one edit text into a four-slot code display. Each text change runs the watcher, which
 * redraws the slots and, once exactly four characters are present, hands the code to the
 * registered listener. Each slot pairs a dot, shown while the slot is empty, with a digit view
 * that shows the typed character. Calls to setSmsCode and clear pass through the same watcher, so
 * they also redraw the slots and can fire the listener.
 */
package ru.talrifen.mcp.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;
import ru.talrifen.mcp.ui.BaseOnClickListener;

public class SmsCodeEdit extends LinearLayout {
	
	/**
	 * Must match the number of dot and digit views bound in init, because updateViews indexes both
	 * four-entry arrays up to this value.
	 */
	private static final int SMS_CODE_LENGTH = 4;
	
	private EditText smsCodeEditText;
	private ImageView[] dotViews;
	private TextView[] digitViews;
	private OnSmsCodeListener listener;
	
	public SmsCodeEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(R.layout.widget_edit_sms_confirmation);
	}
	
	public void setOnSmsCodeListener(OnSmsCodeListener listener) {
		this.listener = listener;
	}
	
	public void clear() {
		smsCodeEditText.getText().clear();
	}
	
	public boolean isSmsCodeEntered() {
		return smsCodeEditText.getText().length() == SMS_CODE_LENGTH;
	}
	
	public String getSmsCode() {
		return smsCodeEditText.getText().toString();
	}
	
	public EditText getSmsCodeEditText() {
		return smsCodeEditText;
	}
	
	public void setSmsCode(String code) {
		smsCodeEditText.setText(code);
	}
	
	private void init(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(layoutId, this);
		
		smsCodeEditText = (EditText) rootView.findViewById(R.id.sms_code_edit_text);
		smsCodeEditText.addTextChangedListener(new SmsCodeTextWatcher());
		
		ImageView dot1 = (ImageView) rootView.findViewById(R.id.code_circle_1);
		ImageView dot2 = (ImageView) rootView.findViewById(R.id.code_circle_2);
		ImageView dot3 = (ImageView) rootView.findViewById(R.id.code_circle_3);
		ImageView dot4 = (ImageView) rootView.findViewById(R.id.code_circle_4);
		dotViews = new ImageView[] {dot1, dot2, dot3, dot4};
		
		TextView digit1 = (TextView) rootView.findViewById(R.id.code_digit_1);
		TextView digit2 = (TextView) rootView.findViewById(R.id.code_digit_2);
		TextView digit3 = (TextView) rootView.findViewById(R.id.code_digit_3);
		TextView digit4 = (TextView) rootView.findViewById(R.id.code_digit_4);
		digitViews = new TextView[] {digit1, digit2, digit3, digit4};
		
		// Clicking anywhere on the widget simulates a tap on the hidden edit text
		setOnClickListener(new BaseOnClickListener() {
			@Override
			public void _onClick(View v) {
				// DOWN is sent before UP so the edit text receives a complete press at its
				// top-left corner.
				smsCodeEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0));
				smsCodeEditText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
			}
		});
	}
	
	/**
	 * Redraws every slot from the current text. For "27", slots 0 and 1 show 2 and 7 with their
	 * dots hidden, while slots 2 and 3 are blank with their dots showing. Characters past the
	 * fourth are not displayed.
	 */
	private void updateViews() {
		String codeText = smsCodeEditText.getText().toString();
		for (int i = 0; i < SMS_CODE_LENGTH; i++) {
			if (codeText.length() > i) {
				dotViews[i].setVisibility(INVISIBLE);
				digitViews[i].setText(String.valueOf(codeText.charAt(i)));
			} else {
				dotViews[i].setVisibility(VISIBLE);
				digitViews[i].setText("");
			}
		}
	}
	
	private class SmsCodeTextWatcher extends AbstractTextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			updateViews();
			// Fires only at exactly four characters, so deleting back to three and retyping
			// notifies again. No call is made while no listener is set.
			if (smsCodeEditText.getText().toString().length() == SMS_CODE_LENGTH && listener != null) {
				listener.onSmsCodeEntered(getSmsCode());
			}
		}
	}
	
	public interface OnSmsCodeListener {
		void onSmsCodeEntered(String smsCode);
	}
	
}
