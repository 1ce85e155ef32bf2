package ru.talrifen.cards;

/**
 * Each get call builds a new ConfigRegexValidator from whatever the provider returns at that
 * moment, so results are not cached.
 */
public final class DependencyFactory implements Factory {

    public final InstanceProvider<ConfigRepository> provider;


    public DependencyFactory(InstanceProvider<ConfigRepository> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        // The provider is asked on every call, never once at construction.
        return new ConfigRegexValidator(provider.get());
    }

    /**
     * This static create method is equivalent to calling the constructor.
     */
    public static DependencyFactory create(InstanceProvider<ConfigRepository> provider) {
        return new DependencyFactory(provider);
    }

}
