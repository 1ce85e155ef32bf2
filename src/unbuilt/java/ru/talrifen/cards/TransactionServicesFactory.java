package ru.talrifen.cards;

/**
 * Builds a new SearchFinesUseCase on each get() and resolves all sixteen providers at call time,
 * not once.
 */
public final class TransactionServicesFactory implements Factory {
    public final Provider3<FineRepository2> accountRepository;
    public final Provider3<DocumentsRepository> analyticsTracker;
    public final Provider3<LoadableTarget> configProvider;
    public final Provider3<DocumentRepository> cryptoService;
    public final Provider3<SwitchHolder> dispatcherA;
    public final Provider3<Marker> inputValidator;
    public final Provider3<SettingsRepository> settingsRepository;
    public final Provider3<ErrorReporter> sessionStore;
    public final Provider3<ObservableSource> nfcReader;
    public final Provider3<SubscriptionPhotoStatusSource> paymentRepository;
    public final Provider3<SubscriptionPhotoStatusSource> fineRepository;
    public final Provider3<SearchFinesState> dispatcherB;
    public final Provider3<SearchFinesState> innUseCase;
    public final Provider3<DocumentActionHandler> mainExecutor;
    public final Provider3<Scheduler> outputValidator;
    public final Provider3<Scheduler> ioExecutor;

    /**
     * The constructor, create and get all use the same positional order. Three pairs share a type:
     * two SubscriptionPhotoStatusSource, two SearchFinesState and two Scheduler. A swap within a
     * pair compiles and only misroutes at runtime.
     */
    public TransactionServicesFactory(Provider3<FineRepository2> provider3, Provider3<DocumentsRepository> provider32, Provider3<LoadableTarget> provider33, Provider3<DocumentRepository> provider34, Provider3<SwitchHolder> provider35, Provider3<Marker> provider36, Provider3<SettingsRepository> provider37, Provider3<ErrorReporter> provider38, Provider3<ObservableSource> provider39, Provider3<SubscriptionPhotoStatusSource> provider310, Provider3<SubscriptionPhotoStatusSource> provider311, Provider3<SearchFinesState> provider312, Provider3<SearchFinesState> provider313, Provider3<DocumentActionHandler> provider314, Provider3<Scheduler> provider315, Provider3<Scheduler> provider316) {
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
    public static TransactionServicesFactory create(Provider3<FineRepository2> provider3, Provider3<DocumentsRepository> provider32, Provider3<LoadableTarget> provider33, Provider3<DocumentRepository> provider34, Provider3<SwitchHolder> provider35, Provider3<Marker> provider36, Provider3<SettingsRepository> provider37, Provider3<ErrorReporter> provider38, Provider3<ObservableSource> provider39, Provider3<SubscriptionPhotoStatusSource> provider310, Provider3<SubscriptionPhotoStatusSource> provider311, Provider3<SearchFinesState> provider312, Provider3<SearchFinesState> provider313, Provider3<DocumentActionHandler> provider314, Provider3<Scheduler> provider315, Provider3<Scheduler> provider316) {
        TransactionServicesFactory transactionServicesFactory = new TransactionServicesFactory(provider3, provider32, provider33, provider34, provider35, provider36, provider37, provider38, provider39, provider310, provider311, provider312, provider313, provider314, provider315, provider316);
        return transactionServicesFactory;
    }

    @Override
    public Object get() {
        // Arguments follow the SearchFinesUseCase parameter order exactly. Match them by position
        // and type, not by field name.
        return new SearchFinesUseCase(this.accountRepository.get(), this.analyticsTracker.get(), this.configProvider.get(), this.cryptoService.get(), this.dispatcherA.get(), this.inputValidator.get(), this.settingsRepository.get(), this.sessionStore.get(), this.nfcReader.get(), this.paymentRepository.get(), this.fineRepository.get(), this.dispatcherB.get(), this.innUseCase.get(), this.mainExecutor.get(), this.outputValidator.get(), this.ioExecutor.get());
    }
}
