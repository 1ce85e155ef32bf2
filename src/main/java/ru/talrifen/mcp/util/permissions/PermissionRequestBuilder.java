package ru.talrifen.mcp.util.permissions;

import java.util.List;

/**
 * Configures a single request; nothing happens until request() is called, which fails if the
 * helper already has a pending request.
 */
public class PermissionRequestBuilder {
	
	private final List<String> permissions;
	private boolean doNotRequestIfAlreadyDid;
	private boolean useStrongObserver;
	/**
	 * When null, the hosting activity is used and must implement PermissionObserver.
	 */
	private PermissionObserver observer;

	private final PermissionHelper permissionHelper;

	PermissionRequestBuilder (PermissionHelper permissionHelper, List<String> permissions) {
		this.permissions = permissions;
		this.permissionHelper = permissionHelper;
	}

	/**
	 * Request permissions using current configuration
	 */
	public void request() {
		permissionHelper.requestPermissions(this);
	}

	/**
	 * Specify whether to use strong or weak reference to weakObserver that will be called from request result
	 * @param useStrongObserver true for strong reference, false by default
	 * @return self
	 */
	public PermissionRequestBuilder setUseStrongObserver(boolean useStrongObserver) {
		this.useStrongObserver = useStrongObserver;
		return this;
	}

	/**
	 * Specify whether to skip requesting permissions that have already been requested before
	 * @param doNotRequestIfAlreadyDid true not to ask, false by default
	 * @return self
	 */
	public PermissionRequestBuilder setDoNotRequestIfAlreadyDid(boolean doNotRequestIfAlreadyDid) {
		this.doNotRequestIfAlreadyDid = doNotRequestIfAlreadyDid;
		return this;
	}

	/**
	 * Specify {@link PermissionObserver} that will be called from request result
	 * @param observer {@link PermissionObserver}
	 * @return self
	 */
	public PermissionRequestBuilder setObserver(PermissionObserver observer) {
		this.observer = observer;
		return this;
	}


	boolean isUseStrongObserver () {
		return useStrongObserver;
	}

	boolean isDoNotRequestIfAlreadyDid () {
		return doNotRequestIfAlreadyDid;
	}

	PermissionObserver getObserver() {
		return observer;
	}

	List<String> getPermissions () {
		return permissions;
	}
}
