/*
 * Keeps an in-memory list of documents not flagged deletedLocally, loaded through DocumentDao.
 * While SecurityManager reports an authorized user, it mirrors adds, edits and deletes onto server
 * subscriptions of the "gibdd-online-rf" kind. Deletes are soft: the row is flagged and stays in
 * the database, so a later add of the same number revives it and a later sync removes its server
 * subscription. Sync runs three steps in order: drop the server subscriptions of soft-deleted
 * documents, push local changes and missing subscriptions, then pull documents that exist only on
 * the server. After each change the cache is reloaded and registered listeners are notified.
 */
package ru.talrifen.mcp.document;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import ru.talrifen.mcp.R;
import ru.talrifen.mcp.document.exceptions.DocumentAlreadyNameException;
import ru.talrifen.mcp.document.exceptions.DocumentAlreadyNumberException;
import ru.talrifen.mcp.document.exceptions.DocumentException;
import ru.talrifen.mcp.document.predicate.DocumentPredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.DocumentSyncUtility;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.services.DeliveryChannelsManager;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.tcsbase.model.penalty.DeliveryChannels;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.model.time.Time;
import ru.tinkoff.core.ui.dialog.ErrorDialog;

public class DocumentManagerImpl implements DocumentManager {

    private static final String TAG = DocumentManagerImpl.class.getName();

    /**
     * Column name used as the query key for the soft-delete flag: true selects removed rows, false
     * selects the visible ones that fill the cache.
     */
    private static final String DELETED_LOCALLY = "deletedLocally";

    @NonNull
    private final Context context;

    @NonNull
    private final DocumentDao documentDao;

    @NonNull
    private final SecurityManager securityManager;

    @NonNull
    private final SubscriptionsManager subscriptionsManager;

    /**
     * Null or empty both mean "reload from the database on the next read" in getCacheDocuments. It
     * holds only documents whose deletedLocally is false.
     */
    @Nullable
    private List<Document> documentsCache;

    /**
     * Created on the first addDocumentManagerListener call; neither add nor remove takes the
     * instance lock.
     */
    @Nullable
    private List<DocumentManagerListener> documentManagerListeners;

    /**
     * Volatile so that isSyncProcessRunning, which takes no lock, sees the value written inside
     * the syncMutex block.
     */
    private volatile boolean syncProcessRunning = false;

    /**
     * Serializes whole sync runs apart from the instance monitor; the sync helpers are still
     * synchronized methods, so each step also waits for other document operations.
     */
    private final Object syncMutex = new Object();

    @Inject
    public DocumentManagerImpl(
            @NonNull Context context, @NonNull DocumentDao documentDao,
            @NonNull SecurityManager securityManager,
            @NonNull SubscriptionsManager subscriptionsManager) {
        // Guava throws NullPointerException here, before any field is assigned or the listener
        // below is registered.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(documentDao);
        Preconditions.checkNotNull(securityManager);
        Preconditions.checkNotNull(subscriptionsManager);
        this.context = context;
        this.documentDao = documentDao;
        this.securityManager = securityManager;
        this.subscriptionsManager = subscriptionsManager;

        // The listener is registered once per instance and never removed. Sign-up starts the sync
        // service, and a device-link-with-login event clears every stored subscription id.
        securityManager.addSecurityManagerListener(new SecurityManager.SecurityManagerListener() {
            @Override
            public void onSessionChanged(@NonNull final String sessionId) {
                /* do nothing */
            }

            @Override
            public void onSignUp() {
                startSyncService();
            }

            @Override
            public void onDeviceLinkNeededWithLogin() {
                clearSubscriptionsOnDocuments();
            }

        });

    }


    @Override
    public synchronized void clearCache() {
        // The empty list is treated like null by getCacheDocuments, so the next read still queries
        // the database.
        documentsCache = new ArrayList<>();
    }

    @Override
    public synchronized void updateCache() {
        // Reloads at once rather than on demand, so reads right after a write see the database
        // state.
        documentsCache = null;
        getCacheDocuments();
    }

    @Override
    @NonNull
    public List<Document> getDocuments(@Nullable DocumentPredicate... documentPredicates) {
        // Клон списка из кэша, чтобы возвращаемый список ни как не мог повлиять на кэш
        List<Document> result = new ArrayList<>();
        // Copies only the list; the Document objects are shared with the cache, so changing one
        // changes the cached entry.
        List<Document> cacheDocuments = new ArrayList<>(getCacheDocuments());

        // Only an explicit null array takes this branch. A call with no arguments passes an empty
        // array, and the loop below then keeps every document because no predicate can fail.
        if (documentPredicates == null) {
            result.addAll(cacheDocuments);
        } else {
            // A document is kept only when every predicate accepts it; the first rejection stops
            // checking that document.
            for (Document document : cacheDocuments) {
                boolean isPredicate = true;
                for (DocumentPredicate documentPredicate : documentPredicates) {
                    if (!documentPredicate.apply(document)) {
                        isPredicate = false;
                        break;
                    }
                }
                if (isPredicate) {
                    result.add(document);
                }
            }
        }
        return result;
    }

    @Override
    @WorkerThread
    public synchronized void addDocument(@NonNull Document addedDocument) throws Exception {
        addDocuments(Collections.singletonList(addedDocument));
    }

    @Override
    @WorkerThread
    public synchronized void addDocuments(@NonNull List<Document> newDocuments) throws Exception {
        // Holds only documents stored without error, so the finally block reports a partial result
        // when a later item fails.
        List<Document> addedDocuments = new ArrayList<>();

        try {
            for (Document newDocument : newDocuments) {

                String createdSubscriptionId = null;
                // The server subscription is created before the local row so that its id can be
                // saved with the document in the same insert.
                if (securityManager.isAuthorized()) {

                    Subscription newSubscription =
                            DocumentSyncUtility.createSubscription(newDocument);
                    Subscription subscription =
                            subscriptionsManager.createSubscription(newSubscription);

                    if (subscription != null) {
                        newDocument.setSubscriptionId(subscription.getId());
                        createdSubscriptionId = subscription.getId();
                    }
                }

                try {
                    createLocallyDocument(newDocument);
                } catch (DocumentException e) {
                    // A local duplicate would leave the just-created server subscription without a
                    // document, so it is deleted before the exception is rethrown. Other exception
                    // types skip this step.
                    if (!TextUtils.isEmpty(createdSubscriptionId)) {
                        subscriptionsManager.deleteSubscription("gibdd-online-rf",
                                createdSubscriptionId);
                    }
                    throw e;
                }
                addedDocuments.add(newDocument);
            }
        } finally {
            // Runs on both success and failure. Example: for three documents where the second
            // duplicates an existing number, the first is stored and reported as ADD, the
            // exception propagates, and the third is never tried.
            updateCache();
            dispatchDocumentChanged(addedDocuments, DocumentManagerListener.Action.ADD);
        }
    }

    @Override
    @WorkerThread
    public synchronized void updateDocument(@NonNull Document updatedDocument) throws Exception {

        // The server edit comes first; if it throws, the local row is not touched.
        if (securityManager.isAuthorized()) {
            subscriptionsManager.editSubscription(
                    DocumentSyncUtility.createSubscription(updatedDocument));
        }

        boolean result = updateLocallyDocument(updatedDocument);
        // Cache reload and the UPDATE event happen only when the DAO reports a changed row.
        if (result) {
            updateCache();
            dispatchDocumentChanged(Collections.singletonList(updatedDocument),
                    DocumentManagerListener.Action.UPDATE);
        }
    }

    @Override
    @WorkerThread
    public synchronized void deleteDocument(@NonNull Document removedDocument) throws Exception {

        // A document that never got a subscription id has nothing to remove on the server.
        if (securityManager.isAuthorized() &&
                !TextUtils.isEmpty(removedDocument.getSubscriptionId())) {
            subscriptionsManager.deleteSubscription("gibdd-online-rf",
                    removedDocument.getSubscriptionId());
        }

        // A null result means no cached document had this number, so there is no reload and no
        // event.
        Document result = deleteLocallyDocument(removedDocument);
        if (result != null) {
            updateCache();
            dispatchDocumentChanged(Collections.singletonList(removedDocument),
                    DocumentManagerListener.Action.REMOVE);
        }
    }

    @Override
    @WorkerThread
    public synchronized void clearSubscriptionsOnDocuments() {
        // Covers only documents not soft-deleted. Because getDocuments shares the Document
        // objects, clearing the id also changes the cached entries, and no reload or event
        // follows.
        for (Document document : getDocuments()) {
            String subscriptionId = document.getSubscriptionId();
            if (!TextUtils.isEmpty(subscriptionId)) {
                document.setSubscriptionId(null);
                updateLocallyDocument(document);
            }
        }
    }

    @Override
    public synchronized void startSyncService() {
        // Explicit intent that starts DocumentSyncService.
        context.startService(new Intent(context, DocumentSyncService.class));
    }

    @Override
    @WorkerThread
    public boolean syncLocalDocumentsWithServerIfNeed() {
        boolean result = false;
        synchronized (syncMutex) {

            // An unauthorized user returns false without contacting the server or notifying
            // listeners.
            if (!securityManager.isAuthorized()) {
                syncProcessRunning = false;
            } else {
                syncProcessRunning = true;

                try {
                    SubscriptionAll subscriptionsFromServer;
                    subscriptionsFromServer = subscriptionsManager.getSubscriptionFromServer("gibdd-online-rf");
                    // Order matters: deleteServerDocuments removes matched subscriptions from this
                    // list, so updateLocalDocuments does not see them and cannot revive the
                    // soft-deleted document through createLocallyDocument.
                    deleteServerDocuments(subscriptionsFromServer);
                    updateServerDocuments(subscriptionsFromServer);
                    updateLocalDocuments(subscriptionsFromServer);
                    updateCache();
                    // True only if the fetch and all three steps finished without throwing.
                    result = true;
                } catch (Exception e) {
                    Logger.e(getClass().getName(), e.getMessage(), e);
                } finally {
                    // The flag is cleared and a SYNC event with an empty list is sent even after a
                    // failure. Listener errors are logged here so they cannot escape the finally
                    // block.
                    syncProcessRunning = false;
                    try {
                        dispatchDocumentChanged(new ArrayList<Document>(),
                                DocumentManagerListener.Action.SYNC);
                    } catch (Exception e) {
                        Logger.e(getClass().getName(), e.getMessage(), e);
                    }
                }


            }
        }
        return result;
    }

    @Override
    public boolean isSyncProcessRunning() {
        return syncProcessRunning;
    }

    @Override
    @UiThread
    public void standardHandlingAddDocumentError(
            @NonNull FragmentActivity activity, @NonNull DocumentException e) {

        // Picks the dialog text from the exception class and then from the conflicting stored
        // document: a number clash has car, driver and generic messages; a name clash has bike and
        // auto messages. Any other DocumentException is only logged.
        if (e instanceof DocumentAlreadyNumberException) {
            if (Constants.DOCUMENT_TYPE_CAR == e.getDocument().getDocumentType()) {
                ErrorDialog.show(activity, R.string.document_edit_vehicle_exists_error);
            } else if (Constants.DOCUMENT_TYPE_DRIVER == e.getDocument().getDocumentType()) {
                ErrorDialog.show(activity, R.string.document_edit_driver_exists_error);
            } else {
                ErrorDialog.show(activity, R.string.document_add_already_exists_error);
            }
        } else if (e instanceof DocumentAlreadyNameException) {
            if (DocumentUtility.isBike(e.getDocument())) {
                ErrorDialog.show(activity, R.string.document_edit_moto_name_exists_error);
            } else {
                ErrorDialog.show(activity, R.string.document_edit_auto_name_exists_error);
            }
        } else {
            Logger.e(getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    public synchronized void toggleDocument(Document toggledDocument) {

        // Finds the first cached document with the same number. That cached object is toggled and
        // saved, and the caller's object is toggled too unless equals says it is the same
        // document, so both show the same state.
        List<Document> localDocuments = getDocuments();

        Document updatedDocument = null;

        for (Document document : localDocuments) {
            if (!DocumentUtility.isEqualNumber(document, toggledDocument)) {
                continue;
            }
            updatedDocument = document;
            break;
        }

        if (updatedDocument != null) {
            DocumentUtility.toggleVisibility(updatedDocument);
            if (!updatedDocument.equals(toggledDocument)) {
                DocumentUtility.toggleVisibility(toggledDocument);
            }

            // No cache reload or event follows; the cached object was changed in place, so reads
            // already see the new state.
            updateLocallyDocument(updatedDocument);
        }

    }

    @WorkerThread
    private void createLocallyDocument(@NonNull Document addedDocument)
            throws DocumentAlreadyNameException, DocumentAlreadyNumberException {

        // Checks only visible documents. The first one whose number or registration-certificate
        // name matches makes the method throw, so the number check wins when one document matches
        // both.
        List<Document> localDocuments = getDocuments();

        for (Document document : localDocuments) {
            if (DocumentUtility.isEqualNumber(document, addedDocument)) {
                throw new DocumentAlreadyNumberException(document);
            }

            if (DocumentUtility.isEqualNameSTS(document, addedDocument)) {
                throw new DocumentAlreadyNameException(document);
            }
        }

        boolean result = false;

        // A soft-deleted row with the same number is revived in place, flag cleared and the new
        // values merged into it, instead of inserting a second row for that number.
        List<Document> deletedLocally =
                documentDao.getDocuments(Collections.singletonMap(DELETED_LOCALLY, true));
        for (Document document : deletedLocally) {
            if (DocumentUtility.isEqualNumber(document, addedDocument)) {
                document.setDeletedLocally(false);
                DocumentSyncUtility.updateIfNeeded(document, addedDocument, true);
                documentDao.updateDocument(document);
                result = true;
                break;
            }
        }

        if (!result) {
            // The DAO's boolean result is ignored, so a refused insert, such as an existing row
            // with the same number and type, does not throw here.
            documentDao.addDocument(addedDocument);
        }
    }

    @WorkerThread
    private boolean updateLocallyDocument(@NonNull Document updatedDocument) {

        // The DAO matches rows without an id by number and type, so callers may pass a Document
        // built from a subscription.
        return documentDao.updateDocument(updatedDocument);
    }

    @Nullable
    @WorkerThread
    private Document deleteLocallyDocument(@NonNull Document removedDocument) {

        Document currentDocument = null;

        List<Document> localDocuments = getDocuments();
        for (Document document : localDocuments) {
            if (DocumentUtility.isEqualNumber(document, removedDocument)) {
                currentDocument = document;
                break;
            }
        }

        if (currentDocument != null) {
            currentDocument.setDeletedLocally(true);
            documentDao.updateDocument(currentDocument);
            // Returns the caller's object rather than the cached one, so listeners receive what
            // was passed in. The cached copy is flagged in place and dropped from the list at the
            // next reload.
            currentDocument = removedDocument;
        }
        return currentDocument;
    }

    @NonNull
    @WorkerThread
    private synchronized List<Document> getCacheDocuments() {
        // An empty database leaves the cache empty, so every call queries the database again.
        if (documentsCache == null ||
                documentsCache.size() == 0) {
            try {
                documentsCache = documentDao.getDocuments(Collections.singletonMap(DELETED_LOCALLY, false));
            } catch (Exception e) {
                Logger.e(getClass().getName(), e.getMessage(), e);
            }
        }

        // A failed first query leaves the cache null; an empty list is put in its place so callers
        // never get null.
        if (documentsCache == null) {
            documentsCache = new ArrayList<>();
        }

        // Returns the live cached list; getDocuments copies it before handing it out.
        return documentsCache;
    }

    /**
     * Metod udalit server dokumentov.
     *
     * Internet soedinenie.
     *
     * @param subscriptionAll Vse podpiski so servera
     */
    @WorkerThread
    private synchronized void deleteServerDocuments(@Nullable SubscriptionAll subscriptionAll) throws Exception {

        // With no server subscriptions there is nothing to delete; soft-deleted rows stay in the
        // database either way.
        if (subscriptionAll == null ||
                subscriptionAll.getSubscriptions().isEmpty()) {
            return;
        }

        List<Document> deletedLocally =
                documentDao.getDocuments(Collections.singletonMap(DELETED_LOCALLY, true));

        if (deletedLocally.size() > 0) {
            for (Document document : deletedLocally) {
                if (!TextUtils.isEmpty(document.getSubscriptionId())) {
                    // Iterator.remove drops each deleted subscription from the shared server list
                    // without a ConcurrentModificationException, so the later sync steps work on
                    // the reduced list.
                    Iterator<Subscription> it = subscriptionAll.getSubscriptions().iterator();
                    while (it.hasNext()) {
                        Subscription subscription = it.next();
                        if (document.getSubscriptionId().equals(subscription.getId())) {
                            subscriptionsManager.deleteSubscription(
                                    "gibdd-online-rf", document.getSubscriptionId());
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Metod obnoblyaet servernie dokumenti
     *
     * @param subscriptionAll Vse podpiski so servera
     * @throws Exception  Obschie oshibki
     */
    @WorkerThread
    private synchronized void updateServerDocuments(@Nullable SubscriptionAll subscriptionAll)
            throws Exception {
        // Builds one subscription per visible local document and compares each with every server
        // subscription through DocumentSyncUtility.isEqual.
        List<Document> localDocuments = getDocuments();

        List<Subscription> localSubscriptions = new ArrayList<>();
        for (Document localDocument : localDocuments) {
            localSubscriptions.add(DocumentSyncUtility.createSubscription(localDocument));
        }

        List<Document> deletedDocuments = new ArrayList<>();
        for (Subscription localSubscription : localSubscriptions) {
            boolean newItem = true;

            if (subscriptionAll != null) {
                for (Subscription serverSubscription : subscriptionAll.getSubscriptions()) {
                    if (DocumentSyncUtility.isEqual(localSubscription, serverSubscription)) {
                        newItem = false;
                        // Update subscription on server

                        boolean updated =
                                DocumentSyncUtility.updateIfNeeded(serverSubscription, localSubscription);
                        // Only subscriptions whose values actually changed are sent back to the
                        // server.
                        if (updated) {
                            subscriptionsManager.editSubscription(serverSubscription);
                        }
                    }
                }
            }

            if (newItem) {
                // A local subscription that already carries an id but has no server match is
                // treated as removed on the server, so its document is soft-deleted locally.
                if (!TextUtils.isEmpty(localSubscription.getId())) {

                    Document deletedDocument =
                            deleteLocallyDocument(DocumentUtility.createDocument(localSubscription));
                    if (deletedDocument != null) {
                        deletedDocuments.add(deletedDocument);
                    }
                    continue;
                }

                // Otherwise it was never uploaded; a null result leaves the document without an
                // id.
                Subscription createdSubscription =
                        subscriptionsManager.createSubscription(localSubscription);
                if (createdSubscription == null) {
                    continue;
                }
                String id = createdSubscription.getId();
                for (Document document : localDocuments) {

                    if (DocumentUtility
                            .isEqualNumber(DocumentUtility.createDocument(localSubscription),
                                    document)) {
                        // Stores the new server id on the local row so later syncs match it
                        // instead of creating it again.
                        document.setSubscriptionId(id);
                        updateLocallyDocument(document);
                        // Only the first document with this number is linked.
                        break;
                    }
                }
            }
        }

        // Removals are collected and reported in one REMOVE event after the loop.
        if (deletedDocuments.size() > 0) {
            dispatchDocumentChanged(deletedDocuments, DocumentManagerListener.Action.REMOVE);
        }
    }

    /**
     * Metod obnoblyaet lokalnie dokumenti
     *
     * @param subscriptionAll Vse podpiski so servera
     * @throws Exception  Obschie oshibki
     */
    @WorkerThread
    private synchronized void updateLocalDocuments(@Nullable SubscriptionAll subscriptionAll)
            throws Exception {

        List<Document> localDocuments = getDocuments();
        List<Document> serverDocuments = new ArrayList<>();

        // A null server list changes nothing, not even the delivery channel settings.
        if (subscriptionAll == null) {
            return;
        }

        List<Subscription> serverSubscriptions = subscriptionAll.getSubscriptions();
        if (!serverSubscriptions.isEmpty()) {
            // Push, email and SMS settings are taken from the first subscription in server order,
            // read before the sort below.
            final Subscription currentSubscription = serverSubscriptions.get(0);
            DeliveryChannels deliveryChannels = currentSubscription.getDeliveryChannels();
            if (deliveryChannels != null) {
                DeliveryChannelsManager.singleton().setPushSubscription(deliveryChannels.isPush());
                DeliveryChannelsManager.singleton().setEmailSubscription(deliveryChannels.isEmail());
                DeliveryChannelsManager.singleton().setSmsSubscription(deliveryChannels.isSms());
            }

            // Sorts by creation time, oldest first, with null times first. Example: subscriptions
            // created at 10:00, null and 09:00 are processed as null, 09:00, 10:00, so in a name
            // clash the older entry keeps its title.
            Collections.sort(serverSubscriptions, (s1, s2) -> {
                Time created1 = s1.getCreated();
                Time created2 = s2.getCreated();
                if (created1 == null && created2 == null) {
                    return 0;
                } else if (created1 == null) {
                    return -1;
                } else if (created2 == null) {
                    return 1;
                } else {
                    return created1.compareTo(created2);
                }
            });

            for (Subscription serverSubscription : serverSubscriptions) {
                serverDocuments.add(DocumentUtility.createDocument(serverSubscription));
            }

            List<Document> addedDocuments = new ArrayList<>();

            // The local list was read once before this loop. A matching number merges the server
            // values into the local row, which is saved only when something changed.
            for (Document serverDocument : serverDocuments) {
                boolean newItem = true;
                for (Document localDocument : localDocuments) {
                    if (DocumentUtility.isEqualNumber(serverDocument, localDocument)) {
                        newItem = false;
                        boolean updated = DocumentSyncUtility.updateIfNeeded(localDocument,
                                serverDocument, false);
                        if (updated) {
                            updateLocallyDocument(localDocument);
                        }
                    }
                }

                if (newItem) {
                    try {
                        createLocallyDocument(serverDocument);
                    } catch (DocumentAlreadyNameException ignored) {
                        // On a name clash the document is stored again under a title generated
                        // from its type. The reload that follows makes the next duplicate checks
                        // in this loop include it.
                        String alternativeTitle =
                                DocumentUtility.generateTitle(serverDocument.getDocumentType());
                        serverDocument.setTitle(alternativeTitle);
                        try {
                            createLocallyDocument(serverDocument);
                            updateCache();
                        } catch (DocumentException e1) {
                            Logger.e(TAG, e1.getMessage(), e1);
                        }
                    } catch (DocumentAlreadyNumberException ignored) { }
                    // Reached after each creation attempt, including a number clash that was
                    // silently skipped, so the document is always reported in the ADD event.
                    addedDocuments.add(serverDocument);
                }

            }

            if (addedDocuments.size() > 0) {
                dispatchDocumentChanged(addedDocuments, DocumentManagerListener.Action.ADD);
            }
        }
    }

    @Override
    public void addDocumentManagerListener(@NonNull DocumentManagerListener documentManagerListener) {
        if (documentManagerListeners == null) {
            documentManagerListeners = new ArrayList<>();
        }
        documentManagerListeners.add(documentManagerListener);
    }

    @Override
    public void removeDocumentManagerListener(@NonNull DocumentManagerListener documentManagerListener) {
        if (documentManagerListeners != null) {
            documentManagerListeners.remove(documentManagerListener);
        }
    }

    @WorkerThread
    private void dispatchDocumentChanged(@NonNull List<Document> changedDocuments,
            @NonNull DocumentManagerListener.Action action) throws Exception {
        if (documentManagerListeners != null) {
            // Iterates over a copy, so a listener may register or remove listeners during the
            // callback. An exception from one listener stops the rest and goes to the caller.
            List<DocumentManagerListener> documentManagerListeners =
                    new ArrayList<>(this.documentManagerListeners);
            for (DocumentManagerListener listener : documentManagerListeners) {
                listener.documentsChanged(changedDocuments, action);
            }
        }
    }

}
