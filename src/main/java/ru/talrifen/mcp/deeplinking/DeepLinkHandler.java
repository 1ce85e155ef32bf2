/*
 * Turns an incoming VIEW intent into a screen launch by matching its URI against a fixed set of
 * links. The query parameters of every such URI are first sent as app-open attribution. Unmatched
 * links fall back to the intent's alternative URL, then to penalty search when there are no
 * documents yet, and otherwise to the main screen's fines tab. The method returns false only when
 * the action is not VIEW or the URI is missing.
 */
package ru.talrifen.mcp.deeplinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.offers.OfferGoAbroadActivity;
import ru.tinkoff.mcp.document.creation.AddVehicleAssetActivity;
import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity;
import ru.tinkoff.mcp.ui.activity.MainActivity;
import ru.tinkoff.mcp.ui.activity.Tab;
import ru.talrifen.mcp.ui.activity.PenaltySearchActivity;
import ru.talrifen.mcp.ui.activity.SubscriptionActivity;

public class DeepLinkHandler {

	public static final String DEEP_LINK = "deeplink";
	/**
	 * Intent extra key read by handleDeepLink for the fallback URL.
	 */
	public static final String ALTERNATIVE_URL = "alternative_url";

	public enum DeepLinks {
		HOME("tinkoffmcp://fines/home/"),
		ADD_CAR("tinkoffmcp://fines/avto/"),
		ADD_DRIVER("tinkoffmcp://fines/driver/"),
		NOTIFICATIONS("tinkoffmcp://fines/notifications/"),
		GO_ABROAD("tinkoffmcp://fines/offers/goabroad/");

		private Uri link;

		DeepLinks(String link) {
			this.link = Uri.parse(link);
		}

		public Uri getLink() {
			return link;
		}

		public boolean checkDeepLink(@NonNull Uri deepLink) {
			return link.getScheme().equals(deepLink.getScheme()) &&
							link.getHost().equals(deepLink.getHost()) &&
							link.getPath().equals(deepLink.getPath());
		}

	}


	public boolean handleDeepLink(@NonNull Activity activity, @NonNull Intent intent) {
		boolean isDeeplinkHandled = true;
		String action = intent.getAction();
		Uri data = intent.getData();

		String alternativeUrl = intent.getStringExtra(ALTERNATIVE_URL);
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			Map<String, String> payload = new HashMap<>();
			// For a repeated key, getQueryParameter keeps only its first value.
			for (String key : data.getQueryParameterNames()) {
				payload.put(key, data.getQueryParameter(key));
			}
			DependencyGraphContainer.graph().getGTMManager().pushOnAppOpenAttribution(payload);
			if (DeepLinks.ADD_CAR.checkDeepLink(data)) {
				activity.startActivity(AddVehicleAssetActivity.Companion.createIntent(activity));
			}
			else if (DeepLinks.ADD_DRIVER.checkDeepLink(data)){
				activity.startActivity(EditDriverLicenseActivity.Companion.newIntentForOwner(activity));
			}
			else if (DeepLinks.NOTIFICATIONS.checkDeepLink(data)) {
				activity.startActivity(SubscriptionActivity.getCallingIntentForDeeplink(activity, data.toString()));
			} else if (DeepLinks.GO_ABROAD.checkDeepLink(data)) {
				activity.startActivity(OfferGoAbroadActivity.getStartIntentForDeepLink(activity, data.toString()));
			}
			else {
				// if have alternative url open it
				if (!TextUtils.isEmpty(alternativeUrl)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alternativeUrl)));
				}
				// no documents yet - open penalty search
				else if (DependencyGraphContainer.graph().getDocumentManager().getDocuments().size() == 0) {
					// The full URI string is passed on so the target screen can read its
					// parameters.
					activity.startActivity(PenaltySearchActivity.getCallingIntentForDeeplink(activity, data.toString()));
				} else {
					activity.startActivity(MainActivity.Companion.createIntent(activity, Tab.FINES));
				}
			}
		}
		else {
			// Lets the caller know the intent was not treated as a deep link.
			isDeeplinkHandled = false;
		}
		return isDeeplinkHandled;
	}
}
