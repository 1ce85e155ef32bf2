package ru.talrifen.cards;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.tinkoff.mcp.PayFinePresenter;
import ru.tinkoff.mcp.card.CardFragment;
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationPresenter;
import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter;
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationPresenter;
import ru.tinkoff.mcp.data.app.AppDataProviderImpl;
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl;
import ru.tinkoff.mcp.data.db.AppDatabase;
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl;
import ru.tinkoff.mcp.data.fine.FineServiceImpl;
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl;
import ru.tinkoff.mcp.data.repository.FineRepositoryImpl;
import ru.tinkoff.mcp.data.repository.card.service.CardServiceImpl;
import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider;
import ru.tinkoff.mcp.data.repository.document.VehicleImageNameRepositoryImpl;
import ru.tinkoff.mcp.data.repository.document.attribute.AttributeServiceImpl;
import ru.tinkoff.mcp.data.repository.document.subscription.SubscriptionServiceImpl;
import ru.tinkoff.mcp.data.repository.fine_list_banner.FinesListBannerRepositoryImpl;
import ru.tinkoff.mcp.data.repository.personalinfo.service.PersonalInfoServiceImpl;
import ru.tinkoff.mcp.data.repository.security.SecurityServiceImpl;
import ru.tinkoff.mcp.data.service.ApiInterceptor;
import ru.tinkoff.mcp.data.service.confirmation.ConfirmationServiceImpl;
import ru.tinkoff.mcp.data.service.payment.PaymentServiceImpl;
import ru.tinkoff.mcp.data.time.TimeServiceImpl;
import ru.tinkoff.mcp.document.carreference.PickBikePresenter;
import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter;
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter;
import ru.tinkoff.mcp.document.carreference.vehicleimageload.AutoboxBitmapProvider;
import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter;
import ru.tinkoff.mcp.document.details.EditDriverLicensePresenter;
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter;
import ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter;
import ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter;
import ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl;
import ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.ChooseVehicleUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.InputDriverUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.InputNameUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.InputSeriesNumberUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.InputVehicleLicenseUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl;
import ru.tinkoff.mcp.domain.document.modification.SaveDocumentUseCaseImpl;
import ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl;
import ru.tinkoff.mcp.domain.fine.payment.GetPaymentReceiptUseCaseImpl;
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;
import ru.tinkoff.mcp.domain.start.StartupUseCase;
import ru.tinkoff.mcp.eula.EulaPresenter;
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter;
import ru.tinkoff.mcp.fine.details.ViolationPhotoStringProvider;
import ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoPresenter;
import ru.tinkoff.mcp.fine.details.map.ViolationLocationMapPresenter;
import ru.tinkoff.mcp.fine.details.offence.OffenceDetailsPresenter;
import ru.tinkoff.mcp.fine.details.photo.PhotoPresenter;
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlateActivity;
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlatePresenter;
import ru.tinkoff.mcp.fine.list.container.FinesListContainerFragment;
import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter;
import ru.tinkoff.mcp.fine.list.page.FineListFragment;
import ru.tinkoff.mcp.fine.list.page.FineListPresenter;
import ru.tinkoff.mcp.fine.selection.SelectionOfFinesForPayPresenter;
import ru.tinkoff.mcp.more.aboutapp.AboutAppActivity;
import ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerBitmapProvider;
import ru.tinkoff.mcp.onboarding.OnboardingPresenter;
import ru.tinkoff.mcp.payment.FioPayPresenter;
import ru.tinkoff.mcp.payment.actsearch.ActSearchPresenter;
import ru.tinkoff.mcp.payment.base.BasePayActivity;
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler;
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListActivity;
import ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter;
import ru.tinkoff.mcp.payment.pay.PayPresenter;
import ru.tinkoff.mcp.questions.QuestionsPresenter;
import ru.tinkoff.mcp.questions.details.QuestionDetailsPresenter;
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailActivity;
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailPresenter;
import ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl;
import ru.tinkoff.mcp.receipt.result.PaymentResultPresenter;
import ru.tinkoff.mcp.start.StartPresenter;

/**
 * Application dependency graph: factories are wired once in the constructor,
 * presenters and sub-components are built on request.
 */
public final class ApplicationComponent implements PresentersComponent {
    /**
     * Fields are assigned in the constructor in dependency order. A factory built from a field
     * that is not yet assigned captures null, so a new binding must be wired after every field it
     * reads.
     */
    public Provider<Application> applicationProvider;
    public Provider<Context> contextProvider;
    public AppDataProviderImplFactory appDataProviderImplFactory;
    public Provider<ApiEnvironment> apiEnvironmentProvider;
    public DeviceDataProviderImplFactory deviceDataProviderImplFactory;
    public Provider<ApiInterceptor> apiInterceptorProvider;
    public Provider<PushAckListener> sessionProvider;
    public Provider<AppDatabase> appDatabaseProvider;
    public AuthorizeUseCaseFactory ioSchedulerFactory;
    public SwitchUseCaseFactory mainSchedulerFactory;
    public SchedulersProviderFactory schedulersProviderFactory;
    public Provider<SchedulersProvider> schedulersProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<Gson> gsonProvider;
    public Provider<Retrofit> apiClientProvider;
    public SchedulersProvider schedulersModule;
    public Provider<InstantAppState> instantAppStateProvider;
    public Provider<AppAnalyticsReporter> appAnalyticsReporterProvider;
    public Provider<Set<AnalyticsReporter>> analyticsReportersProvider;
    public Provider<Analytics> analyticsProvider;
    public AppAnalyticsTrackerFactory appAnalyticsTrackerFactory;
    public DeviceAnalyticsTrackerFactory deviceAnalyticsTrackerFactory;
    public Provider<AnalyticsManager> analyticsManagerProvider;
    public TrackingUseCaseFactory trackingUseCaseFactory;
    public PrefsRepositoryImplFactory prefsRepositoryImplFactory;
    public ConfigRepositoryImplFactory configRepositoryImplFactory;
    public Provider<ExternalServiceConfig> externalServiceConfigProvider;
    public ExternalServiceHttpClientFactory externalServiceHttpClientFactory;
    public ExternalServiceEndpointFactory externalServiceEndpointFactory;
    public ExternalServiceSettingsFactory externalServiceSettingsFactory;
    public ExternalServiceCredentialsFactory externalServiceCredentialsFactory;
    public Provider<ExternalServiceClient> externalServiceClientProvider;
    public Provider<ExternalService> externalServiceProvider;
    public SessionStorageFactory sessionStorageFactory;
    public SessionRepositoryFactory sessionRepositoryFactory;
    public SessionUseCaseFactory sessionUseCaseFactory;
    public Provider<RateAppUseCaseImpl> rateAppUseCaseImplProvider;
    public FineDaoFactory fineDaoFactory;
    public FineRepositoryImplFactory fineRepositoryImplFactory;
    public DocumentDaoFactory documentDaoFactory;
    public UserFlagsRepositoryFactory userFlagsRepositoryFactory;
    public DocumentRepositoryFactory documentRepositoryFactory;
    public SaveVehicleAssetUseCaseFactory saveVehicleAssetUseCaseFactory;
    public DocumentsUseCaseFactory documentsUseCaseFactory;
    public SecurityPrefsFactory securityPrefsFactory;
    public NetworkCheckerFactory networkCheckerFactory;
    public SecurityServiceImplFactory securityServiceImplFactory;
    public TimeServiceImplFactory timeServiceImplFactory;
    public ServerTimeUseCaseFactory serverTimeUseCaseFactory;
    public SecurityUseCaseFactory securityUseCaseFactory;
    public FineServiceImplFactory fineServiceImplFactory;
    public ExternalFinesUseCaseFactory externalFinesUseCaseFactory;
    public CardServiceImplFactory cardServiceImplFactory;
    public CardDaoFactory cardDaoFactory;
    public LocalCardsRepositoryFactory localCardsRepositoryFactory;
    public CardsUseCaseImplFactory cardsUseCaseImplFactory;
    public PaymentHistoryRepositoryFactory paymentHistoryRepositoryFactory;
    public PaymentHistoryUseCaseFactory paymentHistoryUseCaseFactory;
    public ConfirmationServiceImplFactory confirmationServiceImplFactory;
    public PaymentServiceImplFactory paymentServiceImplFactory;
    public GetPaymentReceiptUseCaseImplFactory getPaymentReceiptUseCaseImplFactory;
    public FinePaymentUseCaseFactory finePaymentUseCaseFactory;
    public DocumentFinesSearchFactory documentFinesSearchFactory;
    public Provider<FinesListState> activeFinesListStateProvider;
    public Provider<FinesListState> paidFinesListStateProvider;
    public Provider<SearchFinesUseCaseImpl> searchFinesUseCaseProvider;
    public Provider<VehicleCache> vehicleCacheProvider;
    public ImageLoaderFactory imageLoaderFactory;
    public AutoboxImageLoaderFactory autoboxImageLoaderFactory;
    public ImageUrlBuilderFactory imageUrlBuilderFactory;
    public Provider<AutoboxBitmapProvider> autoboxBitmapProvider;
    public Provider<String> clientNameProvider;
    public Provider<String> clientVersionProvider;
    public Provider<String> clientBuildProvider;
    public ConfigCheckUseCaseFactory configCheckUseCaseFactory;
    public Provider<ConfigCheckUseCase> configCheckUseCaseProvider;
    public PromoBannerImageLoaderFactory promoBannerImageLoaderFactory;
    public Provider<FinesListPromoBannerBitmapProvider> finesListPromoBannerBitmapProvider;
    public ReceiptSettingsFactory receiptSettingsFactory;
    public PersonalInfoServiceImplFactory personalInfoServiceImplFactory;
    public PersonalInfoPrefsFactory personalInfoPrefsFactory;
    public PersonalInfoUseCaseFactory personalInfoUseCaseFactory;
    public SubscriptionServiceImplFactory subscriptionServiceImplFactory;
    public UserStatusUseCaseFactory userStatusUseCaseFactory;
    public SubscriptionSyncerFactory subscriptionSyncerFactory;
    public SubscriptionsUseCaseFactory subscriptionsUseCaseFactory;
    public VehicleCatalogApiFactory vehicleCatalogApiFactory;
    public VehicleCatalogConfigFactory vehicleCatalogConfigFactory;
    public ChooseVehicleUseCaseImplFactory chooseVehicleUseCaseImplFactory;
    public InputVehicleLicenseUseCaseImplFactory inputVehicleLicenseUseCaseImplFactory;
    public InputNameUseCaseImplFactory inputNameUseCaseImplFactory;
    public InputSeriesNumberUseCaseImplFactory inputSeriesNumberUseCaseImplFactory;
    public InputDriverUseCaseImplFactory inputDriverUseCaseImplFactory;
    public InputInsuranceReminderUseCaseImplFactory inputInsuranceReminderUseCaseImplFactory;
    public DocumentFinesSyncUseCaseFactory documentFinesSyncUseCaseFactory;
    public ModificationDocumentUseCaseImplFactory modificationDocumentUseCaseImplFactory;
    public RemoteFileLoaderFactory remoteFileLoaderFactory;

    /**
     * Builds the whole factory graph once. Nothing is fetched here; instances are created only
     * when a provider's get() or an accessor method runs. The order of the statements is part of
     * the contract: each line reads only fields assigned above it.
     */
    public ApplicationComponent(ComponentBuilder builder) {
        // Every other context-dependent binding derives from this provider, so the builder's
        // application must be set before construction.
        applicationProvider = InstanceFactory.create(builder.application);
        contextProvider = DoubleCheck.provider(applicationProvider);
        appDataProviderImplFactory = new AppDataProviderImplFactory(contextProvider);
        // Wrapping a factory in SingletonProvider separates shared instances from per-call ones.
        // Moving a binding into or out of the wrapper changes sharing for every consumer at once.
        apiEnvironmentProvider = DoubleCheck.provider(() -> ApiEnvironmentFactory.forEnvironment(EnvironmentSettings.getEnvironment()));
        deviceDataProviderImplFactory = new DeviceDataProviderImplFactory(contextProvider, apiEnvironmentProvider);
        apiInterceptorProvider = DoubleCheck.provider(this::apiInterceptor);
        appDatabaseProvider = DoubleCheck.provider(() -> Room.databaseBuilder(contextProvider.get(), AppDatabase.class, "fines.db")
                .addMigrations(new CardCvcMigration(), new CardCreationDateMigration()).build());
        // The scheduler factories read builder.schedulersModule directly because the
        // schedulersModule field is only assigned further down.
        ioSchedulerFactory = AuthorizeUseCaseFactory.create(builder.schedulersModule);
        mainSchedulerFactory = SwitchUseCaseFactory.create(builder.schedulersModule);
        schedulersProviderFactory = SchedulersProviderFactory.create(ioSchedulerFactory, mainSchedulerFactory);
        schedulersProvider = DoubleCheck.provider(schedulersProviderFactory);
        okHttpClientProvider = DoubleCheck.provider(() -> new HttpClientFactory().buildHttpClient(apiEnvironmentProvider.get(),
                apiInterceptorProvider.get()).build());
        gsonProvider = DoubleCheck.provider(Gson::new);
        apiClientProvider = DoubleCheck.provider(() -> new Retrofit.Builder().baseUrl(apiEnvironmentProvider.get().getApiUrl())
                .client(okHttpClientProvider.get()).addConverterFactory(GsonConverterFactory.create(gsonProvider.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
        sessionProvider = this::pushAckListener;
        // The accessor methods and inner components read this field rather than the builder. It
        // must stay assigned within the constructor, before any of those can run.
        schedulersModule = builder.schedulersModule;
        instantAppStateProvider = DoubleCheck.provider(InstantAppStateFactory.create(contextProvider, InstantAppFlagFactory.INSTANCE));
        appAnalyticsReporterProvider = DoubleCheck.provider(AppAnalyticsReporterFactory.create(applicationProvider,
                ReporterSettingsFactory.create()));
        // The two sizes must match what is added below: one individual provider and no collection
        // providers. Adding a reporter means raising the first count as well.
        analyticsReportersProvider = SetFactory.<AnalyticsReporter>builder(1, 0).addProvider(appAnalyticsReporterProvider).build();
        analyticsProvider = DoubleCheck.provider(AnalyticsFactory.create(apiEnvironmentProvider, analyticsReportersProvider));
        appAnalyticsTrackerFactory = AppAnalyticsTrackerFactory.create(analyticsProvider, appDataProviderImplFactory);
        deviceAnalyticsTrackerFactory = DeviceAnalyticsTrackerFactory.create(contextProvider, analyticsProvider);
        analyticsManagerProvider = DoubleCheck.provider(AnalyticsManagerFactory.create(appAnalyticsTrackerFactory,
                deviceAnalyticsTrackerFactory, analyticsProvider, instantAppStateProvider, DateTimeProviderFactory.INSTANCE));
        trackingUseCaseFactory = TrackingUseCaseFactory.create(analyticsManagerProvider, ioSchedulerFactory, mainSchedulerFactory);
        prefsRepositoryImplFactory = PrefsRepositoryImplFactory.create(contextProvider);
        configRepositoryImplFactory = ConfigRepositoryImplFactory.create(contextProvider, prefsRepositoryImplFactory,
                deviceDataProviderImplFactory);
        // This is built from a factory and not from configRepositoryImpl(), so the config is read
        // once through the shared provider and then reused.
        externalServiceConfigProvider = DoubleCheck.provider(new ExternalServiceConfigFactory(configRepositoryImplFactory));
        externalServiceHttpClientFactory = ExternalServiceHttpClientFactory.create(apiEnvironmentProvider, apiInterceptorProvider,
                externalServiceConfigProvider);
        externalServiceEndpointFactory = ExternalServiceEndpointFactory.create(apiEnvironmentProvider);
        externalServiceSettingsFactory = ExternalServiceSettingsFactory.create(configRepositoryImplFactory);
        externalServiceCredentialsFactory = ExternalServiceCredentialsFactory.create(externalServiceConfigProvider);
        externalServiceClientProvider = DoubleCheck.provider(new ExternalServiceClientFactory(externalServiceHttpClientFactory,
                externalServiceEndpointFactory, externalServiceSettingsFactory, externalServiceCredentialsFactory));
        externalServiceProvider = DoubleCheck.provider(new ExternalServiceFactory(contextProvider, trackingUseCaseFactory,
                externalServiceClientProvider));
        sessionStorageFactory = SessionStorageFactory.create(contextProvider);
        sessionRepositoryFactory = SessionRepositoryFactory.create(sessionStorageFactory);
        sessionUseCaseFactory = SessionUseCaseFactory.create(sessionRepositoryFactory, ioSchedulerFactory, mainSchedulerFactory);
        rateAppUseCaseImplProvider = DoubleCheck.provider(RateAppUseCaseImplFactory.create(prefsRepositoryImplFactory,
                configRepositoryImplFactory, appDataProviderImplFactory, sessionUseCaseFactory, ioSchedulerFactory,
                mainSchedulerFactory));
        fineDaoFactory = FineDaoFactory.create(appDatabaseProvider);
        fineRepositoryImplFactory = FineRepositoryImplFactory.create(appDatabaseProvider, fineDaoFactory, prefsRepositoryImplFactory);
        documentDaoFactory = DocumentDaoFactory.create(appDatabaseProvider);
        userFlagsRepositoryFactory = UserFlagsRepositoryFactory.create(prefsRepositoryImplFactory);
        documentRepositoryFactory = new DocumentRepositoryFactory(appDatabaseProvider, instantAppStateProvider, documentDaoFactory,
                userFlagsRepositoryFactory, prefsRepositoryImplFactory);
        saveVehicleAssetUseCaseFactory = new SaveVehicleAssetUseCaseFactory(analyticsManagerProvider, documentRepositoryFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        documentsUseCaseFactory = DocumentsUseCaseFactory.create(documentRepositoryFactory, ioSchedulerFactory, mainSchedulerFactory);
        securityPrefsFactory = SecurityPrefsFactory.create(prefsRepositoryImplFactory);
        networkCheckerFactory = NetworkCheckerFactory.create(contextProvider);
        securityServiceImplFactory = SecurityServiceImplFactory.create(apiClientProvider, schedulersProvider, networkCheckerFactory,
                ApiErrorMapperFactory.INSTANCE);
        timeServiceImplFactory = TimeServiceImplFactory.create(apiClientProvider, schedulersProvider, networkCheckerFactory,
                ApiErrorMapperFactory.INSTANCE);
        serverTimeUseCaseFactory = ServerTimeUseCaseFactory.create(sessionRepositoryFactory, timeServiceImplFactory,
                sessionUseCaseFactory, ioSchedulerFactory, mainSchedulerFactory);
        securityUseCaseFactory = SecurityUseCaseFactory.create(securityPrefsFactory, securityServiceImplFactory,
                serverTimeUseCaseFactory, RequestSignerFactory.create(), ioSchedulerFactory, mainSchedulerFactory);
        fineServiceImplFactory = FineServiceImplFactory.create(securityUseCaseFactory, DateTimeProviderFactory.INSTANCE,
                apiClientProvider, schedulersProvider, networkCheckerFactory, ApiErrorMapperFactory.INSTANCE);
        externalFinesUseCaseFactory = ExternalFinesUseCaseFactory.create(fineRepositoryImplFactory, externalServiceProvider,
                ioSchedulerFactory, mainSchedulerFactory);
        cardServiceImplFactory = CardServiceImplFactory.create(configRepositoryImplFactory, apiClientProvider, schedulersProvider,
                networkCheckerFactory, ApiErrorMapperFactory.INSTANCE);
        cardDaoFactory = CardDaoFactory.create(appDatabaseProvider);
        localCardsRepositoryFactory = LocalCardsRepositoryFactory.create(cardDaoFactory);
        cardsUseCaseImplFactory = CardsUseCaseImplFactory.create(cardServiceImplFactory, configRepositoryImplFactory,
                localCardsRepositoryFactory, DateTimeProviderFactory.INSTANCE, CardMapperFactory.create(), ioSchedulerFactory,
                mainSchedulerFactory);
        paymentHistoryRepositoryFactory = PaymentHistoryRepositoryFactory.create(fineDaoFactory, prefsRepositoryImplFactory);
        paymentHistoryUseCaseFactory = PaymentHistoryUseCaseFactory.create(documentRepositoryFactory, paymentHistoryRepositoryFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        confirmationServiceImplFactory = ConfirmationServiceImplFactory.create(gsonProvider, apiClientProvider, schedulersProvider,
                networkCheckerFactory, ApiErrorMapperFactory.INSTANCE);
        paymentServiceImplFactory = PaymentServiceImplFactory.create(gsonProvider, confirmationServiceImplFactory,
                deviceDataProviderImplFactory, sessionUseCaseFactory, configRepositoryImplFactory, apiEnvironmentProvider,
                apiClientProvider, schedulersProvider, networkCheckerFactory, ApiErrorMapperFactory.INSTANCE);
        getPaymentReceiptUseCaseImplFactory = GetPaymentReceiptUseCaseImplFactory.create(paymentHistoryUseCaseFactory,
                securityUseCaseFactory, paymentServiceImplFactory, ioSchedulerFactory, mainSchedulerFactory);
        finePaymentUseCaseFactory = FinePaymentUseCaseFactory.create(cardsUseCaseImplFactory, getPaymentReceiptUseCaseImplFactory,
                fineRepositoryImplFactory, ioSchedulerFactory, mainSchedulerFactory);
        documentFinesSearchFactory = new DocumentFinesSearchFactory(fineServiceImplFactory, documentRepositoryFactory);
        // Active and paid fines each get their own singleton state. Both are passed separately
        // into the search use case below and must not be swapped.
        activeFinesListStateProvider = DoubleCheck.provider(ActiveFinesListStateFactory.create());
        paidFinesListStateProvider = DoubleCheck.provider(PaidFinesListStateFactory.create());
        // The search use case is a singleton, so every presenter that calls
        // searchFinesUseCaseProvider.get() shares its state and the two fines-list states.
        searchFinesUseCaseProvider = DoubleCheck.provider(SearchFinesUseCaseImplFactory.create(fineRepositoryImplFactory,
                saveVehicleAssetUseCaseFactory, documentsUseCaseFactory, documentRepositoryFactory, securityUseCaseFactory,
                fineServiceImplFactory, externalFinesUseCaseFactory, DateTimeProviderFactory.INSTANCE, finePaymentUseCaseFactory,
                documentFinesSearchFactory, documentFinesSearchFactory, activeFinesListStateProvider, paidFinesListStateProvider,
                FinesOrderFactory.INSTANCE, ioSchedulerFactory, mainSchedulerFactory));
        vehicleCacheProvider = DoubleCheck.provider(VehicleCacheFactory.create());
        imageLoaderFactory = ImageLoaderFactory.create(contextProvider);
        autoboxImageLoaderFactory = AutoboxImageLoaderFactory.create(imageLoaderFactory);
        imageUrlBuilderFactory = ImageUrlBuilderFactory.create(apiEnvironmentProvider);
        autoboxBitmapProvider = DoubleCheck.provider(AutoboxBitmapProviderFactory.create(autoboxImageLoaderFactory,
                imageUrlBuilderFactory));
        clientNameProvider = DoubleCheck.provider(ClientNameFactory.create(contextProvider));
        clientVersionProvider = DoubleCheck.provider(ClientVersionFactory.create(contextProvider));
        clientBuildProvider = DoubleCheck.provider(ClientBuildFactory.create(contextProvider));
        configCheckUseCaseFactory = ConfigCheckUseCaseFactory.create(sessionUseCaseFactory, configRepositoryImplFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        // Wrapping the factory here gives a single shared ConfigCheckUseCase, while
        // configCheckUseCaseFactory itself stays available to other bindings unshared.
        configCheckUseCaseProvider = DoubleCheck.provider(configCheckUseCaseFactory);
        promoBannerImageLoaderFactory = PromoBannerImageLoaderFactory.create(imageLoaderFactory);
        finesListPromoBannerBitmapProvider = DoubleCheck.provider(FinesListPromoBannerBitmapProviderFactory.create(
                promoBannerImageLoaderFactory, imageUrlBuilderFactory));
        receiptSettingsFactory = ReceiptSettingsFactory.create(configRepositoryImplFactory);
        personalInfoServiceImplFactory = PersonalInfoServiceImplFactory.create(confirmationServiceImplFactory, apiClientProvider,
                schedulersProvider, networkCheckerFactory, ApiErrorMapperFactory.INSTANCE);
        personalInfoPrefsFactory = PersonalInfoPrefsFactory.create(prefsRepositoryImplFactory);
        personalInfoUseCaseFactory = PersonalInfoUseCaseFactory.create(securityUseCaseFactory, personalInfoServiceImplFactory,
                personalInfoPrefsFactory, sessionUseCaseFactory, ioSchedulerFactory, mainSchedulerFactory);
        subscriptionServiceImplFactory = SubscriptionServiceImplFactory.create(securityUseCaseFactory, documentRepositoryFactory,
                DateTimeProviderFactory.INSTANCE, apiClientProvider, schedulersProvider, networkCheckerFactory,
                ApiErrorMapperFactory.INSTANCE);
        userStatusUseCaseFactory = UserStatusUseCaseFactory.create(userFlagsRepositoryFactory, personalInfoUseCaseFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        subscriptionSyncerFactory = SubscriptionSyncerFactory.create(documentRepositoryFactory, securityUseCaseFactory,
                subscriptionServiceImplFactory);
        subscriptionsUseCaseFactory = SubscriptionsUseCaseFactory.create(userFlagsRepositoryFactory, documentRepositoryFactory,
                securityUseCaseFactory, subscriptionServiceImplFactory, userStatusUseCaseFactory, personalInfoUseCaseFactory,
                subscriptionSyncerFactory, analyticsManagerProvider, ioSchedulerFactory, mainSchedulerFactory);
        // ConnectionSettingsFactory.create() is called again here rather than reused from the HTTP
        // client wiring above, so the catalog API gets its own settings instance.
        vehicleCatalogApiFactory = VehicleCatalogApiFactory.create(apiEnvironmentProvider, ConnectionSettingsFactory.create());
        vehicleCatalogConfigFactory = VehicleCatalogConfigFactory.create(configRepositoryImplFactory);
        chooseVehicleUseCaseImplFactory = ChooseVehicleUseCaseImplFactory.create(vehicleCatalogApiFactory, vehicleCatalogConfigFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        inputVehicleLicenseUseCaseImplFactory = InputVehicleLicenseUseCaseImplFactory.create(documentRepositoryFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        inputNameUseCaseImplFactory = InputNameUseCaseImplFactory.create(configRepositoryImplFactory, ioSchedulerFactory,
                mainSchedulerFactory);
        inputSeriesNumberUseCaseImplFactory = InputSeriesNumberUseCaseImplFactory.create(documentRepositoryFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        inputDriverUseCaseImplFactory = InputDriverUseCaseImplFactory.create(inputNameUseCaseImplFactory,
                inputSeriesNumberUseCaseImplFactory, ioSchedulerFactory, mainSchedulerFactory);
        inputInsuranceReminderUseCaseImplFactory = InputInsuranceReminderUseCaseImplFactory.create(sessionUseCaseFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        documentFinesSyncUseCaseFactory = new DocumentFinesSyncUseCaseFactory(documentRepositoryFactory, externalFinesUseCaseFactory,
                ioSchedulerFactory, mainSchedulerFactory);
        modificationDocumentUseCaseImplFactory = ModificationDocumentUseCaseImplFactory.create(chooseVehicleUseCaseImplFactory,
                inputVehicleLicenseUseCaseImplFactory, inputDriverUseCaseImplFactory, inputInsuranceReminderUseCaseImplFactory,
                saveVehicleAssetUseCaseFactory, documentFinesSyncUseCaseFactory, documentRepositoryFactory,
                userFlagsRepositoryFactory, ioSchedulerFactory, mainSchedulerFactory);
        remoteFileLoaderFactory = RemoteFileLoaderFactory.create(apiEnvironmentProvider, deviceDataProviderImplFactory,
                okHttpClientProvider, gsonProvider);
    }

    public final Provider<Context> getContext() {
        return contextProvider;
    }

    public final SchedulersProvider getAppModule() {
        return schedulersModule;
    }

    public final Provider<ApiEnvironment> getEnvironmentProvider() {
        return apiEnvironmentProvider;
    }

    public final PrefsRepositoryImpl prefsRepository() {
        return prefsRepositoryImpl();
    }

    public final Provider<RateAppUseCaseImpl> getRateAppUseCaseProvider() {
        return rateAppUseCaseImplProvider;
    }

    public final DeviceDataProviderImpl deviceDataProvider() {
        return deviceDataProviderImpl();
    }

    public final SupportInfoProvider supportInfoProvider() {
        return new SupportInfoProvider(contextProvider.get(), clientInfo());
    }

    public final AmountFormatter amountFormatter() {
        return new AmountFormatter(new AmountFormatter.Options());
    }

    public final FineViewModelMapper fineViewModelMapper() {
        return new FineViewModelMapper(contextProvider.get(), new SessionStateProvider(sessionUseCase()), sessionUseCase(),
                clientInfo(), amountFormatter());
    }

    /**
     * Returns a new instance per call. Only the database underneath is shared.
     */
    public final FineRepositoryImpl fineRepositoryImpl() {
        return new FineRepositoryImpl(appDatabaseProvider.get(), FineDaoFactory.provide(appDatabaseProvider.get()),
                prefsRepositoryImpl());
    }

    public final IntentFactory intentFactory() {
        return new IntentFactory(contextProvider.get());
    }

    /**
     * Each call builds a fresh storage, repository and use case chain. Any in-memory session state
     * is not shared between callers of this method.
     */
    public final SessionUseCase sessionUseCase() {
        return new SessionUseCase(new SessionRepository(new SessionStorage(contextProvider.get())),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    /**
     * documentRepository() is called once here, so this use case owns its own repository instance.
     */
    public final DocumentsUseCase documentsUseCase() {
        return new DocumentsUseCase(documentRepository(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final VehicleImageNamesUseCase vehicleImageNamesUseCase() {
        return new VehicleImageNamesUseCase(new VehicleImageNameRepositoryImpl(contextProvider.get(), gsonProvider.get(),
                prefsRepositoryImpl()), sessionUseCase(), remoteFileLoader(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final NetworkChecker networkChecker() {
        return new NetworkChecker(contextProvider.get());
    }

    public final PaymentHistoryRepository paymentHistoryRepository() {
        return new PaymentHistoryRepository(FineDaoFactory.provide(appDatabaseProvider.get()), prefsRepositoryImpl());
    }

    public final PrefsRepositoryImpl prefsRepositoryImpl() {
        return new PrefsRepositoryImpl(contextProvider.get());
    }

    public final ExternalFinesUseCase externalFinesUseCase() {
        return new ExternalFinesUseCase(fineRepositoryImpl(), externalServiceProvider.get(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final RestoreVehicleUseCaseImpl restoreVehicleUseCaseImpl() {
        // documentRepository() is called twice in this graph, so the restore use case and its
        // attribute use case get separate repository instances.
        return new RestoreVehicleUseCaseImpl(documentRepository(), saveVehicleAssetUseCase(),
                VehicleCatalogApiFactory.provide(apiEnvironmentProvider.get(), ConnectionSettingsFactory.provide()),
                vehicleCacheProvider.get(),
                new VehicleAttributesUseCase(documentRepository(), new AttributeServiceImpl(new VehicleColorsProvider(),
                        apiClientProvider.get(), schedulersProvider.get(), networkChecker(), new ApiErrorMapper()),
                sessionUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                securityUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final SaveVehicleAssetUseCase saveVehicleAssetUseCase() {
        return new SaveVehicleAssetUseCase(analyticsManagerProvider.get(), documentRepository(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final SecurityUseCase securityUseCase() {
        // Builds the whole security chain anew on each call, including the server-time use case.
        // Nothing here is cached except the API client and schedulers.
        return new SecurityUseCase(new SecurityPrefs(prefsRepositoryImpl()), new SecurityServiceImpl(apiClientProvider.get(),
                schedulersProvider.get(), networkChecker(), new ApiErrorMapper()),
                new ServerTimeUseCase(sessionRepository(), new TimeServiceImpl(apiClientProvider.get(), schedulersProvider.get(),
                        networkChecker(), new ApiErrorMapper()), sessionUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule),
                        SwitchUseCaseFactory.provide(schedulersModule)), new RequestSigner(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final SubscriptionServiceImpl subscriptionServiceImpl() {
        return new SubscriptionServiceImpl(securityUseCase(), documentRepository(), new DateTimeProvider(),
                apiClientProvider.get(), schedulersProvider.get(), networkChecker(), new ApiErrorMapper());
    }

    public final SyncDocumentsInstantAppUseCaseImpl syncDocumentsInstantAppUseCaseImpl() {
        return new SyncDocumentsInstantAppUseCaseImpl(instantAppStateProvider.get(), documentRepository(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final SessionRepository sessionRepository() {
        return new SessionRepository(new SessionStorage(contextProvider.get()));
    }

    public final EventTracker eventTracker() {
        return new EventTracker(analyticsManagerProvider.get(), AppAnalyticsTrackerFactory.newInstance(analyticsProvider.get(),
                appDataProviderImpl()), sessionUseCase());
    }

    public final VehicleImageProvider vehicleImageProvider() {
        return new VehicleImageProvider(contextProvider.get(), vehicleImageNamesUseCase(), new VehicleColorsProvider(),
                autoboxBitmapProvider.get());
    }

    public final VehicleRestorer vehicleRestorer() {
        return new VehicleRestorer(instantAppStateProvider.get(), restoreVehicleUseCaseImpl(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    @Override
    public OnboardingPresenter getOnboardingPresenter() {
        // Assembles the modification-document graph by hand rather than through
        // modificationDocumentUseCaseImplFactory. The onboarding flow therefore never shares that
        // graph with the vehicle-asset component.
        return new OnboardingPresenter(new OnboardingUseCase(new ModificationDocumentUseCaseImpl(new ChooseVehicleUseCaseImpl(
                VehicleCatalogApiFactory.provide(apiEnvironmentProvider.get(), ConnectionSettingsFactory.provide()),
                new VehicleCatalogConfig(configRepositoryImpl()), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)),
                new InputVehicleLicenseUseCaseImpl(documentRepository(), AuthorizeUseCaseFactory.provide(schedulersModule),
                        SwitchUseCaseFactory.provide(schedulersModule)),
                new InputDriverUseCaseImpl(new InputNameUseCaseImpl(configRepositoryImpl(),
                        AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                        new InputSeriesNumberUseCaseImpl(documentRepository(), AuthorizeUseCaseFactory.provide(schedulersModule),
                                SwitchUseCaseFactory.provide(schedulersModule)),
                        AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                new InputInsuranceReminderUseCaseImpl(sessionUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule),
                        SwitchUseCaseFactory.provide(schedulersModule)),
                new SaveDocumentUseCaseImpl(documentRepository(), subscriptionService(), deliverySettings(),
                        profileService(), attributeService(), switchHolder(), ioScheduler(), mainScheduler()),
                searchFinesUseCaseProvider.get(), documentRepository(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)), securityUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)), eventTracker(),
                instantAppStateProvider.get(), schedulersProvider.get());
    }

    @Override
    public QuestionsComponent getQuestionsComponent() {
        // Returns a new component on every call, so its singleton QuestionsUseCase is shared only
        // among presenters taken from the same returned instance.
        return new QuestionsComponentImpl();
    }

    @Override
    public CodeConfirmationPresenter getCodeConfirmationPresenter() {
        return new CodeConfirmationPresenter(new CodeConfirmationUseCase(personalInfoUseCase(),
                new PersonalInfoCheckUseCase(personalInfoUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule),
                        SwitchUseCaseFactory.provide(schedulersModule)), confirmationServiceImpl(), apiEnvironmentProvider.get(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                schedulersProvider.get());
    }

    @Override
    public StartPresenter getStartPresenter() {
        return startPresenter();
    }

    @Override
    public SelectionOfFinesForPayPresenter getSelectionOfFinesPresenter() {
        return new SelectionOfFinesForPayPresenter(documentsUseCase(), searchFinesUseCaseProvider.get(),
                new FineSelectionMapper(fineViewModelMapper(), supportInfoProvider()), schedulersProvider.get());
    }

    @Override
    public PresenterProvider getPaymentsComponent() {
        // Each call yields a new vehicle-asset component, so the ModificationDocumentUseCase it
        // holds is shared only through that one instance.
        return new VehicleAssetComponentImpl();
    }

    @Override
    public PayFinePresenter getPayFinePresenter() {
        return new PayFinePresenter(new PayFineUseCase(paymentHistoryRepository(), prefsRepositoryImpl(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                schedulersProvider.get());
    }

    @Override
    public EulaPresenter getEulaPresenter() {
        return new EulaPresenter(new EulaUseCase(configRepositoryImpl(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)), schedulersProvider.get());
    }

    @Override
    public PaymentComponent getSupportComponent() {
        // Each call yields a new payment component with its own singleton PayUseCase. A payment
        // flow must take all its presenters from one instance to share state.
        return new PaymentComponentImpl();
    }

    public final AppDataProviderImpl appDataProviderImpl() {
        return new AppDataProviderImpl(contextProvider.get());
    }

    public final ConfigRepositoryImpl configRepositoryImpl() {
        return new ConfigRepositoryImpl(contextProvider.get(), prefsRepositoryImpl(), deviceDataProviderImpl());
    }

    public final RemoteFileLoader remoteFileLoader() {
        return new RemoteFileLoader(apiEnvironmentProvider.get(), deviceDataProviderImpl(), okHttpClientProvider.get(),
                gsonProvider.get());
    }

    public final ConfirmationServiceImpl confirmationServiceImpl() {
        return new ConfirmationServiceImpl(gsonProvider.get(), apiClientProvider.get(), schedulersProvider.get(),
                networkChecker(), new ApiErrorMapper());
    }

    public final AccountStateUseCase accountStateUseCase() {
        // Builds new user-status, security, subscriptions and personal-info chains on each call.
        // None of them are shared with other accessors.
        return new AccountStateUseCase(configRepositoryImpl(), userStatusUseCase(), securityUseCase(), subscriptionsUseCase(),
                personalInfoUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final UserFlagsRepository userFlagsRepository() {
        return new UserFlagsRepository(prefsRepositoryImpl());
    }

    public final SubscriptionsUseCase subscriptionsUseCase() {
        // documentRepository(), securityUseCase() and subscriptionServiceImpl() are each called
        // twice, so the syncer and the use case hold separate instances.
        return new SubscriptionsUseCase(userFlagsRepository(), documentRepository(), securityUseCase(), subscriptionServiceImpl(),
                userStatusUseCase(), personalInfoUseCase(), new SubscriptionSyncer(documentRepository(), securityUseCase(),
                subscriptionServiceImpl()), analyticsManagerProvider.get(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final UserStatusUseCase userStatusUseCase() {
        return new UserStatusUseCase(userFlagsRepository(), personalInfoUseCase(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule));
    }

    public final DeviceDataProviderImpl deviceDataProviderImpl() {
        return new DeviceDataProviderImpl(contextProvider.get(), apiEnvironmentProvider.get());
    }

    public final ClientInfo clientInfo() {
        return new ClientInfo(clientNameProvider.get(), clientVersionProvider.get(), clientBuildProvider.get());
    }

    @Override
    public FineDetailsPresenterProvider getRouter() {
        // Returns a new component on every call. The fine-details and violation-photo use cases
        // are shared only among presenters from the same instance.
        return new BailiffComponentImpl();
    }

    @Override
    public FinesListContainerPresenter getFinesListContainerPresenter() {
        return new FinesListContainerPresenter(new AppSearchFinesWithLoadRulesUseCase(searchFinesUseCaseProvider.get(), documentRepository(),
                fineRepositoryImpl(), configRepositoryImpl(), AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)), restoreVehicleUseCaseImpl(),
                syncDocumentsInstantAppUseCaseImpl(), intentFactory(), vehicleImageProvider(),
                new SupportIntentBuilder(supportInfoProvider(), intentFactory()), vehicleRestorer(),
                configCheckUseCaseProvider.get(), schedulersProvider.get());
    }

    @Override
    public EnterEmailPresenter getEnterEmailPresenter() {
        return new EnterEmailPresenter(new EnterEmailUseCaseImpl(personalInfoUseCase(), new ReceiptSettings(configRepositoryImpl()),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                schedulersProvider.get());
    }

    @Override
    public LoopConfirmationPresenter getLoopConfirmationPresenter() {
        return new LoopConfirmationPresenter(new LoopConfirmationUseCase(AuthorizeUseCaseFactory.provide(schedulersModule),
                SwitchUseCaseFactory.provide(schedulersModule)), schedulersProvider.get());
    }

    @Override
    public ActSearchPresenter getActSearchPresenter() {
        return new ActSearchPresenter(new ActSearchUseCaseImpl(new ActSearchConfig(configRepositoryImpl()),
                searchFinesUseCaseProvider.get(), fineRepositoryImpl(),
                new FineServiceImpl(securityUseCase(), new DateTimeProvider(), apiClientProvider.get(), schedulersProvider.get(),
                        networkChecker(), new ApiErrorMapper()), new ActNumberValidator(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                accountStateUseCase(), schedulersProvider.get());
    }

    @Override
    public ThreeDSConfirmationPresenter getThreeDSConfirmationPresenter() {
        return new ThreeDSConfirmationPresenter(new ThreeDSConfirmationUseCase(configRepositoryImpl(),
                AuthorizeUseCaseFactory.provide(schedulersModule), SwitchUseCaseFactory.provide(schedulersModule)),
                schedulersProvider.get());
    }

    @Override
    public FineListPresenter getFineListPresenter() {
        // Dependencies are built as locals so each is created once for this presenter. Calls like
        // userStatusUseCase() still return distinct instances each time.
        FineViewModelMapper fineViewModelMapper = fineViewModelMapper();
        SearchFinesUseCase searchFinesUseCase = searchFinesUseCaseProvider.get();
        DocumentsUseCase documentsUseCase = documentsUseCase();
        UserStatusUseCase userStatusUseCase = userStatusUseCase();
        EventTracker eventTracker = eventTracker();
        // This is a second, separate UserStatusUseCase instance, used only by the account use
        // case.
        UserStatusUseCase accountUserStatusUseCase = userStatusUseCase();
        PersonalInfoUseCase personalInfoUseCase = personalInfoUseCase();
        SubscriptionsUseCase subscriptionsUseCase = subscriptionsUseCase();
        AccountStateUseCase accountStateUseCase = accountStateUseCase();
        SecurityUseCase securityUseCase = securityUseCase();
        Scheduler accountIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler accountMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        FineListAccountUseCase accountUseCase = new FineListAccountUseCase(accountUserStatusUseCase, personalInfoUseCase,
                subscriptionsUseCase, accountStateUseCase, securityUseCase, accountIoScheduler, accountMainScheduler);
        AppModeProvider appModeProvider = instantAppStateProvider.get();
        ConfigRepositoryImpl configRepository = configRepositoryImpl();
        Gson gson = this.gsonProvider.get();
        Context context = contextProvider.get();
        FinesListBannerRepositoryImpl bannerRepository = new FinesListBannerRepositoryImpl(gson, context);
        ConfigRepositoryImpl bannerConfigRepository = configRepositoryImpl();
        Scheduler timerIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler timerMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        TimerUseCase timerUseCase = new TimerUseCase(timerIoScheduler, timerMainScheduler);
        Scheduler bannerIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler bannerMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        FinesListBannerUseCase bannerUseCase = new FinesListBannerUseCase(bannerRepository, bannerConfigRepository, timerUseCase,
                bannerIoScheduler, bannerMainScheduler);
        ConfigRepositoryImpl cardConfigRepository = configRepositoryImpl();
        Retrofit cardApiClient = this.apiClientProvider.get();
        SchedulersProvider cardSchedulers = schedulersProvider.get();
        NetworkChecker cardNetworkChecker = networkChecker();
        ApiErrorMapper cardErrorMapper = new ApiErrorMapper();
        CardServiceImpl cardService = new CardServiceImpl(cardConfigRepository, cardApiClient, cardSchedulers, cardNetworkChecker,
                cardErrorMapper);
        ConfigRepositoryImpl cardsConfigRepository = configRepositoryImpl();
        CardDao cardDao = CardDaoFactory.provide(appDatabaseProvider.get());
        LocalCardsRepository localCardsRepository = new LocalCardsRepository(cardDao);
        DateTimeProvider cardsDateTimeProvider = new DateTimeProvider();
        CardMapper cardMapper = new CardMapper();
        Scheduler cardsIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler cardsMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        CardsUseCaseImpl cardsUseCase = new CardsUseCaseImpl(cardService, cardsConfigRepository, localCardsRepository,
                cardsDateTimeProvider, cardMapper, cardsIoScheduler, cardsMainScheduler);
        DocumentRepository documentRepository = documentRepository();
        PaymentHistoryRepository paymentHistoryRepository = paymentHistoryRepository();
        Scheduler historyIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler historyMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        PaymentHistoryUseCase paymentHistoryUseCase = new PaymentHistoryUseCase(documentRepository, paymentHistoryRepository,
                historyIoScheduler, historyMainScheduler);
        SecurityUseCase receiptSecurityUseCase = securityUseCase();
        Gson paymentGson = this.gsonProvider.get();
        ConfirmationServiceImpl confirmationService = confirmationServiceImpl();
        DeviceDataProviderImpl deviceDataProvider = deviceDataProviderImpl();
        SessionUseCase sessionUseCase = sessionUseCase();
        ConfigRepositoryImpl paymentConfigRepository = configRepositoryImpl();
        ApiEnvironment apiEnvironment = apiEnvironmentProvider.get();
        Retrofit paymentApiClient = this.apiClientProvider.get();
        SchedulersProvider paymentSchedulers = schedulersProvider.get();
        NetworkChecker paymentNetworkChecker = networkChecker();
        ApiErrorMapper paymentErrorMapper = new ApiErrorMapper();
        PaymentServiceImpl paymentService = new PaymentServiceImpl(paymentGson, confirmationService, deviceDataProvider,
                sessionUseCase, paymentConfigRepository, apiEnvironment, paymentApiClient, paymentSchedulers,
                paymentNetworkChecker, paymentErrorMapper);
        Scheduler receiptIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler receiptMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        GetPaymentReceiptUseCaseImpl getPaymentReceiptUseCase = new GetPaymentReceiptUseCaseImpl(paymentHistoryUseCase,
                receiptSecurityUseCase, paymentService, receiptIoScheduler, receiptMainScheduler);
        FineRepositoryImpl fineRepository = fineRepositoryImpl();
        Scheduler paymentIoScheduler = AuthorizeUseCaseFactory.provide(schedulersModule);
        Scheduler paymentMainScheduler = SwitchUseCaseFactory.provide(schedulersModule);
        FinePaymentUseCase finePaymentUseCase = new FinePaymentUseCase(cardsUseCase, getPaymentReceiptUseCase, fineRepository,
                paymentIoScheduler, paymentMainScheduler);
        // The bitmap provider is a singleton, so loaded banner bitmaps are shared with anything
        // else using finesListPromoBannerBitmapProvider.
        FinesListPromoBannerBitmapProvider bitmapProvider = finesListPromoBannerBitmapProvider.get();
        PromoBannerImageSource imageSource = new PromoBannerImageSource(bitmapProvider);
        Context bannerContext = contextProvider.get();
        PromoBannerResources bannerResources = new PromoBannerResources(bannerContext);
        PromoBannerProvider promoBannerProvider = new PromoBannerProvider(imageSource, bannerResources);
        DateTimeProvider dateTimeProvider = new DateTimeProvider();
        SessionStateProvider sessionStateProvider = new SessionStateProvider(sessionUseCase());
        FinesListPromoBannerProcessor promoBannerProcessor = new FinesListPromoBannerProcessor();
        // The module call's result is not used. The same processor instance is null-checked and
        // placed in the set below.
        FinesListBannerModule.INSTANCE.bindPromoBannerProcessor(promoBannerProcessor);
        Preconditions.checkNotNull(promoBannerProcessor, "Cannot return null from a non-@Nullable @Provides method");
        // The set holds exactly one processor. Any new banner processor must be added here as well
        // as in the FineListFragment handler set.
        Set processors = Collections.singleton(promoBannerProcessor);
        FinesListBannerProcessors bannerProcessors = new FinesListBannerProcessors(processors);
        SchedulersProvider schedulers = schedulersProvider.get();
        return new FineListPresenter(fineViewModelMapper, searchFinesUseCase, documentsUseCase, userStatusUseCase, eventTracker,
                accountUseCase, appModeProvider, configRepository, bannerUseCase, finePaymentUseCase, promoBannerProvider,
                dateTimeProvider, sessionStateProvider, bannerProcessors, schedulers);
    }

    public final Scheduler ioScheduler() {
        return AuthorizeUseCaseFactory.provide(schedulersModule);
    }

    public final Scheduler mainScheduler() {
        return SwitchUseCaseFactory.provide(schedulersModule);
    }

    public final ru.tinkoff.mcp.domain.start.StartupUseCase startupUseCase() {
        return new ru.tinkoff.mcp.domain.start.StartupUseCase(deliverySettings(), appDataProvider(), documentRepository(), preferencesRepository(), listenableDialog(), violationPhotoContract(), documentsMarker(), deliveryChannelsUseCase(), conditionalTask(), personalInfoUseCase(), switchHolder(), whatsNewRequirementUseCase(), removePhotosUseCase(), redirectUseCase(), fineListHeader(), finesListInsuranceBannerUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.DeliverySettings deliverySettings() {
        return new ru.talrifen.cards.FineAnalyticsTracker(analyticsSpec(), commonSpec(), analyticsManager(), instantAppManager(), errorReporter());
    }

    public final ru.tinkoff.mcp.data.analytic.AnalyticsSpec analyticsSpec() {
        return new ru.tinkoff.mcp.data.analytic.AnalyticsSpec(eventFactory(), eventEditor(), null);
    }

    public final ru.tinkoff.mcp.data.analytic.EventEditor eventEditor() {
        return new ru.talrifen.cards.AnalyticsParamSink();
    }

    public final ru.talrifen.cards.ErrorReporter errorReporter() {
        return new ru.talrifen.cards.CrashlyticsErrorReporter(apiEnvironmentProvider.get());
    }

    public final ru.talrifen.cards.AppDataProvider appDataProvider() {
        return new ru.tinkoff.mcp.data.app.AppDataProviderImpl(contextProvider.get());
    }

    public final ru.talrifen.cards.DocumentRepository documentRepository() {
        return new ru.tinkoff.mcp.data.repository.document.DocumentRepositoryImpl(appDatabaseProvider.get(), appDatabaseProvider.get().vehicleDao(), deliveryChannelStore(), preferencesRepository());
    }

    public final ru.talrifen.cards.DeliveryChannelStore deliveryChannelStore() {
        return new ru.talrifen.cards.DeliveryChannelSettings(preferencesRepository());
    }

    public final ru.talrifen.cards.PreferencesRepository preferencesRepository() {
        return new ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl(contextProvider.get());
    }

    public final ru.talrifen.cards.ListenableDialog listenableDialog() {
        return new ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl(placeholderMarker(), documentRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ViolationPhotoContract violationPhotoContract() {
        return new ru.talrifen.cards.ConfigSyncUseCase(configService(), configRepository(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ConfigRepository configRepository() {
        return new ru.tinkoff.mcp.data.config.ConfigRepositoryImpl(contextProvider.get(), preferencesRepository(), deviceDataProvider());
    }

    public final ru.talrifen.cards.GetCurrentTimeUseCase getCurrentTimeUseCase() {
        return new ru.talrifen.cards.ServerTimeProvider(timeRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.DocumentsMarker documentsMarker() {
        return new ru.talrifen.cards.VehicleImageNameInteractor(documentObservable(), statefulView(), configService(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.DocumentObservable documentObservable() {
        return new ru.tinkoff.mcp.data.repository.document.VehicleImageNameRepositoryImpl(contextProvider.get(), gsonProvider.get(), preferencesRepository());
    }

    public final ru.talrifen.cards.DeliveryChannelsUseCase deliveryChannelsUseCase() {
        return new ru.talrifen.cards.DeliveryChannelsUseCaseImpl(deliveryChannelStore(), documentRepository(), switchHolder(), subscriptionService(), screenContract(), personalInfoUseCase(), emptyMarker6(), deliverySettings(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.SubscriptionService subscriptionService() {
        return new ru.tinkoff.mcp.data.repository.document.subscription.SubscriptionServiceImpl(switchHolder(), documentRepository(), errorReporter(), apiClientProvider.get(), pushAckListener(), emptyMarker(), confirmationMapper());
    }

    public final ru.talrifen.cards.PushAckListener pushAckListener() {
        return new ru.talrifen.cards.UserDataClearPresenter(ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.PersonalInfoUseCase personalInfoUseCase() {
        return new ru.talrifen.cards.PersonalInfoInteractor(securityUseCase(), personalInfoService(), personalInfoRepository(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ConditionalTask conditionalTask() {
        return new ru.tinkoff.mcp.migration.PreRoomMigrationUseCase(contextProvider.get(), preferencesRepository(), errorReporter(), documentRepository(), fineRepository(), paymentRepository(), subscriptionService(), preRoomMigrationListener());
    }

    public final ru.talrifen.cards.FineRepository fineRepository() {
        return new ru.tinkoff.mcp.data.repository.FineRepositoryImpl(appDatabaseProvider.get(), fineAndPaymentDao(), preferencesRepository());
    }

    public final ru.tinkoff.mcp.migration.PreRoomMigrationListener preRoomMigrationListener() {
        return new ru.talrifen.cards.WhatsNewRequirementUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase whatsNewRequirementUseCase() {
        return new ru.talrifen.cards.WhatsNewRequirementUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.FinesListInsuranceBannerUseCase finesListInsuranceBannerUseCase() {
        return new ru.tinkoff.mcp.insurance.FinesListInsuranceBannerUseCaseImpl(getInsurancePolicyUseCase(), markerInterface43(), documentContract(), configRepository(), paymentMarker(), fineListView(), paymentEventListener(), documentRepository(), errorReporter(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.tisdk.GetInsurancePolicyUseCase getInsurancePolicyUseCase() {
        return new ru.tinkoff.tisdk.GetInsurancePolicyUseCaseImpl(restorationManager(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.tisdk.RestorationManager restorationManager() {
        return new ru.tinkoff.tisdk.common.RestorationManagerImpl(contextProvider.get().getFilesDir().getPath(), photoDirManager());
    }

    public final ru.tinkoff.tisdk.photosdocuments.PhotoDirManager photoDirManager() {
        return new ru.tinkoff.tisdk.photosdocuments.PhotoDirManager(contextProvider.get());
    }

    public final ru.talrifen.cards.PaymentEventListener paymentEventListener() {
        return new ru.tinkoff.mcp.data.repository.fine_list_banner.FinesListBannerRepositoryImpl(gsonProvider.get(), contextProvider.get());
    }

    public final ru.tinkoff.mcp.start.StartPresenter startPresenter() {
        return new ru.tinkoff.mcp.start.StartPresenter(startupUseCase(), pushAckListener());
    }

    public final ru.tinkoff.mcp.start.FullStartPresenter fullStartPresenter() {
        return new ru.tinkoff.mcp.start.FullStartPresenter(startupUseCase(), pushAckListener());
    }

    public final ru.tinkoff.mcp.data.service.ApiInterceptor apiInterceptor() {
        return new ru.tinkoff.mcp.data.service.ApiInterceptor(appDataProvider(), keyProvider(), actionMarker2());
    }

    public final ru.talrifen.cards.KeyProvider keyProvider() {
        return new ru.tinkoff.mcp.data.device.DeviceDataProviderImpl(contextProvider.get(), apiEnvironmentProvider.get());
    }

    /**
     * Each injection creates new helper instances, so no two screens share a loader dialog
     * provider or navigator.
     */
    @Override
    public void inject(BaseMvpActivity activity) {
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
    }

    public void injectAboutAppActivity(AboutAppActivity activity) {
        inject((BaseMvpActivity) activity);
        activity.appDataProvider = appDataProviderImpl();
        activity.environment = apiEnvironmentProvider.get();
    }

    @Override
    public void inject(InsufficientLicensePlateActivity activity) {
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
        MembersInjection.injectPlateFormatter(activity, new LicensePlateFormatter());
    }

    @Override
    public void inject(BaseMcpFragment fragment) {
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
    }

    @Override
    public void inject(FineListFragment fragment) {
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
        // The module call only receives the handler; the handler instance itself is what goes into
        // the navigator's set.
        FinesListPromoBannerHandler promoBannerHandler = new FinesListPromoBannerHandler();
        FinesListBannerModule.INSTANCE.bindPromoBannerHandler(promoBannerHandler);
        Preconditions.checkNotNull(promoBannerHandler, "Cannot return null from a non-@Nullable @Provides method");
        Set handlers = Collections.singleton(promoBannerHandler);
        fragment.bannerNavigator = new FinesListBannerNavigator(handlers);
    }

    @Override
    public void inject(FinesListContainerFragment fragment) {
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
        MembersInjection.injectDateTimeProvider(fragment, new DateTimeProvider());
    }

    @Override
    public void inject(EnterEmailActivity activity) {
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
    }

    @Override
    public void inject(BasePayActivity activity) {
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
        activity.googlePayHelper = new InstantAppGooglePay();
    }

    /**
     * The factories here reuse the outer component's fields, so this component can only be created
     * after the outer constructor has finished.
     */
    public final class QuestionsComponentImpl implements QuestionsComponent {
        public QuestionsCacheFactory questionsCacheFactory;
        public QuestionsRepositoryFactory questionsRepositoryFactory;
        public QuestionsUseCaseFactory questionsUseCaseFactory;
        public Provider<QuestionsUseCase> questionsUseCaseProvider;

        public QuestionsComponentImpl() {
            questionsCacheFactory = QuestionsCacheFactory.create(contextProvider, prefsRepositoryImplFactory, gsonProvider);
            questionsRepositoryFactory = QuestionsRepositoryFactory.create(questionsCacheFactory, remoteFileLoaderFactory,
                    sessionUseCaseFactory);
            questionsUseCaseFactory = QuestionsUseCaseFactory.create(questionsRepositoryFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            // One QuestionsUseCase per component instance, shared by the list and details
            // presenters and the router.
            questionsUseCaseProvider = DoubleCheck.provider(questionsUseCaseFactory);
        }

        @Override
        public QuestionsPresenter getQuestionsPresenter() {
            return new QuestionsPresenter(questionsUseCaseProvider.get(),
                    new QuestionsTextProvider(ApplicationComponent.this.contextProvider.get()),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public QuestionsUseCase getQuestionsRouter() {
            return questionsUseCaseProvider.get();
        }

        @Override
        public QuestionDetailsPresenter getQuestionDetailsPresenter() {
            return new QuestionDetailsPresenter(questionsUseCaseProvider.get(), ApplicationComponent.this.schedulersProvider.get());
        }
    }

    /**
     * Shares fineDetailsUseCaseProvider across the details, map, bailiff and offence presenters of
     * one instance, so they all see the same loaded fine.
     */
    public final class BailiffComponentImpl implements FineDetailsPresenterProvider {
        public FineLoadUseCaseFactory fineLoadUseCaseFactory;
        public ReceiptUseCaseFactory receiptUseCaseFactory;
        public ViolationPhotosUseCaseFactory violationPhotosUseCaseFactory;
        public Provider<ViolationPhotosUseCase> violationPhotosUseCaseProvider;
        public FineDetailsUseCaseFactory fineDetailsUseCaseFactory;
        public Provider<FineDetailsUseCase> fineDetailsUseCaseProvider;

        public BailiffComponentImpl() {
            fineLoadUseCaseFactory = FineLoadUseCaseFactory.create(securityUseCaseFactory, fineRepositoryImplFactory,
                    paymentHistoryRepositoryFactory, fineServiceImplFactory, ioSchedulerFactory, mainSchedulerFactory);
            // This receipt factory is separate from the one in PaymentComponentImpl. The two
            // components do not share receipt state.
            receiptUseCaseFactory = ReceiptUseCaseFactory.create(receiptSettingsFactory, getPaymentReceiptUseCaseImplFactory,
                    finePaymentUseCaseFactory, personalInfoUseCaseFactory, imageLoaderFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            violationPhotosUseCaseFactory = ViolationPhotosUseCaseFactory.create(documentRepositoryFactory,
                    saveVehicleAssetUseCaseFactory, externalServiceProvider, networkCheckerFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            // The violation-photo use case is a singleton within this component and is passed to
            // the details use case as a provider, so both see one instance.
            violationPhotosUseCaseProvider = DoubleCheck.provider(violationPhotosUseCaseFactory);
            fineDetailsUseCaseFactory = FineDetailsUseCaseFactory.create(fineLoadUseCaseFactory, receiptUseCaseFactory,
                    violationPhotosUseCaseProvider, finePaymentUseCaseFactory, securityUseCaseFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            fineDetailsUseCaseProvider = DoubleCheck.provider(fineDetailsUseCaseFactory);
        }

        @Override
        public BailiffInfoPresenter getBailiffInfoPresenter() {
            return new BailiffInfoPresenter(fineDetailsUseCaseProvider.get(), new DateTimeProvider(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public ViolationLocationMapPresenter getViolationLocationMapPresenter() {
            return new ViolationLocationMapPresenter(fineDetailsUseCaseProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public PhotoPresenter getPhotoPresenter() {
            return new PhotoPresenter(violationPhotosUseCaseProvider.get(), ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public FineDetailsUseCase getRouter() {
            return fineDetailsUseCaseProvider.get();
        }

        @Override
        public FineDetailsPresenter getFineDetailsPresenter() {
            return new FineDetailsPresenter(fineDetailsUseCaseProvider.get(),
                    new FineDetailsResources(ApplicationComponent.this.contextProvider.get()),
                    ApplicationComponent.this.fineViewModelMapper(), ApplicationComponent.this.supportInfoProvider(),
                    ApplicationComponent.this.eventTracker(), ApplicationComponent.this.instantAppStateProvider.get(),
                    ApplicationComponent.this.vehicleImageProvider(),
                    new ViolationPhotoStringProvider(ApplicationComponent.this.contextProvider.get()),
                    ApplicationComponent.this.configRepositoryImpl(),
                    AuthorizeUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    SwitchUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    new DelayedTaskRunner(AuthorizeUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                            SwitchUseCaseFactory.provide(ApplicationComponent.this.schedulersModule)),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public InsufficientLicensePlatePresenter getInsufficientLicensePlatePresenter() {
            return new InsufficientLicensePlatePresenter(violationPhotosUseCaseProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public OffenceDetailsPresenter getOffenceDetailsPresenter() {
            return new OffenceDetailsPresenter(ApplicationComponent.this.fineViewModelMapper(), fineDetailsUseCaseProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }
    }

    public final class VehicleAssetComponentImpl implements PresenterProvider {
        /**
         * Field initializers run before the constructor body, so these two providers already exist
         * when resultsFactory is built from them.
         */
        public Provider<ModificationDocumentUseCase> modificationDocumentUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this.modificationDocumentUseCaseImplFactory);
        /**
         * The holder wraps the same singleton modification use case that every presenter here
         * receives.
         */
        public Provider<ModificationDocumentHolder> modificationDocumentHolderProvider =
                DoubleCheck.provider(ModificationDocumentHolderFactory.create(modificationDocumentUseCaseProvider));
        public ResultsFactory resultsFactory;
        public Provider<Results> resultsProvider;

        public VehicleAssetComponentImpl() {
            resultsFactory = ResultsFactory.create(securityUseCaseFactory, analyticsManagerProvider,
                    modificationDocumentUseCaseProvider);
            resultsProvider = DoubleCheck.provider(resultsFactory);
            // The router provider is created and then dropped; nothing in this component keeps it.
            DoubleCheck.provider(ResultsRouterFactory.create(resultsProvider));
        }

        @Override
        public EditVehicleAssetPresenter getEditVehicleAssetPresenter() {
            return new EditVehicleAssetPresenter(modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.documentsUseCase(), ApplicationComponent.this.supportInfoProvider(),
                    ApplicationComponent.this.restoreVehicleUseCaseImpl(), ApplicationComponent.this.instantAppStateProvider.get(),
                    ApplicationComponent.this.vehicleImageProvider(), ApplicationComponent.this.vehicleRestorer(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public EditDriverLicensePresenter getEditDriverLicensePresenter() {
            // This constructor takes the main scheduler before the I/O scheduler, the reverse of
            // most others here. The argument order must match its parameter order.
            return new EditDriverLicensePresenter(modificationDocumentUseCaseProvider.get(),
                    SwitchUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    AuthorizeUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public PickVehiclePresenter getPickVehiclePresenter() {
            return new PickVehiclePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.eventTracker(),
                    ApplicationComponent.this.vehicleImageNamesUseCase(), resultsProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public InsuranceReminderPresenter getInsuranceReminderPresenter() {
            return new InsuranceReminderPresenter(modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public PickBikePresenter getPickBikePresenter() {
            return new PickBikePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.eventTracker(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        public ModificationDocumentUseCase vehicleEditUseCase() {
            return modificationDocumentUseCaseProvider.get();
        }

        @Override
        public ModificationDocumentHolder getRouter() {
            return modificationDocumentHolderProvider.get();
        }

        @Override
        public AddVehicleAssetPresenter getAddVehicleAssetPresenter() {
            return new AddVehicleAssetPresenter(modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.instantAppStateProvider.get(), ApplicationComponent.this.vehicleRestorer(),
                    ApplicationComponent.this.vehicleImageProvider(), ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public EditVehicleLicensePresenter getEditVehicleLicensePresenter() {
            return new EditVehicleLicensePresenter(modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public PickVehicleColorPresenter getPickVehicleColorPresenter() {
            return new PickVehicleColorPresenter(new VehicleColorsProvider(), modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.vehicleImageProvider(), resultsProvider.get(),
                    ApplicationComponent.this.schedulersProvider.get());
        }
    }

    public final class PaymentComponentImpl implements PaymentComponent {
        /**
         * Initialized before the constructor body runs, because payUseCaseFactory below reads it.
         */
        public Provider<CardsUseCase> cardsUseCaseProvider = DoubleCheck.provider(ApplicationComponent.this.cardsUseCaseImplFactory);
        public SavedCardsUseCaseFactory savedCardsUseCaseFactory;
        public CardSelectionUseCaseFactory cardSelectionUseCaseFactory;
        public ReceiptUseCaseFactory receiptUseCaseFactory;
        public PayUseCaseFactory payUseCaseFactory;
        public Provider<PayUseCase> payUseCaseProvider;
        public PaymentResultUseCaseFactory paymentResultUseCaseFactory;
        public Provider<PaymentResultUseCase> paymentResultUseCaseProvider;

        public PaymentComponentImpl() {
            savedCardsUseCaseFactory = SavedCardsUseCaseFactory.create(localCardsRepositoryFactory, cardServiceImplFactory,
                    prefsRepositoryImplFactory, securityUseCaseFactory, sessionUseCaseFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            cardSelectionUseCaseFactory = CardSelectionUseCaseFactory.create(localCardsRepositoryFactory, cardServiceImplFactory,
                    ioSchedulerFactory, mainSchedulerFactory);
            receiptUseCaseFactory = ReceiptUseCaseFactory.create(receiptSettingsFactory, getPaymentReceiptUseCaseImplFactory,
                    finePaymentUseCaseFactory, personalInfoUseCaseFactory, imageLoaderFactory, ioSchedulerFactory,
                    mainSchedulerFactory);
            // PayUseCase is given both the singleton cards provider and the raw card factories, so
            // some card objects inside it are shared and others are per-use.
            payUseCaseFactory = PayUseCaseFactory.create(cardsUseCaseProvider, searchFinesUseCaseProvider, savedCardsUseCaseFactory,
                    cardSelectionUseCaseFactory, sessionUseCaseFactory, paymentHistoryUseCaseFactory, paymentServiceImplFactory,
                    securityUseCaseFactory, analyticsManagerProvider, fineRepositoryImplFactory, prefsRepositoryImplFactory,
                    paymentHistoryRepositoryFactory, cardServiceImplFactory, localCardsRepositoryFactory, receiptUseCaseFactory,
                    PaymentMethodsFactory.INSTANCE, DateTimeProviderFactory.INSTANCE, ioSchedulerFactory, mainSchedulerFactory);
            payUseCaseProvider = DoubleCheck.provider(payUseCaseFactory);
            paymentResultUseCaseFactory = PaymentResultUseCaseFactory.create(payUseCaseProvider, securityUseCaseFactory,
                    configRepositoryImplFactory, userFlagsRepositoryFactory, prefsRepositoryImplFactory,
                    cardSelectionUseCaseFactory, subscriptionsUseCaseFactory, ioSchedulerFactory, mainSchedulerFactory);
            paymentResultUseCaseProvider = DoubleCheck.provider(paymentResultUseCaseFactory);
        }

        /**
         * Builds a new logo provider on each call, all backed by this component's single
         * CardsUseCase.
         */
        public final CardLogoProvider createCardLogoProvider() {
            Context context = ApplicationComponent.this.contextProvider.get();
            CardsUseCase cardsUseCase = cardsUseCaseProvider.get();
            CardLogoProvider cardLogoProvider = CardLogoModule.INSTANCE.provideCardLogoProvider(context, cardsUseCase);
            // Throws if the module returns null.
            Preconditions.checkNotNull(cardLogoProvider, "Cannot return null from a non-@Nullable @Provides method");
            return cardLogoProvider;
        }

        @Override
        public PayPresenter getPayPresenter() {
            return new PayPresenter(payUseCaseProvider.get(), ApplicationComponent.this.eventTracker(),
                    ApplicationComponent.this.amountFormatter(), ApplicationComponent.this.configRepositoryImpl(),
                    ApplicationComponent.this.schedulersProvider.get(), new DateTimeProvider());
        }

        @Override
        public FioPayPresenter getFioPayPresenter() {
            return new FioPayPresenter(payUseCaseProvider.get(), ApplicationComponent.this.eventTracker(),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public GroupPayFineListPresenter getGroupPayPresenter() {
            return new GroupPayFineListPresenter(payUseCaseProvider.get(), ApplicationComponent.this.documentsUseCase(),
                    ApplicationComponent.this.fineViewModelMapper(), ApplicationComponent.this.configRepositoryImpl(),
                    ApplicationComponent.this.schedulersProvider.get(), new DateTimeProvider());
        }

        @Override
        public PayUseCase getPayUseCase() {
            return payUseCaseProvider.get();
        }

        @Override
        public PaymentResultPresenter getPaymentResultPresenter() {
            // The main scheduler is passed before the I/O scheduler here, matching this
            // constructor's parameter order.
            return new PaymentResultPresenter(payUseCaseProvider.get(), paymentResultUseCaseProvider.get(),
                    createCardLogoProvider(), ApplicationComponent.this.eventTracker(),
                    new PaymentResultResources(ApplicationComponent.this.contextProvider.get()),
                    ApplicationComponent.this.instantAppStateProvider.get(),
                    new DelayedTaskRunner(AuthorizeUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                            SwitchUseCaseFactory.provide(ApplicationComponent.this.schedulersModule)),
                    ApplicationComponent.this.rateAppUseCaseImplProvider.get(),
                    SwitchUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    AuthorizeUseCaseFactory.provide(ApplicationComponent.this.schedulersModule),
                    ApplicationComponent.this.schedulersProvider.get());
        }

        @Override
        public void inject(CardItem cardItem) {
            MembersInjection.injectCardItemLogoProvider(cardItem, createCardLogoProvider());
        }

        @Override
        public void inject(CardFragment fragment) {
            fragment.loaderDialogProvider = new LoaderDialogProvider();
            fragment.navigationHelper = new PaymentNavigator();
            MembersInjection.injectCardNumberFormatter(fragment, new CardNumberFormatter());
            MembersInjection.injectCardFragmentLogoProvider(fragment, createCardLogoProvider());
        }

        @Override
        public void inject(GroupPayFineListActivity activity) {
            activity.loaderDialogProvider = new LoaderDialogProvider();
            activity.confirmationHelper = new ConfirmationLauncher();
            activity.navigationHelper = new PaymentNavigator();
            activity.googlePayHelper = new InstantAppGooglePay();
        }

        @Override
        public void inject(PayConfirmationHandler handler) {
            // The handler receives the component's single PayUseCase, so it must come from the
            // same PaymentComponentImpl as the pay presenters it works with.
            MembersInjection.injectContext(handler, ApplicationComponent.this.contextProvider.get());
            MembersInjection.injectPayUseCase(handler, payUseCaseProvider.get());
        }
    }

    /**
     * Both fields must be set before the ApplicationComponent constructor runs. The scheduler
     * factories and every accessor depend on schedulersModule, and all context bindings depend on
     * application.
     */
    public static final class ComponentBuilder implements PresentersComponent.Builder {
        public SchedulersProvider schedulersModule;
        public Application application;

        public ComponentBuilder application(Application application) {
            this.application = application;
            return this;
        }

        public ApplicationComponent build() {
            // As a generated builder does, a module with a no-argument constructor is created when
            // it was not given.
            if (schedulersModule == null) {
                schedulersModule = new SchedulersProvider();
            }
            return new ApplicationComponent(this);
        }
    }
}
