package ru.talrifen.cards;

public final class DependentComponentFactory implements Factory {
    public final Provider3<ProvidedDependency> provider;

    public DependentComponentFactory(Provider3<ProvidedDependency> provider3) {
        this.provider = provider3;
    }

    @Override
    public Object get() {
        // Each get() builds a new DependentComponent from whatever the provider currently returns.
        return new DependentComponent(this.provider.get());
    }
}
