/*
 * Manages the device's server session. It starts as an anonymous session and is upgraded to an
 * authorised one by sign-up, or by re-authenticating with a session saved in preferences. ping(),
 * prepareSession() and the ApiServer session listener decide when a missing or downgraded session
 * needs renewal, and they all funnel into sessionExpired(), mobileAuth() and
 * setAuthorizeSession(). Authorisation needs both the in-memory flag and the stored session. Most
 * state-changing methods are synchronized on this instance and call the server, so they belong on
 * a worker thread.
 */
package ru.talrifen.mcp.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.talrifen.mcp.business.validators.EmailValidator;
import ru.talrifen.mcp.network.exception.DeviceLinkNeededWithLogin;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.repository.McpAuthPrefs;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.util.CipherUtils;
import ru.talrifen.mcp.util.StringUtils;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.Ping;
import ru.tinkoff.core.model.payload.SessionPayload;
import ru.tinkoff.core.util.DeviceUtils;
import ru.tinkoff.core.util.PhoneNumberUtils;

public class McpSecurityManager implements SecurityManager {


	/**
	 * This value is sent to the server when saving and using the pin, and it is also the XOR key
	 * for the stored session.
	 */
	private static final String PIN_HASH = "YOUR_PIN_HASH";

	/**
	 * Ten minutes in milliseconds (10 * 60 * 1000 = 600000), the least gap between two background
	 * session checks.
	 */
	private static final long REFRESH_SESSION_INTERVAL = 10 * 60 * 1000;

	@NonNull
	private final Context context;
	@NonNull
	private final ApiServer apiServer;
	@NonNull
	private final PrefsManager prefsManager;


	@Nullable
	private String phone;
	@Nullable
	private String email;
	/**
	 * Fallback user id used whenever the server reports none; setUid restores it for null or empty
	 * values.
	 */
	@NonNull
	private String uid = "1111";
	@NonNull
	private final String deviceId;

	private volatile boolean isAuthorized;
	private volatile long lastCheckLogin;

	@NonNull
	private final Object checkLoginMutex = new Object();

	@Nullable
	private List<SecurityManagerListener> securityManagerListeners;
	@Nullable
	private List<UserIdChangeListener>  userIdChangeListeners;

	@Inject
	public McpSecurityManager(@NonNull final Context context,
	                          @NonNull final ApiServer apiServer,
	                          @NonNull final PrefsManager prefsManager) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(apiServer);
		Preconditions.checkNotNull(prefsManager);
		this.context = context;
		this.apiServer = apiServer;
		this.prefsManager = prefsManager;
		this.deviceId = DeviceUtils.getDeviceId(this.context);
		// Phone and email are reloaded from preferences, so a new instance remembers the last
		// login; signOut clears only these fields, not the stored prefs.
		this.phone = (String) prefsManager.getPref(McpAuthPrefs.PHONE.getValue());
		this.email = (String) prefsManager.getPref(McpAuthPrefs.EMAIL.getValue());
		// Sessions set by ApiServer become authorised sessions here, and expiry triggers
		// re-authentication. A failure on expiry is only logged, because the callback cannot
		// throw.
		this.apiServer.addSessionListener(new SessionListener() {
			@Override
			public void onSetSession(@NonNull final SessionPayload sessionPayload) {
				McpSecurityManager.this.setAuthorizeSession(sessionPayload);
			}

			@Override
			public void onSessionExpired() {
				try {
					sessionExpired();
				} catch (final ServerException e) {
					Logger.e(getClass().getName(), e.getMessage(), e);
				}
			}
		});
	}

	@Override
	@Nullable
	@WorkerThread
	public Ping ping() throws ServerException {
		final Ping ping = apiServer.ping(deviceId);
		// Read before anything changes, so only a device that held a saved session reacts to a
		// missing or downgraded ping.
		final boolean isAuthorizedBefore = isAuthorizedBefore();
		if (ping == null) {
			if (isAuthorizedBefore) {
				sessionExpired();
			}
		} else {
			setUid(ping.getUserId());
			// A live ping whose access level is not "CLIENT" means the session lacks client
			// rights, so a previously authorised device re-authenticates.
			if (isAuthorizedBefore && !ping.getAccessLevel().equals("CLIENT")) {
				sessionExpired();
			}
		}
		return ping;
	}

	@Override
	@WorkerThread
	public void prepareSession() throws ServerException {
		if (isAuthorizedBefore()) {
			ping();
		} else {
			initAnonymousSession();
		}
	}

	@Override
	public void checkLoginAsync() {
		// The mutex makes the time test and the timestamp update atomic, so concurrent callers
		// start at most one thread per interval. Because lastCheckLogin starts at 0, the first
		// call always runs, and because the timestamp is set before the work runs, a failed check
		// still waits the full interval.
		synchronized (checkLoginMutex) {
			if ((System.currentTimeMillis() - lastCheckLogin) >= REFRESH_SESSION_INTERVAL) {
				lastCheckLogin = System.currentTimeMillis();
				new Thread(() -> {
					try {
						prepareSession();
					} catch (ServerException e) {
						Logger.e(getClass().getName(), e.getMessage(), e);
					}
				}).start();
			}
		}
	}

	@Override
	@WorkerThread
	public synchronized void signUp(@NonNull String login,@NonNull LoginType type) throws ServerException {
		Preconditions.checkArgument(!TextUtils.isEmpty(login));
		Preconditions.checkNotNull(type);
		SessionPayload sessionPayload;
		if (type.equals(LoginType.PHONE)) {
			sessionPayload = apiServer.signUpByPhone(login,deviceId);
			// A null payload ends sign-up silently, leaving login, pin and session unchanged.
			if (sessionPayload == null) return;
			setPhone(login);
		} else {
			sessionPayload = apiServer.signUpByEmail(login,deviceId);
			if (sessionPayload == null) return;
			setEmail(login);
		}
		// Saves the fixed pin hash for this device; mobileAuth later sends it back together with
		// the stored session.
		apiServer.mobileSavePin(deviceId, PIN_HASH);
		setAuthorizeSession(sessionPayload);
		dispatchSignUp();
	}

	@Override
	@WorkerThread
	public synchronized void signOut() throws ServerException {
		// Clearing the flag and the stored session first makes isAuthorized and isAuthorizedBefore
		// false before the server call, which may throw.
		isAuthorized = false;
		prefsManager.delete(McpAuthPrefs.OLD_SESSION.getValue());
		phone = null;
		email = null;
		apiServer.signOut();
		initAnonymousSession();
		dispatchSessionChanged();
	}

	@Override
	@WorkerThread
	public synchronized void initSession() throws ServerException {
		// The anonymous session is taken first so that mobileAuth can pass it as the current
		// session id alongside the stored one.
		initAnonymousSession();

		if (isAuthorizedBefore()) {
			mobileAuth();
		}

		dispatchSessionChanged();
	}

	@Override
	@Nullable
	public String getSessionId() {
		return apiServer.getSession();
	}

	@Override
	@Nullable
	public String getOldSession() {
		// Reverses saveOldSession by Base64-decoding the pref and XORing it with PIN_HASH. A
		// missing pref gives null, which is exactly what isAuthorizedBefore tests.
		String base64OldSession = (String) prefsManager.getPref(McpAuthPrefs.OLD_SESSION.getValue());
		return base64OldSession == null ? null :
				CipherUtils.xor(new String(Base64.decode(base64OldSession.getBytes(), Base64.DEFAULT)), PIN_HASH);
	}

	@Override
	public synchronized void setAuthorizeSession(@NonNull SessionPayload payload) {
		// The session must be on ApiServer before saveOldSession runs, because that method reads
		// it back from there to store it.
		apiServer.setSession(payload.getSessionId());
		isAuthorized = true;
		saveOldSession();
		setUid(payload.getUserId());
		dispatchSessionChanged();
	}

	@Override
	@WorkerThread
	public synchronized void sessionExpired() throws ServerException {
		isAuthorized = false;
		try {
			boolean isAuth;
			// mobileAuth returns false when no session is stored, when the server returns no
			// session id, or when the server call fails; in each case the device falls back to an
			// anonymous session.
			isAuth = mobileAuth();

			if (!isAuth) initAnonymousSession();
		} catch (ServerException e) {
			Logger.e(getClass().getName(), e.getMessage(), e);
			throw e;
		}
	}

	@Override
	public boolean isAuthorized() {
		// Needs both a saved session, which survives restarts, and the flag, which starts false
		// and is set true only by setAuthorizeSession.
		return isAuthorizedBefore() && isAuthorized;
	}

	@Override
	public boolean isAuthorizedBefore() {
		return getOldSession() != null;
	}

	@Override
	public void setPhone(@NonNull String phone) throws IllegalArgumentException {
		Preconditions.checkArgument(!TextUtils.isEmpty(phone) && PhoneNumberUtils.isPhoneNumber(phone));
		this.phone = phone;
		prefsManager.savePref(McpAuthPrefs.PHONE.getValue(), phone);
	}

	@Override
	@Nullable
	public String getPhone() {
		return this.phone;
	}

	@Nullable
	@Override
	public String getEmail() {
		return this.email;
	}

	@Override
	public void setEmail(@NonNull String email) throws IllegalArgumentException {
		Preconditions.checkArgument(!TextUtils.isEmpty(email) && EmailValidator.validate(email));
		this.email = email;
		prefsManager.savePref(McpAuthPrefs.EMAIL.getValue(), email);
	}

	@Override
	@Nullable
	public String getLogin() {
		return this.phone != null ? this.phone : this.email;
	}

	@NonNull
	@Override
	public String getDeviceId() {
		return this.deviceId;
	}

	@NonNull
	@Override
	public String getUid() {
		return uid;
	}

	private void setUid(@Nullable final String uid) {
		final String oldUid = this.uid;
		this.uid = StringUtils.isEmpty(uid) ? "1111" : uid;
		// Listeners hear only real changes, including a change back to the fallback id.
		if (!TextUtils.equals(oldUid, this.uid)) {
			dispatchUserIdChanged(this.uid);
		}
	}

	// Session id is stored XOR-ed with the pin hash and Base64-encoded
	private void saveOldSession() {
		// With no session on ApiServer nothing is stored, and any earlier stored session stays.
		final String session = apiServer.getSession();
		if (session != null) {
			final byte[] hashSessionId = CipherUtils.xor(session.getBytes(), PIN_HASH.getBytes());
			prefsManager.savePref(McpAuthPrefs.OLD_SESSION.getValue(), new String(Base64.encode(hashSessionId, Base64.DEFAULT)));
		}
	}

	@WorkerThread
	private void initAnonymousSession() throws ServerException {
		String unAuthSession = apiServer.session(deviceId);
		if (TextUtils.isEmpty(unAuthSession)) {
			// An empty session id is treated as a server failure, and the current session is left
			// as it was.
			throw new ServerException();
		} else {
			apiServer.setSession(unAuthSession);
		}
	}

	@WorkerThread
	private boolean mobileAuth() throws ServerException {
		boolean authorized = false;
		try {
			String oldSession = getOldSession();
			if (oldSession != null) {
				final SessionPayload payload = apiServer.mobileAuth(deviceId, PIN_HASH, oldSession, getSessionId());
				if (payload != null && payload.getSessionId() != null) {
					setAuthorizeSession(payload);
					authorized = true;
				}
			}
		} catch (ServerException e) {
			Logger.e(getClass().getName(), e.getMessage(), e);
			// Only this exception triggers a full reset: sign-out, clearing delivery channels and
			// notifying listeners. Other server errors are just logged and give false, while an
			// exception thrown by signOut escapes this catch.
			if (e instanceof DeviceLinkNeededWithLogin) {
				signOut();
				DeliveryChannelsManager.singleton().clear();
				dispatchDeviceLinkNeededWithLogin();
			}
		}
		return authorized;
	}

	@Override
	public void addSecurityManagerListener(@NonNull SecurityManagerListener securityManagerListener) {
		// Listener lists are created lazily and allow duplicates; remove drops one occurrence.
		if (securityManagerListeners == null) {
			securityManagerListeners = new ArrayList<>();
		}
		securityManagerListeners.add(securityManagerListener);
	}

	@Override
	public void removeSecurityManagerListeners(@NonNull SecurityManagerListener securityManagerListener) {
		if (securityManagerListeners != null) {
			securityManagerListeners.remove(securityManagerListener);
		}
	}

	private void dispatchSessionChanged() {
		// Nothing is sent while no session exists, so listeners never receive a null id.
		if (securityManagerListeners != null && apiServer.getSession() != null) {
			for (final SecurityManagerListener securityManagerListener : securityManagerListeners) {
				securityManagerListener.onSessionChanged(apiServer.getSession());
			}
		}
	}

	private void dispatchSignUp() {
		if (securityManagerListeners != null) {
			for (final SecurityManagerListener securityManagerListener : securityManagerListeners) {
				securityManagerListener.onSignUp();
			}
		}
	}

	private void dispatchDeviceLinkNeededWithLogin() {
		if (securityManagerListeners != null) {
			for (final SecurityManagerListener securityManagerListener : securityManagerListeners) {
				securityManagerListener.onDeviceLinkNeededWithLogin();
			}
		}
	}


	@Override
	public void addUserIdChangeListener(@NonNull UserIdChangeListener userIdChangeListener) {
		if (userIdChangeListeners == null) {
			userIdChangeListeners = new ArrayList<>();
		}
		userIdChangeListeners.add(userIdChangeListener);
	}

	@Override
	public void removeUserIdChangeListener(@NonNull UserIdChangeListener userIdChangeListener) {
		if (userIdChangeListeners != null) {
			userIdChangeListeners.remove(userIdChangeListener);
		}
	}

	private void dispatchUserIdChanged(final String uid) {
		if (userIdChangeListeners != null) {
			for (final UserIdChangeListener userIdChangeListener : userIdChangeListeners) {
				userIdChangeListener.onUserIdChanged(uid);
			}
		}
	}
}
