/*
 * HTTP transport for BaseStack, built on HttpURLConnection. It reports connectivity through the
 * system ConnectivityManager, opens connections with fixed timeouts and no automatic redirects,
 * and reads a connection's response body fully into a byte array. onInitialize reports false.
 */
package ru.talrifen.cards;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUrlStack extends BaseStack {
    /**
     * createHttpConnection installs this on HTTPS connections only when it is non-null.
     */
    public final SSLSocketFactory sslSocketFactory;

    public HttpUrlStack(StackConfig config) {
        super(config);
        int sdkInt = Build.VERSION.SDK_INT;
        // No custom socket factory is installed; HTTPS connections use the platform default.
        this.sslSocketFactory = null;
    }

    /**
     * Copies the body in 1024-byte chunks until read returns no more bytes. An IOException from
     * getInputStream or read propagates, and the finally block closes the stream only when it was
     * opened.
     */
    public static byte[] readStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public final boolean isNetworkConnected() {
        // checkInitialized runs first because the method then reads config.context.
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.config.context.getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            networkInfo = null;
        }
        boolean z = networkInfo != null && networkInfo.isConnected();
        return z;
    }

    public final HttpURLConnection createHttpConnection(URL url) throws IOException {
        // Non-HTTP URLs such as file: produce another URLConnection type and end in the
        // IOException below.
        URLConnection openConnection = url.openConnection();
        if (openConnection instanceof HttpURLConnection) {
            if (this.sslSocketFactory != null && (openConnection instanceof HttpsURLConnection)) {
                ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.sslSocketFactory);
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            // setDefaultUseCaches changes the default for URLConnections created afterwards, not
            // only for this one.
            httpURLConnection.setDefaultUseCaches(false);
            // The connect timeout is 60 seconds and the read timeout 61 seconds.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(61000);
            // Redirects are not followed, so a 3xx response reaches the caller unchanged.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setDoInput(true);
            return httpURLConnection;
        }
        throw new IOException("Failed to obtain HTTP connection");
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }
}
