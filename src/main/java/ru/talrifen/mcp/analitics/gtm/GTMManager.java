/*
 * Bridges the app's domain changes to the Google Tag Manager data layer and forwards container
 * function-call tags to the Adobe Mobile SDK, AppsFlyer and AppTrackerUtils. The constructor
 * restores cached flags and serialization IDs, registers an Adobe data callback and starts an
 * asynchronous container load; the injected setters then subscribe to the document, penalty,
 * insurance and security managers so their changes become data-layer values and events. Events
 * pass through the inner performEventManager, which queues them until the container holder is
 * stored and sending is allowed, either in onContainerAvailable after data collection or in the
 * Adobe lifecycle callback. Activities report onResume and onPause so lifecycle data is collected,
 * and a Timer refreshes the accepted container every seven minutes. Pushes made through
 * pushValueToDataLayer, pushValuesToDataLayer and performEvent are dropped while analyticsEnabled
 * is false.
 */
package ru.talrifen.mcp.analitics.gtm;

import android.util.Log;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.analitics.AppTrackerUtils;
import ru.talrifen.mcp.analitics.event.AddDocEvent;
import ru.talrifen.mcp.analitics.event.AddInsurEvent;
import ru.talrifen.mcp.analitics.event.CardSubmitEvent;
import ru.talrifen.mcp.analitics.event.EditDocEvent;
import ru.talrifen.mcp.analitics.event.EditInsurEvent;
import ru.talrifen.mcp.analitics.event.Event;
import ru.talrifen.mcp.analitics.event.EventPostAction;
import ru.talrifen.mcp.analitics.event.EventSender;
import ru.talrifen.mcp.analitics.event.LoginEvent;
import ru.talrifen.mcp.analitics.event.RemoveDocEvent;
import ru.talrifen.mcp.analitics.event.RemoveInsurEvent;
import ru.talrifen.mcp.analitics.event.ScreenLoadedEvent;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentManagerListener;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.insurance.InsuranceManager;
import ru.talrifen.mcp.insurance.InsuranceManagerListener;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.penalty.PenaltiesManager;
import ru.talrifen.mcp.penalty.PenaltiesManagerListener;
import ru.talrifen.mcp.ui.activity.SplashScreenActivity;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.util.FileUtil;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;

import static com.google.common.base.Preconditions.checkNotNull;
import io.reactivex.functions.Action;

/**
 * Acts as the container listener for the load started in the constructor, and as the EventSender
 * through which other components hand over events that then go through the queue.
 */
public class GTMManager implements ContainerHolder.ContainerAvailableListener, EventSender {
    /**
     * Used only for the function-call tag log and for lifetime-value parse errors; the other error
     * logs use the class name instead.
     */
    private static final String TAG = "ru.talrifen.mcp.analitics.gtm.GTMManager";
    /**
     * Preference key for whether serialization IDs are regenerated on each Adobe lifecycle event;
     * read in the constructor with default true and overwritten in onContainerAvailable from the
     * container value.
     */
    private static final String IS_GENERATE_SERIALIZATION_ID_ON_LIFECYCLE_EVENT = "MCPGTMManager.IS_GENERATE_SERIALIZATION_ID_ON_LIFECYCLE_EVENT";
    /**
     * Preference key caching analyticsEnabled across launches; onContainerAvailable writes it only
     * after the "flg" check has passed, so the value stored there is always true.
     */
    private static final String IS_ANALYTICS_ENABLED = "MCPGTMManager.IS_ANALYTICS_ENABLED";

    @NonNull
    private final Context context;

    /**
     * Holds the cached flags and both serialization IDs between launches.
     */
    @NonNull
    private final PrefsManager prefsManager;

    /**
     * When true, fresh serialization IDs are made on Adobe lifecycle events rather than at
     * construction, and onContainerAvailable keeps events queued while no serializationID is
     * saved.
     */
    private boolean generateSerializationIDOnLifecycleEvent;

    /**
     * Master switch checked by the push methods, by performEventManager and by the function-call
     * tag callback; cleared when the container is missing, its status fails, or its "flg" value is
     * not "1".
     */
    private boolean analyticsEnabled;

    /**
     * Source of the data layer that every push and every getValuesFromDataLayer read goes through.
     */
    @NonNull
    private final TagManager tagManager;

    /**
     * Stored only once a container no older than seven minutes arrives; isAllowEvent and
     * performPendingEvents need it non-null before anything is sent.
     */
    @Nullable
    private ContainerHolder containerHolder;

    /**
     * Only one refresh timer exists at a time; setContainerRefreshTimeInterval cancels the
     * previous one before scheduling another.
     */
    @Nullable
    private Timer timerRefresh;

    /**
     * Held weakly so the manager does not keep a finished activity alive; read by onPause and by
     * the lifecycle function-call tag.
     */
    @Nullable
    private WeakReference<McpBaseActivity> currentActivityWeak;

    @NonNull
    private performEventManager performEventManager = new performEventManager();

    /**
     * Maps a screen name to its event number; empty until onContainerAvailable loads it from a raw
     * resource, so events queued earlier are numbered again when flushed.
     */
    @NonNull
    private Map<String, String> screenNumConsts = new HashMap<>();

    /**
     * Maps an event name to its event number, loaded together with screenNumConsts.
     */
    @NonNull
    private Map<String, String> eventsActionNumConsts = new HashMap<>();

    /**
     * The injected setter methods below run after this constructor, so the domain-manager
     * listeners exist only once injection has finished.
     */
    @Inject
    public GTMManager(@NonNull final Context context, @NonNull final PrefsManager prefsManager) {
        checkNotNull(context);
        checkNotNull(prefsManager);

        this.context = context;
        this.prefsManager = prefsManager;

        // Both flags default to true on first launch, so events start queuing at once and the
        // container decides later whether analytics stays on.
        this.analyticsEnabled = prefsManager.getPref(IS_ANALYTICS_ENABLED, true);
        this.generateSerializationIDOnLifecycleEvent = prefsManager.getPref(IS_GENERATE_SERIALIZATION_ID_ON_LIFECYCLE_EVENT, true);

        tagManager = TagManager.getInstance(this.context);
        Config.setContext(this.context);
        // Debug logging of the Adobe SDK follows the cb_debug boolean resource.
        Config.setDebugLogging(this.context.getResources().getBoolean(R.bool.cb_debug));

        // Every Adobe data callback is mirrored into the data layer; a lifecycle event with
        // regeneration enabled also renews both IDs, then flushes and opens the event queue, which
        // is the second way besides onContainerAvailable to start sending.
        Config.registerAdobeDataCallback(new Config.AdobeDataCallback() {
            @Override
            public void call(Config.MobileDataEvent mobileDataEvent, Map adobeData) {
                pushValuesToDataLayer(adobeData);

                if (mobileDataEvent == Config.MobileDataEvent.MOBILE_EVENT_LIFECYCLE && generateSerializationIDOnLifecycleEvent) {
                    updateSerializationIDs();
                    performEventManager.performPendingEvents();
                    performEventManager.setAllowEvent(true);
                }
            }
        });

        // Queued rather than sent: allowEvent starts false and containerHolder is still null, so
        // this event waits in pendingEvents, unless analyticsEnabled was cached as false, in which
        // case it is dropped.
        performEventManager.performEvent(new Event("applicationLoaded"));

        // With regeneration off, the IDs are new on every construction; with it on, the last saved
        // IDs are pushed again and replaced later by the lifecycle callback. Empty saved values
        // are skipped by the push methods.
        if (!generateSerializationIDOnLifecycleEvent) {
            updateSerializationIDs();
        } else {
            final String serializationID = prefsManager.getPref("serializationID");
            final String orderCardSerializationID = prefsManager.getPref("orderCardSerializationID");
            pushSerializationID(serializationID);
            pushOrderCardSerializationID(orderCardSerializationID);
        }

        // Loads the container, preferring a fresh network copy over the bundled default resource;
        // the result callback waits up to TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS.
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferFresh("GTM-XXXXXX", R.raw.gtm_defaultcontainer);
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder cHolder) {
                // A null holder only clears the flag; the listener is not registered, so
                // onContainerAvailable is not called for this load.
                if (cHolder == null) {
                    analyticsEnabled = false;
                } else {
                    cHolder.setContainerAvailableListener(GTMManager.this);
                }
            }
        }, GTMConstants.TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
    }


    @Inject
    public void setDocumentManager(@NonNull final DocumentManager documentManager) {
        checkNotNull(documentManager);
        documentManager.addDocumentManagerListener(new DocumentManagerListener() {
            @Override
            public void documentsChanged(List documents, Action action) {
                // SYNC changes and empty lists produce no analytics at all.
                if (documents == null || documents.isEmpty() || action == Action.SYNC) return;

                Document analyticDocument = null;

                // A single changed document is reported as is; in a batch only the first document
                // whose type is 4 is reported, and a batch without one reports nothing, not even
                // the counts.
                if (documents.size() == 1) {
                    analyticDocument = (Document) documents.get(0);
                } else if (documents.size() > 1) {
                    for (Object d : documents) {
                        final Document doc = (Document) d;
                        if (4 == doc.getDocumentType()) {
                            analyticDocument = doc;
                            break;
                        }
                    }
                }

                if (analyticDocument != null) {
                    // Counts come from the manager's current state, not from the change list:
                    // docsNum counts all documents and dlNum those matching TypePredicate(3).
                    pushDocsNum(documentManager.getDocuments().size());
                    pushDlNum(documentManager.getDocuments(new TypePredicate(3)).size());

                    // Any action other than ADD, UPDATE or REMOVE still pushes the counts but
                    // sends no event.
                    switch (action) {
                        case ADD:
                            send(new AddDocEvent(analyticDocument));
                            break;
                        case UPDATE:
                            send(new EditDocEvent(analyticDocument));
                            break;
                        case REMOVE:
                            send(new RemoveDocEvent(analyticDocument));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Inject
    public void setPenaltiesManager(@NonNull final PenaltiesManager penaltiesManager) {
        checkNotNull(penaltiesManager);
        penaltiesManager.addPenaltiesManagerListener(new PenaltiesManagerListener() {
            @Override
            public void changedPenalties(List penalties, Action action) {
                // Every penalty change, whatever its action or list, triggers a full penalty data
                // collection instead of an event.
                AnalyticsDataCollector.getInstance().collectPenaltyData();
            }
        });
    }

    @Inject
    public void setInsuranceManager(@NonNull final InsuranceManager insuranceManager) {
        checkNotNull(insuranceManager);
        insuranceManager.addInsuranceManagerListener(new InsuranceManagerListener() {
            @Override
            public void insuranceChanged(List insurance, Action action) {
                // SYNC recollects insurance data; ADD, UPDATE and REMOVE send an event for the
                // first insurance in the list only, and other actions or an empty list do nothing.
                if (action == Action.SYNC) {
                    AnalyticsDataCollector.getInstance().collectInsurancesData();
                } else if (insurance != null && !insurance.isEmpty()) {
                    if (action == Action.ADD) {
                        send(new AddInsurEvent((Insurance) insurance.get(0)));
                    }
                    if (action == Action.UPDATE) {
                        send(new EditInsurEvent((Insurance) insurance.get(0)));
                    }
                    if (action == Action.REMOVE) {
                        send(new RemoveInsurEvent((Insurance) insurance.get(0)));
                    }
                }
            }
        });
    }

    @Inject
    public void setSecurityManager(@NonNull final ru.talrifen.mcp.network.SecurityManager securityManager) {
        checkNotNull(securityManager);
        securityManager.addSecurityManagerListener(new ru.talrifen.mcp.network.SecurityManager.SecurityManagerListener() {

            @Override
            public void onSessionChanged(@NonNull final String sessionID) {
                pushSessionId(sessionID);
            }

            @Override
            public void onSignUp() {
                // Phone wins when both are set; with neither, authMethod is not pushed, while
                // client type and login status still are.
                if (!TextUtils.isEmpty(securityManager.getPhone())) {
                    pushAuthMethodPhone();
                } else if (!TextUtils.isEmpty(securityManager.getEmail())) {
                    pushAuthMethodEmail();
                }
                pushClientTypeAuthorized();
                pushLoginStatusAuthorized();

                // LoginEvent goes through the queue, so it waits if sending is not yet allowed.
                send(new LoginEvent());

                // Collection is started with an empty callback, so nothing here waits for it to
                // finish.
                AnalyticsDataCollector.getInstance().collectAllData(new AnalyticsDataCollector.CollectDataCallback() {
                    @Override
                    public void dataCollected() {
                    }
                });
            }

            @Override
            public void onDeviceLinkNeededWithLogin() {

            }
        });
    }

    @Override
    public void onContainerAvailable(@NonNull final ContainerHolder holder, final String containerVersion) {
        final Container container = holder.getContainer();

        // A missing container only clears the flag, leaving the queue and any stored holder as
        // they are.
        if (container == null) {
            analyticsEnabled = false;
            return;
        }

        final long lastRefreshTime = container.getLastRefreshTime();
        // Example: a container refreshed 10 minutes ago gives 600,000 ms, above the 420,000 ms
        // (seven-minute) limit, so a refresh is requested and the method returns without storing
        // the holder or opening the queue; setup continues only on a call whose container is at
        // most seven minutes old.
        if ((System.currentTimeMillis() - lastRefreshTime) > (7 * 60 * 1000)) {
            holder.refresh();
            return;
        } else {
            // The holder is stored before the status check so that disable() can release it.
            this.containerHolder = holder;
        }

        if (!holder.getStatus().isSuccess()) {
            disable();
            return;
        }

        // Only the exact string "1" enables analytics; any other value disables it and discards
        // queued events.
        analyticsEnabled = container.getString("flg").equals("1");
        if (!analyticsEnabled) {
            disable();
            return;
        }

        // The container value overrides the cached flag and is persisted for the next constructor
        // run.
        generateSerializationIDOnLifecycleEvent = container.getString("generateSerializationIDOnLifecycleEvent").equals("1");
        prefsManager.savePref(IS_GENERATE_SERIALIZATION_ID_ON_LIFECYCLE_EVENT, generateSerializationIDOnLifecycleEvent);

        // Runs on every accepted container call, each time creating a new callback object and
        // replacing the refresh timer.
        registerCallbacksForContainer(container);
        setContainerRefreshTimeInterval(7 * 60 * 1000);

        // After these loads, complementAdditionalInfo can find event numbers.
        screenNumConsts = getScreenNumConsts();
        eventsActionNumConsts = getEventsActionNumConsts();

        AnalyticsDataCollector.getInstance().collectAllData(new AnalyticsDataCollector.CollectDataCallback() {
            @Override
            public void dataCollected() {
                // With regeneration on and no saved serializationID, the queue stays closed; the
                // Adobe lifecycle callback flushes it later once it has created the IDs.
                if (generateSerializationIDOnLifecycleEvent &&
                        TextUtils.isEmpty((String) prefsManager.getPref("serializationID"))) {
                    return;
                }

                performEventManager.performPendingEvents();
                performEventManager.setAllowEvent(true);
            }
        });

        // Reached only after the "flg" check passed, so this writes true; disabled states return
        // earlier and are not persisted here.
        prefsManager.savePref(IS_ANALYTICS_ENABLED, analyticsEnabled);
    }

    /**
     * Does nothing until a holder has been stored; also called from the refresh timer's thread.
     */
    public void refreshContainer() {
        if (containerHolder != null) {
            containerHolder.refresh();
        }
    }

    /**
     * Two independent IDs are generated; both are saved to preferences and are pushed only while
     * analytics is on.
     */
    public void updateSerializationIDs() {
        String serializationID = GTMUtils.generateSerializationID();
        String orderCardSerializationID = GTMUtils.generateSerializationID();

        pushSerializationID(serializationID);
        pushOrderCardSerializationID(orderCardSerializationID);
    }

    public void pushInsurNum(int insurNum) {
        pushValueToDataLayer("insurNum", insurNum);
    }

    public void pushDlNum(int dlNum) {
        pushValueToDataLayer("dlNum", dlNum);
    }

    public void pushDocsNum(int docsNum) {
        pushValueToDataLayer("docsNum", docsNum);
    }

    /**
     * A null ID is dropped by pushValueToDataLayer, so nothing is pushed for it.
     */
    public void pushSiebelID(@Nullable String siebelID) {
        pushValueToDataLayer("siebelID", siebelID);
    }

    public void pushSessionId(@NonNull String sessionID) {
        pushValueToDataLayer("sessionID", sessionID);
    }

    public void pushAuthMethodPhone() {
        pushValueToDataLayer("authMethod", "phone");
    }

    public void pushAuthMethodEmail() {
        pushValueToDataLayer("authMethod", "email");
    }

    public void pushClientTypeAuthorized() {
        pushValueToDataLayer("clientType", "authorized");
    }

    public void pushLoginStatusAuthorized() {
        pushValueToDataLayer("loginStatus", "authorized");
    }

    public void pushCampaignId(@Nullable String campaignId) {
        pushValueToDataLayer("campaign_id", campaignId);
    }

    /**
     * The key is spelled "finesComission", the same as in getValuesFromDataLayer; both must change
     * together.
     */
    public void pushFinesCommission(double commissionSum) {
        pushValueToDataLayer("finesComission", commissionSum);
    }

    /**
     * @param numOfFines -  Number of fines
     */
    public void pushFinesNum(int numOfFines) {
        pushValueToDataLayer("finesNum", numOfFines);
    }

    /**
     * @param sumOfFines - Total sum of fines
     */
    public void pushFinesSum(int sumOfFines) {
        pushValueToDataLayer("finesSum", sumOfFines);
    }

    /**
     * One penalty pushes count 1 and its amount truncated toward zero, e.g. 150.75 becomes 150.
     */
    public void pushNumAndSumFines(@NonNull Penalty penalty) {
        pushFinesNum(1);
        pushFinesSum((int) penalty.getAmount().doubleValue());
    }

    /**
     * Each amount is truncated before summing: 150.75 and 99.5 give 150 + 99 = 249, not 250. An
     * empty collection pushes 0 and 0.
     */
    public void pushNumAndSumFines(@NonNull Collection<Penalty> penalties) {
        pushFinesNum(penalties.size());
        int sum = 0;
        for (Penalty penalty : penalties) {
            sum += (int) penalty.getAmount().doubleValue();
        }
        pushFinesSum(sum);
    }

    public void pushOption() {
        pushValueToDataLayer("option", "true");
    }

    /**
     * Saved to preferences even while analytics is disabled, so the constructor can restore it;
     * null or empty IDs are neither saved nor pushed.
     */
    public void pushSerializationID(@Nullable String serializationID) {
        if (!TextUtils.isEmpty(serializationID)) {
            prefsManager.savePref("serializationID", serializationID);
            pushValueToDataLayer("serializationID", serializationID);
        }
    }

    public void pushOrderCardSerializationID(@Nullable String orderCardSerializationID) {
        if (!TextUtils.isEmpty(orderCardSerializationID)) {
            prefsManager.savePref("orderCardSerializationID", orderCardSerializationID);
            pushValueToDataLayer("orderCardSerializationID", orderCardSerializationID);
        }
    }

    /**
     * Values pushed while analytics is off are dropped, not queued, and are not replayed later.
     */
    public void pushValueToDataLayer(String key, Object value) {
        if (!analyticsEnabled) return;

        if (key == null || value == null) {
            return;
        }

        tagManager.getDataLayer().push(key, value);
    }

    /**
     * The whole map is pushed as one data-layer update.
     */
    public void pushValuesToDataLayer(Map<String, Object> map) {
        if (!analyticsEnabled) return;

        if (map == null) {
            return;
        }

        tagManager.getDataLayer().push(map);
    }

    /**
     * attributionData must be non-null. The utm_ keys are read after their counterparts and
     * overwrite them: media_source "a" with utm_source "b" gives pid "b". af_status and af_sub1
     * have no utm_ alternative. Empty values are skipped, and an empty map is still pushed.
     */
    public void pushOnAppOpenAttribution(Map<String, String> attributionData) {
        Map<String, Object> map = new HashMap<>();

        String tempValue;

        tempValue = attributionData.get("media_source");
        if (!TextUtils.isEmpty(tempValue)) map.put("pid", tempValue);

        tempValue = attributionData.get("af_status");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_status", tempValue);

        tempValue = attributionData.get("af_cost_model");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_cost_model", tempValue);

        tempValue = attributionData.get("campaign");
        if (!TextUtils.isEmpty(tempValue)) map.put("c", tempValue);

        tempValue = attributionData.get("af_keywords");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_keywords", tempValue);

        tempValue = attributionData.get("af_ad_id");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_ad_id", tempValue);

        tempValue = attributionData.get("af_sub1");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_sub1", tempValue);

        tempValue = attributionData.get("utm_source");
        if (!TextUtils.isEmpty(tempValue)) map.put("pid", tempValue);

        tempValue = attributionData.get("utm_medium");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_cost_model", tempValue);

        tempValue = attributionData.get("utm_campaign");
        if (!TextUtils.isEmpty(tempValue)) map.put("c", tempValue);

        tempValue = attributionData.get("utm_term");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_keywords", tempValue);

        tempValue = attributionData.get("utm_content");
        if (!TextUtils.isEmpty(tempValue)) map.put("af_ad_id", tempValue);

        pushValuesToDataLayer(map);
    }

    /**
     * Entry point of EventSender; whether the event is sent now, queued or dropped is decided by
     * performEventManager.
     */
    @Override
    public void send(@NonNull Event event) {
        performEventManager.performEvent(event);
    }


    /**
     * @param timeInterval Interval for refresh container
     */
    public void setContainerRefreshTimeInterval(long timeInterval) {
        // Non-positive intervals leave any existing timer running. The first run comes after one
        // interval and then repeats; with 420,000 ms the container refreshes every seven minutes
        // on the Timer's own thread.
        if (timeInterval > 0) {
            if (timerRefresh != null) {
                timerRefresh.cancel();
                timerRefresh = null;
            }
            timerRefresh = new Timer();
            timerRefresh.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshContainer();
                }
            }, timeInterval, timeInterval);
        }
    }

    public void onResume(final McpBaseActivity activity) {
        // Stored first so that onPause and the lifecycle function-call tag can find the activity.
        currentActivityWeak = new WeakReference<>(activity);

        if (analyticsEnabled) {
            // The context data passed here is the data-layer snapshot built by
            // getValuesFromDataLayer.
            Config.collectLifecycleData(activity, getValuesFromDataLayer());
        }

        // Restarted activities emit no screen event; for others, a new single-thread executor is
        // created per call, and the event is queued or sent from that thread, with
        // performEventManager's synchronized methods guarding the queue.
        if (!activity.isRestarted()) {
            final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    send(new ScreenLoadedEvent(activity));
                }
            });

        }
    }

    public void onPause() {
        final McpBaseActivity activity = getCurrentActivity();
        // Pausing is skipped when no activity is known, while events are still gated, or on the
        // splash screen.
        if (activity != null && performEventManager.isAllowEvent() && !(activity instanceof SplashScreenActivity)) {
            Config.pauseCollectingLifecycleData();
        }
    }

    /**
     * Releases the holder but keeps the reference, so isAllowEvent relies on allowEvent being
     * false; queued events are discarded.
     */
    private void disable() {
        if (containerHolder != null) {
            containerHolder.release();
        }
        this.analyticsEnabled = false;
        performEventManager.setAllowEvent(false);
        performEventManager.clearPendingEvents();
    }

    @Nullable
    private McpBaseActivity getCurrentActivity() {
        // Null when no activity has been resumed yet or when it has been garbage-collected.
        return currentActivityWeak != null ? currentActivityWeak.get() : null;
    }

    @NonNull
    private Map<String, String> getScreenNumConsts() {
        // A missing or unparsable file yields an empty map, so every screen event gets a null
        // event number.
        try {
            final Map<String, String> screenNums = (Map<String, String>) FileUtil.getObjectFromRawFile(context, R.raw.default_screen_nums, new TypeToken<Map<String, String>>() {
            }.getType());
            if (screenNums != null) {
                return screenNums;
            }
        } catch (JsonIOException | JsonSyntaxException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
        }
        return new HashMap<>();
    }

    @NonNull
    private Map<String, String> getEventsActionNumConsts() {
        // Same fallback as for screen numbers; event names missing from the map get null.
        try {
            final Map<String, String> eventNums = (Map<String, String>) FileUtil.getObjectFromRawFile(context, R.raw.default_event_nums, new TypeToken<Map<String, String>>() {
            }.getType());
            if (eventNums != null) {
                return eventNums;
            }
        } catch (JsonIOException | JsonSyntaxException e) {
            Logger.e(getClass().getName(), e.getMessage(), e);
        }
        return new HashMap<>();
    }

    private void registerCallbacksForContainer(@NonNull final Container container) {
        // One shared callback instance serves all nine tag names and tells them apart by name in
        // execute; a name registered here but absent from its switch would be ignored.
        final MCPFunctionCallTagCallback functionCallTagCallback = new MCPFunctionCallTagCallback();

        container.registerFunctionCallTagCallback("collectLifecycleDataWithAdditionalDataGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackStateGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackActionGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackTimedActionStartGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackTimedActionUpdateGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackTimedActionEndGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackLifetimeValueIncreaseGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("trackEventGTM", functionCallTagCallback);
        container.registerFunctionCallTagCallback("setCustomerUserIdGTM", functionCallTagCallback);
    }

    @NonNull
    private Map<String, Object> getValuesFromDataLayer() {

        // Snapshot of a fixed key list; keys never pushed are still included with whatever get
        // returns for them. A new data-layer key needs an entry here to reach lifecycle
        // collection.
        Map<String, Object> map = new HashMap<>();
        map.put("mcvisid", tagManager.getDataLayer().get("mcvisid"));
        map.put("analyticsID", tagManager.getDataLayer().get("analyticsID"));
        map.put("attachedCard", tagManager.getDataLayer().get("attachedCard"));
        map.put("clientType", tagManager.getDataLayer().get("clientType"));
        map.put("dlNum", tagManager.getDataLayer().get("dlNum"));
        map.put("docsNum", tagManager.getDataLayer().get("docsNum"));
        map.put("finesAvailNum", tagManager.getDataLayer().get("finesAvailNum"));
        map.put("finesAvailSum", tagManager.getDataLayer().get("finesAvailSum"));
        map.put("loginStatus", tagManager.getDataLayer().get("loginStatus"));
        map.put("newUser", tagManager.getDataLayer().get("newUser"));
        map.put("serializationID", tagManager.getDataLayer().get("serializationID"));
        map.put("orderCardSerializationID", tagManager.getDataLayer().get("orderCardSerializationID"));
        map.put("subsEnabled", tagManager.getDataLayer().get("subsEnabled"));
        map.put("subsChannels", tagManager.getDataLayer().get("subsChannels"));
        map.put("deviceID", tagManager.getDataLayer().get("deviceID"));
        map.put("IDFA", tagManager.getDataLayer().get("IDFA"));
        map.put("authMethod", tagManager.getDataLayer().get("authMethod"));
        map.put("siebelID", tagManager.getDataLayer().get("siebelID"));
        map.put("sessionID", tagManager.getDataLayer().get("sessionID"));
        map.put("screenName", tagManager.getDataLayer().get("screenName"));
        map.put("productName", tagManager.getDataLayer().get("productName"));
        map.put("productType", tagManager.getDataLayer().get("productType"));
        map.put("policyType", tagManager.getDataLayer().get("policyType"));
        map.put("paymentID", tagManager.getDataLayer().get("paymentID"));
        map.put("errorType", tagManager.getDataLayer().get("errorType"));
        map.put("hid", tagManager.getDataLayer().get("hid"));
        map.put("productCategory", tagManager.getDataLayer().get("productCategory"));
        map.put("channelType", tagManager.getDataLayer().get("channelType"));
        map.put("channelValue", tagManager.getDataLayer().get("channelValue"));
        map.put("campaign_id", tagManager.getDataLayer().get("campaign_id"));
        map.put("finesComission", tagManager.getDataLayer().get("finesComission"));
        map.put("option", tagManager.getDataLayer().get("option"));
        map.put("eventName", tagManager.getDataLayer().get("eventName"));
        map.put("insurNum", tagManager.getDataLayer().get("insurNum"));
        map.put("overdue", tagManager.getDataLayer().get("overdue"));
        map.put("overdueDays", tagManager.getDataLayer().get("overdueDays"));
        map.put("eventNum", tagManager.getDataLayer().get("eventNum"));
        map.put("pid", tagManager.getDataLayer().get("pid"));
        map.put("af_cost_model", tagManager.getDataLayer().get("af_cost_model"));
        map.put("c", tagManager.getDataLayer().get("c"));
        map.put("af_keywords", tagManager.getDataLayer().get("af_keywords"));
        map.put("af_ad_id", tagManager.getDataLayer().get("af_ad_id"));
        map.put("af_sub1", tagManager.getDataLayer().get("af_sub1"));
        map.put("af_status", tagManager.getDataLayer().get("af_status"));
        return map;
    }

    /**
     * Guards the queue and gate with the instance monitor. Events wait in pendingEvents until
     * allowEvent is set and containerHolder is non-null; both are needed, so setting allowEvent in
     * the Adobe callback before the container arrives still leaves events queued.
     */
    private class performEventManager implements EventPostAction {
        private List<Event> pendingEvents = new ArrayList<>();
        private boolean allowEvent = false;

        /**
         * Dropped entirely when analytics is off. The event number is filled in now and again on
         * flush. The send call here resolves to this class's private send, which pushes to the
         * data layer, not to the outer send that would re-enter this method.
         */
        synchronized void performEvent(@NonNull Event event) {
            if (analyticsEnabled) {
                complementAdditionalInfo(event);
                if (isAllowEvent()) {
                    send(event);
                } else {
                    pendingEvents.add(event);
                }
            }
        }

        synchronized void performPendingEvents() {
            if (analyticsEnabled) {
                // Without a holder, the queued events are cleared unsent; with one, they are sent
                // in arrival order before the list is cleared.
                if (containerHolder != null) {
                    for (Event event : pendingEvents) {
                        complementAdditionalInfo(event);
                        send(event);
                    }
                }
                clearPendingEvents();
            }
        }

        synchronized void clearPendingEvents() {
            pendingEvents.clear();
        }

        synchronized boolean isAllowEvent() {
            return allowEvent && containerHolder != null;
        }

        synchronized void setAllowEvent(boolean allowEvent) {
            this.allowEvent = allowEvent;
        }

        /**
         * Events without a specific post action need nothing after sending.
         */
        @Override
        public void postAction(@NonNull Event event) {
        }

        @Override
        public void postAction(@NonNull CardSubmitEvent event) {
            // After a card-submit event is sent, a new order-card ID replaces the saved one.
            final String orderCardSerializationID = GTMUtils.generateSerializationID();
            pushOrderCardSerializationID(orderCardSerializationID);
        }

        private void send(@NonNull Event event) {
            // The event is pushed with its name and data, then handed this object so it can run
            // its post action.
            tagManager.getDataLayer().pushEvent(event.getName(), event.getData());
            event.postAction(this);
        }

        private void complementAdditionalInfo(@NonNull Event event) {
            // A ScreenLoadedEvent with a screenName key is numbered by that value, and left
            // unchanged if the value is null; without the key it falls to the else branch like any
            // other event and is numbered by its name. A lookup miss sets null.
            if (event instanceof ScreenLoadedEvent && event.getData().containsKey("screenName")) {
                final Object screenObject = event.getData().get("screenName");
                if (screenObject != null) {
                    event.setEventNum(screenNumConsts.get(screenObject.toString()));
                }
            } else {
                event.setEventNum(eventsActionNumConsts.get(event.getName()));
            }
        }
    }

    /**
     * Maps each registered function-call tag to one tracking SDK call; the private constructor
     * keeps creation inside GTMManager.
     */
    class MCPFunctionCallTagCallback implements Container.FunctionCallTagCallback {
        private MCPFunctionCallTagCallback() {
        }

        @Override
        public void execute(String tagName, Map<String, Object> parameters) {
            // Every fired tag is logged, even when analytics is off and nothing else happens.
            Logger.log(Log.INFO, TAG, "Custom function call tag :" + tagName + " is fired.");

            if (!analyticsEnabled) {
                return;
            }

            switch (tagName) {
                case "collectLifecycleDataWithAdditionalDataGTM":
                    collectLifecycleDataWithAdditionalDataGTM(parameters);
                    break;
                case "trackStateGTM":
                    trackStateGTM(parameters);
                    break;
                case "trackActionGTM":
                    trackActionGTM(parameters);
                    break;
                case "trackTimedActionStartGTM":
                    trackTimedActionStartGTM(parameters);
                    break;
                case "trackTimedActionUpdateGTM":
                    trackTimedActionUpdateGTM(parameters);
                    break;
                case "trackTimedActionEndGTM":
                    trackTimedActionEndGTM(parameters);
                    break;
                case "trackLifetimeValueIncreaseGTM":
                    trackLifetimeValueIncreaseGTM(parameters);
                    break;
                case "trackEventGTM":
                    trackEventGTM(parameters);
                    break;
                case "setCustomerUserIdGTM":
                    setCustomerUserIdGTM(parameters);
                    break;
                default:
                    break;
            }
        }

        private void collectLifecycleDataWithAdditionalDataGTM(Map<String, Object> parameters) {
            final McpBaseActivity activity = getCurrentActivity();
            // Without a current activity, the lifecycle data is not collected.
            if (activity != null) {
                Config.collectLifecycleData(activity, parameters);
            }
        }

        private void trackStateGTM(Map<String, Object> parameters) {
            // The whole parameter map, "tf.StateName" included, goes along as context data; an
            // empty name skips tracking.
            final String stateName = (String) parameters.get("tf.StateName");
            if (!TextUtils.isEmpty(stateName)) {
                Analytics.trackState(stateName, parameters);
            }
        }

        private void trackActionGTM(final Map<String, Object> data) {
            // The full tag map is sent as the action's context data, and an empty "tf.EventName"
            // skips the call.
            final String eventName = (String) data.get("tf.EventName");

            if (!TextUtils.isEmpty(eventName)) {
                Analytics.trackAction(eventName, data);
            }
        }

        private void trackTimedActionStartGTM(final Map<String, Object> data) {
            // Start, update and end of a timed action are matched by the same "tf.TimingName"
            // value.
            final String timerName = (String) data.get("tf.TimingName");

            if (!TextUtils.isEmpty(timerName)) {
                Analytics.trackTimedActionStart(timerName, data);
            }
        }

        private void trackTimedActionUpdateGTM(final Map<String, Object> data) {
            final String timerName = (String) data.get("tf.TimingName");

            if (!TextUtils.isEmpty(timerName)) {
                Analytics.trackTimedActionUpdate(timerName, data);
            }
        }

        private void trackTimedActionEndGTM(final Map<String, Object> data) {
            final String timerName = (String) data.get("tf.TimingName");

            if (!TextUtils.isEmpty(timerName)) {
                // The block copies the tag's parameters into the SDK's map for the end call and
                // returns true.
                Analytics.trackTimedActionEnd(timerName, new Analytics.TimedActionBlock() {
                    @Override
                    public Object call(final long inAppDuration, final long totalDuration, final Map parameters) {
                        parameters.putAll(data);
                        return true;
                    }
                });
            }
        }

        private void trackLifetimeValueIncreaseGTM(Map<String, Object> parameters) {
            // Example: "12.5" parses to 12.5 and becomes BigDecimal 12.5; a non-numeric string is
            // logged and nothing is tracked. The parameters are copied into a HashMap for the
            // call.
            if (!parameters.containsKey("tf.LTVIncreaseAmount")) {
                return;
            }

            final String ltvIncreaseAmountString = parameters.get("tf.LTVIncreaseAmount").toString();
            try {
                final HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.putAll(parameters);
                Analytics.trackLifetimeValueIncrease(BigDecimal.valueOf(Double.valueOf(ltvIncreaseAmountString)), hashMap);
            } catch (NumberFormatException exception) {
                Logger.e(TAG, exception.getMessage(), exception);
            }
        }

        private void trackEventGTM(Map<String, Object> parameters) {
            // Forwards to AppTrackerUtils only when "tf.EventName" is non-empty.
            final String eventName = (String) parameters.get("tf.EventName");
            if (!TextUtils.isEmpty(eventName)) {
                AppTrackerUtils.trackMCPEvent(eventName, parameters);
            }
        }

        private void setCustomerUserIdGTM(Map<String, Object> parameters) {
            // An empty or missing "tf.visid" skips the call entirely.
            final String userId = (String) parameters.get("tf.visid");
            if (!TextUtils.isEmpty(userId)) {
                // The user ID is set as the AppsFlyer customer user id.
                AppsFlyerLib.getInstance().setCustomerUserId(userId);
            }
        }
    }
}
