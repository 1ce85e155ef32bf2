/*
 * Loads image data for MediaStore content URIs. The nested factory builds one loader per call from
 * its context, handles accepts only content URIs that are also MediaStore URIs, and buildLoadData
 * returns load data only for supported sizes with a target-frame option of -1, pairing a fetcher
 * built from the URI with a MediaStore file fetcher over the app's content resolver.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriModelLoader implements ModelLoader {
    public final Context appContext;

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelContext modelContext) {
            return new UriModelLoader(context);
        }
    }

    public UriModelLoader(Context context) {
        // Keeping the application context avoids holding a shorter-lived context passed in by the
        // caller.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options2 options) {
        Uri uri = (Uri) model;
        if (IntentUtils.isSupportedSize(width, height)) {
            Long frameOption = options.get(VideoDecoder.TARGET_FRAME);
            // Only an explicit -1 counts; a missing option or any other frame, such as 0, falls
            // through.
            boolean isThumbnail = frameOption != null && frameOption == -1;
            if (isThumbnail) {
                return new ModelLoader.LoadData<>(new UriFetcher(uri), MediaStoreFileFetcher.create(appContext, uri, new MediaStoreFileFetcher.ContentResolverWrapper(appContext.getContentResolver())));
            }
        }
        // Null tells the caller this loader cannot serve the request.
        return null;
    }

    @Override
    public boolean handles(Object model) {
        Uri uri = (Uri) model;
        return IntentUtils.isContentUri(uri) && IntentUtils.isMediaStoreUri(uri);
    }
}
