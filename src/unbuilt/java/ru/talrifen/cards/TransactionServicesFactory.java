/*
 * Assembles a SearchFinesUseCase from sixteen injected providers under Dagger's Factory contract.
 * The constructor, or create, stores the providers in final fields, and get later pulls one value
 * from each and passes them straight to the use case constructor. The factory holds no state
 * besides those providers. Whether two use cases share a dependency depends on how each provider
 * is scoped, not on this class.
 */
package ru.talrifen.cards;

import io.reactivex.Scheduler;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new SearchFinesUseCase on each get() and resolves all sixteen providers at call time,
 * not once.
 */
public final class TransactionServicesFactory implements Factory {
    /**
     * Fields are declared in the same order as the constructor parameters and the get arguments,
     * and each declared type, not the name, shows what the provider supplies.
     */
    public final Provider<FineRepository> accountRepository;
    public final Provider<SaveDocumentUseCase> analyticsTracker;
    public final Provider<GetDocumentsUseCase> configProvider;
    public final Provider<DocumentRepository> cryptoService;
    public final Provider<StatefulSecurityUseCase> dispatcherA;
    public final Provider<Marker> inputValidator;
    public final Provider<SettingsRepository> settingsRepository;
    public final Provider<ErrorReporter> sessionStore;
    public final Provider<StatefulUpdateFinePaymentDetailsUseCase> nfcReader;
    public final Provider<SubscriptionPhotoStatusSource> paymentRepository;
    /**
     * paymentRepository fills the tenth SearchFinesUseCase argument and fineRepository the
     * eleventh.
     */
    public final Provider<SubscriptionPhotoStatusSource> fineRepository;
    public final Provider<SearchFinesState> dispatcherB;
    /**
     * dispatcherB fills the twelfth argument and innUseCase the thirteenth.
     */
    public final Provider<SearchFinesState> innUseCase;
    public final Provider<DocumentActionHandler> mainExecutor;
    /**
     * outputValidator fills the fifteenth argument and ioExecutor the sixteenth, the last.
     */
    public final Provider<Scheduler> outputValidator;
    public final Provider<Scheduler> ioExecutor;

    /**
     * The constructor, create and get all use the same positional order. Three pairs share a type:
     * two SubscriptionPhotoStatusSource, two SearchFinesState and two Scheduler. A swap within a
     * pair compiles and only misroutes at runtime.
     */
    public TransactionServicesFactory(Provider<FineRepository> provider3, Provider<SaveDocumentUseCase> provider32, Provider<GetDocumentsUseCase> provider33, Provider<DocumentRepository> provider34, Provider<StatefulSecurityUseCase> provider35, Provider<Marker> provider36, Provider<SettingsRepository> provider37, Provider<ErrorReporter> provider38, Provider<StatefulUpdateFinePaymentDetailsUseCase> provider39, Provider<SubscriptionPhotoStatusSource> provider310, Provider<SubscriptionPhotoStatusSource> provider311, Provider<SearchFinesState> provider312, Provider<SearchFinesState> provider313, Provider<DocumentActionHandler> provider314, Provider<Scheduler> provider315, Provider<Scheduler> provider316) {
        // Only the providers are stored, and none is called, so no dependency is built here. The
        // code checks nothing for null, so a null provider only fails with a NullPointerException
        // once get runs.
        this.accountRepository = provider3;
        this.analyticsTracker = provider32;
        this.configProvider = provider33;
        this.cryptoService = provider34;
        this.dispatcherA = provider35;
        this.inputValidator = provider36;
        this.settingsRepository = provider37;
        this.sessionStore = provider38;
        this.nfcReader = provider39;
        this.paymentRepository = provider310;
        this.fineRepository = provider311;
        this.dispatcherB = provider312;
        this.innUseCase = provider313;
        this.mainExecutor = provider314;
        this.outputValidator = provider315;
        this.ioExecutor = provider316;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static TransactionServicesFactory create(Provider<FineRepository> provider3, Provider<SaveDocumentUseCase> provider32, Provider<GetDocumentsUseCase> provider33, Provider<DocumentRepository> provider34, Provider<StatefulSecurityUseCase> provider35, Provider<Marker> provider36, Provider<SettingsRepository> provider37, Provider<ErrorReporter> provider38, Provider<StatefulUpdateFinePaymentDetailsUseCase> provider39, Provider<SubscriptionPhotoStatusSource> provider310, Provider<SubscriptionPhotoStatusSource> provider311, Provider<SearchFinesState> provider312, Provider<SearchFinesState> provider313, Provider<DocumentActionHandler> provider314, Provider<Scheduler> provider315, Provider<Scheduler> provider316) {
        // The sixteen arguments are forwarded in the order received, so a caller's ordering
        // mistake passes through unchanged.
        TransactionServicesFactory transactionServicesFactory = new TransactionServicesFactory(provider3, provider32, provider33, provider34, provider35, provider36, provider37, provider38, provider39, provider310, provider311, provider312, provider313, provider314, provider315, provider316);
        return transactionServicesFactory;
    }

    /**
     * Java evaluates the arguments left to right, so the providers resolve in field order. If one
     * throws, the later ones are never called and no use case is built. The raw Factory type makes
     * the return Object, so callers must cast it.
     */
    @Override
    public Object get() {
        // Arguments follow the SearchFinesUseCase parameter order exactly. Match them by position
        // and type, not by field name.
        return new SearchFinesUseCase(this.accountRepository.get(), this.analyticsTracker.get(), this.configProvider.get(), this.cryptoService.get(), this.dispatcherA.get(), this.inputValidator.get(), this.settingsRepository.get(), this.sessionStore.get(), this.nfcReader.get(), this.paymentRepository.get(), this.fineRepository.get(), this.dispatcherB.get(), this.innUseCase.get(), this.mainExecutor.get(), this.outputValidator.get(), this.ioExecutor.get());
    }
}
