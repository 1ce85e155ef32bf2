/*
 * Dagger factory that builds a new ImageDownloader on each get() from whatever ApiEnvironment its
 * provider yields at that moment; the static create() does the same as the constructor.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.document.carreference.vehicleimageload.ImageDownloader;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class ImageDownloaderFactory implements Factory {
    public final InstanceFactory<ApiEnvironment> dependencyProvider;

    public ImageDownloaderFactory(InstanceFactory<ApiEnvironment> env) {
        dependencyProvider = env;
    }

    public static ImageDownloaderFactory create(InstanceFactory<ApiEnvironment> env) {
        return new ImageDownloaderFactory(env);
    }

    @Override
    public Object get() {
        InstanceFactory<ApiEnvironment> dependencyProvider = this.dependencyProvider;
        return new ImageDownloader(dependencyProvider.get());
    }
}
