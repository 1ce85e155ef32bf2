// Stand-in for Stetho's OkHttp interceptor (debug inspection, not served on Maven Central): it passes each request on unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Unlike Stetho's, this records nothing for the inspector.
        return chain.proceed(chain.request());
    }
}
