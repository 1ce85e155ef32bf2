/*
 * Kinds of local reminder, each keyed by the string used to find its settings in the MCP local
 * reminder config map, and each carrying a priority. Each type supplies three things.
 * getLocalRemindStrategyCreating builds a creation strategy from that config plus the current
 * insurances or unpaid penalties. isSatisfiesConditions checks live app state such as
 * authorization, stored documents, cards, insurances and penalties. getLocalRemindPreviewChecker
 * returns the checker that LocalRemind.isNeedNotify runs just before delivery. All three reach
 * managers through the global DependencyGraphContainer, and the condition and checker work may
 * block, hence the worker-thread marks.
 */
package ru.talrifen.mcp.reminder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;

import java.util.List;

import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.dependency.DependencyGraph;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.insurance.predicate.ActivePredicate;
import ru.talrifen.mcp.insurance.predicate.IdPredicate;
import ru.talrifen.mcp.insurance.predicate.NotBuyPredicate;
import ru.talrifen.mcp.insurance.predicate.NotSyncServerPredicate;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;
import ru.talrifen.mcp.reminder.config.InsuranceConfig;
import ru.talrifen.mcp.reminder.config.LocalRemainderConfig;
import ru.talrifen.mcp.reminder.config.UnpaidPenaltiesConfig;
import ru.talrifen.mcp.reminder.creating.AddCarStrategyCreating;
import ru.talrifen.mcp.reminder.creating.AddCardStrategyCreating;
import ru.talrifen.mcp.reminder.creating.AddDriverStrategyCreating;
import ru.talrifen.mcp.reminder.creating.AnonymousUserStrategyCreating;
import ru.talrifen.mcp.reminder.creating.InsuranceStrategyCreating;
import ru.talrifen.mcp.reminder.creating.LocalRemindStrategyCreating;
import ru.talrifen.mcp.reminder.creating.UnpaidPenaltiesStrategyCreating;
import ru.talrifen.mcp.reminder.exceptions.ConfigInvalidException;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.cards.Logger;

/**
 * Типы локальных напоминаний
 */
public enum LocalRemindType {

    /**
     * Declaration order differs from priority order, so anything that ranks types should use
     * getPriority, not ordinal().
     */
    ANONYMOUS_USER("anonymousUser", 4),
    ADD_DRIVER("addDriverLicense", 3),
    ADD_CAR("addCertificate", 2),
    INSURANCE("insurance", 5),
    ADD_CARD("addCard", 6),
    UNPAID_PENALTIES("unpaidPenalties", 1);

    @NonNull
    private final String value;
    private final int priority;

    LocalRemindType(@NonNull String value, int priority) {
        Preconditions.checkNotNull(value);
        this.value = value;
        this.priority = priority;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    /**
     * Config may not be available
     */
    @Nullable
    public LocalRemindStrategyCreating getLocalRemindStrategyCreating()
            throws ConfigInvalidException {

        LocalRemindStrategyCreating result = null;
        // The config map is keyed by value, and a missing or invalid entry throws
        // ConfigInvalidException. Null is therefore returned only when an INSURANCE or
        // UNPAID_PENALTIES config is not of the expected subclass.
        LocalRemainderConfig localRemainderConfig = DependencyGraphContainer.graph().getConfigProvider()
                .getConfigs().getMcpLocalReminder().get(value);
        if (localRemainderConfig == null || !localRemainderConfig.isValid()) {
            throw new ConfigInvalidException(value);
        }

        switch (this) {
            case ANONYMOUS_USER:
                result = new AnonymousUserStrategyCreating(localRemainderConfig);
                break;
            case ADD_DRIVER:
                result = new AddDriverStrategyCreating(localRemainderConfig);
                break;
            case ADD_CAR:
                result = new AddCarStrategyCreating(localRemainderConfig);
                break;
            case ADD_CARD:
                result = new AddCardStrategyCreating(localRemainderConfig);
                break;
            case INSURANCE:
                if (localRemainderConfig instanceof InsuranceConfig) {
                    InsuranceManager insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();
                    // Only insurances that pass all three predicates are handed to the strategy.
                    List<Insurance> insurances = insuranceManager.getInsurances(new ActivePredicate(),
                            new NotBuyPredicate(), new NotSyncServerPredicate());
                    result = new InsuranceStrategyCreating((InsuranceConfig) localRemainderConfig, insurances);
                }
                break;
            case UNPAID_PENALTIES:
                if (localRemainderConfig instanceof UnpaidPenaltiesConfig) {
                    PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();
                    // The penalty list is read from the manager with no server sync here, unlike
                    // the preview checker below.
                    List<Penalty> penalties = penaltiesManager.getPenalties(new NotPayPredicate());
                    result = new UnpaidPenaltiesStrategyCreating((UnpaidPenaltiesConfig) localRemainderConfig,
                            penalties);
                }
                break;
            default:
                // Unreachable while every constant has a case; a constant added without one fails
                // loudly here.
                throw new IllegalStateException();
        }
        return result;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns the config key, for example "addCard" for ADD_CARD, so logs and string
        // concatenation show that key rather than the constant name.
        return value;
    }

    /**
     * Recomputed from the managers on every call, with no caching. A constant without a case
     * yields false.
     */
    @WorkerThread
    public boolean isSatisfiesConditions() {
        boolean result = false;
        DependencyGraph dependencyGraph = DependencyGraphContainer.graph();

        switch (this) {
            case ANONYMOUS_USER:
                boolean isAuthorized = dependencyGraph.getSecurityManager().isAuthorized();
                // True unless the user is both authorized and subscribed; a user who is authorized
                // but not subscribed still gives true.
                result = !(isAuthorized && DeliveryChannelsManager.singleton().isSubscribed());
                break;
            case ADD_DRIVER:
                // True when no document of type 3 is stored; ADD_CAR below does the same with type
                // 4.
                result = dependencyGraph.getDocumentManager().getDocuments(new TypePredicate(3)).size() == 0;
                break;
            case ADD_CAR:
                result = dependencyGraph.getDocumentManager().getDocuments(new TypePredicate(4)).size() == 0;
                break;
            case ADD_CARD:
                result = CardsManagerImpl.getInstance().getCardsCount() == 0;
                break;
            case INSURANCE:
                boolean isAuth = dependencyGraph.getSecurityManager().isAuthorized();
                InsuranceManager insuranceManager = dependencyGraph.getInsuranceManager();
                // Reminds only a user who is not authorized yet has at least one active insurance
                // stored.
                result = !isAuth && insuranceManager.getInsurances(new ActivePredicate()).size() > 0;
                break;
            case UNPAID_PENALTIES:
                PenaltiesManager penaltiesManager = dependencyGraph.getPenaltiesManager();
                List<Penalty> penalties = penaltiesManager.getPenalties(new NotPayPredicate());
                result = penalties.size() > 0;
                break;
            default:
                break;
        }
        return result;
    }

    @Nullable
    public LocalRemindPreviewChecker getLocalRemindPreviewChecker() {
        // A new checker is built on each call, and its lambda uses the graph fetched once here.
        LocalRemindPreviewChecker localRemindPreviewChecker;

        // special checkers
        DependencyGraph dependencyGraph = DependencyGraphContainer.graph();
        switch (this) {
            case UNPAID_PENALTIES:
                localRemindPreviewChecker = (localRemind) -> {
                    // Passing a reminder of another type throws IllegalArgumentException.
                    Preconditions.checkArgument(LocalRemindType.UNPAID_PENALTIES.equals(localRemind.getType()));
                    boolean result = true;
                    // The payload is cast to String, so a payload of any other type throws
                    // ClassCastException. A null or empty id gives false.
                    String unpaidPenaltyIdentifier = (String) localRemind.getPayload();
                    if (!TextUtils.isEmpty(unpaidPenaltyIdentifier)) {
                        try {
                            // The session is prepared and penalties are synced first so the lookup
                            // sees server state. If either throws ServerException, it is logged
                            // and result stays true, so the reminder is still delivered.
                            dependencyGraph.getSecurityManager().prepareSession();
                            dependencyGraph.getPenaltiesManager().syncPenaltiesWithServer();
                            Optional<Penalty> penaltyOptional = FluentIterable.from(dependencyGraph.getPenaltiesManager()
                                    .getPenalties())
                                    .firstMatch((candidate) ->
                                            unpaidPenaltyIdentifier.equals(candidate.getResolution()));
                            // A penalty whose resolution equals the payload and is neither paid
                            // nor marked paid gives true. No match, or either paid mark, gives
                            // false.
                            result = penaltyOptional.isPresent() &&
                                    !PenaltyUtility.isPayed(penaltyOptional.get()) &&
                                    !PenaltyUtility.isMarkedAsPayed(penaltyOptional.get());
                        } catch (ServerException e) {
                            Logger.e(getClass().getName(), e.getMessage(), e);
                        }
                    } else {
                        result = false;
                    }
                    return result;
                };
                break;
            case INSURANCE:
                localRemindPreviewChecker = (localRemind) -> {
                    boolean result = false;
                    // Conditions are checked first, so when they fail, false is returned and the
                    // type argument is never validated.
                    if (isSatisfiesConditions()) {
                        Preconditions.checkArgument(LocalRemindType.INSURANCE.equals(localRemind.getType()),
                                "Type of localRemind must be LocalRemindType.INSURANCE");
                        // The payload must be a Number whose long value is an insurance id. The
                        // result is true only if that insurance exists and has a document;
                        // otherwise it is false.
                        if (localRemind.getPayload() != null && localRemind.getPayload() instanceof Number) {
                            long insuranceId = ((Number) localRemind.getPayload()).longValue();
                            InsuranceManager insuranceManager = dependencyGraph.getInsuranceManager();
                            Insurance insurance = FluentIterable.from(insuranceManager
                                    .getInsurances(new IdPredicate(insuranceId)))
                                    .first().orNull();
                            result = insurance != null && insurance.getDocument() != null;
                        }
                    }
                    return result;
                };
                break;
            case ANONYMOUS_USER:
            case ADD_DRIVER:
            case ADD_CAR:
            case ADD_CARD:
                // For these four types the check simply re-runs isSatisfiesConditions at delivery
                // time, so an ADD_CARD reminder is dropped once a card exists.
                localRemindPreviewChecker = (localRemind) -> isSatisfiesConditions();
                break;
            default:
                // Reached only by a constant that lacks a case.
                throw new IllegalStateException();
        }
        return localRemindPreviewChecker;
    }

}
