package ru.talrifen.cards;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} for local {@link android.net.Uri}s that uses a {@link DataFetcherFactory}
 * to load the data for the Uri.
 *
 * @param <Data>
 *          the type of data returned for the Uri by this loader, for example {@link InputStream},
 *          {@link android.os.ParcelFileDescriptor} or {@link AssetFileDescriptor}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Only the file, android.resource and content schemes are accepted. The set is unmodifiable,
     * so it cannot be changed at runtime.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<String>(
            Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT)));

    /**
     * Chooses the data type and fetcher. The loader itself only checks schemes and builds keys.
     */
    public final DataFetcherFactory<Data> fetcherFactory;

    /**
     * Allows any implementing class to build a DataFetcher for URLs of a specific data type.
     *
     * @param <Data>
     *          The data type (ex. {@link java.io.InputStream}).
     */
    public interface DataFetcherFactory<Data> {
        /**
         * Returns a DataFetcher for the given Uri.
         *
         * @param uri
         *          to fetch data from.
         */
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    public UriLoader(DataFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public boolean handles(Uri uri) {
        // A Uri without a scheme yields null, which the set does not contain, so handles() returns
        // false.
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height,
                                                    Options2 options) {
        // The cache key is built from the Uri alone. Width, height and options are ignored, so one
        // Uri requested at two sizes produces the same key.
        return new LoadData<>(new ObjectKey(uri), fetcherFactory.buildFetcher(uri));
    }

    /**
     * Factory for loading {@link java.io.InputStream}s from Uris.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelContext multiFactory) {
            // Each build returns a new loader backed by this factory, so all its fetchers use the
            // same ContentResolver.
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            // A new fetcher is built per Uri, so opened data is never held by a shared fetcher.
            return new StreamFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link android.os.ParcelFileDescriptor}s from Uris.
     */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(ModelContext context) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            // A new fetcher is built per Uri, using this factory's ContentResolver.
            return new ParcelFileDescriptorFetcher(contentResolver, uri);
        }
    }

    /**
     * Factory for loading {@link android.content.res.AssetFileDescriptor}s from Uris.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelContext context) {
            return new UriLoader<>(this);
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            // A new fetcher is built per Uri, using this factory's ContentResolver.
            return new AssetFileDescriptorFetcher(contentResolver, uri);
        }
    }
}
