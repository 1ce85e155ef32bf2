package ru.talrifen.mcp.ui.widget;

import android.os.CountDownTimer;
import android.widget.Checkable;

public class SwitchController {
	
	private static final long TIMEOUT_PERIOD = 1000;
	private static final long TIMEOUT = TIMEOUT_PERIOD * 2;
	
	private Checkable btn;
	private boolean previousCheckedState;
	
	public SwitchController(Checkable btn) {
		this.btn = btn;
	}
	
	/**
	 * Remembers the current state and, two seconds later, sets it back if it has changed by then.
	 */
	public void startControl() {
		previousCheckedState = btn.isChecked();
		
		// Ticks come once a second but do nothing; only the finish at TIMEOUT matters.
		new CountDownTimer(TIMEOUT, TIMEOUT_PERIOD) {
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				// When the state differs from the remembered one, the remembered state is restored.
				if (btn.isChecked() != previousCheckedState) {
					btn.setChecked(previousCheckedState);
				}
			}
		}.start();
	}
	
}
