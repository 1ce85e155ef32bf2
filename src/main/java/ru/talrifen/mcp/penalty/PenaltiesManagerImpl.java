/*
 * Keeps locally stored penalties in step with the server. Penalties are not held here: they are
 * read from DocumentManager's documents and written through PenaltyDao, and after each write the
 * document cache is reloaded and listeners are told what changed. A sync is throttled by a
 * next-sync time in PrefsManager, fetches bills per document (singly, or in grouped requests of up
 * to ten), then applies payment history to mark bills paid or unpaid. Every mutating method is
 * synchronized on this instance, so a sync and a local edit never interleave.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import ru.talrifen.mcp.api.Payment;
import ru.talrifen.mcp.business.managers.DateManager;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.DocumentManagerListener;
import ru.talrifen.mcp.document.DocumentUtility;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.GroupedRequestsBuilder;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.penalty.predicate.PenaltyPredicate;
import ru.talrifen.mcp.repository.McpPrefs;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;
import ru.tinkoff.core.model.money.Currency;
import ru.tinkoff.core.model.money.MoneyAmount;

public class PenaltiesManagerImpl implements PenaltiesManager {

    /**
     * Most documents sent in one grouped request; 23 documents go out as batches of 10, 10 and 3.
     */
    private static final int BATCH_SIZE = 10;

    /**
     * 2 * 60 * 1000 = 120000 ms, so the next sync is allowed two minutes after the last one ended,
     * whether or not it succeeded.
     */
    private static final long NEXT_SYNC_TIME = 2 * 60 * 1000;

    @NonNull
    private final ApiServer apiServer;

    @NonNull
    private final SecurityManager securityManager;

    @NonNull
    private final PrefsManager prefsManager;

    @NonNull
    private final DocumentManager documentManager;

    @NonNull
    private final PenaltyDao penaltyDao;

    /**
     * Stays null until the first listener is added; add and remove take no lock.
     */
    private List<PenaltiesManagerListener> penaltiesManagerListeners;

    /**
     * Set only during the network part of a sync; volatile so isSyncProcessRunning can read it
     * without the instance lock the sync holds.
     */
    private volatile boolean syncProcessRunning;

    @Inject
    public PenaltiesManagerImpl(@NonNull PenaltyDao service,
                                @NonNull DocumentManager documentManager,
                                @NonNull ApiServer apiServer,
                                @NonNull SecurityManager securityManager,
                                @NonNull PrefsManager prefsManager) {
        Preconditions.checkNotNull(service);
        Preconditions.checkNotNull(documentManager);
        Preconditions.checkNotNull(apiServer);
        Preconditions.checkNotNull(securityManager);
        Preconditions.checkNotNull(prefsManager);
        this.apiServer = apiServer;
        this.securityManager = securityManager;
        this.prefsManager = prefsManager;
        this.documentManager = documentManager;
        this.penaltyDao = service;
        // UPDATE and SYNC events are ignored; ADD and REMOVE delete the next-sync time so the
        // throttle cannot skip the sync. Every event not ignored starts syncPenaltiesWithServer on
        // a fresh thread pool, and a failure there is logged, not thrown.
        documentManager.addDocumentManagerListener((documents, action) -> {
            if (action == DocumentManagerListener.Action.UPDATE || action == DocumentManagerListener.Action.SYNC) {
                return;
            }
            if (action == DocumentManagerListener.Action.ADD || action == DocumentManagerListener.Action.REMOVE) {
                nextSyncPenaltiesTime(null);
            }
            Executors.newCachedThreadPool().execute(() -> {
                try {
                    syncPenaltiesWithServer();
                } catch (Exception e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                }
            });
        });
        documentManager.getDocuments(); // Просто чтобы документы загрузились
        getCachePenalties(); // Просто чтобы штрафы загрузились
    }

    /**
     * Nothing is cached in this class itself; penalties live on DocumentManager's documents, so
     * clearing and reloading are delegated there.
     */
    @Override
    public synchronized void clearCache() {
        documentManager.clearCache();
    }

    @Override
    @WorkerThread
    public synchronized void updateCache() {
        documentManager.updateCache();
    }

    /**
     * Filters a snapshot of the cached penalties: a penalty is kept only if every predicate
     * accepts it, checking stops at the first refusal, and a null or empty predicate array returns
     * all of them. The result is a new list each call.
     */
    @NonNull
    @Override
    public List<Penalty> getPenalties(@Nullable PenaltyPredicate... predicates) {
        List<Penalty> resultPenalties = new ArrayList<>();
        List<Penalty> penalties = new ArrayList<>(getCachePenalties());
        if (predicates == null) {
            resultPenalties.addAll(penalties);
        } else {
            for (Penalty penalty : penalties) {
                boolean isPredicate = true;
                for (PenaltyPredicate penaltyPredicate : predicates) {
                    if (!penaltyPredicate.apply(penalty)) {
                        isPredicate = false;
                        break;
                    }
                }
                if (isPredicate) {
                    resultPenalties.add(penalty);
                }
            }
        }
        return resultPenalties;
    }

    /**
     * Writes through the DAO, then reloads the document cache so the new row appears in
     * getCachePenalties; listeners get the whole cached list with ADD, not just the added penalty.
     */
    @Override
    public synchronized void addPenalty(@NonNull Penalty penalty) {
        getPenaltyDao().addPenalty(penalty);
        updateCache();
        dispatchChangedPenalties(getCachePenalties(), PenaltiesManagerListener.Action.ADD);
    }

    /**
     * The DAO result is returned, but the cache is reloaded and REMOVE dispatched whether or not a
     * row was deleted.
     */
    @Override
    public synchronized boolean removePenalty(@NonNull Penalty deletedPenalty) {
        boolean result = getPenaltyDao().deletePenalty(deletedPenalty);
        updateCache();
        dispatchChangedPenalties(getCachePenalties(), PenaltiesManagerListener.Action.REMOVE);
        return result;
    }

    @WorkerThread
    @Override
    public synchronized void updatePenalty(@NonNull Penalty penaltyNew) {
        getPenaltyDao().updatePenalty(penaltyNew);
        updateCache();
        dispatchChangedPenalties(getCachePenalties(), PenaltiesManagerListener.Action.UPDATE);
    }

    /**
     * Copies payment details onto the first cached penalty that PenaltyUtility.isEqual matches and
     * saves it; that object is the one its document holds, so no reload is needed before UPDATE.
     * An unmatched penalty is added as new instead.
     */
    @Override
    public synchronized void setPenaltyPayed(@NonNull Penalty penalty) {
        boolean isExist = false;
        List<Penalty> penalties = getCachePenalties();
        for (Penalty origin : penalties) {
            if (PenaltyUtility.isEqual(penalty, origin)) {
                isExist = true;
                origin.setPaymentId(penalty.getPaymentId());
                // The payment date only moves forward: stored 1000 with incoming 2000 gives 2000,
                // incoming 500 keeps 1000, and the next check fills a missing date.
                if (origin.getPaymentDate() != null && penalty.getPaymentDate() > origin.getPaymentDate()) {
                    origin.setPaymentDate(penalty.getPaymentDate());
                }
                if (origin.getPaymentDate() == null) {
                    origin.setPaymentDate(penalty.getPaymentDate());
                }
                origin.setFio(penalty.getFio());
                origin.setPayedAnonimus(penalty.getPayedAnonimus());
                getPenaltyDao().updatePenalty(origin);
                dispatchChangedPenalties(new ArrayList<>(penalties), PenaltiesManagerListener.Action.UPDATE);
                break;
            }
        }
        if (!isExist) {
            addPenalty(penalty);
        }
    }

    /**
     * Unlike setPenaltyPayed, the payment date is overwritten even when older, and the commission
     * is stored on the matched penalty through PenaltyUtility.
     */
    @Override
    @WorkerThread
    public synchronized void setPenaltyPayedWithCommission(@NonNull Penalty penalty, @NonNull BigDecimal commission) {
        boolean isExist = false;
        List<Penalty> penalties = getCachePenalties();
        for (Penalty origin : penalties) {
            if (PenaltyUtility.isEqual(penalty, origin)) {
                isExist = true;
                origin.setPaymentId(penalty.getPaymentId());
                origin.setPaymentDate(penalty.getPaymentDate());
                origin.setFio(penalty.getFio());
                origin.setPayedAnonimus(penalty.getPayedAnonimus());
                PenaltyUtility.setCommission(origin, commission);
                getPenaltyDao().updatePenalty(origin);
                dispatchChangedPenalties(new ArrayList<>(penalties), PenaltiesManagerListener.Action.UPDATE);
                break;
            }
        }
        if (!isExist) {
            addPenalty(penalty);
        }
    }

    /**
     * Clears payment fields only when the incoming date is newer than the recorded payment: stored
     * 1000 with incoming 2000 clears it, while incoming 900 or no stored date leaves it paid.
     * Nothing is added when no cached penalty matches.
     */
    @Override
    public synchronized void setPenaltyUnPayed(@NonNull Penalty penalty) {
        List<Penalty> penalties = getCachePenalties();
        for (Penalty origin : penalties) {
            if (PenaltyUtility.isEqual(penalty, origin)) {
                if (origin.getPaymentDate() != null && penalty.getPaymentDate() > origin.getPaymentDate()) {
                    origin.setPaymentId(null);
                    origin.setPaymentDate(null);
                    origin.setFio(null);
                    origin.setPayedAnonimus(null);
                    getPenaltyDao().updatePenalty(origin);
                    dispatchChangedPenalties(new ArrayList<>(penalties), PenaltiesManagerListener.Action.UPDATE);
                    break;
                }
            }
        }
    }

    @Override
    public void nextSyncPenaltiesTime(Long time) {
        if (time != null) {
            prefsManager.savePref(McpPrefs.LAST_PENALTIES_UPDATE.getValue(), time);
        } else {
            prefsManager.delete(McpPrefs.LAST_PENALTIES_UPDATE.getValue());
        }
    }

    /**
     * Returns false without doing anything while the next-sync time is in the future. Otherwise it
     * returns true only if fetching and payment marking finish without an exception; an exception
     * still runs the finally block before propagating.
     */
    @Override
    @WorkerThread
    public synchronized boolean syncPenaltiesWithServer() throws ServerException {
        boolean result = false;
        if (isLoadingNeeded()) {
            DateManager.getInstance().syncServerTime();
            boolean added = false;
            List<Document> documents = documentManager.getDocuments();
            int docCount = documents.size();
            syncProcessRunning = true;
            try {
                // One document uses the single-document endpoints; zero or several use the batch
                // loop, where zero gives no iterations and no request.
                if (docCount == 1) {
                    Document doc = documents.get(0);
                    List<Penalty> penalties = getBillsBySubscription(doc);
                    added = getPenaltyDao().addPenalties(penalties, doc);
                } else {
                    // Ceiling division: 23 documents give 23 / 10 = 2, plus one for the remainder
                    // 3, so 3 iterations.
                    int iterations = docCount / BATCH_SIZE;
                    if (docCount % BATCH_SIZE != 0) {
                        iterations++;
                    }
                    for (int i = 0; i < iterations; i++) {
                        int startIndex = i * BATCH_SIZE;
                        // Clamped so the last batch ends at docCount: iteration 2 of 23 covers
                        // indexes 20 to 23.
                        int endIndex = (i + 1) * BATCH_SIZE;
                        if (endIndex > docCount) {
                            endIndex = docCount;
                        }
                        Map<Document, List<Penalty>> penalties = getBillsByDocumentList(documents.subList(startIndex, endIndex));
                        for (Map.Entry<Document, List<Penalty>> entry : penalties.entrySet()) {
                            boolean resultAdded = getPenaltyDao().addPenalties(entry.getValue(), entry.getKey());
                            // Once any document reports new penalties, later false results do not
                            // reset the flag.
                            if (!added) {
                                added = resultAdded;
                            }
                        }
                    }
                }
                markPaidPenaltiesIfNeed();
                result = true;
            } finally {
                // Runs even on failure, so a failing server is retried no sooner than two minutes
                // later; listeners always get SYNC with a null list, and ADD with the reloaded
                // list only if something was added.
                nextSyncPenaltiesTime(System.currentTimeMillis() + NEXT_SYNC_TIME);
                syncProcessRunning = false;
                updateCache();
                dispatchChangedPenalties(null, PenaltiesManagerListener.Action.SYNC);
                if (added) {
                    dispatchChangedPenalties(getCachePenalties(), PenaltiesManagerListener.Action.ADD);
                }
            }
        }
        return result;
    }

    @Override
    public boolean isSyncProcessRunning() {
        return syncProcessRunning;
    }

    /**
     * Holds the instance lock for the whole server call, so it waits behind a running sync.
     */
    @Nullable
    @Override
    @WorkerThread
    public synchronized Penalty getPenaltyByAct(@NonNull String actNumber) throws ServerException {
        return getPenaltyFromServer(actNumber);
    }

    /**
     * Sums the amounts as a double and wraps them as rubles; null or empty input gives 0, and 500
     * plus 300.5 gives 800.5.
     */
    @NonNull
    @Override
    public MoneyAmount getPenaltiesAmount(@Nullable List<Penalty> penalties) {
        double result = 0;
        if (penalties != null) {
            for (Penalty origin : penalties) {
                result += origin.getAmount();
            }
        }
        MoneyAmount moneyAmount = new MoneyAmount();
        moneyAmount.setCurrency(Currency.RUB);
        moneyAmount.setValue(BigDecimal.valueOf(result));
        return moneyAmount;
    }

    /**
     * True when no next-sync time is stored or that time has passed; storing now + 120000 makes it
     * false for two minutes.
     */
    private boolean isLoadingNeeded() {
        Long lastUpdateMills = (Long) prefsManager.getPref(McpPrefs.LAST_PENALTIES_UPDATE.getValue());
        return lastUpdateMills != null && lastUpdateMills < System.currentTimeMillis()
                || lastUpdateMills == null;
    }

    /**
     * Builds a fresh list on every call from the penalties of each document DocumentManager
     * returns.
     */
    @NonNull
    private List<Penalty> getCachePenalties() {
        List<Penalty> penalties = new ArrayList<>();
        for (Document document : documentManager.getDocuments()) {
            penalties.addAll(document.getPenalties());
        }
        return penalties;
    }

    /**
     * Zero or several bills both yield null; only a single match is returned.
     */
    @Nullable
    @WorkerThread
    private Penalty getPenaltyFromServer(@NonNull String actNumber) throws ServerException {
        Penalty result = null;
        List<Penalty> penalties = apiServer.billsToPay(actNumber, 5);
        if (penalties.size() == 1) {
            result = penalties.get(0);
        }
        return result;
    }


    /**
     * A subscription request is used only when the user is authorized and the document has a
     * subscription id; otherwise bills are requested by document number and type.
     */
    @NonNull
    @WorkerThread
    private List<Penalty> getBillsBySubscription(@NonNull Document document) throws ServerException {
        List<Penalty> result;
        if (securityManager.isAuthorized() && !TextUtils.isEmpty(document.getSubscriptionId())) {
            result = apiServer.billsOfSubscriptions("gibdd-online-rf", document.getSubscriptionId());
        } else {
            result = apiServer.billsToPay(document.getDocument(), document.getDocumentType());
        }
        return result;
    }

    /**
     * Sends one grouped request for the batch, tagging each call with the document's generated id
     * and mapping answers back by that id. Answers with unknown ids are dropped, documents with no
     * answer are absent from the map, and two documents with the same id collapse to the later
     * one.
     */
    @NonNull
    @WorkerThread
    private Map<Document, List<Penalty>> getBillsByDocumentList(@NonNull List<Document> docs) throws ServerException {
        Map<Document, List<Penalty>> result = new HashMap<>();
        Map<String, Document> documentMap = new HashMap<>(docs.size());
        for (Document doc : docs) {
            documentMap.put(DocumentUtility.generateId(doc), doc);
        }
        GroupedRequestsBuilder builder = new GroupedRequestsBuilder();
        boolean documentsSyncNeed = false;
        // Documents lacking a subscription id ask for bills by document and trigger one document
        // sync for the whole batch.
        if (securityManager.isAuthorized()) {
            for (Document doc : docs) {
                if (!TextUtils.isEmpty(doc.getSubscriptionId())) {
                    builder.call("subscription/bills",
                            DocumentUtility.generateId(doc),
                            "provider", "gibdd-online-rf",
                            "subscriptionId", doc.getSubscriptionId(),
                            "frontVersion", "1");
                } else {
                    documentsSyncNeed = true;
                    String docType = String.valueOf(doc.getDocumentType());
                    builder.call("bills_to_pay",
                            DocumentUtility.generateId(doc),
                            "provider", "gibdd-online-rf",
                            "fielddocument", doc.getDocument(),
                            "fieldtype", docType,
                            "frontVersion", "1");
                }
            }
            if (documentsSyncNeed) {
                documentManager.startSyncService();
            }
        } else {
            for (Document doc : docs) {
                String docType = String.valueOf(doc.getDocumentType());
                builder.call("bills_to_pay",
                        DocumentUtility.generateId(doc),
                        "provider", "gibdd-online-rf",
                        "fielddocument", doc.getDocument(),
                        "fieldtype", docType,
                        "frontVersion", "1");
            }
        }

        if (!builder.isEmpty()) {
            Map<String, List<Penalty>> requestResult = apiServer.groupedRequestsBills(builder.buildTokens(), builder.buildRequestData());
            for (Map.Entry<String, List<Penalty>> pair : requestResult.entrySet()) {
                String docId = pair.getKey();
                if (documentMap.containsKey(docId)) {
                    List<Penalty> penalties = pair.getValue();
                    result.put(documentMap.get(docId), penalties);
                }
            }
        }
        return result;
    }

    /**
     * For authorized users, matches payment history of the same provider against rows read from
     * the DAO: an OK payment marks a stored bill paid when it has no payment date or an older one,
     * WAITING is ignored, and any other status goes to setPenaltyUnPayed. Payments for bills not
     * stored locally are skipped.
     */
    @WorkerThread
    private void markPaidPenaltiesIfNeed() throws ServerException {
        if (securityManager.isAuthorized()) {
            int pageSize = 1;
            List<Payment> uploadedPayments = apiServer.payments((long) pageSize, 1918573696000L);
            if (uploadedPayments != null) {
                List<Penalty> localPenalties = getPenaltyDao().getPenalties(null);
                for (Payment payment : uploadedPayments) {
                    if (payment.getProviderId().equals("gibdd-online-rf")) {
                        boolean isBillExists = false;
                        Penalty newPenalty = PenaltyUtility.createPenalty(payment);
                        Penalty localPenalty = null;
                        for (Penalty penalty : localPenalties) {
                            if (PenaltyUtility.isEqual(penalty, newPenalty)) {
                                isBillExists = true;
                                localPenalty = penalty;
                                break;
                            }
                        }
                        if (payment.getStatus().equals("OK")) {
                            if (isBillExists && (localPenalty.getPaymentDate() == null || newPenalty.getPaymentDate() > localPenalty.getPaymentDate())) {
                                setPenaltyPayed(newPenalty);
                            }
                        } else {
                            if (!payment.getStatus().equals("WAITING")) {
                                if (isBillExists) {
                                    setPenaltyUnPayed(newPenalty);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @NonNull
    private PenaltyDao getPenaltyDao() {
        return penaltyDao;
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice; each remove drops one
     * occurrence.
     */
    @Override
    public void addPenaltiesManagerListener(@NonNull PenaltiesManagerListener penaltiesManagerListener) {
        if (penaltiesManagerListeners == null) {
            penaltiesManagerListeners = new ArrayList<>();
        }
        penaltiesManagerListeners.add(penaltiesManagerListener);
    }

    @Override
    public void removePenaltiesManagerListener(@NonNull PenaltiesManagerListener penaltiesManagerListener) {
        if (penaltiesManagerListeners != null) {
            penaltiesManagerListeners.remove(penaltiesManagerListener);
        }
    }

    /**
     * Iterates a copy so a listener may add or remove listeners inside its callback; callbacks run
     * on the caller's thread, which in every caller here holds the instance lock.
     */
    @WorkerThread
    private void dispatchChangedPenalties(@Nullable List<Penalty> penalties, @NonNull PenaltiesManagerListener.Action action) {
        if (penaltiesManagerListeners != null) {
            for (PenaltiesManagerListener penaltiesManagerListener : new ArrayList<>(penaltiesManagerListeners)) {
                penaltiesManagerListener.changedPenalties(penalties, action);
            }
        }
    }
}
