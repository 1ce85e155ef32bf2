/*
 * Model loader that turns a string model into a Uri and hands the actual loading to a Uri loader
 * for the same data type. Three nested factories build it for streams, parcel file descriptors and
 * asset file descriptors.
 */
package ru.talrifen.cards;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

public class StringPathLoader<Data> implements ModelDataLoader {

    public final ModelDataLoader<Uri, Data> uriLoader;

    public StringPathLoader(ModelDataLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public ModelDataLoader.LoadRequest buildLoadData(Object source, int width, int height, LoadOptions options) {
        String model = (String) source;
        Uri uri = null;
        if (!TextUtils.isEmpty(model)) {
            if (model.charAt(0) == '/') {
                uri = toFileUri(model);
            } else {
                uri = Uri.parse(model);
                final String scheme = uri.getScheme();
                // if scheme is null, then we assume it's a file path.
                if (scheme == null) {
                    uri = toFileUri(model);
                }
            }
        }

        return uri != null ? uriLoader.buildLoadData(uri, width, height, options) : null;
    }

    @Override
    public boolean handles(Object model) {
        return true;
    }

    /**
     * Wraps the path in a File so Uri.fromFile produces a file-scheme Uri for it.
     */
    public static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Factory for loading {@link InputStream}s from local image file paths.
     */
    public static class StreamLoaderFactory implements ModelDataLoaderFactory<String, InputStream> {

        @Override
        public ModelDataLoader<String, InputStream> build(ModelContext context) {
            // Each factory asks the context for the Uri loader of its own data type and wraps it,
            // so string paths reuse whatever Uri loading is registered.
            return new StringPathLoader<>(context.build(Uri.class, InputStream.class));
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from local image file paths.
     */
    public static class ParcelFileDescriptorLoaderFactory
            implements ModelDataLoaderFactory<String, ParcelFileDescriptor> {

        @Override
        public ModelDataLoader<String, ParcelFileDescriptor> build(ModelContext context) {
            return new StringPathLoader<>(context.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from local image file paths.
     */
    public static final class AssetFileDescriptorLoaderFactory
            implements ModelDataLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public ModelDataLoader<String, AssetFileDescriptor> build(ModelContext context) {
            return new StringPathLoader<>(context.build(Uri.class, AssetFileDescriptor.class));
        }
    }
}
