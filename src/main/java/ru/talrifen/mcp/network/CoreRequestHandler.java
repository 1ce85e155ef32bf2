/*
 * Builds and sends GET and POST calls to one API base URL, returning either the response text or
 * its stream. Every call passes through the same pipeline: authorized variants first add a session
 * pair, then prepareParams appends the default device and app pairs, encodeParams URL-encodes the
 * result, and makeGetRequest or makePostRequest builds the request. Parameters travel as a flat
 * array of alternating names and values. Calls that return text log it. Calls that return a stream
 * hand back the open body. A result only comes back after checkResponseIsOk accepts the status.
 */
package ru.talrifen.mcp.network;

import android.util.Log;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.exception.ServerUnavailableException;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.util.CollectionUtils;

public class CoreRequestHandler implements RequestHandler {

	/**
	 * Tag passed to Logger for every message from this handler.
	 */
	private static final String TAG = CoreRequestHandler.class.getName();
	@NonNull
	private final Context context;
	private final boolean isDeviceRooted;
	private final String appVersion;
	@NonNull
	private final String apiUrl;
	/**
	 * Computed once in the constructor and set on every request this class builds.
	 */
	private final String userAgent;

	private final SessionProvider sessionProvider;

	/**
	 * context is assigned before getAppVersion and getUserAgent run, because both read package
	 * data and string resources from it.
	 */
	public CoreRequestHandler(@NonNull final Context context, final boolean isDeviceRooted,
	                          @NonNull final String apiServerUrl, final SessionProvider sessionProvider) {
		this.context = context;
		this.isDeviceRooted = isDeviceRooted;
		this.appVersion = getAppVersion();
		this.apiUrl = apiServerUrl;
		this.userAgent = getUserAgent();
		this.sessionProvider = sessionProvider;
	}

	/**
	 * code() is what actually runs the request, so connection failures surface here and are
	 * wrapped. Only exactly 200 passes; a 204 or 302, for example, is also reported as
	 * unavailable.
	 */
	public static void checkResponseIsOk(@NonNull final HttpRequest request) throws ServerUnavailableException {
		final int responseCode;
		try {
			responseCode = request.code();
		} catch (final Exception e) {
			throw new ServerUnavailableException(e);
		}

		if (responseCode != 200) {
			throw new ServerUnavailableException("Server temporary unavailable, HTTP response code = " + responseCode);
		}
	}

	@Nullable
	@Override
	public String doGetDebug(@NonNull final RequestEndpoint endpoint, @Nullable final String... params) throws ServerUnavailableException {
		// Any failure, including the ServerUnavailableException from the status check, is
		// rewrapped in a new ServerUnavailableException.
		try {
			HttpRequest req = makeGetRequest(endpoint, encodeParams(prepareParams(params)));
			return doDebugRequest(req);
		} catch (final Exception e) {
			throw new ServerUnavailableException(e);
		}
	}

	@Nullable
	@Override
	public InputStream doGetProd(@NonNull final RequestEndpoint endpoint, @Nullable final String... params) throws ServerUnavailableException {
		try {
			HttpRequest req = makeGetRequest(endpoint, encodeParams(prepareParams(params)));
			checkResponseIsOk(req);
			// The stream is returned unread, so the caller owns it and must close it.
			return req.stream();
		} catch (final Exception e) {
			throw new ServerUnavailableException(e);
		}
	}

	@Nullable
	@Override
	public String doGetDebugAuthorized(@NonNull final RequestEndpoint endpoint, @Nullable final String... params) throws ServerUnavailableException {
		// The session pair is added before doGetDebug runs prepareParams and encodeParams, so it
		// is encoded together with the defaults.
		String[] paramsAuth = prepareParamsAuthorized(params);
		return doGetDebug(endpoint, paramsAuth);
	}

	@Nullable
	@Override
	public InputStream doGetProdAuthorized(@NonNull final RequestEndpoint endpoint, @Nullable final String... params) throws ServerUnavailableException {
		String[] paramsAuth = prepareParamsAuthorized(params);
		return doGetProd(endpoint, paramsAuth);
	}

	@Nullable
	@Override
	public String doPostDebug(@NonNull final RequestEndpoint endpoint, @Nullable final Map<String, ?> data, @Nullable final String... params) throws ServerUnavailableException {
		try {
			HttpRequest req = makePostRequest(endpoint, data, encodeParams(prepareParams(params)));
			return doDebugRequest(req);
		} catch (final Exception e) {
			throw new ServerUnavailableException(e);
		}
	}

	@Nullable
	@Override
	public InputStream doPostProd(@NonNull final RequestEndpoint endpoint, @Nullable final Map<String, ?> data, @Nullable final String... params) throws ServerUnavailableException {
		try {
			HttpRequest req = makePostRequest(endpoint, data, encodeParams(prepareParams(params)));
			checkResponseIsOk(req);
			return req.stream();
		} catch (final Exception e) {
			throw new ServerUnavailableException(e);
		}
	}

	@Nullable
	@Override
	public String doPostDebugAuthorized(@NonNull final RequestEndpoint endpoint, @Nullable final Map<String, ?> data, @Nullable final String... params) throws ServerUnavailableException {
		String[] paramsAuth = prepareParamsAuthorized(params);
		return doPostDebug(endpoint, data, paramsAuth);
	}

	@Nullable
	@Override
	public InputStream doPostProdAuthorized(@NonNull final RequestEndpoint endpoint, @Nullable final Map<String, ?> data, @Nullable final String... params) throws ServerUnavailableException {
		String[] paramsAuth = prepareParamsAuthorized(params);
		return doPostProd(endpoint, data, paramsAuth);
	}

	@Nullable
	@Override
	public String wildRequestFromURL(@NonNull final String url, @NonNull final String... params) throws ServerException {
		// Unlike the endpoint calls, this uses the caller's URL and parameters as given, without
		// default pairs or encoding. Exceptions from the status check propagate directly rather
		// than being rewrapped.
		final HttpRequest req = HttpRequest.post(url, false, params);
		req.userAgent(userAgent);
		Logger.log(Log.DEBUG, TAG, "Request URL >>> " + req.getConnection().getURL());
		req.acceptGzipEncoding().uncompress(true);

		checkResponseIsOk(req);

		String response = req.body();
		Logger.log(Log.DEBUG, TAG, "Response " + response);
		return response;
	}

	@NonNull
	protected HttpRequest makeGetRequest(@NonNull final RequestEndpoint endpoint, @NonNull final String... params) {
		// The false flag leaves the assembled URL unencoded, because the parameters were already
		// encoded by encodeParams. For a GET they are appended to the query string.
		final HttpRequest req = HttpRequest.get(apiUrl+ (endpoint.getEndpoint()), false, params);
		req.userAgent(userAgent);
		req.acceptGzipEncoding().uncompress(true);
		return req;
	}

	@NonNull
	protected HttpRequest makePostRequest(@NonNull final RequestEndpoint endpoint, @Nullable final Map<String, ?> data, @Nullable final String... params) {
		final HttpRequest req = HttpRequest.post(apiUrl+(endpoint.getEndpoint()), false, params);
		req.userAgent(userAgent);
		Logger.log(Log.DEBUG, TAG, "Request URL >>> " + req.getConnection().getURL());
		if (data != null && !data.isEmpty()) {
			Logger.log(Log.DEBUG, TAG, "Request BODY >>> " + data.toString());
			// Only the first value decides the body type. If it is a stream, each entry becomes a
			// multipart part using the key as both field name and file name. Otherwise the whole
			// map is sent as a form.
			if (data.values().iterator().next() instanceof InputStream) {
				for (String file : data.keySet()) {
					req.part(file, file, "multipart/form-data", (InputStream) data.get(file));
				}
			} else {
				req.form(data);
			}
		}
		return req;
	}

	@NonNull
	public static String[] encodeParams(@NonNull final String[] params) {
		final String[] encodedParams = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			try {
				encodedParams[i] = params[i] == null ? null : URLEncoder.encode(params[i], "utf-8");
			} catch (final UnsupportedEncodingException e) {
				Logger.e(TAG, "Unsupported exception", e);
				// не случится никогда
			}
		}
		return encodedParams;
	}

	@NonNull
	public String getDeviceName() {
		final String manufacturer = Build.MANUFACTURER;
		final String model = Build.MODEL;
		// The comparison is case-sensitive. For example, manufacturer "samsung" with model
		// "SM-G900" gives "Samsung SM-G900". An empty manufacturer matches any model, so charAt(0)
		// is never reached with an empty string.
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return Character.toUpperCase(manufacturer.charAt(0)) + manufacturer.substring(1) + " " + model;
		}
	}

	@NonNull
	protected String[] prepareParams(@Nullable final String[] params) {
		final List<String> paramsList;
		// Arrays.asList is fixed-size, so the values are copied into an ArrayList before pairs are
		// appended.
		final List<String> listParam = null == params ? Collections.<String>emptyList() : Arrays.asList(params);
		paramsList = new ArrayList<>(listParam);

		// When the rooted flag is set and the list has no "y" element, the pair "y", "omg" is
		// appended.
		if (isDeviceRooted && !paramsList.contains("y")) {
			paramsList.add("y");
			paramsList.add("omg");
		}

		// Each default pair is added only when the caller has not already supplied that name, so
		// caller values take precedence.
		addParamIfNecessary(paramsList, "appVersion", appVersion);
		addParamIfNecessary(paramsList, "platform", "android");
		addParamIfNecessary(paramsList, "origin", context.getString(R.string.cn_origin));

		return CollectionUtils.toArray(String.class, paramsList);
	}

	@NonNull
	protected String[] prepareParamsAuthorized(@Nullable final String[] params) {
		final List<String> paramsList;
		final List<String> listParam = null == params ? Collections.<String>emptyList() : Arrays.asList(params);
		paramsList = new ArrayList<>(listParam);

		// A null session adds nothing, so the request goes out without a session pair. An existing
		// "sessionid" entry from the caller is also kept.
		String sessionId = sessionProvider.getSession();
		if (sessionId != null && !paramsList.contains("sessionid")) {
			paramsList.add("sessionid");
			paramsList.add(sessionId);
		}

		return paramsList.toArray(new String[paramsList.size()]);
	}

	@NonNull
	protected String doDebugRequest(@NonNull final HttpRequest request) throws ServerUnavailableException {
		// Logs the full URL with its encoded query before the status check sends the request.
		Logger.log(Log.DEBUG, TAG, request.getConnection().getURL().toString());
		checkResponseIsOk(request);
		final String response = request.body();
		Logger.log(Log.DEBUG, TAG, response + "\n");
		return response;
	}

	/**
	 * Appends the name followed by its value, keeping the alternating name/value layout of the
	 * list.
	 */
	private void addParamIfNecessary(@NonNull final List<String> params, @NonNull final String paramName, @NonNull final String paramValue) {
		if (!params.contains(paramName)) {
			params.add(paramName);
			params.add(paramValue);
		}
	}

	/**
	 * Produces a string such as "Samsung SM-G900/android: 9/AppName/1.2" from the device name, OS
	 * release, app name and version.
	 */
	private String getUserAgent() {
		String deviceName = getDeviceName();
		String osVersion = "android: " + Build.VERSION.RELEASE;
		String appName = context.getString(R.string.cn_local_app_name);
		String appVersion = getAppVersion();
		return String.format("%s/%s/%s/%s", deviceName, osVersion, appName, appVersion);
	}

	/**
	 * Falls back to "unknown" when the package lookup fails.
	 */
	private String getAppVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "Can't find PackageName", e);
		}
		return pInfo == null ? "unknown" : pInfo.versionName;
	}

	/**
	 * Supplies the current session id for the authorized calls. It may return null when no session
	 * is available.
	 */
	public interface SessionProvider{

		@Nullable String getSession();
	}
}
