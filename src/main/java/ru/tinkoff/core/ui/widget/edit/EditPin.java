/*
 * A four-position PIN input built from an EditText and four ImageView indicators. Each text change
 * goes through PinTextWatcher, which plays a click sound, redraws the indicators through
 * updateViews and notifies OnPinListener when the text reaches PIN_LENGTH or becomes empty.
 * Callers mark the outcome with setPinWrong or setPinCorrect, which recolour the filled
 * indicators, and the wrong state takes precedence over the correct one. Sound and vibration stay
 * off unless XML attributes enable them, so the single-argument constructor leaves both disabled.
 */
package ru.tinkoff.core.ui.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ru.tinkoff.core.ui.R;
import ru.tinkoff.core.ui.watcher.AbstractTextWatcher;

public class EditPin extends LinearLayout {

	/**
	 * Matches the four indicator views that updateViews fills one per character.
	 */
	public static final int PIN_LENGTH = 4;

	/**
	 * Default vibration length in milliseconds, used when the vibrationTime attribute is absent.
	 */
	private static final int VIBRATION_TIME = 500;

	protected EditText pin;
	protected ImageView digit1;
	protected ImageView digit2;
	protected ImageView digit3;
	protected ImageView digit4;

	protected boolean isPinWrong = false;
	protected boolean isPinCorrect = false;

	private boolean isSoundEnabled;
	private boolean isVibrationEnable;

	private int vibrationTime = VIBRATION_TIME;

	private AudioManager audioManager;
	private Vibrator vibrator;

	private OnPinListener listener;

	public EditPin(Context context) {
		super(context);
		init(R.layout.core_widget_edit_pin);
	}

	public EditPin(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(R.layout.core_widget_edit_pin);
		applyAttributes(attrs);
	}

	public void setOnPinListener(OnPinListener listener) {
		this.listener = listener;
	}

	public void clear() {
		pin.getText().clear();
	}

	public boolean isPinEntered() {
		return pin.getText().length() == PIN_LENGTH;
	}

	public boolean isPinWrong() {
		return isPinWrong;
	}

	/**
	 * Vibration happens only when the PIN is marked wrong. Marking it wrong leaves isPinCorrect
	 * unchanged.
	 */
	public void setPinWrong(boolean pinWrong) {
		if (pinWrong) {
			vibrate();
		}
		isPinWrong = pinWrong;
		updateViews();
	}

	public boolean isPinCorrect() {
		return isPinCorrect;
	}

	/**
	 * isPinWrong is left as it is, so while it is set the indicators stay red.
	 */
	public void setPinCorrect(boolean pinCorrect) {
		isPinCorrect = pinCorrect;
		updateViews();
	}

	public String getPin() {
		return pin.getText().toString();
	}

	public EditText getPinEdit() {
		return pin;
	}

	private void init(int layout) {
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layout, this);
		pin = (EditText) v.findViewById(R.id.pin_edit_text);
		// In the layout editor preview no watcher is attached, so no sound plays and the listener
		// is never called there.
		if (!isInEditMode()) {
			pin.addTextChangedListener(new PinTextWatcher());
		}

		digit1 = (ImageView) v.findViewById(R.id.pin_digit_1);
		digit2 = (ImageView) v.findViewById(R.id.pin_digit_2);
		digit3 = (ImageView) v.findViewById(R.id.pin_digit_3);
		digit4 = (ImageView) v.findViewById(R.id.pin_digit_4);

		// A click on the whole layout is forwarded to the EditText as a down/up pair at 0,0. Each
		// event is recycled after dispatch because MotionEvent.obtain takes it from a shared pool.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Simulate a touch on edit text
				MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
				pin.dispatchTouchEvent(downEvent);
				downEvent.recycle();
				MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
				pin.dispatchTouchEvent(upEvent);
				upEvent.recycle();
			}
		});
	}

	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = null;
		try {
			a = getContext().obtainStyledAttributes(attrs, R.styleable.EditPin);
			// Without attributes, sound and vibration are both off and the vibration time stays at
			// the default.
			isSoundEnabled = a.getBoolean(R.styleable.EditPin_soundEnabled, Boolean.FALSE);
			isVibrationEnable = a.getBoolean(R.styleable.EditPin_vibrationEnabled, Boolean.FALSE);
			vibrationTime = a.getInt(R.styleable.EditPin_vibrationTime, VIBRATION_TIME);
		} finally {
			if (a != null) {
				a.recycle();
			}
		}
	}

	/**
	 * Indicator n is filled when the text is longer than n-1 characters. Red overrides green,
	 * which overrides blue. Example: two characters with the PIN marked wrong give two red circles
	 * and two empty ones.
	 */
	protected void updateViews() {
		int drawableRes = R.drawable.cw_pin_circle_blue;
		if (isPinWrong) {
			drawableRes = R.drawable.cw_pin_circle_red;
		} else if (isPinCorrect) {
			drawableRes = R.drawable.cw_pin_circle_green;
		}

		digit1.setImageResource(pin.getText().length() > 0 ? drawableRes : R.drawable.cw_pin_circle_empty);
		digit2.setImageResource(pin.getText().length() > 1 ? drawableRes : R.drawable.cw_pin_circle_empty);
		digit3.setImageResource(pin.getText().length() > 2 ? drawableRes : R.drawable.cw_pin_circle_empty);
		digit4.setImageResource(pin.getText().length() > 3 ? drawableRes : R.drawable.cw_pin_circle_empty);
	}

	private void playSound() {
		if (isSoundEnabled) {
			audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1.0F);
		}
	}

	private void vibrate() {
		if (isVibrationEnable) {
			vibrator.vibrate(vibrationTime);
		}
	}

	private class PinTextWatcher extends AbstractTextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			// The sound plays on every change, including deletions and clear().
			playSound();

			updateViews();

			// onPinEntered fires only when the length is exactly PIN_LENGTH, and onPinRemoved
			// fires when the text drops to zero, for example after clear().
			if (listener != null) {
				if (pin.getText().toString().length() == PIN_LENGTH) {
					listener.onPinEntered(getPin());
				}
				if (pin.getText().toString().length() == 0) {
					listener.onPinRemoved();
				}
			}
		}
	}

	public interface OnPinListener {

		void onPinEntered(String pin);

		void onPinRemoved();
	}
}
