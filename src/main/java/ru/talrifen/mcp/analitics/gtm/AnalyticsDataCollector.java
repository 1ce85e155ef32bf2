/*
 * Gathers facts about the user, app and device and pushes each one as a key/value pair into the
 * Google Tag Manager data layer through GTMManager, using keys from GTMConstants. collectAllData
 * runs the Adobe, application and device collectors in that order. It does this either on the
 * calling thread or on a new thread that then calls the callback. The single lazily created
 * instance takes all of its managers from DependencyGraphContainer. The only state it persists
 * itself is the ALREADY_LAUNCHED preference, which collectApplicationData reads and then sets, so
 * the first collection reports a new user and later ones a repeat user.
 */
package ru.talrifen.mcp.analitics.gtm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Visitor;
import com.appsflyer.AdvertisingIdClient;

import java.util.List;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.card.CardsManagerImpl;
import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.model.CardsUtility;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltyUtility;
import ru.talrifen.mcp.penalty.predicate.NotPayPredicate;
import ru.talrifen.mcp.services.CardsService;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.tcsbase.model.Card;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;

/**
 * Класс для сбора данных для аналитики.
 */
public class AnalyticsDataCollector {
    private static final String TAG = "AnalyticsDataCollector";

    /**
     * Preference key read with default false; it stays false until collectApplicationData saves
     * true after its first run.
     */
    private static final String ALREADY_LAUNCHED = "analytics.alreadyLaunched";

    /**
     * Created on the first getInstance call, and the manager fields below are resolved from the
     * dependency graph at that moment, so the graph must be ready before then.
     */
    private static AnalyticsDataCollector analyticsDataCollector;

    /**
     * GTMManager для доступа к дата лэеру GTM
     */
    @NonNull
    private final GTMManager GTMManager = DependencyGraphContainer.graph().getGTMManager();

    /**
     * DocumentManager для сбора данных о документах
     */
    @NonNull
    private final DocumentManager documentManager = DependencyGraphContainer.graph().getDocumentManager();

    /**
     * InsuranceManager для сбора данных о страхованиях
     */
    @NonNull
    private final InsuranceManager insuranceManager = DependencyGraphContainer.graph().getInsuranceManager();

    /**
     * SecurityManager для получения ClientType и DeviceId
     */
    @NonNull
    private final SecurityManager securityManager = DependencyGraphContainer.graph().getSecurityManager();

    /**
     * Хранилище для проверки первого запуска
     */
    @NonNull
    private final PrefsManager prefsManager = DependencyGraphContainer.graph().getPrefsManager();

    /**
     * PenaltiesManager для получения PenaltyList
     */
    @NonNull
    private final PenaltiesManager penaltiesManager = DependencyGraphContainer.graph().getPenaltiesManager();

    private AnalyticsDataCollector() {
    }

    /**
     * Returns the shared instance, building it only when none exists yet; later calls return the
     * same object.
     */
    public static AnalyticsDataCollector getInstance() {
        if (analyticsDataCollector == null) {
            analyticsDataCollector = new AnalyticsDataCollector();
        }
        return analyticsDataCollector;
    }

    /**
     * Метод для сбора всех данных в отдельном потоке
     */
    public void collectAllData(@NonNull final CollectDataCallback collectDataCallback) {
        // The callback runs on this background thread after all three collectors return, not on
        // the main thread, so UI work in dataCollected must be posted elsewhere; the account fetch
        // in collectCardData also happens here.
        new Thread(() -> {
            collectAllData();
            collectDataCallback.dataCollected();
        }).start();
    }

    /**
     * Метод для сбора всех данных
     */
    public void collectAllData() {
        collectAdobeData();
        collectApplicationData();
        collectDeviceData();
    }

    public void collectAdobeData() {
        // Each Adobe identifier is pushed only when it is neither null nor empty, so a missing id
        // produces no push at all for its key.
        String marketingCloudId = Visitor.getMarketingCloudId();
        if (!TextUtils.isEmpty(marketingCloudId))
            GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_MC_VIS_ID, marketingCloudId);

        String trackingIdentifier = Analytics.getTrackingIdentifier();
        if (!TextUtils.isEmpty(trackingIdentifier))
            GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_ANALYTICS_ID, trackingIdentifier);
    }

    /**
     * Метод для сбора данных о приложении
     */
    public void collectApplicationData() {
        // forceUpdate true lets collectCardData fetch accounts when no card is cached yet.
        collectCardData(true);
        // clientType reflects whether the user has ever authorized, while loginStatus below
        // reflects the current session; both use the authorized/anonymous values.
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_CLIENT_TYPE, securityManager.isAuthorizedBefore() ? GTMConstants.CLIENT_TYPE_VALUE_AUTHORIZED : GTMConstants.CLIENT_TYPE_VALUE_ANONYMOUS);
        collectDocumentData();
        collectPenaltyData();
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_LOGIN_STATUS, securityManager.isAuthorized() ? GTMConstants.CLIENT_TYPE_VALUE_AUTHORIZED : GTMConstants.CLIENT_TYPE_VALUE_ANONYMOUS);

        // The read must come before the save two lines below: on the first run it returns the
        // default false and pushes "new", then true is stored so later runs push "repeat";
        // swapping the two would report every run as repeat.
        boolean alreadyLaunched = prefsManager.getPref(ALREADY_LAUNCHED, false);

        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_NEW_USER, alreadyLaunched ? GTMConstants.NEW_USER_VALUE_REPEAT : GTMConstants.NEW_USER_VALUE_NEW);
        prefsManager.savePref(ALREADY_LAUNCHED, true);
        collectSubsChannels();
        collectInsurancesData();
    }

    /**
     * Pushes attachedCard as "us" when the last successful card passes the CardsUtility check on
     * its value, "nonus" for any other card, and "no" when there is none. With forceUpdate and no
     * cached card, it first calls CardsService.getAccounts if authorized and then reads
     * getLastSuccess again. Any exception from that fetch is only logged, and the result stays
     * "no" unless a card is then present.
     */
    public void collectCardData(boolean forceUpdate) {
        App.getInstance();
        String attachedCard = "no";
        Card card = CardsManagerImpl.getInstance().getLastSuccess();
        if (card == null && forceUpdate) {
            try {
                if (securityManager.isAuthorized()) {
                    new CardsService().getAccounts();
                }

            } catch (Exception e) {
                Logger.e(getClass().getName(), e.getMessage(), e);
            }
            card = CardsManagerImpl.getInstance().getLastSuccess();
            if (card != null) {
                if (CardsUtility.isTinkoffCard(card.getValue())) {
                    attachedCard = "us";
                } else {
                    attachedCard = "nonus";
                }
            }
        } else {
            if (card != null) {
                if (CardsUtility.isTinkoffCard(card.getValue())) {
                    attachedCard = "us";
                } else {
                    attachedCard = "nonus";
                }
            } else {
                attachedCard = "no";
            }
        }

        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_ATTACHED_CARD, attachedCard);
    }

    public void collectSubsChannels() {
        // subsEnabled becomes the string "true" when at least one of SMS, e-mail or push
        // subscription is on, otherwise "false".
        String subsEnabled = Boolean.FALSE.toString();
        DeliveryChannelsManager deliveryChannelsManager = DeliveryChannelsManager.singleton();
        boolean subscribeSms = deliveryChannelsManager.isSmsSubscription();
        boolean subscribeEmail = deliveryChannelsManager.isEmailSubscription();
        boolean subscribePush = deliveryChannelsManager.isPushSubscription();
        if (subscribeSms || subscribeEmail || subscribePush) {
            subsEnabled = Boolean.TRUE.toString();
        }
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_SUBS_ENABLED, subsEnabled);

        // Channels are joined with single spaces in the fixed order email, phone, push, with no
        // leading or trailing separator; e.g. SMS and push on gives "phone push", none on gives
        // "".
        StringBuilder channlesStringBuilder = new StringBuilder();
        if (subscribeEmail) {
            channlesStringBuilder.append(GTMConstants.SUBS_CHANNELS_VALUE_EMAIL);
        }
        if (subscribeSms) {
            if (channlesStringBuilder.length() > 0) {
                channlesStringBuilder.append(" ");
            }
            channlesStringBuilder.append(GTMConstants.SUBS_CHANNELS_VALUE_PHONE);
        }
        if (subscribePush) {
            if (channlesStringBuilder.length() > 0) {
                channlesStringBuilder.append(" ");
            }
            channlesStringBuilder.append(GTMConstants.SUBS_CHANNELS_VALUE_PUSH);
        }
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_SUBS_CHANNELS, channlesStringBuilder.toString());
    }

    /**
     * Метод для сбора данных о документах
     */
    public void collectDocumentData() {
        // dlNum counts only documents matching TypePredicate(3), while docsNum on the next line
        // counts every document the manager returns.
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_DL_NUM, documentManager.getDocuments(new TypePredicate(3)).size());
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_DOCS_NUM, documentManager.getDocuments().size());
    }

    /**
     * Метод для сбора данных о штрафах
     */
    public void collectPenaltyData() {
        App.getInstance();
        // Only penalties matching NotPayPredicate are counted, summed and checked for overdue days
        // below.
        List<Penalty> penalties = penaltiesManager.getPenalties(new NotPayPredicate());
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_FINES_AVAIL_NUM, penalties.size());
        int sumPenalties = 0;
        int numOverduePenalties = 0;
        int maxOverdueDays = 0;
        for (Penalty penalty : penalties) {
            // The amount is truncated to whole units before summing, e.g. 500.75 and 300.50 add up
            // to 800, not 801.
            int amount = (int) (double) penalty.getAmount();
            sumPenalties += amount;

            // Expiry is judged against server time; overdueDays ends up as the largest
            // expiration-day count among expired penalties, and stays 0 when none is expired.
            if (PenaltyUtility.isExpired(penalty, DateManager.getInstance().getServerTime())) {
                numOverduePenalties++;
                int overdueDays = (int) PenaltyUtility.getExpirationDays(penalty, DateManager.getInstance().getServerTime());
                if (overdueDays > maxOverdueDays) {
                    maxOverdueDays = overdueDays;
                }
            }
        }
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_FINES_AVAIL_SUM, sumPenalties);
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_OVERDUE, numOverduePenalties);
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_OVERDUE_DAYS, maxOverdueDays);
    }

    /**
     * Метод для сбора данных о страхованиях
     */
    public void collectInsurancesData() {
        try {
            // Any exception from getInsurances is logged and insurNum is then not pushed at all.
            int insuranceCount = insuranceManager.getInsurances().size();
            GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_INSUR_NUM, insuranceCount);
        } catch (Exception e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
        }
    }

    /**
     * Метод для сбора данных об устройстве
     */
    public void collectDeviceData() {
        Context context = App.getInstance();
        // deviceID is pushed without any null or empty check, unlike the Adobe ids.
        String DeviceID = securityManager.getDeviceId();
        GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_DEVICE_ID, DeviceID);

        try {
            // The advertising id is pushed only when non-null; any exception from the AppsFlyer
            // client is logged under TAG and leaves IDFA unpushed.
            String ID_FA = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            if (ID_FA != null) {
                GTMManager.pushValueToDataLayer(GTMConstants.KEY_DATA_LAYER_ID_FA, ID_FA);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Callback для сбора всех данных в отдельном потоке
     */
    public interface CollectDataCallback {
        /**
         * Called once, on the worker thread started by collectAllData(callback), after every
         * collector has finished.
         */
        void dataCollected();
    }
}
