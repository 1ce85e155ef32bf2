/*
 * Handles a broadcast carrying a "referrer" string extra, which is URL-decoded and parsed as a
 * query string. If the query has an af_dp value, it is opened as a deep link through the splash
 * screen; otherwise all parameters are pushed as app-open attribution data. Nothing happens when
 * the extra is absent.
 */
package ru.talrifen.mcp.deeplinking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity;

public class DeferredDeeplinkingBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_REFERRER = "referrer";

	private static final String PARAM_URI = "af_dp";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(EXTRA_REFERRER);
		if (referrer != null) {
			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
			sanitizer.setAllowUnregisteredParamaters(true);
			// Values keep every character except NUL, so the link in af_dp is not mangled.
			sanitizer.setUnregisteredParameterValueSanitizer(UrlQuerySanitizer.getAllButNulLegal());
			sanitizer.parseQuery(Uri.decode(referrer));
			String uri = sanitizer.getValue(PARAM_URI);
			if (uri != null) {
				// deep link passed in the referrer - open it through the splash screen
				Intent i = SplashScreenActivity.getCallingIntent(context, Uri.parse(uri));
				// A receiver's context is not an activity, so starting one needs a new task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} else {
				// push referrer parameters as app open attribution
				List<UrlQuerySanitizer.ParameterValuePair> parameters = sanitizer.getParameterList();
				if (parameters != null && parameters.size() > 0) {
					Map<String, String> data = new HashMap<>(parameters.size());
					for (UrlQuerySanitizer.ParameterValuePair pair : parameters) {
						// With duplicate keys, the later pair overwrites the earlier one.
						data.put(pair.mParameter, pair.mValue);
					}
					DependencyGraphContainer.graph().getGTMManager().pushOnAppOpenAttribution(data);
				}
			}

		}
	}

}
