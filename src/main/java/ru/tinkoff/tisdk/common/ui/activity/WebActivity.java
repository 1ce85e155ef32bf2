/*
 * Hosts a WebView that loads the address passed in the starting intent, shows a progress bar while
 * pages load, and lets back presses walk the page history before it closes. The static factories
 * store the address under EXTRA_URL. onCreate reads it back, wires the progress and error
 * callbacks, enables JavaScript and DOM storage, starts the load and then calls onShow. onShow,
 * onFinish and onError are empty hooks that subclasses can override. onFinish runs just before
 * finish() when the home button is pressed, or when back is pressed and there is no page history.
 */
package ru.tinkoff.tisdk.common.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import ru.talrifen.cards.BaseActivity;
import ru.tinkoff.tisdk.R;

public class WebActivity extends BaseActivity {

    /**
     * Intent extra key: getStartingIntent writes the page address under it and onCreate reads it.
     */
    public static final String EXTRA_URL = "EXTRA_URL";

    public static final String SITE_INSURANCE_URL = "https://www.company.example/";
    public static final String ABOUT_URL = "https://www.company.example/about/";
    public static final String LK_URL = "https://www.company.example/mypolicy/";

    /**
     * Assigned in onCreate; goBack checks it for null before asking for page history.
     */
    public WebView webview;

    public static Intent getSiteStartingIntent(Context context) {
        return getStartingIntent(context, SITE_INSURANCE_URL);
    }

    public static Intent getAboutStartingIntent(Context context) {
        return getStartingIntent(context, ABOUT_URL);
    }

    public static Intent getAccountStartingIntent(Context context) {
        return getStartingIntent(context, LK_URL);
    }

    /**
     * The three preset factories delegate here; any address string can be passed and is stored as
     * is under EXTRA_URL.
     */
    public static Intent getStartingIntent(final Context context, final String url) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when there is
        // nothing left to go back to.
        goBack();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tisdk_activity_web);

        // Null when the activity was started with an intent not built by getStartingIntent.
        final String url = getIntent().getStringExtra(EXTRA_URL);
        webview = findViewById(R.id.webview);
        final ProgressBar progressBar = findViewById(R.id.progress);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // WebView reports progress from 0 to 100; a value of 45 shows the bar, and 100
                // hides it.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each overload forwards only on its own side of API 23 (M), so each error reaches
                // onError through one of them and not through both.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    WebActivity.this.onError(failingUrl, description, errorCode);
                }
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above, the request address, description and code are unpacked
                    // into the same arguments the older overload passes.
                    WebActivity.this.onError(request.getUrl().toString(), error.getDescription().toString(), error.getErrorCode());
                }
            }
        });
        // Both settings are applied before loadUrl so that the first page already runs with them.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.loadUrl(url);
        // Called as soon as the load has started, not when the page finishes.
        onShow();
    }

    /**
     * Empty hook, run just before finish() from the home button or from a back press with no page
     * history.
     */
    public void onFinish() {

    }

    public void onShow() {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home arrow closes the activity at once, unlike back, which first walks the
        // page history.
        if (item.getItemId() == android.R.id.home) {
            onFinish();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void goBack() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            onFinish();
            finish();
        }
    }

    /**
     * Empty hook that receives the failing address, the description and the error code from
     * whichever onReceivedError overload matches the API level.
     */
    public void onError(final String failingUrl, final String description, final int errorCode) {

    }
}
