/*
 * Defines each in-app offer with the screens it may appear on, a priority and the presenter that
 * displays it, and decides when it may be shown. Callers record finished events with
 * completeOperation, then ask conditions for a given activity, and call showOffer when it returns
 * true. conditions checks the screen list and a per-session flag before each constant's own rule,
 * which mixes recorded events, remote config, authorization and feedback state. showOffer hands
 * the activity to the presenter, stores the show time and an incremented show count in preferences
 * under keys suffixed with the constant's name, and sets the session flag.
 */
package ru.talrifen.mcp.offers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.api.config.McpOffersConfig;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.feedback.FeedbackManager;
import ru.talrifen.mcp.insurance.InsuranceAdvertService;
import ru.talrifen.mcp.reminder.AlarmItemType;
import ru.talrifen.mcp.ui.activity.PaymentsActivity;
import ru.talrifen.mcp.ui.activity.PenaltiesGroupedListActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;

/**
 * Класс описывает оффер
 */

public enum Offer {

    /**
     * Предложение оплаты за рубежом
     */
    goAbroad(Collections.<Class<? extends McpBaseActivity>>singletonList(PenaltiesGroupedListActivity.class), 1, new GoAbroadOfferPresenter()),
    /**
     * Предложение поддержать регистрацией (подписка на штрафы)
     */
    configuringSubscriptionRegistration(Collections.<Class<? extends McpBaseActivity>>singletonList(PenaltiesGroupedListActivity.class), 2, new SubscriptionNewPenaltiesOffer()),
    /**
     * Предложение поддержать регистрацией(привязка карты)
     */
    saveCardRegistration(Collections.<Class<? extends McpBaseActivity>>singletonList(PenaltiesGroupedListActivity.class), 3, new SaveCardOffer()),
    /**
     * Предложение покупки страховки на заданных пользователем условиях
     */
    buyingConfiguredInsurance(Collections.<Class<? extends McpBaseActivity>>singletonList(PenaltiesGroupedListActivity.class), 5, new InsuranceConfiguredOfferPresenter()),
    /**
     * Предложение покупки страховки на заданных условиях
     */
    buyingNotConfiguredInsurance(Collections.<Class<? extends McpBaseActivity>>singletonList(PenaltiesGroupedListActivity.class), 6, new InsuranceNotConfiguredOfferPresenter()),
    /**
     * Предложение оценить приложение
     */
    rateApp(Arrays.<Class<? extends McpBaseActivity>>asList(PaymentsActivity.class, PenaltiesGroupedListActivity.class), 7, new RateAppOfferPresenter());

    /**
     * Maps each event to its data for this constant; since enum constants are single instances,
     * this map and the session flag are shared by every caller in the process.
     */
    private final Map<EventOffer, Object> completedOperation = new HashMap<>();
    private final List<Class<? extends McpBaseActivity>> allowableScreens = new ArrayList<>();
    /**
     * Set only by showOffer and not cleared by resetState, so each offer shows at most once per
     * process.
     */
    private boolean showInSession = false;
    private final int priority;
    private final OfferPresenter offerPresenter;

    /**
     * Every screen goes through addAllowableScreen, so enum initialization fails with
     * IllegalArgumentException if a listed activity does not itself implement
     * MarkerOfferCheckable.
     */
    Offer(@NonNull List<Class<? extends McpBaseActivity>> allowableScreens, int priority, @NonNull OfferPresenter offerPresenter) {
        for (Class<? extends McpBaseActivity> screen : allowableScreens) {
            addAllowableScreen(screen);
        }
        this.priority = priority;
        this.offerPresenter = offerPresenter;
    }

    public int getPriority() {
        return priority;
    }

    public void completeOperation(@NonNull EventOffer eventOffer, @Nullable Object data) {
        // Keeps the first data recorded for an event; later calls for the same event, even with
        // different data, are ignored until resetState.
        if (!completedOperation.containsKey(eventOffer)) {
            completedOperation.put(eventOffer, data);
        }
    }

    @Nullable
    public Object getDataOperation(@NonNull EventOffer eventOffer) {
        return completedOperation.get(eventOffer);
    }

    /**
     * Метод для сброса состояния оффера: очищает сохранённые успешные операции. Флаг showInSession при этом
     * не сбрасывается
     */
    public void resetState() {
        completedOperation.clear();
    }

    /**
     * Метод проверяет условия для показа оффера на конкретном активити
     * @param currentScreen Активити, на которм хотят проверить появление оффера
     * @param offersManager Объект для работы с дополнительными внешними условиями
     * @return true - можно показать оффер, иначе - false
     */
    public boolean conditions(@NonNull McpBaseActivity currentScreen, @NonNull OffersManager offersManager) {
        if (!isValidScreen(currentScreen.getClass())) {
            return false;
        }

        if (showInSession) {
            return false;
        }

        boolean shouldShow = false;
        final FeedbackManager feedbackManager = DependencyGraphContainer.graph().getFeedbackManager();
        final ru.talrifen.mcp.network.SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();
        switch (this) {
            case goAbroad:
                McpOffersConfig offersConfig = DependencyGraphContainer.graph().getConfigProvider().getConfigs().getMcpOffers();
                // Example: with a silent period of 86400 seconds the gap must exceed 86,400,000
                // ms; the stored time defaults to 0, so an offer never shown passes this check,
                // and its count starts at 0 against the configured limit.
                if (offersConfig.isActiveGoAbroad() &&
                        (System.currentTimeMillis() - getLastShowTime()) > offersConfig.getGoAbroadSilentPeriodSeconds() * 1000L &&
                        !offersManager.isOpenOrInstallGoAbroad() && getTimesShown() < offersConfig.getGoAbroadCountOfTimesToShow()) {
                    shouldShow = true;
                }
                break;
            case configuringSubscriptionRegistration:
                // Only for users who have not been authorized before, and only after a document
                // was added since the last reset.
                if (!securityManager.isAuthorizedBefore() && checkOperation(EventOffer.ADD_DOCUMENT)) {
                    shouldShow = true;
                }
                break;
            case saveCardRegistration:
                if (!securityManager.isAuthorizedBefore() && checkOperation(EventOffer.SUCCESS_PAYMENT)) {
                    shouldShow = true;
                }
                break;
            case buyingConfiguredInsurance:
                // The launching intent alone decides this case; no recorded event is needed.
                String alarmType = currentScreen.getIntent().getStringExtra("bundle_alarm_type");
                if (alarmType != null && alarmType.contains(AlarmItemType.ALARM_ADVER_INSURANCE.getValue())) {
                    shouldShow = true;
                }
                break;
            case buyingNotConfiguredInsurance:
                // Needs a recorded successful payment plus the advert service's own conditions.
                if (checkOperation(EventOffer.SUCCESS_PAYMENT) && new InsuranceAdvertService().checkOfferConditions()) {
                    shouldShow = true;
                }
                break;
            case rateApp:
                // Any one of the three recorded events is enough, but the feedback manager must
                // also agree to ask.
                if ((checkOperation(EventOffer.SUCCESS_PAYMENT) || checkOperation(EventOffer.SUCCESS_SAVE_CARD)
                        || checkOperation(EventOffer.SEARCH_PENALTIES)) && feedbackManager.shouldAskForFeedback()) {
                    shouldShow = true;
                }
                break;
            default:
                break;
        }
        return shouldShow;
    }

    public void showOffer(@NonNull McpBaseActivity currentScreen) {
        offerPresenter.show(currentScreen);
        // Time and count are written after the presenter starts its screen; the count is read and
        // then written back plus one, so it goes 0, 1, 2 across shows.
        saveLastShowTime();
        saveTimesShownIncremented();
        showInSession = true;
    }

    private boolean checkOperation(@NonNull EventOffer eventOffer) {
        return completedOperation.containsKey(eventOffer);
    }

    private void addAllowableScreen(@NonNull Class<? extends McpBaseActivity> clazz) {
        // getInterfaces lists only the interfaces the class declares directly, so a screen
        // inheriting the marker from a superclass is rejected.
        Class[] interfaces = clazz.getInterfaces();
        if (interfaces == null) {
            throw new IllegalArgumentException();
        }
        boolean exists = false;
        for (Class anInterface : interfaces) {
            if (anInterface.equals(MarkerOfferCheckable.class)) {
                exists = true;
            }
        }
        if (!exists) {
            throw new IllegalArgumentException();
        } else {
            allowableScreens.add(clazz);
        }
    }

    private boolean isValidScreen(@NonNull Class<? extends McpBaseActivity> currentScreen) {
        for (Class<? extends McpBaseActivity> screen : allowableScreens) {
            // Exact class match: a subclass of an allowed activity is not a valid screen.
            if (screen.equals(currentScreen)) {
                return true;
            }
        }
        return false;
    }

    private static final String KEY_LAST_SHOW_TIME = "offer.lastShowTime";
    private static final String KEY_TIMES_SHOWN = "offer.timesShown";

    private void saveLastShowTime() {
        DependencyGraphContainer.graph().getPrefsManager().savePref(getKeyLastShowTime(), System.currentTimeMillis());
    }

    private long getLastShowTime() {
        return DependencyGraphContainer.graph().getPrefsManager().getPref(getKeyLastShowTime(), 0L);
    }

    private String getKeyLastShowTime() {
        // No separator is added, so goAbroad reads and writes the key offer.lastShowTimegoAbroad.
        return KEY_LAST_SHOW_TIME + name();
    }

    private void saveTimesShownIncremented() {
        int timesShow = getTimesShown();
        DependencyGraphContainer.graph().getPrefsManager().savePref(getKeyTimesShown(), timesShow + 1);
    }

    private int getTimesShown() {
        return DependencyGraphContainer.graph().getPrefsManager().getPref(getKeyTimesShown(), 0);
    }

    private String getKeyTimesShown() {
        return KEY_TIMES_SHOWN + name();
    }
}
