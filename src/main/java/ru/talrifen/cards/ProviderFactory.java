/*
 * Dagger factory that wires a fine payment details use case from five injected providers.
 * Construction only stores the providers, and all resolution happens in get, in the order the use
 * case constructor takes its arguments.
 */
package ru.talrifen.cards;

import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new UpdateFinePaymentDetailsUseCaseImpl on every get, pulling a fresh value from each provider at that
 * time.
 */
public final class ProviderFactory implements Factory {
    public final Provider<CardInfoRepository> firstProvider;
    public final Provider<StatefulPaymentReceiptUseCase> secondProvider;
    public final Provider<FineRepository> thirdProvider;
    /**
     * The two Scheduler providers have the same type, so only their position tells them apart;
     * swapping them swaps which scheduler the use case receives.
     */
    public final Provider<Scheduler> fourthProvider;

    public final Provider<Scheduler> fifthProvider;

    public ProviderFactory(Provider<CardInfoRepository> firstProvider, Provider<StatefulPaymentReceiptUseCase> secondProvider, Provider<FineRepository> thirdProvider, Provider<Scheduler> fourthProvider, Provider<Scheduler> fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * Static entry point equivalent to the constructor, with the same argument order.
     */
    public static ProviderFactory create(Provider<CardInfoRepository> firstProvider, Provider<StatefulPaymentReceiptUseCase> secondProvider, Provider<FineRepository> thirdProvider, Provider<Scheduler> fourthProvider, Provider<Scheduler> fifthProvider) {
        return new ProviderFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    @Override
    public Object get() {
        // Each provider is called left to right on every get and nothing is cached here, so
        // whether instances are shared depends on the providers.
        return new UpdateFinePaymentDetailsUseCaseImpl(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get());
    }
}
