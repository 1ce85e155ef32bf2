/*
 * Dagger factory that builds a PayerNameLoader from four providers. It passes the repository, the
 * FinePaymentRepository and both schedulers in constructor order.
 */
package ru.talrifen.cards;

import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Each get() builds a new PayerNameLoader and pulls every dependency from its provider at that
 * moment.
 */
public final class PayerNameLoaderFactory implements Factory {
    public final Provider<DocumentRepository> documentRepository;
    public final Provider<Scheduler> ioScheduler;
    public final Provider<Scheduler> mainScheduler;
    /**
     * Named view but holds the FinePaymentRepository provider, which is passed as the second
     * PayerNameLoader argument.
     */
    public final Provider<FinePaymentRepository> view;

    /**
     * The order is repository, view, io scheduler, main scheduler. Both schedulers share a type,
     * so swapping them still compiles.
     */
    public PayerNameLoaderFactory(Provider<DocumentRepository> provider3, Provider<FinePaymentRepository> provider32, Provider<Scheduler> provider33, Provider<Scheduler> provider34) {
        this.documentRepository = provider3;
        this.view = provider32;
        this.ioScheduler = provider33;
        this.mainScheduler = provider34;
    }

    /**
     * Static entry point that does nothing beyond the constructor; the arguments go through in the
     * same order.
     */
    public static PayerNameLoaderFactory create(Provider<DocumentRepository> provider3, Provider<FinePaymentRepository> provider32, Provider<Scheduler> provider33, Provider<Scheduler> provider34) {
        return new PayerNameLoaderFactory(provider3, provider32, provider33, provider34);
    }

    @Override
    public Object get() {
        // Returns Object because the Factory is raw. Each call resolves all four providers again,
        // so nothing is cached between calls.
        return new PayerNameLoader(this.documentRepository.get(), this.view.get(), this.ioScheduler.get(), this.mainScheduler.get());
    }
}
