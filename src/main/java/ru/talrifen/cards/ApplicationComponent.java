/*
 * Assembles the app's object graph by hand in the style of a Dagger component. The constructor
 * only wires lazily memoized DoubleCheck providers for the Room database, OkHttp, Gson, Retrofit
 * and a few use cases meant to be shared, and nothing is built until a provider's get() first
 * runs. Most other methods build a new object on every call and reach shared pieces only through
 * those providers, so sharing is decided per method, not per type. The nested component classes
 * hand out presenters for groups of screens and fill helper fields of activities, fragments and
 * handlers from the outer graph. ComponentBuilder supplies the Application and the schedulers
 * module that ioScheduler() and mainScheduler() read.
 */
package ru.talrifen.cards;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import io.reactivex.Scheduler;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.tinkoff.mcp.card.CardFragment;
import ru.tinkoff.mcp.confirmation.code.CodeConfirmationPresenter;
import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter;
import ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationPresenter;
import ru.tinkoff.mcp.data.app.AppDataProviderImpl;
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl;
import ru.tinkoff.mcp.data.db.AppDatabase;
import ru.tinkoff.mcp.data.device.DeviceDataProviderImpl;
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl;
import ru.tinkoff.mcp.data.repository.FineRepositoryImpl;
import ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider;
import ru.tinkoff.mcp.data.repository.document.VehicleImageNameRepositoryImpl;
import ru.tinkoff.mcp.data.repository.document.subscription.SubscriptionServiceImpl;
import ru.tinkoff.mcp.data.repository.fine_list_banner.FinesListBannerRepositoryImpl;
import ru.tinkoff.mcp.data.service.ApiInterceptor;
import ru.tinkoff.mcp.data.service.confirmation.ConfirmationServiceImpl;
import ru.tinkoff.mcp.document.carreference.PickBikePresenter;
import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter;
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter;
import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter;
import ru.tinkoff.mcp.document.details.EditDriverLicensePresenter;
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter;
import ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter;
import ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter;
import ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl;
import ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl;
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;
import ru.tinkoff.mcp.domain.start.StartupUseCase;
import ru.tinkoff.mcp.eula.EulaPresenter;
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter;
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
     * The builder's Application, wrapped so every get() returns that same object; contextProvider
     * and the license plate icon provider both start from it.
     */
    public Provider<Application> applicationProvider;
    /**
     * Memoized view of the Application as a Context. Almost every factory method that needs a
     * Context calls get() here, so repositories, providers and formatters all hold the application
     * context rather than any activity's.
     */
    public Provider<Context> contextProvider;
    /**
     * Resolved once, on first get(), from EnvironmentSettings. The chosen environment feeds the
     * OkHttp client, the Retrofit base URL, the error reporter and analytics, and objects built
     * from this provider never see later changes to the setting.
     */
    public Provider<ApiEnvironment> apiEnvironmentProvider;
    /**
     * One interceptor instance serves both the shared OkHttp client and every photo preloader
     * config that gibddPhotoPreloader() assembles.
     */
    public Provider<ApiInterceptor> apiInterceptorProvider;
    /**
     * Passed to nearly every service and presenter. Because get() memoizes, all of them hold one
     * DeauthorizeUserUseCaseImpl, and deauthorizeUseCaseProvider is this same provider under a
     * second name.
     */
    public Provider<DeauthorizeUserUseCase> deauthorizeUserUseCaseProvider;
    /**
     * The single Room database. documentRepository(), the fine repositories,
     * finePaymentRepository() and the card repositories build new objects on every call, but each
     * takes its DAOs from this one database instance.
     */
    public Provider<AppDatabase> appDatabaseProvider;
    /**
     * Wraps the builder's schedulers module. ioScheduler() and mainScheduler() read the
     * schedulersModule field instead of going through this provider.
     */
    public Provider<SchedulersProvider> schedulersProvider;
    /**
     * Shared by the Retrofit client, vehicleGateway() and configService(), so whatever
     * HttpClientFactory configured, including the API interceptor, applies to all three.
     */
    public Provider<OkHttpClient> okHttpClientProvider;
    /**
     * One Gson with the feedback-topics adapter registered. The Retrofit converter uses it, and so
     * do the services and repositories that take Gson directly.
     */
    public Provider<Gson> gsonProvider;
    /**
     * The Retrofit client. Every service implementation built in this class receives it through
     * get(), so all of them share one base URL, converter and call adapter chain.
     */
    public Provider<Retrofit> apiClientProvider;
    /**
     * Assigned as the constructor's last step. ioScheduler() and mainScheduler() read it on every
     * call, so it is null only while the constructor body is still running.
     */
    public SchedulersProvider schedulersModule;
    /**
     * Graph-wide. Its fineListHeader() argument is the shared SearchFinesUseCase, so this use case
     * sees the same search state as the fines tab.
     */
    public Provider<ru.talrifen.cards.UnpaidFinesUseCase> unpaidFinesProvider;
    public Provider<ru.talrifen.cards.ShortcutsConfigurator> shortcutsConfiguratorProvider;
    public Provider<ru.talrifen.cards.AmplitudeTracker> amplitudeTrackerProvider;
    /**
     * One container for the graph. profileContactIdContainer() hands it to each
     * ProfileServiceImpl, so all profile services read and write the same contact id.
     */
    public Provider<ru.talrifen.cards.ProfileContactIdContainer> profileContactIdContainerProvider;
    /**
     * Points at deauthorizeUserUseCaseProvider itself, so either name yields the same instance.
     */
    public Provider<ru.talrifen.cards.DeauthorizeUserUseCase> deauthorizeUseCaseProvider;
    public Provider<ru.talrifen.cards.GoAbroadOfferUseCase> goAbroadOfferUseCaseProvider;
    /**
     * Backs fineDetailsUseCase(), statefulFineDetailsUseCase() and loadPhotosUseCase(), so the
     * details, map, offence, bailiff and photo screens all work on one details use case.
     */
    public Provider<ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl> fineDetailsUseCaseImplProvider;
    public Provider<ru.talrifen.cards.VehicleInsurance> vehicleInsuranceProvider;
    public Provider<ru.talrifen.cards.InsurancePolicyDetailsUseCase> insurancePolicyDetailsProvider;
    /**
     * Filled on the first call of the synchronized modificationDocumentUseCase() and then kept; it
     * stays null until that call.
     */
    private ru.talrifen.cards.ModificationDocumentUseCase modificationDocumentUseCase;
    /**
     * Backs payUseCase(), which the payment presenters, PaymentComponentImpl and
     * PaymentOfferUseCase all read, so they hold one PayUseCaseImpl.
     */
    public Provider<ru.tinkoff.mcp.domain.fine.payment.PayUseCase> payUseCaseProvider;

    /**
     * Only providers are created here. No lambda body runs, so there is no database, network or
     * preference access until the first get(). The field initializers declared elsewhere in the
     * class (the search-fines, questions, tisdk helper, inn and switch providers) have already run
     * before this body starts, and they are lazy too.
     */
    public ApplicationComponent(ComponentBuilder builder) {
        // InstanceFactory.create rejects null, so ComponentBuilder.application(...) must be called
        // before build().
        applicationProvider = InstanceFactory.create(builder.application);
        contextProvider = DoubleCheck.provider(() -> applicationProvider.get());
        // EnvironmentSettings is read here, at the first get(), not when the component is
        // constructed.
        apiEnvironmentProvider = DoubleCheck.provider(() -> ApiEnvironmentFactory.forEnvironment(EnvironmentSettings.getEnvironment()));
        apiInterceptorProvider = DoubleCheck.provider(this::apiInterceptor);
        // The database opens under the name fines.db with two migrations. Room refuses to open an
        // existing database whose upgrade path has a version step without a registered migration,
        // so each schema version change needs a migration added to this list.
        appDatabaseProvider = DoubleCheck.provider(() -> Room.databaseBuilder(contextProvider.get(), AppDatabase.class, "fines.db")
                .addMigrations(new CardCvcMigration(), new CardCreationDateMigration()).build());
        // build() creates a module when none was set, so this is not null on the builder path.
        schedulersProvider = InstanceFactory.create(builder.schedulersModule);
        // HttpClientFactory returns a builder that is finished here. Calling get() on this
        // provider first forces the environment and the interceptor providers.
        okHttpClientProvider = DoubleCheck.provider(() -> new HttpClientFactory().buildHttpClient(apiEnvironmentProvider.get(),
                apiInterceptorProvider.get()).build());
        // The anonymous TypeToken subclass keeps the List<FeedbackTopic> type argument past
        // erasure. FeedbackTopicsTypeAdapter therefore applies only to that exact parameterized
        // type, and other lists keep Gson's default handling.
        gsonProvider = DoubleCheck.provider(() -> new com.google.gson.GsonBuilder().registerTypeAdapter(new com.google.gson.reflect.TypeToken<java.util.List<ru.tinkoff.mcp.domain.feedback.FeedbackTopic>>() {}.getType(), new ru.tinkoff.mcp.data.repository.feedback.FeedbackTopicsTypeAdapter()).create());
        // Retrofit tries call adapter factories in the order they were added and takes the first
        // one that returns an adapter. EnvelopeCallAdapterFactory therefore gets first pick of
        // each service method's return type, and RxJava2CallAdapterFactory handles only what it
        // declines. Retrofit also rejects a base URL whose path does not end in a slash.
        apiClientProvider = DoubleCheck.provider(() -> new Retrofit.Builder().baseUrl(apiEnvironmentProvider.get().getApiUrl())
                .client(okHttpClientProvider.get()).addConverterFactory(GsonConverterFactory.create(gsonProvider.get()))
                .addCallAdapterFactory(new EnvelopeCallAdapterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build());
        // One deauthorize use case for the app: the start fills its repositories once.
        deauthorizeUserUseCaseProvider = DoubleCheck.provider(() -> deauthorizeUserUseCaseImpl());
        // The lambda runs once, so getDocumentsUseCase() builds one GetDocumentsUseCaseImpl that
        // this widget use case keeps for the life of the app.
        unpaidFinesProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.widget.UnpaidFinesUseCaseImpl(getDocumentsUseCase(), fineListHeader()));
        deauthorizeUseCaseProvider = deauthorizeUserUseCaseProvider;
        amplitudeTrackerProvider = DoubleCheck.provider(() -> ru.talrifen.cards.AnalyticsFactory.createAmplitudeTracker(applicationProvider.get(), ""));
        profileContactIdContainerProvider = DoubleCheck.provider(ru.talrifen.cards.ProfileContactIdContainer::new);
        // Everything inside the lambda, including the ShortcutsFactory and its dependencies, is
        // built once on the first get(). fineRepository2() is called twice, so the configurator
        // and the factory each hold their own repository over the shared database.
        shortcutsConfiguratorProvider = DoubleCheck.provider(() -> new ru.talrifen.cards.ShortcutsConfigurator(contextProvider.get(), documentRepository(), fineRepository2(),
                new ru.talrifen.cards.ShortcutsFactory(contextProvider.get(), getDocumentsUseCase(), fineRepository2(), deliveryInfoUseCase(), defaultNameResolver())));
        // goAbroadOfferUseCase() casts this instance to StatefulGoAbroadOfferUseCase, so the
        // implementation created here must implement that interface too.
        goAbroadOfferUseCaseProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.domain.inn.GoAbroadOfferUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler()));
        // The fine chosen through the router is the one every fine details screen reads.
        // The insurance tab, its details screen and the buy-insurance push share these.
        vehicleInsuranceProvider = DoubleCheck.provider(() -> new ru.talrifen.cards.VehicleAssetStore(ioScheduler(), mainScheduler()));
        // Built on the first get(). The data-collection and expiration use cases it receives are
        // fresh objects, kept inside this single instance.
        insurancePolicyDetailsProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyDetailsUseCaseImpl(buyInsuranceDataCollectionUseCase(), policyExpirationUseCase(), ioScheduler(), mainScheduler()));
        // Its status, receipt, photo, payment-details and security collaborators are created once,
        // at the first get(), and live inside this one instance for the rest of the app.
        // loadPhotosUseCase() later asks this instance for its photo use case.
        fineDetailsUseCaseImplProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl(updateFineStatusUseCase(), statefulReceiptUseCase(), statefulLoadPhotosUseCase(), statefulUpdateFinePaymentDetailsUseCase(), statefulSecurityUseCase(), ioScheduler(), mainScheduler()));
        // The payment screens, their confirmation steps and the result screen share one pay use case.
        payUseCaseProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl(cardInfoUseCase(), searchFinesUseCase(), syncCardsUseCase(), cardsUseCase(), getCurrentTimeUseCase(), payerNameUseCase(), paymentService(), sessionManager(), fineAnalyticsTracker(), fineRepository(), preferencesRepository(), paymentRepository(), cardService(), cardRepository(), receiptUseCase(), null, errorReporter(), ioScheduler(), mainScheduler()));
        // The lambdas above call ioScheduler() and mainScheduler(), which read this field. This
        // works only because no provider's get() runs inside the constructor; a get() added above
        // this line would hand null to the scheduler factories.
        schedulersModule = builder.schedulersModule;
    }

    /**
     * Returns the provider rather than the Context, so the caller resolves it lazily and gets the
     * same Application each time.
     */
    public final Provider<Context> getContext() {
        return contextProvider;
    }

    public final SchedulersProvider getAppModule() {
        return schedulersModule;
    }

    /**
     * Callers get the memoized provider. Resolving it triggers the one-time read of
     * EnvironmentSettings if nothing has done so yet.
     */
    public final Provider<ApiEnvironment> getEnvironmentProvider() {
        return apiEnvironmentProvider;
    }

    /**
     * Builds a LoaderPrefs over a fresh preferences repository; subscriptionPhotoStatusSource()
     * passes it to PagedFinesLoader.
     */
    public final ru.talrifen.cards.LoaderPrefs pagedRepository() {
        return new ru.talrifen.cards.LoaderPrefs(preferencesRepository());
    }

    /**
     * A new formatter per call, so fineListPresenter() and fineUiMapper() each get their own.
     */
    public final ru.talrifen.cards.DateFormatter dateFormatter() {
        return new ru.talrifen.cards.DateFormatter();
    }

    /**
     * Returns the one memoized container, unlike most methods here, which build a new object.
     */
    public final ru.talrifen.cards.ProfileContactIdContainer profileContactIdContainer() {
        return profileContactIdContainerProvider.get();
    }

    /**
     * The cast holds because deliveryChannelStore() constructs a DeliveryChannelSettings. If that
     * method returned another kind of DeliveryChannelStore, this line would throw
     * ClassCastException.
     */
    public final ru.talrifen.cards.DeliveryInfoUseCase deliveryInfoUseCase() {
        return new ru.talrifen.cards.DeliveryChannelsInteractorImpl((ru.talrifen.cards.DeliveryChannelSettings) deliveryChannelStore(), personalInfoInteractor(), ioScheduler(), mainScheduler());
    }

    /**
     * Static bridge for code that holds only the component; each call builds a new
     * LoginSourceProvider.
     */
    public static ru.talrifen.cards.LoadLoginUseCase loadLoginUseCase(ApplicationComponent appComponent) {
        return appComponent.loadLoginUseCase();
    }

    /**
     * Each call builds a new use case. The instance shared by the activity and subscription
     * components is the one memoized in switchScopeProvider. The phone validator is rebuilt from a
     * fresh configRepository() every time.
     */
    public final ru.talrifen.cards.SwitchAuthorizeChannelUseCase switchAuthorizeChannelUseCase() {
        return new ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl(deliveryInfoUseCase(), deliveryChannelsUseCase(), personalInfoUseCase(),
                new ru.talrifen.cards.RussianPhoneValidator(configRepository()), emailValidator(), statefulSecurityUseCase(), signUpUseCase(), getDocumentsUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * Builds its own SecurityServiceImpl inline, with the same arguments securityService() uses.
     * The personal-info and security use cases passed here are new objects, separate from those in
     * switchAuthorizeChannelUseCase().
     */
    public final ru.tinkoff.mcp.domain.security.SignUpUseCaseImpl signUpUseCase() {
        return new ru.tinkoff.mcp.domain.security.SignUpUseCaseImpl(new ru.tinkoff.mcp.data.repository.security.SecurityServiceImpl(apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper()),
                confirmationService(), statefulSecurityUseCase(), personalInfoUseCase(), deliveryChannelStore(), syncDocumentsUseCase(), syncCardsUseCase(),
                new ru.talrifen.cards.RussianPhoneValidator(configRepository()), emailValidator(), analyticRepository(), null, ioScheduler(), mainScheduler());
    }

    /**
     * The service is constructed inline and receives emptyMarker(), which is a ConnectivityInfo.
     * innScopeProvider memoizes the one instance that activity components share.
     */
    public final ru.talrifen.cards.InnSearchUseCase innSearchUseCase() {
        return new ru.tinkoff.mcp.domain.inn.InnSearchUseCaseImpl(new ru.tinkoff.mcp.data.inn.InnSearchServiceImpl(deauthorizeUserUseCase(), apiClientProvider.get(), emptyMarker(), confirmationMapper()),
                preferencesRepository(), ioScheduler(), mainScheduler());
    }

    /**
     * configRepository() runs twice, so the passport-series use case and the outer use case each
     * get their own repository. ActivityComponentImpl memoizes the result per component.
     */
    public final ru.talrifen.cards.InputInnDataUseCase inputInnDataUseCase() {
        return new ru.tinkoff.mcp.domain.inn.InputInnDataUseCaseImpl(new ru.tinkoff.mcp.domain.inn.InputPassportSeriesUseCaseImpl(configRepository(), ioScheduler(), mainScheduler()),
                configRepository(), ioScheduler(), mainScheduler());
    }

    /**
     * Returns a new component on every call. Its input-inn providers belong to that instance,
     * while its inn-search and switch-channel providers are the graph-wide ones.
     */
    public final ActivityComponentImpl activityComponent() {
        return new ActivityComponentImpl();
    }

    /**
     * Exposes only the shared switch-channel provider, so every subscription component sees the
     * same instance as every activity component.
     */
    public final SubscriptionComponentImpl subscriptionComponent() {
        return new SubscriptionComponentImpl();
    }

    public final ru.talrifen.cards.NotificationPendingIntentFactory pendingIntentFactory() {
        return new ru.talrifen.cards.PendingIntentFactory(contextProvider.get());
    }

    /**
     * Each call creates its own PendingIntentFactory, so every push handler below gets a separate
     * notification builder.
     */
    public final ru.talrifen.cards.NotificationProvider notificationBuilder() {
        return new ru.talrifen.cards.NotificationProviderImpl(contextProvider.get(), pendingIntentFactory());
    }

    public final ru.talrifen.cards.PushService pushService() {
        return new ru.tinkoff.mcp.push.transport.PushServiceImpl(apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    /**
     * Builds a new EnumMap with new handlers on every call. Lookups are by push Type, and a Type
     * with no entry gets null from get(), so handling a further push type means adding a put here.
     */
    public final java.util.Map<ru.tinkoff.mcp.domain.push.Type, ru.talrifen.cards.PushMessageHandler> pushHandlers() {
        java.util.Map<ru.tinkoff.mcp.domain.push.Type, ru.talrifen.cards.PushMessageHandler> handlers = new java.util.EnumMap<>(ru.tinkoff.mcp.domain.push.Type.class);
        handlers.put(ru.tinkoff.mcp.domain.push.Type.OPEN_SCREEN, new ru.talrifen.cards.OpenScreenPushHandlerImpl(notificationBuilder(), errorReporter()));
        handlers.put(ru.tinkoff.mcp.domain.push.Type.BUY_INSURANCE, new ru.talrifen.cards.BuyInsurancePushHandler(errorReporter(), notificationBuilder()));
        handlers.put(ru.tinkoff.mcp.domain.push.Type.BILL_PAID, new ru.talrifen.cards.BillPaidPushHandlerImpl(notificationBuilder(), errorReporter()));
        handlers.put(ru.tinkoff.mcp.domain.push.Type.UNKNOWN, new ru.talrifen.cards.PushNotificationHandler(notificationBuilder()));
        // One FinePushInteractor is registered under both PAY_FINE and PENALTIES, so within one
        // map both types are handled by the same object.
        ru.talrifen.cards.FinePushInteractor finePushHandler = new ru.talrifen.cards.FinePushInteractor(contextProvider.get(), notificationBuilder(), errorReporter(), searchFineForPushUseCase(), preloadPhotosUseCase());
        handlers.put(ru.tinkoff.mcp.domain.push.Type.PAY_FINE, finePushHandler);
        handlers.put(ru.tinkoff.mcp.domain.push.Type.PENALTIES, finePushHandler);
        // DELAYED_PAYMENT_FAILED goes to a FineStatusNotifier, which receives fineRepository2()
        // and updateFineStatusUseCase() as well as the notification pieces.
        handlers.put(ru.tinkoff.mcp.domain.push.Type.DELAYED_PAYMENT_FAILED, new ru.talrifen.cards.FineStatusNotifier(notificationBuilder(), errorReporter(), fineRepository2(), updateFineStatusUseCase()));
        return handlers;
    }

    /**
     * New on each call; the photo preloader it receives is also rebuilt, by gibddPhotoPreloader().
     */
    public final ru.tinkoff.mcp.domain.fine.photo.PreloadPhotosUseCaseImpl preloadPhotosUseCase() {
        return new ru.tinkoff.mcp.domain.fine.photo.PreloadPhotosUseCaseImpl(getCurrentTimeUseCase(), documentRepository(), fineRepository2(), gibddPhotoPreloader(), ioScheduler(), mainScheduler());
    }

    /**
     * pushHandlers() is called twice, so the regular dispatcher and the Mfm dispatcher each hold
     * their own map with their own handler objects. pushService() is also built twice: once for
     * the first dispatcher and once for the router.
     */
    public final ru.talrifen.cards.PushHandleUseCase notificationUseCase() {
        return new ru.talrifen.cards.PushRouter(new ru.talrifen.cards.PushMessageDispatcher(pushHandlers(), pushService()),
                new ru.talrifen.cards.MfmPushMessageDispatcher(pushHandlers(), new ru.talrifen.cards.MfmPushService()), pushService());
    }

    /**
     * The worker registrar comes from PushConfig's static getter, not from this graph.
     */
    public final ru.talrifen.cards.PushTokenUseCase pushTokenUseCase() {
        return new ru.talrifen.cards.PushTokenUseCaseImpl(new ru.talrifen.cards.PushRepositoryImpl(preferencesRepository()),
                ru.talrifen.cards.PushConfig.getWorkerRegistrar(), ioScheduler(), mainScheduler());
    }

    /**
     * Fills the redirect's fields by direct assignment. It must run before the redirect reads
     * them, and each call builds a new push-handling chain through notificationUseCase().
     */
    public final void injectBasePushRedirect(ru.tinkoff.mcp.push.BasePushRedirect redirect) {
        redirect.context = contextProvider.get();
        redirect.pushHandleUseCase = notificationUseCase();
        redirect.uiAnalyticRepository = uiAnalyticRepository();
    }

    /**
     * Returns a Consumer that logs at DEBUG under the tag UnpaidFinesWidget. For example, an
     * emission of 5000 logs "Next widget update at 5000".
     */
    public final io.reactivex.functions.Consumer<Long> nextWidgetUpdateLogger() {
        return timeMillis -> Logger.log(android.util.Log.DEBUG, "UnpaidFinesWidget", "Next widget update at " + timeMillis);
    }

    /**
     * Looks up the scheduler through the schedulersModule field on each call, so the module must
     * already be set; it is null until the constructor's last line.
     */
    public final Scheduler ioScheduler() {
        return AuthorizeUseCaseFactory.provide(schedulersModule);
    }

    /**
     * Same lookup as ioScheduler() but through SwitchUseCaseFactory. It gives the scheduler that
     * most constructors here take last.
     */
    public final Scheduler mainScheduler() {
        return SwitchUseCaseFactory.provide(schedulersModule);
    }

    /**
     * A new mapper per call; each service built in this class gets its own.
     */
    public final ru.talrifen.cards.ConfirmationMapper confirmationMapper() {
        return new ru.talrifen.cards.ConfirmationMapperImpl();
    }

    /**
     * No deferred deep link source is built in, so there is never a pending redirect.
     */
    public final ru.talrifen.cards.RedirectUseCase redirectUseCase() {
        // Maybe::empty implements the use case's single method, so each call returns a Maybe that
        // completes without emitting a value.
        return io.reactivex.Maybe::empty;
    }

    /**
     * The app always runs installed, never as an instant app.
     */
    public final ru.talrifen.cards.InstantAppManager instantAppManager() {
        return () -> false;
    }

    /**
     * Returns the memoized instance, so every presenter and service that asks for it gets the same
     * object.
     */
    public final ru.talrifen.cards.DeauthorizeUserUseCase deauthorizeUserUseCase() {
        return deauthorizeUserUseCaseProvider.get();
    }

    /**
     * Each PresentersComponent getter delegates to the matching factory method. Every call
     * therefore returns a new presenter with newly built collaborators, apart from the graph-wide
     * providers those methods read.
     */
    @Override
    public StartPresenter getStartPresenter() {
        return startPresenter();
    }

    @Override
    public OnboardingPresenter getOnboardingPresenter() {
        return onboardingPresenter();
    }

    @Override
    public SelectionOfFinesForPayPresenter getSelectionOfFinesPresenter() {
        return selectionOfFinesForPayPresenter();
    }

    @Override
    public FinesListContainerPresenter getFinesListContainerPresenter() {
        return finesListContainerPresenter();
    }

    @Override
    public FineListPresenter getFineListPresenter() {
        return fineListPresenter();
    }

    @Override
    public EulaPresenter getEulaPresenter() {
        return eulaPresenter();
    }

    @Override
    public CodeConfirmationPresenter getCodeConfirmationPresenter() {
        return codeConfirmationPresenter();
    }

    @Override
    public ThreeDSConfirmationPresenter getThreeDSConfirmationPresenter() {
        return threeDSConfirmationPresenter();
    }

    @Override
    public LoopConfirmationPresenter getLoopConfirmationPresenter() {
        return loopConfirmationPresenter();
    }

    @Override
    public EnterEmailPresenter getEnterEmailPresenter() {
        return enterEmailPresenter();
    }

    @Override
    public ActSearchPresenter getActSearchPresenter() {
        return actSearchPresenter();
    }

    @Override
    public QuestionsComponent getQuestionsComponent() {
        // Returns a new component on every call, so its questions use case is shared only among
        // presenters taken from the same returned instance.
        return new QuestionsComponentImpl();
    }

    @Override
    public FineDetailsPresenterProvider getFineDetailsPresenterProvider() {
        // Returns a new component on every call. The fine-details and photo use cases are shared
        // only among presenters from the same instance.
        return new BailiffComponentImpl();
    }

    /**
     * Returns a new component on every call. Its modification use case still resolves to the
     * single instance held by modificationDocumentUseCase().
     */
    @Override
    public PresenterProvider getPresenterProvider() {
        return new VehicleAssetComponentImpl();
    }

    @Override
    public PaymentComponent getPaymentComponent() {
        // Each call yields a new payment component; all of them hand out the graph's one PayUseCase.
        return new PaymentComponentImpl();
    }

    /**
     * Builds a new startup use case on each call. It gets the shared search use case through
     * fineListHeader() and the empty redirect source; its repositories and other use cases are
     * built fresh.
     */
    public final ru.tinkoff.mcp.domain.start.StartupUseCase startupUseCase() {
        return new ru.tinkoff.mcp.domain.start.StartupUseCase(analyticRepository(), appDataProvider(), documentRepository(), preferencesRepository(), syncDocumentsInstantAppUseCase(), syncConfigUseCase(), loadVehicleImageNameUseCase(), deliveryChannelsUseCase(), conditionalTask(), personalInfoUseCase(), statefulSecurityUseCase(), whatsNewRequirementUseCase(), photoCleanerContract(), redirectUseCase(), fineListHeader(), finesListInsuranceBannerUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * The AnalyticRepository is a FineAnalyticsTracker. Every call builds a new tracker with its
     * own spec, manager and reporter.
     */
    public final ru.talrifen.cards.AnalyticRepository analyticRepository() {
        return fineAnalyticsTracker();
    }

    public final ru.talrifen.cards.FineAnalyticsTracker fineAnalyticsTracker() {
        // analyticsManager() runs twice here, once directly and once inside commonSpec(), so the
        // tracker and its CommonSpec hold two separate manager objects.
        return new ru.talrifen.cards.FineAnalyticsTracker(analyticsSpec(), commonSpec(), analyticsManager(), instantAppManager(), errorReporter());
    }

    public final ru.tinkoff.mcp.data.analytic.AnalyticsSpec analyticsSpec() {
        // Combines a new event factory and a new event editor; the third argument is passed as
        // null.
        return new ru.tinkoff.mcp.data.analytic.AnalyticsSpec(eventFactory(), eventEditor(), null);
    }

    public final ru.tinkoff.mcp.data.analytic.AnalyticsSpec.EventEditor<ru.talrifen.cards.FineAnalyticsEvent> eventEditor() {
        return new ru.talrifen.cards.AnalyticsParamSink();
    }

    /**
     * A new reporter per call, configured from the memoized API environment.
     */
    public final ru.talrifen.cards.ErrorReporter errorReporter() {
        return new ru.talrifen.cards.CrashlyticsErrorReporter(apiEnvironmentProvider.get());
    }

    public final ru.talrifen.cards.AppDataProvider appDataProvider() {
        return new ru.tinkoff.mcp.data.app.AppDataProviderImpl(contextProvider.get());
    }

    /**
     * A new repository per call, but both the database and its vehicleDao() come from the single
     * memoized database, so all document repositories work on the same tables.
     */
    public final ru.talrifen.cards.DocumentRepository documentRepository() {
        return new ru.tinkoff.mcp.data.repository.document.DocumentRepositoryImpl(appDatabaseProvider.get(), appDatabaseProvider.get().vehicleDao(), deliveryChannelStore(), preferencesRepository());
    }

    /**
     * A DeliveryChannelSettings over its own preferences repository. deliveryInfoUseCase() depends
     * on this concrete class through a cast.
     */
    public final ru.talrifen.cards.DeliveryChannelStore deliveryChannelStore() {
        return new ru.talrifen.cards.DeliveryChannelSettings(preferencesRepository());
    }

    /**
     * A new PrefsRepositoryImpl per call over the application context. No instance is shared; what
     * the callers have in common is what they read through that context.
     */
    public final ru.talrifen.cards.PreferencesRepository preferencesRepository() {
        return new ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl(contextProvider.get());
    }

    /**
     * Its first argument is placeholderMarker(), an InstantAppManagerImpl, not the always-false
     * instantAppManager().
     */
    public final ru.talrifen.cards.SyncDocumentsUseCase syncDocumentsInstantAppUseCase() {
        return new ru.tinkoff.mcp.domain.SyncDocumentsInstantAppUseCaseImpl(placeholderMarker(), documentRepository(), ioScheduler(), mainScheduler());
    }

    /**
     * Receives listener(), the FinePhotoCleaner, as its documents listener.
     */
    public final ru.talrifen.cards.SyncDocumentsUseCase syncDocumentsUseCase() {
        return new ru.tinkoff.mcp.domain.document.SyncDocumentsUseCaseImpl(documentRepository(), statefulSecurityUseCase(), profileService(), subscriptionService(), restoreVehicleUseCase(),
                deliveryChannelsUseCase(), migrateAnonymousSubscriptionsUseCase(), listener(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulSyncConfigUseCase syncConfigUseCase() {
        return new ru.talrifen.cards.ConfigSyncUseCase(configService(), configRepository(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * A new repository per call. configRepositoryImpl() builds the same class with the same
     * arguments but returns the concrete type.
     */
    public final ru.talrifen.cards.ConfigRepository configRepository() {
        return new ru.tinkoff.mcp.data.config.ConfigRepositoryImpl(contextProvider.get(), preferencesRepository(), deviceDataProvider());
    }

    /**
     * A ServerTimeProvider over the stored server-time offset. statefulView() builds the same
     * class, so both types are served by separate objects of one implementation.
     */
    public final ru.talrifen.cards.GetCurrentTimeUseCase getCurrentTimeUseCase() {
        return new ru.talrifen.cards.ServerTimeProvider(serverTimeDiffStorage(), ioScheduler(), mainScheduler());
    }

    /**
     * The offset storage is a ServerTimeOffsetProvider backed by UatPreferences, which is itself
     * built from the application context.
     */
    public final ru.talrifen.cards.ServerTimeDiffStorage serverTimeDiffStorage() {
        return new ru.talrifen.cards.ServerTimeOffsetProvider(uatPreferences());
    }

    public final ru.talrifen.cards.UatPreferences uatPreferences() {
        return new ru.talrifen.cards.UatPreferences(contextProvider.get());
    }

    /**
     * The statefulView() passed here is a ServerTimeProvider, and configService() is the remote
     * config source.
     */
    public final ru.talrifen.cards.LoadVehicleImageNameUseCase loadVehicleImageNameUseCase() {
        return new ru.talrifen.cards.VehicleImageNameInteractor(vehicleImageNameRepository(), statefulView(), configService(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.VehicleImageNameRepository vehicleImageNameRepository() {
        return new ru.tinkoff.mcp.data.repository.document.VehicleImageNameRepositoryImpl(contextProvider.get(), gsonProvider.get(), preferencesRepository());
    }

    /**
     * Constructed exactly like deliveryChannelsUseCaseImpl(), which returns the concrete class;
     * each call to either method yields a separate object.
     */
    public final ru.talrifen.cards.DeliveryChannelsUseCase deliveryChannelsUseCase() {
        return new ru.talrifen.cards.DeliveryChannelsUseCaseImpl(deliveryChannelStore(), documentRepository(), statefulSecurityUseCase(), subscriptionService(), deliveryInfoUseCase(), personalInfoUseCase(), migrateAnonymousSubscriptionsUseCase(), analyticRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.SubscriptionService subscriptionService() {
        return new ru.tinkoff.mcp.data.repository.document.subscription.SubscriptionServiceImpl(statefulSecurityUseCase(), documentRepository(), errorReporter(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    /**
     * Builds a PersonalInfoInteractor; personalInfoInteractor() builds the same class with the
     * same arguments.
     */
    public final ru.talrifen.cards.PersonalInfoUseCase personalInfoUseCase() {
        return new ru.talrifen.cards.PersonalInfoInteractor(sessionUseCase(), personalInfoService(), personalInfoRepository(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * Its listener is a WhatsNewRequirementUseCaseImpl from preRoomMigrationListener(). That is a
     * different object from the one whatsNewRequirementUseCase() gives startupUseCase().
     */
    public final ru.talrifen.cards.ConditionalTask conditionalTask() {
        return new ru.tinkoff.mcp.migration.PreRoomMigrationUseCase(contextProvider.get(), preferencesRepository(), errorReporter(), documentRepository(), fineRepository2(), paymentRepository(), subscriptionService(), preRoomMigrationListener());
    }

    /**
     * A new repository per call over the shared database and its fieldDao(); fineRepository()
     * constructs the same class with the same arguments.
     */
    public final ru.talrifen.cards.FineRepository fineRepository2() {
        return new ru.tinkoff.mcp.data.repository.FineRepositoryImpl(appDatabaseProvider.get(), fineAndPaymentDao(), preferencesRepository());
    }

    /**
     * Returns a WhatsNewRequirementUseCaseImpl typed as the pre-Room migration listener.
     */
    public final ru.tinkoff.mcp.migration.PreRoomMigrationUseCase.PreRoomMigrationListener preRoomMigrationListener() {
        return new ru.talrifen.cards.WhatsNewRequirementUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase whatsNewRequirementUseCase() {
        return new ru.talrifen.cards.WhatsNewRequirementUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler());
    }

    /**
     * Builds a FinePhotoCleaner. listener() casts this result to FinePhotoCleaner, so using
     * another class here would make listener() throw ClassCastException.
     */
    public final ru.talrifen.cards.PhotoCleanerContract photoCleanerContract() {
        return new ru.talrifen.cards.FinePhotoCleaner(fineRepository2(), gibddPhotoPreloader(), ioScheduler(), mainScheduler());
    }

    /**
     * One PreloadingLimits object feeds both the API dependencies and the common photo module, so
     * both see the same limits. The whole preloader, with its configs and handlers, is rebuilt on
     * every call, and preloadPhotosUseCase(), photoCleanerContract() and
     * statefulLoadPhotosUseCase() each call this method.
     */
    public final ru.talrifen.cards.GibddPhotoPreloader gibddPhotoPreloader() {
        ru.talrifen.cards.PreloadingLimits limits = ru.talrifen.cards.ConfigFactory.createPreloadingLimits(configRepository());
        ru.talrifen.cards.HttpClientConfig config = ru.talrifen.cards.ConfigFactory.createConfig(
                ru.talrifen.cards.NetworkModule.provideApiDependencies(apiEnvironmentProvider.get(), apiInterceptorProvider.get(), limits),
                ru.talrifen.cards.NetworkModule.loggingInterceptors(apiEnvironmentProvider.get()),
                ru.talrifen.cards.NetworkModule.provideConfigRepository(configRepository()),
                ru.talrifen.cards.NetworkModule.provideCommonPhotoModule(limits));
        // fineDetailsInteractor() is called twice, so the notification handler and the
        // notification checker hold separate interactors. The redirect provider comes from
        // RedirectProviders.INSTANCE.
        return ru.talrifen.cards.PreloadingFactory.createPhotoPreloader(contextProvider.get(), config,
                ru.talrifen.cards.PreloadingFactory.createNotifierConfig(configRepository(), uatPreferences()),
                ru.talrifen.cards.PreloadingFactory.createSchedulerConfig(configRepository(), uatPreferences()),
                new ru.talrifen.cards.PhotoNotificationHandler(contextProvider.get(), fineDetailsInteractor(), notificationBuilder(),
                        new ru.tinkoff.mcp.fine.photo.PhotoNotificationDismissHandlerImpl(), ru.talrifen.cards.RedirectProviders.INSTANCE.provide()),
                new ru.talrifen.cards.PhotoNotificationChecker(fineDetailsInteractor(), ioScheduler(), mainScheduler()),
                new ru.talrifen.cards.DownloadAnalyticsUseCase(analyticRepository(), ioScheduler(), mainScheduler()));
    }

    /**
     * A new banner use case per call, with every collaborator built fresh for it.
     */
    public final ru.talrifen.cards.FinesListInsuranceBannerUseCase finesListInsuranceBannerUseCase() {
        return new ru.tinkoff.mcp.insurance.FinesListInsuranceBannerUseCaseImpl(getInsurancePolicyUseCase(), checkInsuranceReminderProlongationUseCase(), policyExpirationUseCase(), configRepository(), insuranceBannerRepository(), cachedInsurancesPricesUseCaseImpl(), paymentEventListener(), documentRepository(), errorReporter(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.tisdk.GetInsurancePolicyUseCase getInsurancePolicyUseCase() {
        return new ru.tinkoff.tisdk.GetInsurancePolicyUseCaseImpl(restorationManager(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.tisdk.RestorationManager restorationManager() {
        // The restoration manager works under the app's internal files directory, taken from the
        // application context.
        return new ru.tinkoff.tisdk.common.RestorationManagerImpl(contextProvider.get().getFilesDir().getPath(), photoDirManager());
    }

    public final ru.tinkoff.tisdk.photosdocuments.PhotoDirManager photoDirManager() {
        return new ru.tinkoff.tisdk.photosdocuments.PhotoDirManager(contextProvider.get());
    }

    /**
     * The payment event listener is a FinesListBannerRepositoryImpl, built from the shared Gson
     * and the application context.
     */
    public final ru.talrifen.cards.PaymentEventListener paymentEventListener() {
        return new ru.tinkoff.mcp.data.repository.fine_list_banner.FinesListBannerRepositoryImpl(gsonProvider.get(), contextProvider.get());
    }

    /**
     * StartPresenter and FullStartPresenter are built from the same two arguments; each call makes
     * a new startup use case.
     */
    public final ru.tinkoff.mcp.start.StartPresenter startPresenter() {
        return new ru.tinkoff.mcp.start.StartPresenter(startupUseCase(), deauthorizeUserUseCase());
    }

    /**
     * Unlike onboardingPresenter(), this constructor takes the main scheduler before the I/O
     * scheduler, and the deauthorize use case third.
     */
    public final ru.tinkoff.mcp.onboarding.FullOnboardingPresenter fullOnboardingPresenter() {
        return new ru.tinkoff.mcp.onboarding.FullOnboardingPresenter(onboardingUseCase(), uiAnalyticRepository(), deauthorizeUserUseCase(), instantAppManager(), mainScheduler(), ioScheduler());
    }

    public final ru.tinkoff.mcp.start.FullStartPresenter fullStartPresenter() {
        return new ru.tinkoff.mcp.start.FullStartPresenter(startupUseCase(), deauthorizeUserUseCase());
    }

    /**
     * Builds a new object on every call. Only the single call made by
     * deauthorizeUserUseCaseProvider produces the shared instance, so calling this method anywhere
     * else creates an object the rest of the graph does not see.
     */
    public final ru.talrifen.cards.DeauthorizeUserUseCaseImpl deauthorizeUserUseCaseImpl() {
        return new ru.talrifen.cards.DeauthorizeUserUseCaseImpl(ioScheduler(), mainScheduler());
    }

    /**
     * sessionUseCase(), statefulSecurityUseCase() and sessionManager() each build a separate
     * SessionManager with the same arguments. Any state one of them keeps in memory is not seen by
     * the others.
     */
    public final ru.talrifen.cards.SessionUseCase sessionUseCase() {
        return new ru.talrifen.cards.SessionManager(securityRepository(), securityService(), obtainTimeUseCase(), base64Codec(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.SecurityService securityService() {
        // Uses the same arguments as the service signUpUseCase() builds inline.
        return new ru.tinkoff.mcp.data.repository.security.SecurityServiceImpl(apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.talrifen.cards.NetworkStatusProvider networkStatusProvider() {
        return new ru.talrifen.cards.ConnectivityInfo(contextProvider.get());
    }

    /**
     * The empty marker passed to several services is a ConnectivityInfo, the same class
     * networkStatusProvider() builds, as a new object per call.
     */
    public final ru.talrifen.cards.EmptyMarker emptyMarker() {
        return networkStatusProvider();
    }

    /**
     * Security state is stored through an ExpireTimePrefs over a fresh preferences repository.
     */
    public final ru.talrifen.cards.SecurityRepository securityRepository() {
        return new ru.talrifen.cards.ExpireTimePrefs(preferencesRepository());
    }

    /**
     * TimeSynchronizer gets both the offset storage and getCurrentTimeUseCase(), which builds a
     * second offset storage of its own; both are backed by UatPreferences.
     */
    public final ru.talrifen.cards.ObtainTimeUseCase obtainTimeUseCase() {
        return new ru.talrifen.cards.TimeSynchronizer(serverTimeDiffStorage(), timeService(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.TimeService timeService() {
        return new ru.tinkoff.mcp.data.time.TimeServiceImpl(apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.talrifen.cards.PersonalInfoService personalInfoService() {
        return new ru.tinkoff.mcp.data.repository.personalinfo.service.PersonalInfoServiceImpl(confirmationService(), apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.talrifen.cards.PersonalInfoRepository personalInfoRepository() {
        return new ru.tinkoff.mcp.data.repository.personalinfo.PersonalInfoRepositoryImpl(preferencesRepository());
    }

    /**
     * The PaymentRepository is a FinePaymentRepository, built anew on each call.
     */
    public final ru.talrifen.cards.PaymentRepository paymentRepository() {
        return finePaymentRepository();
    }

    public final ru.talrifen.cards.DeviceDataProvider deviceDataProvider() {
        return deviceDataProviderImpl();
    }

    public final ru.talrifen.cards.StatefulSecurityUseCase statefulSecurityUseCase() {
        return new ru.talrifen.cards.SessionManager(securityRepository(), securityService(), obtainTimeUseCase(), base64Codec(), ioScheduler(), mainScheduler());
    }

    /**
     * Returns the graph-wide SearchFinesUseCase, so the unpaid-fines widget, startup and act
     * search read the same search state as the fines screens.
     */
    public final ru.talrifen.cards.FineListHeader fineListHeader() {
        return searchFinesUseCase();
    }

    public final ru.talrifen.cards.AppInfoSource appInfoSource() {
        return new ru.talrifen.cards.AppInfoProvider();
    }

    public final ru.talrifen.cards.Base64Codec base64Codec() {
        return new ru.talrifen.cards.Base64Codec();
    }

    public final ru.tinkoff.mcp.onboarding.OnboardingPresenter onboardingPresenter() {
        return new ru.tinkoff.mcp.onboarding.OnboardingPresenter(onboardingUseCase(), uiAnalyticRepository(), instantAppManager(), deauthorizeUserUseCase());
    }

    /**
     * One instance for the graph: the documents list prepares it (add or edit) and the screens it opens continue with it.
     */
    public final synchronized ru.talrifen.cards.ModificationDocumentUseCase modificationDocumentUseCase() {
        // The check and the assignment run under the component's monitor, so concurrent first
        // calls still build only one instance. Every later call returns it, including those made
        // through VehicleAssetComponentImpl's provider.
        if (modificationDocumentUseCase != null) return modificationDocumentUseCase;
        // The nested input use cases are built only here, and only once; configRepositoryImpl()
        // gives the name step the concrete config class.
        return modificationDocumentUseCase = new ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl(
                new ru.tinkoff.mcp.domain.document.modification.ChooseVehicleUseCaseImpl(
                        vehicleGateway(), new ConfigRegexValidator(configRepository()), ioScheduler(), mainScheduler()),
                new ru.tinkoff.mcp.domain.document.modification.InputVehicleLicenseUseCaseImpl(documentRepository(), ioScheduler(), mainScheduler()),
                new ru.tinkoff.mcp.domain.document.modification.InputDriverUseCaseImpl(
                        new ru.tinkoff.mcp.domain.document.modification.InputNameUseCaseImpl(configRepositoryImpl(), ioScheduler(), mainScheduler()),
                        new ru.tinkoff.mcp.domain.document.modification.InputSeriesNumberUseCaseImpl(documentRepository(), ioScheduler(), mainScheduler()),
                        ioScheduler(), mainScheduler()),
                new ru.tinkoff.mcp.domain.document.modification.InputInsuranceReminderUseCaseImpl(getCurrentTimeUseCase(), ioScheduler(), mainScheduler()),
                saveDocumentUseCase(), searchFinesUseCase(), documentRepository(), documentsUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * A new onboarding use case per call, but it wraps the graph-wide modification use case, so
     * documents entered during onboarding go into the same instance the vehicle screens use.
     */
    public final ru.talrifen.cards.OnboardingUseCase onboardingUseCase() {
        return new ru.talrifen.cards.OnboardingUseCase(modificationDocumentUseCase(), statefulSecurityUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * Each call builds a new reporter around a new analytic repository and spec; its
     * statefulView() is a ServerTimeProvider.
     */
    public final ru.tinkoff.mcp.analytic.UiAnalyticRepository uiAnalyticRepository() {
        return new ru.talrifen.cards.FineAnalyticsReporter(analyticRepository(), analyticsSpec(), statefulView());
    }

    /**
     * Uses the shared search use case; the fine list builder is new on each call.
     */
    public final ru.tinkoff.mcp.fine.selection.SelectionOfFinesForPayPresenter selectionOfFinesForPayPresenter() {
        return new ru.tinkoff.mcp.fine.selection.SelectionOfFinesForPayPresenter(getDocumentsUseCase(), searchFinesUseCase(), selectionFineModelTransformer(), deauthorizeUserUseCase());
    }

    /**
     * The DocumentsUseCase is a DocumentDeleteInteractor whose listener is the FinePhotoCleaner
     * from listener().
     */
    public final ru.talrifen.cards.DocumentsUseCase documentsUseCase() {
        return new ru.talrifen.cards.DocumentDeleteInteractor(documentRepository(), subscriptionService(), profileService(), statefulSecurityUseCase(), attributeService(), listener(), ioScheduler(), mainScheduler());
    }

    /**
     * profileContactIdContainer() is the single graph-wide container; the other arguments are new
     * objects.
     */
    public final ru.talrifen.cards.ProfileService profileService() {
        return new ru.tinkoff.mcp.data.repository.document.profile.service.ProfileServiceImpl(configRepository(), profileContactIdContainer(), statefulSecurityUseCase(), profileVehicleMapper(), apiClientProvider.get());
    }

    /**
     * The cast succeeds only because photoCleanerContract() returns a new FinePhotoCleaner, and
     * that class must also implement DocumentsUseCase.Listener.
     */
    public final DocumentsUseCase.Listener listener() {
        return (ru.talrifen.cards.FinePhotoCleaner) photoCleanerContract();
    }

    /** One for the graph: the fines pages observe the sync states that the fines tab's searches go through. */
    private final Provider<ru.talrifen.cards.SearchFinesUseCase> searchFinesUseCaseProvider = DoubleCheck.provider(() -> new ru.talrifen.cards.SearchFinesUseCase(fineRepository2(), saveDocumentUseCase(), getDocumentsUseCase(), documentRepository(), statefulSecurityUseCase(), fineService(), photoCleanerContract(), errorReporter(), updateFinePaymentDetailsUseCase(), subscriptionPhotoStatusSource(), new ru.talrifen.cards.FineGatewayImpl(fineService(), documentRepository()), searchFinesState(), searchFinesState(), null, ioScheduler(), mainScheduler()));

    public final ru.talrifen.cards.SearchFinesUseCase searchFinesUseCase() {
        // Returns the memoized instance; fineListHeader() returns the same object under another
        // type.
        return searchFinesUseCaseProvider.get();
    }

    /**
     * A new use case per call, so the restore, photo, search and modification use cases each get
     * their own.
     */
    public final ru.talrifen.cards.SaveDocumentUseCase saveDocumentUseCase() {
        return new ru.tinkoff.mcp.domain.document.modification.SaveDocumentUseCaseImpl(documentRepository(), subscriptionService(), analyticRepository(), profileService(), attributeService(), statefulSecurityUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * A FineServiceImpl typed as Marker, built with the same arguments as fineService(); act
     * search uses it.
     */
    public final ru.talrifen.cards.Marker marker() {
        return new ru.tinkoff.mcp.data.fine.FineServiceImpl(statefulSecurityUseCase(), errorReporter(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    /**
     * The photo status source is a PagedFinesLoader over a fine service, a LoaderPrefs and the
     * current-time use case.
     */
    public final ru.talrifen.cards.SubscriptionPhotoStatusSource subscriptionPhotoStatusSource() {
        return new ru.tinkoff.mcp.domain.fine.search.loader.PagedFinesLoader(fineService(), pagedRepository(), getCurrentTimeUseCase());
    }

    /**
     * A new object per call with a fixed label; the search use case gets two of these.
     */
    public final ru.talrifen.cards.SearchFinesState searchFinesState() {
        return new ru.talrifen.cards.SearchFinesState("SearchFinesState");
    }

    public final ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter finesListContainerPresenter() {
        return new ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter(searchFinesWithLoadRulesUseCase(), restoreVehicleUseCase(), syncDocumentsInstantAppUseCase(), appContextHolder(), vehicleImageLoader(), documentListMapper(), finesListVehiclePickerNavHelper(), snowFlakesUseCase(), deauthorizeUserUseCase());
    }

    /**
     * Delegates to appSearchFinesWithLoadRulesUseCase(), which wraps the shared SearchFinesUseCase
     * in a new object on each call.
     */
    public final ru.talrifen.cards.SearchFinesWithLoadRulesUseCase searchFinesWithLoadRulesUseCase() {
        return appSearchFinesWithLoadRulesUseCase();
    }

    /**
     * A new restore use case per call, each with its own VehicleAssetSyncRegistry and its own
     * save-document and color use cases.
     */
    public final ru.talrifen.cards.RestoreVehicleUseCase restoreVehicleUseCase() {
        return new ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl(documentRepository(), saveDocumentUseCase(), vehicleGateway(), vehicleAssetSyncRegistry(), loadVehicleColorUseCase(), statefulSecurityUseCase(), ioScheduler(), mainScheduler());
    }

    /**
     * The vehicle gateway uses the shared OkHttp client directly, not Retrofit.
     */
    public final ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGateway vehicleGateway() {
        return new ru.tinkoff.tisdk.carreference.gateway.vehicle.VehicleGatewayImpl(okHttpClientProvider.get());
    }

    public final ru.talrifen.cards.VehicleAssetSyncRegistry vehicleAssetSyncRegistry() {
        return new ru.talrifen.cards.VehicleAssetSyncRegistry();
    }

    public final ru.talrifen.cards.AppContextHolder appContextHolder() {
        return new ru.talrifen.cards.AppContextHolder(contextProvider.get());
    }

    public final ru.talrifen.cards.DocumentListMapper documentListMapper() {
        // The mapper gets its own document model transformer and context holder.
        return new ru.talrifen.cards.DocumentListMapper(documentModelTransformer(), appContextHolder());
    }

    public final ru.talrifen.cards.SnowFlakesUseCase snowFlakesUseCase() {
        return new ru.tinkoff.mcp.domain.SnowFlakesUseCaseImpl(statefulView(), configRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.fine.list.page.FineListPresenter fineListPresenter() {
        // The list page presenter shares the search use case with the container and the payment
        // flow; every other argument is newly built.
        return new ru.tinkoff.mcp.fine.list.page.FineListPresenter(fineUiMapper(), searchFinesUseCase(), getDocumentsUseCase(), deliveryInfoUseCase(), uiAnalyticRepository(), fineListChannelsUseCase(), instantAppManager(), configRepository(), finesListBannerUseCase(), updateFinePaymentDetailsUseCase(), finesListBannerModelTransformer(), errorReporter(), dateFormatter(), finesListBannerProcessorRegistry(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.FineUiMapper fineUiMapper() {
        // Each mapper gets a new default-name resolver, so the resource strings are read again for
        // every mapper.
        return new ru.talrifen.cards.FineUiMapper(contextProvider.get(), dateFormatter(), statefulView(), defaultNameResolver(), offenceStatementFormatter());
    }

    /**
     * Reads three string resources from the application context on each call and passes them to
     * the resolver in the order vehicle, bike, driver.
     */
    public final ru.talrifen.cards.DefaultNameResolver defaultNameResolver() {
        return new ru.talrifen.cards.DefaultNameResolver(contextProvider.get().getString(R.string.default_vehicle_name),
                contextProvider.get().getString(R.string.default_bike_name), contextProvider.get().getString(R.string.default_driver_name));
    }

    public final ru.talrifen.cards.DocumentModelTransformer documentModelTransformer() {
        return new ru.talrifen.cards.DocumentModelTransformer(defaultNameResolver());
    }

    public final ru.talrifen.cards.FinesListBannerTransformer finesListInsuranceBannerMapper() {
        return new ru.talrifen.cards.FinesListBannerTransformer(contextProvider.get());
    }

    public final ru.talrifen.cards.OffenceStatementFormatter offenceStatementFormatter() {
        return new ru.talrifen.cards.OffenceStatementFormatter(stringProvider());
    }

    public final ru.talrifen.cards.OffenceStatementFormatter.StringProvider stringProvider() {
        return new ru.talrifen.cards.OffenceStatementFormatter.StringProvider();
    }

    public final ru.talrifen.cards.FinesListBannerModelTransformer finesListBannerModelTransformer() {
        // The two mappers are passed in this order: finesListBannerMapper(), then
        // finesListInsuranceBannerMapper(), which is a FinesListBannerTransformer over the
        // context.
        return new ru.talrifen.cards.FinesListBannerModelTransformer(finesListBannerMapper(), finesListInsuranceBannerMapper());
    }

    public final ru.talrifen.cards.FinesListBannerMapper finesListBannerMapper() {
        return new ru.talrifen.cards.FinesListBannerMapper(finesListPromoBannerBitmapProvider());
    }

    public final ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerBitmapProvider finesListPromoBannerBitmapProvider() {
        // The promo banner bitmap provider combines a disk cache under storageProvider() with an
        // ImageDownloader configured from the API environment.
        return new ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerBitmapProvider(finesListPromoBannerDiskCache(), imageDownloader());
    }

    public final ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerDiskCache finesListPromoBannerDiskCache() {
        return new ru.tinkoff.mcp.fines_list_banner.promo.FinesListPromoBannerDiskCache(storageProvider());
    }

    public final ru.talrifen.cards.StorageProvider storageProvider() {
        // An AppDirectoryProvider over the application context. The promo banner cache, the
        // vehicle image cache and the receipt use case each get a separate instance.
        return new ru.talrifen.cards.AppDirectoryProvider(contextProvider.get());
    }

    public final ru.talrifen.cards.FinesListBannerProcessorRegistry finesListBannerProcessorRegistry() {
        // The registry gets the one-element set from finesListBannerProcessPresenterHelpers().
        return new ru.talrifen.cards.FinesListBannerProcessorRegistry(finesListBannerProcessPresenterHelpers());
    }

    public final ru.tinkoff.mcp.eula.EulaPresenter eulaPresenter() {
        return new ru.tinkoff.mcp.eula.EulaPresenter(eulaUrlUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.EulaUrlUseCase eulaUrlUseCase() {
        return new ru.talrifen.cards.EulaViewerUseCase(configRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.confirmation.code.CodeConfirmationPresenter codeConfirmationPresenter() {
        return new ru.tinkoff.mcp.confirmation.code.CodeConfirmationPresenter(codeConfirmationUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.CodeConfirmationUseCase codeConfirmationUseCase() {
        // The confirmation use case receives the memoized API environment along with a new login
        // source and a new confirmation service.
        return new ru.talrifen.cards.CodeConfirmationUseCase(personalInfoUseCase(), loadLoginUseCase(), confirmationService(), apiEnvironmentProvider.get(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ConfirmationService confirmationService() {
        // Besides the Retrofit client, this service also receives the shared Gson.
        return new ru.tinkoff.mcp.data.service.confirmation.ConfirmationServiceImpl(gsonProvider.get(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    public final ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationPresenter threeDSConfirmationPresenter() {
        return new ru.tinkoff.mcp.confirmation.threeds.ThreeDSConfirmationPresenter(threeDSecureConfirmationUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter loopConfirmationPresenter() {
        return new ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter(loopConfirmationUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.receipt.enteremail.EnterEmailPresenter enterEmailPresenter() {
        return new ru.tinkoff.mcp.receipt.enteremail.EnterEmailPresenter(enterEmailUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.EnterEmailUseCase enterEmailUseCase() {
        return new ru.tinkoff.mcp.receipt.enteremail.EnterEmailUseCaseImpl(personalInfoUseCase(), emailValidator(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulGoAbroadOfferUseCase goAbroadOfferUseCase() {
        // Casts the memoized instance. This throws ClassCastException unless
        // GoAbroadOfferUseCaseImpl also implements StatefulGoAbroadOfferUseCase.
        return (ru.talrifen.cards.StatefulGoAbroadOfferUseCase) goAbroadOfferUseCaseProvider.get();
    }

    public final ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter sendFeedbackPresenter() {
        // The whole feedback chain, service included, is built inline for each presenter; the
        // service also receives deviceDataProvider().
        return new ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter(new ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCaseImpl(
                new ru.tinkoff.mcp.data.repository.feedback.FeedbackServiceImpl(deviceDataProvider(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper()),
                personalInfoUseCase(), emailValidator(), ioScheduler(), mainScheduler()), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.EmailValidator emailValidator() {
        return new ru.talrifen.cards.EmailValidator(configRepository());
    }

    public final ru.tinkoff.mcp.payment.actsearch.ActSearchPresenter actSearchPresenter() {
        return new ru.tinkoff.mcp.payment.actsearch.ActSearchPresenter(actSearchUseCase(), searchAlertUseCaseImpl(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.SearchAlertUseCaseImpl searchAlertUseCaseImpl() {
        // Takes both deliveryInfoUseCase() and personalInfoInteractor(), which each create their
        // own PersonalInfoInteractor.
        return new ru.talrifen.cards.SearchAlertUseCaseImpl(configRepository(), deliveryInfoUseCase(), sessionManager(), deliveryChannelsUseCaseImpl(), personalInfoInteractor(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.SessionManager sessionManager() {
        // A third factory for SessionManager, returning the concrete class for callers such as the
        // pay use case and the search alert.
        return new ru.talrifen.cards.SessionManager(securityRepository(), securityService(), obtainTimeUseCase(), base64Codec(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.DeliveryChannelsUseCaseImpl deliveryChannelsUseCaseImpl() {
        // Constructed exactly like deliveryChannelsUseCase(), but typed as the implementation.
        return new ru.talrifen.cards.DeliveryChannelsUseCaseImpl(deliveryChannelStore(), documentRepository(), statefulSecurityUseCase(), subscriptionService(), deliveryInfoUseCase(), personalInfoUseCase(), migrateAnonymousSubscriptionsUseCase(), analyticRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.PersonalInfoInteractor personalInfoInteractor() {
        return new ru.talrifen.cards.PersonalInfoInteractor(sessionUseCase(), personalInfoService(), personalInfoRepository(), getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.questions.QuestionsPresenter questionsPresenter() {
        // Gets the graph-wide questions use case, the same one that QuestionsComponentImpl
        // instances resolve to.
        return new ru.tinkoff.mcp.questions.QuestionsPresenter(statefulQuestionsUseCase(), questionListMapper(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.QuestionListMapper questionListMapper() {
        return new ru.talrifen.cards.QuestionListMapper(contextProvider.get());
    }

    public final ru.tinkoff.mcp.questions.details.QuestionDetailsPresenter questionDetailsPresenter() {
        return new ru.tinkoff.mcp.questions.details.QuestionDetailsPresenter(statefulQuestionsUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoPresenter bailiffInfoPresenter() {
        return new ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoPresenter(statefulFineDetailsUseCase(), errorReporter(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.StatefulFineDetailsUseCase statefulFineDetailsUseCase() {
        // Returns the memoized FineDetailsUseCaseImpl; fineDetailsUseCase() returns the same
        // object under FineDetailsUseCase.
        return fineDetailsUseCaseImplProvider.get();
    }

    public final ru.talrifen.cards.UpdateFineStatusUseCase updateFineStatusUseCase() {
        // A FineUseCase serves as UpdateFineStatusUseCase. It combines stored fines, stored
        // payments and the fine service.
        return new ru.talrifen.cards.FineUseCase(statefulSecurityUseCase(), fineRepository2(), finePaymentRepository(), fineService(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.FinePaymentRepository finePaymentRepository() {
        // FinePaymentRepository uses fieldDao() of the shared database, the same DAO that
        // fineAndPaymentDao() returns.
        return new ru.talrifen.cards.FinePaymentRepository(appDatabaseProvider.get().fieldDao(), preferencesRepository());
    }

    public final ru.tinkoff.mcp.fine.details.map.ViolationLocationMapPresenter violationLocationMapPresenter() {
        return new ru.tinkoff.mcp.fine.details.map.ViolationLocationMapPresenter(fineDetailsUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.FineDetailsUseCase fineDetailsUseCase() {
        return fineDetailsUseCaseImplProvider.get();
    }

    public final ru.talrifen.cards.FineDetailsInteractor fineDetailsInteractor() {
        // Uses fineRepository(), not fineRepository2(); both build the same repository class.
        return new ru.talrifen.cards.FineDetailsInteractor(fineRepository(), documentRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase searchFineForPushUseCase() {
        return searchFineForPushUseCaseImpl();
    }

    public final ru.talrifen.cards.SearchFineForPushUseCaseImpl searchFineForPushUseCaseImpl() {
        // Receives a RegexValidator built from a fresh config repository, along with the fine
        // repository, the fine service and the error reporter.
        return new ru.talrifen.cards.SearchFineForPushUseCaseImpl(documentRepository(), fineRepository2(), new ru.talrifen.cards.RegexValidator(configRepository()), fineService(), errorReporter(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.FineRepository fineRepository() {
        // Constructed exactly like fineRepository2(); payment and details code use this one.
        return new ru.tinkoff.mcp.data.repository.FineRepositoryImpl(appDatabaseProvider.get(), fineAndPaymentDao(), preferencesRepository());
    }

    public final ru.tinkoff.mcp.fine.details.photo.PhotoPresenter photoPresenter() {
        return new ru.tinkoff.mcp.fine.details.photo.PhotoPresenter(loadPhotosUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.LoadPhotosUseCase loadPhotosUseCase() {
        // Asks the shared FineDetailsUseCaseImpl for its photo use case and casts it. The cast
        // throws ClassCastException if that getter returns something that is not a
        // LoadPhotosUseCase. Photo and license-plate presenters built through this method all
        // share the object that getter returns.
        return (ru.talrifen.cards.LoadPhotosUseCase) fineDetailsUseCaseImplProvider.get().getLoadPhotosUseCase();
    }

    public final ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlatePresenter insufficientLicensePlatePresenter() {
        return new ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlatePresenter(loadPhotosUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.fine.details.offence.OffenceDetailsPresenter offenceDetailsPresenter() {
        return new ru.tinkoff.mcp.fine.details.offence.OffenceDetailsPresenter(fineUiMapper(), fineDetailsUseCase(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.ModificationDocumentHolder modificationDocumentHolder() {
        // A new holder per call, wrapping the single modification use case.
        return new ru.talrifen.cards.ModificationDocumentHolder(modificationDocumentUseCase());
    }

    public final ru.tinkoff.mcp.document.carreference.PickVehiclePresenter pickVehiclePresenter() {
        // Like the other vehicle presenters below, this gets the single modification use case. The
        // authorize-choose use case it also receives wraps that same instance.
        return new ru.tinkoff.mcp.document.carreference.PickVehiclePresenter(modificationDocumentUseCase(), uiAnalyticRepository(), loadVehicleImageNameUseCase(), authorizeChooseVehicleUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.carreference.PickBikePresenter pickBikePresenter() {
        return new ru.tinkoff.mcp.document.carreference.PickBikePresenter(modificationDocumentUseCase(), uiAnalyticRepository(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.details.EditDriverLicensePresenter editDriverLicensePresenter() {
        return new ru.tinkoff.mcp.document.details.EditDriverLicensePresenter(modificationDocumentUseCase(), mainScheduler(), ioScheduler(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter editVehicleLicensePresenter() {
        return new ru.tinkoff.mcp.document.details.EditVehicleLicensePresenter(modificationDocumentUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter addVehicleAssetPresenter() {
        return new ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter(modificationDocumentUseCase(), instantAppManager(), vehiclePickerNavHelper(), vehicleImageLoader(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter editVehicleAssetPresenter() {
        return new ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter(modificationDocumentUseCase(), getDocumentsUseCase(), documentModelTransformer(), restoreVehicleUseCase(), instantAppManager(), vehicleImageLoader(), vehiclePickerNavHelper(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.VehiclePickerNavHelper vehiclePickerNavHelper() {
        return new ru.talrifen.cards.VehiclePickerNavHelperImpl(instantAppManager(), restoreVehicleUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter insuranceReminderPresenter() {
        return new ru.tinkoff.mcp.document.insurance.InsuranceReminderPresenter(modificationDocumentUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter pickVehicleColorPresenter() {
        // Builds the color provider and the image loader fresh; vehicleImageProvider() builds the
        // same loader as vehicleImageLoader().
        return new ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorPresenter(vehicleColorsProvider(), modificationDocumentUseCase(), vehicleImageProvider(), authorizeChooseVehicleUseCase(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider vehicleColorsProvider() {
        return new ru.tinkoff.mcp.data.repository.document.VehicleColorsProvider();
    }

    public final ru.tinkoff.mcp.payment.pay.PayPresenter payPresenter() {
        // The pay, FIO pay, result and group-pay presenters all receive the memoized
        // PayUseCaseImpl through payUseCase().
        return new ru.tinkoff.mcp.payment.pay.PayPresenter(payUseCase(), uiAnalyticRepository(), offenceStatementFormatter(), configRepository(), deauthorizeUserUseCase(), errorReporter());
    }

    public final ru.tinkoff.mcp.domain.fine.payment.PayUseCase payUseCase() {
        return payUseCaseProvider.get();
    }

    public final ru.tinkoff.mcp.payment.FioPayPresenter fioPayPresenter() {
        return new ru.tinkoff.mcp.payment.FioPayPresenter(payUseCase(), uiAnalyticRepository(), deauthorizeUserUseCase());
    }

    public final ru.tinkoff.mcp.receipt.result.PaymentResultPresenter paymentResultPresenter() {
        // Besides the shared pay use case, this gets a new offer use case that itself reads
        // payUseCase(), so both refer to one pay use case.
        return new ru.tinkoff.mcp.receipt.result.PaymentResultPresenter(payUseCase(), paymentOfferUseCase(), cardLogoProvider(), uiAnalyticRepository(), paymentOfferTransformer(), instantAppManager(), schedulingTransformers(), rateAppUseCase(), mainScheduler(), ioScheduler(), deauthorizeUserUseCase());
    }

    public final ru.talrifen.cards.CardLogoProvider cardLogoProvider() {
        // cardInfoRepository() builds a new CardBrandInteractor for each logo provider.
        return new ru.talrifen.cards.CardLogoProvider(contextProvider.get(), cardInfoRepository());
    }

    public final ru.talrifen.cards.SchedulingTransformers schedulingTransformers() {
        return new ru.talrifen.cards.SchedulingTransformers(ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter groupPayFineListPresenter() {
        return new ru.tinkoff.mcp.payment.multipay.GroupPayFineListPresenter(payUseCase(), getDocumentsUseCase(), fineUiMapper(), configRepository(), deauthorizeUserUseCase(), errorReporter());
    }

    public final ru.talrifen.cards.StatefulView statefulView() {
        // Builds a ServerTimeProvider, the same class getCurrentTimeUseCase() builds; each call
        // gives a separate object.
        return new ru.talrifen.cards.ServerTimeProvider(serverTimeDiffStorage(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ConfigService configService() {
        // The config service bypasses Retrofit: it gets the environment, the shared OkHttp client
        // and the shared Gson.
        return new ru.talrifen.cards.ConfigServiceImpl(apiEnvironmentProvider.get(), deviceDataProviderImpl(), okHttpClientProvider.get(), gsonProvider.get());
    }

    public final ru.tinkoff.mcp.data.analytic.AnalyticsSpec.EventFactory<ru.talrifen.cards.FineAnalyticsEvent> eventFactory() {
        return new ru.talrifen.cards.AnalyticsEventFactory<>();
    }

    public final ru.talrifen.cards.CommonSpec commonSpec() {
        return new ru.talrifen.cards.CommonSpec(analyticsManager());
    }

    public final ru.talrifen.cards.AnalyticsManager analyticsManager() {
        // A new analytics manager per call, built from the environment and an empty set.
        return ru.talrifen.cards.AnalyticsFactory.createAnalyticsManager(apiEnvironmentProvider.get(), java.util.Collections.emptySet());
    }

    /**
     * The start's instant-app check; the app always runs installed.
     */
    public final ru.talrifen.cards.PlaceholderMarker placeholderMarker() {
        return new ru.talrifen.cards.InstantAppManagerImpl(contextProvider.get());
    }

    public final ru.talrifen.cards.GetDocumentsUseCase getDocumentsUseCase() {
        // A new use case per call, over a new document repository.
        return new ru.talrifen.cards.GetDocumentsUseCaseImpl(documentRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.FineRepositoryBase fineAndPaymentDao() {
        // Returns the shared database's fieldDao() under the FineRepositoryBase type; the fine
        // repositories use it as their DAO.
        return appDatabaseProvider.get().fieldDao();
    }

    public final ru.talrifen.cards.FineService fineService() {
        // A new FineServiceImpl per call; marker() builds the same class with the same arguments.
        return new ru.tinkoff.mcp.data.fine.FineServiceImpl(statefulSecurityUseCase(), errorReporter(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    public final ru.talrifen.cards.UpdateFinePaymentDetailsUseCase updateFinePaymentDetailsUseCase() {
        // Constructed exactly like statefulUpdateFinePaymentDetailsUseCase(); receiptUseCase()
        // casts this result to FinePaymentInteractor.
        return new ru.talrifen.cards.UpdateFinePaymentDetailsUseCaseImpl(cardInfoRepository(), statefulPaymentReceiptUseCase(), fineRepository2(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulUpdateFinePaymentDetailsUseCase statefulUpdateFinePaymentDetailsUseCase() {
        return new ru.talrifen.cards.UpdateFinePaymentDetailsUseCaseImpl(cardInfoRepository(), statefulPaymentReceiptUseCase(), fineRepository2(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulPaymentReceiptUseCase statefulPaymentReceiptUseCase() {
        // Builds a GetPaymentReceiptUseCaseImpl; receiptUseCase() casts this result to
        // GetPaymentReceiptUseCase.
        return new ru.tinkoff.mcp.domain.fine.payment.GetPaymentReceiptUseCaseImpl(payerNameUseCase(), sessionUseCase(), paymentService(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulReceiptUseCase statefulReceiptUseCase() {
        // The cast relies on receiptUseCase() building a ReceiptUseCaseImpl that also implements
        // StatefulReceiptUseCase.
        return (ru.talrifen.cards.StatefulReceiptUseCase) receiptUseCase();
    }

    public final ru.talrifen.cards.ReceiptUseCase receiptUseCase() {
        // Both casts depend on the concrete classes those two methods construct. Replacing either
        // class with one that lacks the cast interface fails here at run time.
        return new ru.tinkoff.mcp.domain.fine.payment.ReceiptUseCaseImpl(emailValidator(), (ru.talrifen.cards.GetPaymentReceiptUseCase) statefulPaymentReceiptUseCase(), (ru.talrifen.cards.FinePaymentInteractor) updateFinePaymentDetailsUseCase(), personalInfoUseCase(), storageProvider(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.StatefulLoadPhotosUseCase statefulLoadPhotosUseCase() {
        // A new use case per call, with its own photo preloader from gibddPhotoPreloader().
        return new ru.tinkoff.mcp.domain.fine.photo.LoadPhotosUseCaseImpl(documentRepository(), saveDocumentUseCase(), gibddPhotoPreloader(), networkStatusProvider(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.CheckInsuranceReminderProlongationUseCase checkInsuranceReminderProlongationUseCase() {
        return new ru.talrifen.cards.InsuranceReminderDueChecker(getCurrentTimeUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.PolicyExpirationUseCase policyExpirationUseCase() {
        // The expiration check takes statefulView(), a ServerTimeProvider.
        return new ru.talrifen.cards.PolicyExpirationChecker(statefulView(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.InsuranceBannerRepository insuranceBannerRepository() {
        return new ru.talrifen.cards.BannerFactory(contextProvider.get());
    }

    public final ru.talrifen.cards.FineListView cachedInsurancesPricesUseCaseImpl() {
        // Builds its own ServerTimeProvider inline rather than through statefulView() or
        // getCurrentTimeUseCase(); the insurance price repository sits over a fresh preferences
        // repository.
        return new ru.talrifen.cards.CachedInsurancesPricesUseCaseImpl(getInsurancePolicyUseCase(), new ru.tinkoff.mcp.insurance.price.InsurancePriceRepositoryImpl(preferencesRepository()), new ru.talrifen.cards.ServerTimeProvider(serverTimeDiffStorage(), ioScheduler(), mainScheduler()), getInsurancesPricesUseCase(), restoreVehicleUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.CachedInsurancesPricesUseCase cachedInsurancesPricesUseCase() {
        // The factory's declared return type is FineListView, so this cast to the concrete class
        // is what exposes CachedInsurancesPricesUseCase.
        return (ru.talrifen.cards.CachedInsurancesPricesUseCaseImpl) cachedInsurancesPricesUseCaseImpl();
    }

    public final ru.talrifen.cards.BuyInsuranceDataCollectionUseCase buyInsuranceDataCollectionUseCase() {
        // The city query use case comes from the insurance library's ServiceLocator, not from this
        // graph.
        return new ru.talrifen.cards.BuyInsuranceDataCollectionUseCaseImpl(personalInfoUseCase(), restoreVehicleUseCase(), ru.tinkoff.tisdk.common.ServiceLocator.Companion.instance().getQueryCityUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.InsuranceFormatter insuranceFormatter() {
        return new ru.talrifen.cards.InsuranceFormatter(contextProvider.get(), defaultNameResolver(), getCurrentTimeUseCase(), policyExpirationUseCase());
    }

    public final ru.talrifen.cards.InsurancePolicyDetailsUseCase insurancePolicyDetailsUseCase() {
        // Returns the memoized policy details use case.
        return insurancePolicyDetailsProvider.get();
    }

    public final ru.talrifen.cards.AuthRouter finesListBannerUseCase() {
        // The AuthRouter here is a FinesListBannerPresenter built with the two schedulers;
        // fineListPresenter() receives it.
        return new ru.talrifen.cards.FinesListBannerPresenter(ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.AttributeService attributeService() {
        // attributeService() and clockMarker() build the same AttributeServiceImpl with the same
        // arguments, under two types.
        return new ru.tinkoff.mcp.data.repository.document.attribute.AttributeServiceImpl(vehicleColorsProvider(), apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.talrifen.cards.ClockMarker clockMarker() {
        return new ru.tinkoff.mcp.data.repository.document.attribute.AttributeServiceImpl(vehicleColorsProvider(), apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.talrifen.cards.LoadLoginUseCase loadLoginUseCase() {
        // The login source sits over a new PersonalInfoInteractor.
        return new ru.talrifen.cards.LoginSourceProvider(personalInfoInteractor(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.GetVehicleColorUseCase loadVehicleColorUseCase() {
        // The color use case receives clockMarker(), an AttributeServiceImpl, as its second
        // argument.
        return new ru.talrifen.cards.VehicleColorUseCase(documentRepository(), clockMarker(), statefulView(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.VehiclePickerNavHelper finesListVehiclePickerNavHelper() {
        // Constructed exactly like vehiclePickerNavHelper(); the fines list container gets this
        // one.
        return new ru.talrifen.cards.VehiclePickerNavHelperImpl(instantAppManager(), restoreVehicleUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.RateAppUseCase rateAppUseCase() {
        return new ru.talrifen.cards.RateAppUseCaseImpl(preferencesRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.ProfileDtoMapper profileVehicleMapper() {
        return new ru.talrifen.cards.ProfileDtoMapper(errorReporter());
    }

    /**
     * A field initializer, lazy like the others. The first statefulQuestionsUseCase() builds the
     * questions use case, and every later call returns that instance, whether it comes from the
     * outer graph or from a QuestionsComponentImpl.
     */
    private final Provider<ru.talrifen.cards.StatefulQuestionsUseCase> questionsUseCaseImplProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl(loadQuestionsUseCase(), ioScheduler(), mainScheduler()));
    public final ru.talrifen.cards.StatefulQuestionsUseCase statefulQuestionsUseCase() {
        return questionsUseCaseImplProvider.get();
    }

    public final ru.talrifen.cards.LoadQuestionsUseCase loadQuestionsUseCase() {
        // The questions manager combines the local questions repository, the remote config service
        // and the current time.
        return new ru.talrifen.cards.QuestionsManager(questionsRepository(), configService(), getCurrentTimeUseCase());
    }

    public final ru.talrifen.cards.QuestionsRepository questionsRepository() {
        // Stored questions are parsed with the shared Gson.
        return new ru.tinkoff.mcp.data.repository.question.QuestionsRepositoryImpl(contextProvider.get(), preferencesRepository(), gsonProvider.get());
    }

    public final ru.talrifen.cards.AuthorizeChooseVehicleUseCase authorizeChooseVehicleUseCase() {
        // Holds the single modification use case alongside a new security use case and a new
        // analytics repository.
        return new ru.talrifen.cards.AuthorizeChooseUseCase(statefulSecurityUseCase(), analyticRepository(), modificationDocumentUseCase());
    }

    public final ru.talrifen.cards.ActSearchUseCase actSearchUseCase() {
        // Act search gets fineListHeader(), which is the shared search use case, plus marker(), a
        // FineServiceImpl, and a new ScanResultDecoder.
        return new ru.tinkoff.mcp.domain.fine.actsearch.ActSearchUseCaseImpl(new ru.talrifen.cards.RegexValidator(configRepository()), fineListHeader(), fineRepository2(), marker(), new ru.talrifen.cards.ScanResultDecoder(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.AppSearchFinesWithLoadRulesUseCase appSearchFinesWithLoadRulesUseCase() {
        // Wraps the shared search use case; configRepositoryImpl() gives it the concrete config
        // class.
        return new ru.talrifen.cards.AppSearchFinesWithLoadRulesUseCase(searchFinesUseCase(), documentRepository(), fineRepository2(), configRepositoryImpl(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.data.config.ConfigRepositoryImpl configRepositoryImpl() {
        return new ru.tinkoff.mcp.data.config.ConfigRepositoryImpl(contextProvider.get(), preferencesRepository(), deviceDataProvider());
    }

    public final ru.talrifen.cards.FineListChannelsUseCase fineListChannelsUseCase() {
        return new ru.talrifen.cards.FineListChannelsUseCaseImpl(deliveryChannelStore(), deliveryChannelsUseCase(), deliveryInfoUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.fine.details.FineDetailsPresenter fineDetailsPresenter() {
        // Built fresh on each call, but its FineDetailsUseCase is the memoized one.
        return new ru.tinkoff.mcp.fine.details.FineDetailsPresenter(fineDetailsUseCase(), fineUiMapper(), uiAnalyticRepository(), instantAppManager(), new ru.tinkoff.mcp.fine.details.ViolationPhotoStringProvider(contextProvider.get()), configRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.PayerNameUseCase payerNameUseCase() {
        return new ru.talrifen.cards.PayerNameLoader(documentRepository(), finePaymentRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.PaymentService paymentService() {
        // The payment service takes the shared Gson and Retrofit client, the API environment, and
        // its own confirmation service and config repository.
        return new ru.tinkoff.mcp.data.service.payment.PaymentServiceImpl(gsonProvider.get(), confirmationService(), deviceDataProviderImpl(), getCurrentTimeUseCase(), configRepository(), apiEnvironmentProvider.get(), apiClientProvider.get(), deauthorizeUserUseCase(), networkStatusProvider(), confirmationMapper());
    }

    public final ru.tinkoff.mcp.document.carreference.vehicleimageload.ImageDownloader imageDownloader() {
        // Each call builds a downloader configured from the API environment, so promo banners and
        // vehicle images use separate downloaders.
        return new ru.tinkoff.mcp.document.carreference.vehicleimageload.ImageDownloader(apiEnvironmentProvider.get());
    }

    public final ru.talrifen.cards.CardStore cardStore() {
        // cardStore() and cardRepository() both build a CardRepository over the shared database's
        // paymentDao().
        return new ru.talrifen.cards.CardRepository(appDatabaseProvider.get().paymentDao());
    }

    /**
     * A field initializer, built lazily once; the OSAGO document use case inside it holds the
     * single modification use case.
     */
    private final Provider<ru.tinkoff.mcp.insurance.TisdkEventHelper> tisdkEventHelperProvider = DoubleCheck.provider(() -> new ru.tinkoff.mcp.insurance.TisdkEventHelper(new ru.talrifen.cards.OsagoDocumentUseCaseImpl(personalInfoUseCase(), modificationDocumentUseCase(), documentRepository(), vehicleColorsProvider(), ioScheduler(), mainScheduler()), contextProvider.get(), analyticsSpec(), errorReporter(), ioScheduler(), mainScheduler()));
    public final ru.tinkoff.mcp.insurance.TisdkEventHelper tisdkEventHelper() {
        return tisdkEventHelperProvider.get();
    }

    public final ru.talrifen.cards.CardService cardService() {
        return new ru.tinkoff.mcp.data.repository.card.service.CardServiceImpl(configRepository(), apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    public final ru.talrifen.cards.CardRepository cardRepository() {
        return new ru.talrifen.cards.CardRepository(appDatabaseProvider.get().paymentDao());
    }

    public final ru.talrifen.cards.SyncCardsUseCase syncCardsUseCase() {
        return new ru.talrifen.cards.SyncCardsInteractor(cardService(), cardRepository(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.CardsUseCase cardsUseCase() {
        return new ru.talrifen.cards.CardsUseCaseImpl(cardStore(), cardService(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.CardBrandInteractor cardInfoUseCase() {
        // A new interactor per call, each with its own LruCacheFactory; cardInfoRepository()
        // returns such a new object too.
        return new ru.talrifen.cards.CardBrandInteractor(cardService(), configRepository(), cardRepository(), errorReporter(), new ru.talrifen.cards.LruCacheFactory(), ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.CardInfoRepository cardInfoRepository() {
        return cardInfoUseCase();
    }

    public final ru.talrifen.cards.PaymentOfferTransformer paymentOfferTransformer() {
        return new ru.talrifen.cards.PaymentOfferTransformer();
    }

    public final ru.talrifen.cards.MigrateAnonymousSubscriptionsUseCase migrateAnonymousSubscriptionsUseCase() {
        return new ru.tinkoff.mcp.data.repository.document.subscription.MigrateAnonymousSubscriptionsUseCaseImpl(apiClientProvider.get(), deauthorizeUserUseCase(), emptyMarker(), confirmationMapper());
    }

    public final ru.talrifen.cards.FineListBuilder selectionFineModelTransformer() {
        // The selection list builder uses a new fine UI mapper and a new document model
        // transformer.
        return new ru.talrifen.cards.FineListBuilder(fineUiMapper(), documentModelTransformer());
    }

    public final ru.talrifen.cards.VehicleImageLoader vehicleImageLoader() {
        // The loader chain is an AutoboxBitmapProvider over a disk cache under storageProvider()
        // and an ImageDownloader.
        return new ru.tinkoff.mcp.document.carreference.vehicleimageload.VehicleImageLoaderImpl(contextProvider.get(),
                new ru.tinkoff.mcp.document.carreference.vehicleimageload.AutoboxBitmapProvider(
                        new ru.tinkoff.mcp.document.carreference.vehicleimageload.AutoboxDiskCache(storageProvider()), imageDownloader()));
    }

    public final ru.talrifen.cards.VehicleImageLoader vehicleImageProvider() {
        // Returns the same kind of loader as vehicleImageLoader(), as a new object.
        return vehicleImageLoader();
    }

    public final ru.talrifen.cards.LoopConfirmationUseCase loopConfirmationUseCase() {
        return new ru.tinkoff.mcp.domain.confirmation.loop.LoopConfirmationUseCaseImpl(ioScheduler(), mainScheduler());
    }

    public final ru.talrifen.cards.GetInsurancesPricesUseCase getInsurancesPricesUseCase() {
        return new ru.talrifen.cards.GetInsurancesPricesUseCaseImpl(getInsurancePolicyUseCase(), ru.tinkoff.tisdk.common.ServiceLocator.Companion.instance().getPrePriceUseCase());
    }

    public final ru.talrifen.cards.ThreeDSecureConfirmationUseCase threeDSecureConfirmationUseCase() {
        return new ru.talrifen.cards.ThreeDSecureConfirmationUseCaseImpl(configRepository(), ioScheduler(), mainScheduler());
    }

    public final java.util.Set<ru.talrifen.cards.FinesListBannerProcessPresenterHelper> finesListBannerProcessPresenterHelpers() {
        // Collections.singleton gives an immutable one-element set, so a second banner helper has
        // to be added by changing this method.
        return java.util.Collections.singleton(new ru.talrifen.cards.FinesListPromoBannerProcessPresenterHelper());
    }

    public final ru.talrifen.cards.PaymentOfferUseCase paymentOfferUseCase() {
        // Gets the shared instance from payUseCase(), along with new card and channel use cases.
        return new ru.talrifen.cards.PaymentOfferUseCase(payUseCase(), statefulSecurityUseCase(), configRepository(), deliveryChannelStore(), preferencesRepository(), cardsUseCase(), deliveryChannelsUseCase(), ioScheduler(), mainScheduler());
    }

    public final ru.tinkoff.mcp.data.service.ApiInterceptor apiInterceptor() {
        // Called once, by apiInterceptorProvider. The interceptor is built from app data, device
        // data and app info.
        return new ru.tinkoff.mcp.data.service.ApiInterceptor(appDataProvider(), deviceDataProviderImpl(), appInfoSource());
    }

    public final ru.talrifen.cards.DeviceDataProvider deviceDataProviderImpl() {
        // Device data needs both the context and the memoized environment.
        return new ru.tinkoff.mcp.data.device.DeviceDataProviderImpl(contextProvider.get(), apiEnvironmentProvider.get());
    }

    /**
     * Three helpers, each new for every injected activity. This overload is chosen for any
     * argument whose static type is BaseMvpActivity.
     */
    @Override
    public void inject(BaseMvpActivity activity) {
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
    }

    public void injectAboutAppActivity(AboutAppActivity activity) {
        // The cast makes Java select the BaseMvpActivity overload at compile time, so the base
        // fields are filled before the activity-specific ones.
        inject((BaseMvpActivity) activity);
        activity.appDataProvider = appDataProvider();
        activity.environment = apiEnvironmentProvider.get();
    }

    public void injectCardListActivity(ru.tinkoff.mcp.more.cards.CardListActivity activity) {
        // Same base injection, then the card logo provider.
        inject((BaseMvpActivity) activity);
        activity.cardLogoBuilder = cardLogoProvider();
    }

    public void injectAddNewCardActivity(ru.tinkoff.mcp.more.cards.add_new.AddNewCardActivity activity) {
        // Only the base fields; this activity gets nothing extra here.
        inject((BaseMvpActivity) activity);
    }

    public void injectInsuranceFragment(ru.tinkoff.mcp.insurance.InsuranceFragment fragment) {
        // The cast selects the BaseMcpFragment overload, which sets the loader and navigation
        // helpers before the time use case is assigned.
        inject((BaseMcpFragment) fragment);
        fragment.getCurrentTimeUseCase = getCurrentTimeUseCase();
    }

    public void inject(CardItem cardItem) {
        // PaymentComponentImpl.inject(CardItem) does the same thing from inside a payment
        // component.
        cardItem.cardLogoBuilder = cardLogoProvider();
    }

    @Override
    public void inject(InsufficientLicensePlateActivity activity) {
        // This overload sets the base activity fields itself rather than calling
        // inject(BaseMvpActivity), then adds a plate icon provider built from the Application.
        activity.loaderDialogProvider = new LoaderDialogProvider();
        activity.confirmationHelper = new ConfirmationLauncher();
        activity.navigationHelper = new PaymentNavigator();
        activity.licensePlateProvider = new LicencePlateIconProvider(applicationProvider.get());
    }

    @Override
    public void inject(BaseMcpFragment fragment) {
        // Fragments get only the loader and navigation helpers; unlike activities, they get no
        // confirmation helper.
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
    }

    @Override
    public void inject(FineListFragment fragment) {
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
    }

    @Override
    public void inject(FinesListContainerFragment fragment) {
        fragment.loaderDialogProvider = new LoaderDialogProvider();
        fragment.navigationHelper = new PaymentNavigator();
        // The container fragment also gets an error reporter.
        fragment.errorReporter = errorReporter();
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
        // The helper follows instantAppManager().isInstantApp(), and instantAppManager() here
        // returns the constant lambda () -> false.
        activity.googlePayHelper = instantAppManager().isInstantApp() ? new InstantAppGooglePay() : new GooglePayHelper();
    }

    /**
     * Graph-wide: every ActivityComponentImpl copies this provider, so all of them share one
     * InnSearchUseCase.
     */
    private final Provider<ru.talrifen.cards.InnSearchUseCase> innScopeProvider = DoubleCheck.provider(this::innSearchUseCase);
    /**
     * Likewise shared by every ActivityComponentImpl and every SubscriptionComponentImpl.
     */
    private final Provider<ru.talrifen.cards.SwitchAuthorizeChannelUseCase> switchScopeProvider = DoubleCheck.provider(this::switchAuthorizeChannelUseCase);

    /**
     * Built by activityComponent(). Each instance memoizes its own input-inn use cases, while its
     * inn-search and switch-channel providers are the graph-wide ones copied from the outer
     * fields.
     */
    public final class ActivityComponentImpl {
        public final ApplicationComponent appComponent = ApplicationComponent.this;
        public Provider<ru.talrifen.cards.SwitchAuthorizeChannelUseCase> switchAuthorizeChannelUseCaseProvider = switchScopeProvider;
        public Provider<ru.talrifen.cards.InnSearchUseCase> innSearchUseCaseProvider = innScopeProvider;
        /**
         * Copies innSearchUseCaseProvider, which is already set because Java runs field
         * initializers in declaration order; moving this line above that field would copy null.
         */
        public Provider<ru.talrifen.cards.InnSearchUseCase> searchInnUseCaseProvider = innSearchUseCaseProvider;
        /**
         * Per component: each ActivityComponentImpl builds its own InputInnDataUseCase on the
         * first get().
         */
        public Provider<ru.talrifen.cards.InputInnDataUseCase> inputInnDataUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this::inputInnDataUseCase);
        /**
         * Also per component, built inline from a fresh config repository.
         */
        public Provider<ru.talrifen.cards.InputInnUseCase> inputInnUseCaseProvider =
                DoubleCheck.provider(() -> new ru.talrifen.cards.InputInnUseCaseImpl(configRepository(), ioScheduler(), mainScheduler()));
    }

    public final class SubscriptionComponentImpl {
        public Provider<ru.talrifen.cards.SwitchAuthorizeChannelUseCase> switchAuthorizeChannelsProvider = switchScopeProvider;
    }

    /**
     * The DoubleCheck wrapper caches per component, but statefulQuestionsUseCase() already returns
     * the graph-wide instance. Every component, and the outer questionsPresenter(), therefore
     * resolves to one questions use case.
     */
    public final class QuestionsComponentImpl implements QuestionsComponent {
        public Provider<StatefulQuestionsUseCase> questionsUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this::statefulQuestionsUseCase);

        @Override
        public QuestionsPresenter getQuestionsPresenter() {
            // Each call makes a new presenter around the component's questions use case and a new
            // list mapper.
            return new QuestionsPresenter(questionsUseCaseProvider.get(), ApplicationComponent.this.questionListMapper(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public StatefulQuestionsUseCase getQuestionsRouter() {
            // Exposes the same questions use case the presenters receive.
            return questionsUseCaseProvider.get();
        }

        @Override
        public QuestionDetailsPresenter getQuestionDetailsPresenter() {
            return new QuestionDetailsPresenter(questionsUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }
    }

    /**
     * Its providers wrap fineDetailsUseCase() and loadPhotosUseCase(). The first already returns
     * the graph-wide details use case, and the second asks that same instance for its photo use
     * case.
     */
    public final class BailiffComponentImpl implements FineDetailsPresenterProvider {
        public Provider<FineDetailsUseCase> fineDetailsUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this::fineDetailsUseCase);
        public Provider<LoadPhotosUseCase> loadPhotosUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this::loadPhotosUseCase);

        @Override
        public BailiffInfoPresenter getBailiffInfoPresenter() {
            // getRouter() reads the outer graph's details use case directly rather than this
            // component's provider; both resolve to the same memoized object.
            return new BailiffInfoPresenter(getRouter(), ApplicationComponent.this.errorReporter(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public ViolationLocationMapPresenter getViolationLocationMapPresenter() {
            return new ViolationLocationMapPresenter(fineDetailsUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public PhotoPresenter getPhotoPresenter() {
            return new PhotoPresenter(loadPhotosUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public StatefulFineDetailsUseCase getRouter() {
            return ApplicationComponent.this.statefulFineDetailsUseCase();
        }

        @Override
        public FineDetailsPresenter getFineDetailsPresenter() {
            // Delegates to the outer factory method, which also reads the memoized details use
            // case.
            return ApplicationComponent.this.fineDetailsPresenter();
        }

        @Override
        public InsufficientLicensePlatePresenter getInsufficientLicensePlatePresenter() {
            return new InsufficientLicensePlatePresenter(loadPhotosUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public OffenceDetailsPresenter getOffenceDetailsPresenter() {
            return new OffenceDetailsPresenter(ApplicationComponent.this.fineUiMapper(), fineDetailsUseCaseProvider.get(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }
    }

    /**
     * Both providers belong to the component. The modification use case they reach is the single
     * one from modificationDocumentUseCase(), while each component builds its own holder.
     */
    public final class VehicleAssetComponentImpl implements PresenterProvider {
        public Provider<ModificationDocumentUseCase> modificationDocumentUseCaseProvider =
                DoubleCheck.provider(ApplicationComponent.this::modificationDocumentUseCase);
        /**
         * The holder wraps the same modification use case that every presenter here receives.
         */
        public Provider<ModificationDocumentHolder> modificationDocumentHolderProvider =
                DoubleCheck.provider(() -> new ModificationDocumentHolder(modificationDocumentUseCaseProvider.get()));

        @Override
        public ModificationDocumentHolder getRouter() {
            // Returns this component's holder, built on the first call.
            return modificationDocumentHolderProvider.get();
        }

        @Override
        public PickVehiclePresenter getPickVehiclePresenter() {
            return new PickVehiclePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.uiAnalyticRepository(),
                    ApplicationComponent.this.loadVehicleImageNameUseCase(), ApplicationComponent.this.authorizeChooseVehicleUseCase(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public PickBikePresenter getPickBikePresenter() {
            return new PickBikePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.uiAnalyticRepository(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public EditDriverLicensePresenter getEditDriverLicensePresenter() {
            // This constructor takes the main scheduler before the I/O scheduler.
            return new EditDriverLicensePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.mainScheduler(),
                    ApplicationComponent.this.ioScheduler(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public EditVehicleLicensePresenter getEditVehicleLicensePresenter() {
            return new EditVehicleLicensePresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public AddVehicleAssetPresenter getAddVehicleAssetPresenter() {
            return new AddVehicleAssetPresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.instantAppManager(),
                    ApplicationComponent.this.vehiclePickerNavHelper(), ApplicationComponent.this.vehicleImageLoader(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public EditVehicleAssetPresenter getEditVehicleAssetPresenter() {
            return new EditVehicleAssetPresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.getDocumentsUseCase(),
                    ApplicationComponent.this.documentModelTransformer(), ApplicationComponent.this.restoreVehicleUseCase(),
                    ApplicationComponent.this.instantAppManager(), ApplicationComponent.this.vehicleImageLoader(),
                    ApplicationComponent.this.vehiclePickerNavHelper(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public InsuranceReminderPresenter getInsuranceReminderPresenter() {
            return new InsuranceReminderPresenter(modificationDocumentUseCaseProvider.get(), ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public PickVehicleColorPresenter getPickVehicleColorPresenter() {
            // Constructs VehicleColorsProvider directly, exactly as vehicleColorsProvider() would.
            return new PickVehicleColorPresenter(new VehicleColorsProvider(), modificationDocumentUseCaseProvider.get(),
                    ApplicationComponent.this.vehicleImageProvider(), ApplicationComponent.this.authorizeChooseVehicleUseCase(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }
    }

    /**
     * Built by getPaymentComponent(). Besides the presenters, it fills card items, card fragments,
     * group-pay activities and confirmation handlers from the outer graph.
     */
    public final class PaymentComponentImpl implements PaymentComponent {
        public Provider<PayUseCase> payUseCaseProvider = DoubleCheck.provider(ApplicationComponent.this::payUseCase);

        @Override
        public PayPresenter getPayPresenter() {
            return new PayPresenter(payUseCaseProvider.get(), ApplicationComponent.this.uiAnalyticRepository(),
                    ApplicationComponent.this.offenceStatementFormatter(), ApplicationComponent.this.configRepository(),
                    ApplicationComponent.this.deauthorizeUserUseCase(), ApplicationComponent.this.errorReporter());
        }

        @Override
        public FioPayPresenter getFioPayPresenter() {
            return new FioPayPresenter(payUseCaseProvider.get(), ApplicationComponent.this.uiAnalyticRepository(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public GroupPayFineListPresenter getGroupPayPresenter() {
            return new GroupPayFineListPresenter(payUseCaseProvider.get(), ApplicationComponent.this.getDocumentsUseCase(),
                    ApplicationComponent.this.fineUiMapper(), ApplicationComponent.this.configRepository(),
                    ApplicationComponent.this.deauthorizeUserUseCase(), ApplicationComponent.this.errorReporter());
        }

        @Override
        public PayUseCase getPayUseCase() {
            // Returns the same pay use case that every presenter from this component gets.
            return payUseCaseProvider.get();
        }

        @Override
        public PaymentResultPresenter getPaymentResultPresenter() {
            // The main scheduler is passed before the I/O scheduler, matching this constructor.
            return new PaymentResultPresenter(payUseCaseProvider.get(), ApplicationComponent.this.paymentOfferUseCase(),
                    ApplicationComponent.this.cardLogoProvider(), ApplicationComponent.this.uiAnalyticRepository(),
                    ApplicationComponent.this.paymentOfferTransformer(), ApplicationComponent.this.instantAppManager(),
                    ApplicationComponent.this.schedulingTransformers(), ApplicationComponent.this.rateAppUseCase(),
                    ApplicationComponent.this.mainScheduler(), ApplicationComponent.this.ioScheduler(),
                    ApplicationComponent.this.deauthorizeUserUseCase());
        }

        @Override
        public void inject(CardItem cardItem) {
            // Each card item injected here gets a new logo provider.
            cardItem.cardLogoBuilder = ApplicationComponent.this.cardLogoProvider();
        }

        @Override
        public void inject(CardFragment fragment) {
            fragment.loaderDialogProvider = new LoaderDialogProvider();
            fragment.navigationHelper = new PaymentNavigator();
            fragment.cardLogoBuilder = ApplicationComponent.this.cardLogoProvider();
            // The card fragment also gets a camera checker over the application context and its
            // own card logo provider.
            fragment.scanSettingsProvider = new CameraChecker(contextProvider.get());
        }

        @Override
        public void inject(GroupPayFineListActivity activity) {
            activity.loaderDialogProvider = new LoaderDialogProvider();
            activity.confirmationHelper = new ConfirmationLauncher();
            activity.navigationHelper = new PaymentNavigator();
            // Same helper choice as inject(BasePayActivity), following instantAppManager().
            activity.googlePayHelper = instantAppManager().isInstantApp() ? new InstantAppGooglePay() : new GooglePayHelper();
        }

        @Override
        public void inject(PayConfirmationHandler handler) {
            // The handler receives the shared pay use case and the application context by field
            // assignment, so it must be injected before it handles a confirmation.
            handler.payUseCase = payUseCaseProvider.get();
            handler.context = ApplicationComponent.this.contextProvider.get();
        }
    }

    /**
     * Set schedulersModule directly or call application(...), then call build(). Each build()
     * makes a new component with its own providers, all over the same Application.
     */
    public static final class ComponentBuilder implements PresentersComponent.Builder {
        public SchedulersProvider schedulersModule;
        public Application application;

        /**
         * Fluent setter; it returns this so the call can be chained with build().
         */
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
            // The module is stored on this builder, so a second build() reuses the same module
            // instance.
            return new ApplicationComponent(this);
        }
    }
}
