package ru.talrifen.cards;

public final class ProviderFactory2 implements Factory {

    public final Provider3<String> firstProvider;
    public final Provider3<String> secondProvider;
    public final Provider3<String> thirdProvider;

    public ProviderFactory2(Provider3<String> firstProvider,
                            Provider3<String> secondProvider,
                            Provider3<String> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Each call reads all three providers again and builds a new DefaultNameResolver; nothing is
     * cached. The providers feed the constructor in first, second, third order.
     */
    @Override
    public Object get() {
        return new DefaultNameResolver(
                firstProvider.get(),
                secondProvider.get(),
                thirdProvider.get());
    }
}
