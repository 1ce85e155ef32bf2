/*
 * Mutable per-permission result that PermissionHelper fills during a request and passes to
 * observers. It records whether the permission is granted, whether the system prompt can still be
 * shown, and whether the grant changed during the request. Only code in this package can change
 * it.
 */
package ru.talrifen.mcp.util.permissions;

public class PermissionState {
	private boolean granted;
	private boolean systemDialogAvailable;
	private boolean valueChanged;

	public PermissionState () {
		// Default for a permission that is not granted, has no usable system prompt and has not
		// changed.
		this(false, false, false);
	}

	PermissionState (boolean granted, boolean systemDialogAvailable, boolean valueChanged) {
		this.granted = granted;
		this.systemDialogAvailable = systemDialogAvailable;
		this.valueChanged = valueChanged;
	}

	public boolean isGranted () {
		return granted;
	}

	public boolean isSystemDialogAvailable () {
		return systemDialogAvailable;
	}

	public boolean isValueChanged () {
		return valueChanged;
	}

	void setGranted (boolean granted) {
		this.granted = granted;
	}

	void setSystemDialogAvailable (boolean systemDialogAvailable) {
		this.systemDialogAvailable = systemDialogAvailable;
	}

	void setValueChanged (boolean valueChanged) {
		this.valueChanged = valueChanged;
	}

	/**
	 * toString, equals and hashCode ignore valueChanged, so two states that differ only in that
	 * flag are equal.
	 */
	@Override
	public String toString () {
		return "PermissionState{" +
			   "granted=" + granted +
			   ", systemDialogAvailable=" + systemDialogAvailable +
			   '}';
	}

	@Override
	public boolean equals (Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PermissionState that = (PermissionState) o;

		if (granted != that.granted) return false;
		if (systemDialogAvailable != that.systemDialogAvailable) return false;

		return true;
	}

	@Override
	public int hashCode () {
		// Example: granted true with systemDialogAvailable false gives 31 * 1 + 0 = 31.
		int result = granted ? 1 : 0;
		result = 31 * result + (systemDialogAvailable ? 1 : 0);
		return result;
	}
}
