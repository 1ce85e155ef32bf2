/*
 * Sends API requests through a RequestHandler and turns the responses into typed results with a
 * ResponseParser, and downloads images over plain HTTP. Each request method picks the debug or
 * prod handler call from the debug flag fixed at construction, then passes the result to a parser
 * method together with the endpoint and the data arguments. Grouped, confirmation and resend calls
 * always go to the GROUPED_REQUESTS, CONFIRM or RESEND_CODE endpoint, while the parser is told
 * which endpoint to read the reply for. downloadImage may first send a conditional HEAD request
 * and then fetches the body with a GET.
 */
package ru.talrifen.mcp.network;

import android.util.Log;
import android.content.Context;

import com.github.kevinsawicki.http.HttpRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.network.image.DownloadedImage;
import ru.talrifen.mcp.network.parse.ResponseParser;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.payload.Payload;
import ru.tinkoff.core.model.time.Time;
import ru.tinkoff.core.util.DateUtils;

public class Transport {

    private static final String TAG = Transport.class.getSimpleName();

    /**
     * Fixed at construction; every request method branches on it, and the debug String or prod
     * InputStream goes to the same parser method.
     */
    private final boolean debug;

    private final RequestHandler requestHandler;

    private final ResponseParser responseParser;

    public Transport(final Context context,
                     final CoreRequestHandler.SessionProvider sessionProvider,
                     final String url,
                     final boolean isRootable,
                     final boolean debug,
                     final ResponseParser.ResponseParserEventListener responseParserEventListener) {
        // Builds the default handler and parser from the app context; the second constructor
        // accepts any RequestHandler and ResponseParser.
        this(new CoreRequestHandler(context, isRootable, url, sessionProvider), new ResponseParser(context, responseParserEventListener), debug);
    }

    public Transport(final RequestHandler requestHandler,
                     final ResponseParser responseParser,
                     final boolean debug) {
        this.requestHandler = requestHandler;
        this.responseParser = responseParser;
        this.debug = debug;
    }


    public <T> T requestUnauthorized(final RequestEndpoint requestEndpoint,
                                     final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseRequest(requestEndpoint, data, requestHandler.doGetDebug(requestEndpoint, data));
        }
        return responseParser.parseRequest(requestEndpoint, data, requestHandler.doGetProd(requestEndpoint, data));
    }

    public <T> T requestAuthorized(final RequestEndpoint requestEndpoint,
                                   final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseRequest(requestEndpoint, data, requestHandler.doGetDebugAuthorized(requestEndpoint, data));
        }
        return responseParser.parseRequest(requestEndpoint, data, requestHandler.doGetProdAuthorized(requestEndpoint, data));
    }

    /**
     * Same network call as requestAuthorized but parsed with parseRequestWithPayload, so it
     * returns a Payload rather than a generic T.
     */
    public Payload requestAuthorizedWithPayload(final RequestEndpoint requestEndpoint,
                                                final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseRequestWithPayload(requestEndpoint, data, requestHandler.doGetDebugAuthorized(requestEndpoint, data));
        }
        return responseParser.parseRequestWithPayload(requestEndpoint, data, requestHandler.doGetProdAuthorized(requestEndpoint, data));
    }

    /**
     * The network call sees only data, sent to GROUPED_REQUESTS; the requests map reaches only the
     * parser, which uses it to pick each entry's endpoint.
     */
    public Map<String, Payload<?>> requestGrouped(final Map<String, RequestEndpoint> requests,
                                                  final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseGroupedRequest(requests, data, requestHandler.doGetDebugAuthorized(RequestEndpoint.GROUPED_REQUESTS, data));
        }
        return responseParser.parseGroupedRequest(requests, data, requestHandler.doGetProdAuthorized(RequestEndpoint.GROUPED_REQUESTS, data));
    }

    /**
     * Unauthorized twin of requestGrouped, using doGetDebug or doGetProd.
     */
    public Map<String, Payload<?>> requestGroupedUnauthorized(final Map<String, RequestEndpoint> requests,
                                                              final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseGroupedRequest(requests, data, requestHandler.doGetDebug(RequestEndpoint.GROUPED_REQUESTS, data));
        }
        return responseParser.parseGroupedRequest(requests, data, requestHandler.doGetProd(RequestEndpoint.GROUPED_REQUESTS, data));
    }

    public <T> T requestPostAuthorized(final RequestEndpoint requestEndpoint,
                                       final Map<String, ?> params,
                                       final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseRequest(requestEndpoint, data, requestHandler.doPostDebugAuthorized(requestEndpoint, params, data));
        }
        return responseParser.parseRequest(requestEndpoint, data, requestHandler.doPostProdAuthorized(requestEndpoint, params, data));
    }

    public <T> T requestPostUnauthorized(final RequestEndpoint requestEndpoint,
                                         final Map<String, ?> params,
                                         final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseRequest(requestEndpoint, data, requestHandler.doPostDebug(requestEndpoint, params, data));
        }
        return responseParser.parseRequest(requestEndpoint, data, requestHandler.doPostProd(requestEndpoint, params, data));
    }

    /**
     * The request always goes to CONFIRM, while initialRequest is passed only to the parser, so
     * the reply is read in terms of the call being confirmed.
     */
    public Payload<?> requestConfirmation(final RequestEndpoint initialRequest,
                                          final String... data) throws ServerException {
        if (debug) {
            return responseParser.parseConfirmationResponse(initialRequest, data, requestHandler.doGetDebugAuthorized(RequestEndpoint.CONFIRM, data));
        }
        return responseParser.parseConfirmationResponse(initialRequest, data, requestHandler.doGetProdAuthorized(RequestEndpoint.CONFIRM, data));
    }

    /**
     * Uses parsePayload with RESEND_CODE's Payload<Void> type instead of parseRequest, returning
     * the Payload itself.
     */
    public Payload<?> requestResend(final String... data) throws ServerException {
        if (debug) {
            return responseParser.parsePayload(RequestEndpoint.RESEND_CODE.getType(), requestHandler.doGetDebugAuthorized(RequestEndpoint.RESEND_CODE, data));
        }
        return responseParser.parsePayload(RequestEndpoint.RESEND_CODE.getType(), requestHandler.doGetProdAuthorized(RequestEndpoint.RESEND_CODE, data));
    }

    /**
     * Returns null in two cases: the server answers 304 to the conditional check, or the GET is
     * not ok. A lastModified of 0 or less skips the check and always downloads.
     */
    public DownloadedImage downloadImage(final String url,
                                         final long lastModified) {
        Logger.log(Log.DEBUG, TAG, "Request URL >>> " + url);
        // check actual modified last
        if (lastModified > 0) {
            try {
                // A HEAD request asks only for headers, so the If-Modified-Since check transfers
                // no body.
                final HttpURLConnection urlc = (HttpURLConnection) new URL(url).openConnection();
                urlc.setRequestMethod("HEAD");
                final Date date = new Time(lastModified).toDate();
                // An RFC 1123 style pattern; the formatter is built here with an English locale
                // and GMT, as HTTP dates require.
                final SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                urlc.setRequestProperty("If-Modified-Since", DateUtils.formatDate(date, sdf));
                if (urlc.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Logger.log(Log.DEBUG, TAG, "File is up do date (code " + HttpURLConnection.HTTP_NOT_MODIFIED + ")");
                    return null;
                }
            } catch (final Exception ex) {
                // Any failure of the check is logged and swallowed, falling through to a full
                // download.
                Logger.e(TAG, "Last-Modified header check failed", ex);
            }
        }

        final HttpRequest httpRequest = HttpRequest.get(url, false);
        final DownloadedImage downloadedImage;
        // HttpRequest.ok() is true only for status 200, so other 2xx codes also yield null.
        if (httpRequest.ok()) {
            downloadedImage = new DownloadedImage();
            downloadedImage.setData(httpRequest.buffer());
            long lastModifiedValue = 0;
            // lastModified() returns -1 when the Last-Modified header is absent or not a standard
            // HTTP date; then the two fallback patterns are tried.
            if (httpRequest.lastModified() != -1) {
                lastModifiedValue = httpRequest.lastModified();
            } else {
                try {
                    // The quoted 'MSK' and 'GST' are matched as literal text, not parsed as zones;
                    // a header with any other zone text fails both patterns.
                    final String format1 = "EEE, dd MMM yyyy HH:mm:ss 'MSK'";
                    final String format2 = "EEE, dd MMM yyyy HH:mm:ss 'GST'";
                    final Date date = org.apache.commons.lang3.time.DateUtils.parseDate(httpRequest.header("Last-Modified"), format1, format2);
                    lastModifiedValue = date.getTime();
                } catch (final Exception e) {
                    // On failure lastModifiedValue stays 0.
                    Logger.e(TAG, "Last-Modified parse failed", e);
                }
            }
            // A stored value of 0 makes the next downloadImage call skip the If-Modified-Since
            // check and fetch the whole image again, since only values above 0 trigger it.
            downloadedImage.setLastModified(new Time(lastModifiedValue));
        } else {
            downloadedImage = null;
        }

        return downloadedImage;
    }

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    public ResponseParser getResponseParser() {
        return responseParser;
    }

}
