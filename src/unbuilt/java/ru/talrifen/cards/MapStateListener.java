/*
 * Lifecycle action that, when run, passes the stored saved-state Bundle to method a of the
 * helper's delegate, cast to SupportMapFragment.a. getState reports 1 to the helper.
 */
package ru.talrifen.cards;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

public final class MapStateListener implements DelegateLifecycleHelper.Action {
	
	public final DelegateLifecycleHelper fragment;
	public final Bundle savedState;

	public MapStateListener(DelegateLifecycleHelper fragment, Bundle savedState) {
		super();
		this.fragment = fragment;
		this.savedState = savedState;
	}

	@Override
	public final void onStateChanged(ComponentDelegate delegate) {		
		((SupportMapFragment.a) fragment.delegate).a(savedState);
	}

	@Override
	public final int getState() {
		return 1;
	}

}
