/*
 * Shows a banner offering another app, with texts taken from the offers section of McpConfigs, and
 * reports banner show, click and close events through EventSender. Tapping the button or the icon
 * opens the configured store URL with ACTION_VIEW, notifies OffersManager and finishes. When the
 * URL is empty, a tap does nothing. Launches that carry deep-link data also report the deep link
 * to AppTrackerUtils.
 */
package ru.talrifen.mcp.offers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AppTrackerUtils;
import ru.talrifen.mcp.analitics.event.BannerClickEvent;
import ru.talrifen.mcp.analitics.event.BannerCloseEvent;
import ru.talrifen.mcp.analitics.event.BannerShowEvent;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.api.config.McpConfigs;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.ui.activity.base.BaseSlidingActivity;

/**
 * Activity с предложением открыть или установить приложение GoAbroad
 */
public class OfferGoAbroadActivity extends BaseSlidingActivity {


    /**
     * Only the presence of this extra is checked here; its value is not read.
     */
    private static final String KEY_DEEP_LINK_DATA = "deep_link_data";

    /**
     * These fields are resolved from the dependency graph when the activity object is constructed,
     * before onCreate runs.
     */
    @NonNull
    private final McpConfigs configs = DependencyGraphContainer.graph().getConfigProvider().getConfigs();
    @NonNull
    private final OffersManager offersManager = DependencyGraphContainer.graph().getOfferManager();
    @NonNull
    private final EventSender eventSender = DependencyGraphContainer.graph().getEventSender();


    public static Intent getStartIntent(Context context) {
        return new Intent(context, OfferGoAbroadActivity.class);
    }

    public static Intent getStartIntentForDeepLink(Context context, String deepLinkData) {
        Intent intent = getStartIntent(context);
        intent.putExtra(KEY_DEEP_LINK_DATA, deepLinkData);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_go_abroad);

        // A show event is sent on each onCreate.
        eventSender.send(new BannerShowEvent());

        ((TextView) findViewById(R.id.text)).setText(configs.getMcpOffers().getGoAbroadText());
        ((TextView) findViewById(R.id.text2)).setText(configs.getMcpOffers().getGoAbroadHint());

        findViewById(R.id.open_install_btn).setOnClickListener(view -> checkAppGoAbroad());
        findViewById(R.id.go_abroad_icon).setOnClickListener(view -> checkAppGoAbroad());

        if (getIntent().hasExtra(KEY_DEEP_LINK_DATA)) {
            AppTrackerUtils.trackDeeplink(this);
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TF.Offer.goAbroad";
    }

    @Override
    protected void onDestroy() {
        // A close event also follows a click, because checkAppGoAbroad finishes the activity.
        eventSender.send(new BannerCloseEvent());
        super.onDestroy();
    }

    /**
     * An empty or null URL leaves the screen open and sends no event. Otherwise the store intent
     * is started first, then the offers manager and the click event are updated, and finally the
     * screen closes.
     */
    private void checkAppGoAbroad() {
        String url = configs.getMcpOffers().getGoAbroadStoreUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

            offersManager.openOrInstallGoAbroad();
            eventSender.send(new BannerClickEvent());
            finish();
        }
    }


}
