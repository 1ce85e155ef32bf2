package ru.talrifen.cards;

/**
 * Builds a new FinePaymentPresenter on every get, pulling a fresh value from each provider at that
 * time.
 */
public final class ProviderFactory implements Factory {
    public final Provider3<CardInfoRepository> firstProvider;
    public final Provider3<ScopedContract> secondProvider;
    public final Provider3<FineRepository2> thirdProvider;
    public final Provider3<Scheduler> fourthProvider;

    /**
     * A second Scheduler is passed to the presenter in fifth position.
     */
    public final Provider3<Scheduler> fifthProvider;

    public ProviderFactory(Provider3<CardInfoRepository> firstProvider, Provider3<ScopedContract> secondProvider, Provider3<FineRepository2> thirdProvider, Provider3<Scheduler> fourthProvider, Provider3<Scheduler> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static ProviderFactory create(Provider3<CardInfoRepository> firstProvider, Provider3<ScopedContract> secondProvider, Provider3<FineRepository2> thirdProvider, Provider3<Scheduler> fourthProvider, Provider3<Scheduler> fifthProvider) {
        return new ProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    @Override
    public Object get() {
        // Argument order must match the presenter constructor. The fourth and fifth values have
        // the same type, so swapping them would still compile.
        return new FinePaymentPresenter(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
    }
}
