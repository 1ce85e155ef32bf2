/*
 * Runs a 3-D Secure version 1 confirmation inside a WebView. start packs the payload's merchant
 * data, request value, issuer URL, ticket and operation into the intent. onCreate POSTs TermUrl,
 * MD and PaReq to that URL. After each page load the client injects script that hands the page
 * HTML to HtmlThief, which uses PaResParser to pull PaRes out of a form field. On the first
 * non-empty value it starts ThreeDSecureConfirmationTask, which sends ticket, operation and PaRes
 * to the API server. SSL errors go to UntrustedCertificateDialog, which holds the handler until it
 * is dismissed.
 */
package ru.talrifen.mcp.ui.activity.confirm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.ui.dialogs.TwoButtonsDialog;
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ThreeDSecureV1;
import ru.tinkoff.core.model.payload.Payload;

/**
 * Экран подтверждения операции по протоколу 3DS
 */
public class ThreeDSecureConfirmationActivity extends ConfirmationActivity {
    private static final String TAG = ThreeDSecureConfirmationActivity.class.getSimpleName();

    private static final String URL_EXTRA = "url";
    private static final String CONFIRMATION_ID_EXTRA = "confirmation_id";
    private static final String REQUEST_SECRET_VALUE_EXTRA = "request_secret_value";

    private static final String TCS_LINK = "https://www.bank.example/";

    private WebView webView;
    /**
     * Read once, when the activity object is constructed, from the config provider; it becomes the
     * TermUrl sent in the POST body.
     */
    private final String redirectUrl = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMcp3dsUrl();

    /**
     * Written by HtmlThief on the JavaScript bridge; once it is non-empty, later HTML is ignored,
     * so the confirmation task starts at most once per activity instance.
     */
    private String paRes;

    public static void start(Context context, Payload<?> payload) {
        Intent intent = new Intent(context, ThreeDSecureConfirmationActivity.class);

        ThreeDSecureV1 data = payload.getConfirmationData().getThreeDSecureV1();
        intent.putExtra(CONFIRMATION_ID_EXTRA, data.getMerchantData());
        intent.putExtra(REQUEST_SECRET_VALUE_EXTRA, data.getRequestSecretValue());
        intent.putExtra(URL_EXTRA, data.getUrl());
        // Ticket and operation are stored under literal keys, unlike the three 3DS extras above.
        intent.putExtra("ticket", payload.getOperationTicket());
        intent.putExtra("operation", payload.getInitialOperation());
        // NEW_TASK lets callers pass a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirmation_3d_secure);
        this.webView = (WebView) _findViewById(R.id.web_view);

        {
            WebSettings webSettings = webView.getSettings();
            // JavaScript is required for the script injected in onPageFinished and for its calls
            // into HtmlThief.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // The name must match the one the injected script calls, HtmlThief.stealHtml.
        webView.addJavascriptInterface(new HtmlThief(), "HtmlThief");
        webView.setWebViewClient(new ThreeDSecWebViewClient());

        String postData = getPostData();
        String url = getIntent().getExtras().getString(URL_EXTRA);

        // Posts the body built by getPostData; encodeGetBytes falls back to the platform default
        // charset when the named charset is unsupported.
        webView.postUrl(url, encodeGetBytes(postData, "BASE64"));
    }

    @Override
    @NonNull
    public String getScreenName() {
        return fromScreen;
    }

    class HtmlThief {
        private HtmlThief() {}

        // Receives the page HTML from JavaScript; once PaRes is found, confirms the operation
        @JavascriptInterface
        public void stealHtml(String html) {
            // JavascriptInterface methods run on the WebView's bridge thread, not the UI thread,
            // so the task is started through runOnUiThread.
            if (TextUtils.isEmpty(paRes)) {
                paRes = new PaResParser().getPaRes(html);

                // The argument order operation, ticket, paRes must match the indices read in
                // performInBackground.
                if (!TextUtils.isEmpty(paRes))
                    runOnUiThread(() -> new ThreeDSecureConfirmationTask(ThreeDSecureConfirmationActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, operation, ticket, paRes));
            }
        }
    }

    private class ThreeDSecWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Dumps the root element's innerHTML after every real page load, so PaRes is caught on
            // whichever page carries it; javascript: URLs are skipped so the injection does not
            // react to itself.
            if (!url.startsWith("javascript"))
                webView.loadUrl("javascript:HtmlThief.stealHtml(document.getElementsByTagName('html')[0].innerHTML);");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself; TCS_LINK alone also queues a
            // load of about:blank.
            if (TCS_LINK.equals(url))
                webView.loadUrl("about:blank");

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler is handed to the dialog, and the load waits until the dialog cancels it
            // or proceeds.
            final UntrustedCertificateDialog untrustedCertDlg = UntrustedCertificateDialog.newInstance();
            untrustedCertDlg.setSslErrorHandler(handler);
            untrustedCertDlg.show(getFragmentManager(), null);
        }
    }

    private class ThreeDSecureConfirmationTask extends ConfirmationTask {
        /**
         * Fetched from the dependency graph when the task is constructed.
         */
        ApiServer apiServer = DependencyGraphContainer.graph().getApiServer();

        protected ThreeDSecureConfirmationTask(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Payload<?> performInBackground(Object... params) throws Exception {
            // The indices follow the executeOnExecutor call in stealHtml; confirmThreeDSecure
            // takes ticket before operation.
            String operation = (String) params[0];
            String ticket = (String) params[1];
            String paRes = (String) params[2];

            return apiServer.confirmThreeDSecure(ticket, operation, paRes);
        }
    }

    public static class UntrustedCertificateDialog extends TwoButtonsDialog {
        private SslErrorHandler sslErrorHandler;
        /**
         * Set by the positive button so that onDismiss leaves the handler alone; every other
         * dismissal cancels it.
         */
        private boolean proceeded;

        public static UntrustedCertificateDialog newInstance() {
            final Bundle args = packArgs(
                    R.string.common_error,
                    R.string.note_ssl_untrusted_certificate,
                    R.string.common_continue,
                    R.string.common_cancel
            );

            final UntrustedCertificateDialog dialog = new UntrustedCertificateDialog();
            dialog.setArguments(args);

            return dialog;
        }

        @Override
        protected OnPositiveClickListener getPositiveListener() {
            return (dialog, tag) -> {
                if (sslErrorHandler != null)
                    sslErrorHandler.cancel();
                proceeded = true;
                dialog.dismiss();
            };
        }

        @Override
        protected OnNegativeClickListener getNegativeListener() {
            return (dialog, tag) -> {
                if (sslErrorHandler != null)
                    sslErrorHandler.cancel();
                dialog.dismiss();
                // Cancelling also finishes the host activity, which ends the confirmation.
                getActivity().finish();
            };
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Covers dismissals without a button press, such as back or an outside touch, so the
            // handler is not left waiting.
            if (!proceeded && sslErrorHandler != null)
                sslErrorHandler.cancel();

            super.onDismiss(dialog);
        }

        public void setSslErrorHandler(SslErrorHandler sslErrorHandler) {
            this.sslErrorHandler = sslErrorHandler;
        }
    }

    /**
     * Throws IllegalArgumentException for null data or a null or empty charset name. Otherwise it
     * returns data in that charset, or in the platform default if the charset is unsupported.
     */
    public static byte[] encodeGetBytes(final String data, final String charset) {
        if (data == null)
            throw new IllegalArgumentException("data may not be null");
        if ((charset == null) || (charset.length() == 0))
            throw new IllegalArgumentException("charset may not be null or empty");

        byte[] binaryData;
        try {
            binaryData = data.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
            binaryData = data.getBytes();
        }

        return binaryData;
    }

    private String getPostData() {
        // TermUrl is inserted as is, while MD and PaReq are URL-encoded. For TermUrl T, MD a1 and
        // PaReq x+y/ the body is TermUrl=T&MD=a1&PaReq=x%2By%2F.
        String postData = "TermUrl=%s&MD=%s&PaReq=%s";

        Bundle extras = getIntent().getExtras();

        String termUrl = redirectUrl;
        String md = null;
        String paReq = null;

        try {
            md = URLEncoder.encode(extras.getString(CONFIRMATION_ID_EXTRA), "UTF-8");
            paReq = URLEncoder.encode(extras.getString(REQUEST_SECRET_VALUE_EXTRA), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure md or paReq stays null, and String.format writes the text null into the
            // body.
            Log.e(TAG, "Unsupported encoding UTF-8", e);
        }

        return String.format(postData, termUrl, md, paReq);
    }

    private static class PaResParser {
        private static final String PARES_SIMPLE_REGEX = "PaRes";
        /**
         * Group 1 is a whole tag whose name is PaRes in quotes, for example <input type="hidden"
         * name="PaRes" value="abc">.
         */
        private static final String ELEMENT_REGEX = "(<.*name.*=.*[\"']PaRes[\"'][^>]*>)";
        /**
         * Group 1 is the text after value= up to the next quote, which is abc for the tag above. A
         * value containing either quote character is cut short there.
         */
        private static final String VALUE_REGEX = "<.*value\\s*=\\s*[\"']([^\"']*).*>";

        /**
         * Both patterns ignore case, but getPaRes first requires the exact text PaRes somewhere in
         * the page.
         */
        private final Pattern ELEMENT_PATTERN = Pattern.compile(ELEMENT_REGEX, Pattern.CASE_INSENSITIVE);
        private final Pattern VALUE_PATTERN = Pattern.compile(VALUE_REGEX, Pattern.CASE_INSENSITIVE);

        public String getPaRes(String html) {
            // Stays null when the page lacks PaRes, has no matching tag, or the tag has no quoted
            // value.
            String paRes = null;

            if (!TextUtils.isEmpty(html) && html.contains(PARES_SIMPLE_REGEX)) {
                // Line breaks are removed because . does not match them, so a tag split across
                // lines would otherwise be missed.
                html = html.replaceAll("\\r|\\n", "");

                String paresElement = findPaResElement(html);

                if (!TextUtils.isEmpty(paresElement))
                    paRes = findPaResValue(paresElement);
            }

            return paRes;
        }

        private String findPaResElement(String html) {
            return getGroup(html, ELEMENT_PATTERN);
        }

        private String findPaResValue(String paresElement) {
            return getGroup(paresElement, VALUE_PATTERN);
        }

        private String getGroup(String element, Pattern pattern) {
            Matcher matcher = pattern.matcher(element);
            // Only the first match counts, and null is returned when nothing matches.
            return matcher.find() ? matcher.group(1) : null;
        }
    }
}
