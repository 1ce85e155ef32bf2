package ru.talrifen.cards;

import ru.tinkoff.mcp.document.carreference.vehicleimageload.ImageDownloader;

/**
 * Creates an ImageDownloader for the current API environment.
 */
public final class ImageDownloaderFactory implements BindingFactory {
    public final InstanceProvider<ApiEnvironment> dependencyProvider;

    public ImageDownloaderFactory(InstanceProvider<ApiEnvironment> env) {
        dependencyProvider = env;
    }

    public static ImageDownloaderFactory create(InstanceProvider<ApiEnvironment> env) {
        return new ImageDownloaderFactory(env);
    }

    /**
     * Builds a new downloader on every call, so instances are never shared by this factory.
     */
    @Override
    public Object get() {
        InstanceProvider<ApiEnvironment> dependencyProvider = this.dependencyProvider;
        return new ImageDownloader(dependencyProvider.get());
    }
}
