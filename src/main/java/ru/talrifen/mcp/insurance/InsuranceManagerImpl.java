/*
 * Keeps insurance records in a local DAO and mirrors each one as a "car-insurance" subscription on
 * the server, then tells registered listeners what changed. Writes first look for a matching
 * stored record with ExistsPredicate. They call the subscription manager only when the user is
 * authorized, store through the DAO, and refresh the document manager's cache before dispatching.
 * A one-time merge, guarded by a stored preference flag, uploads local records the server lacks
 * and then saves the server's set. The merge is started through InsuranceSyncService when the
 * document manager reports a sync. The public mutators and sync methods are synchronized on the
 * instance, so these steps don't interleave.
 */
package ru.talrifen.mcp.insurance;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import ru.talrifen.mcp.analitics.AnalyticsMethods;
import ru.talrifen.mcp.document.DocumentManager;
import ru.talrifen.mcp.document.predicate.NumberPredicate;
import ru.talrifen.mcp.document.predicate.TypePredicate;
import ru.talrifen.mcp.insurance.predicate.ExistsPredicate;
import ru.talrifen.mcp.insurance.predicate.InsurancePredicate;
import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.model.InsuranceUtility;
import ru.talrifen.mcp.model.SubscriptionUtility;
import ru.talrifen.mcp.network.SecurityManager;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.subscription.SubscriptionsManager;
import ru.talrifen.tcsbase.model.subscription.Subscription;
import ru.talrifen.tcsbase.model.subscription.SubscriptionAll;
import ru.talrifen.cards.Logger;
import ru.tinkoff.core.manager.PrefsManager;

import static com.google.common.base.Preconditions.checkNotNull;

public class InsuranceManagerImpl implements InsuranceManager {
	public static final String TAG = InsuranceManagerImpl.class.getName();
	/**
	 * Preference key that becomes true once syncLocalInsurances finishes a full merge. While it is
	 * false, document syncs restart the service and every add or edit retries the merge.
	 */
	private static final String FLAG_SYNC_FROM_SERVER = "InsuranceService_FLAG_SYNC_FROM_SERVER";

	@NonNull private final Context context;
	@NonNull private final InsuranceDao insuranceDao;
	@NonNull private final PrefsManager prefsManager;
	@NonNull private final SecurityManager securityManager;
	@NonNull private final SubscriptionsManager subscriptionsManager;

	/**
	 * Created on the first registration and null until then, which is why removal and dispatch
	 * both check for null.
	 */
	private List<InsuranceManagerListener> insuranceManagerListeners;
	@NonNull private final DocumentManager documentManager;

	@Inject
	public InsuranceManagerImpl(
			@NonNull Context context,
			@NonNull InsuranceDao insuranceDao,
			@NonNull DocumentManager documentManager, @NonNull PrefsManager prefsManager,
			@NonNull SecurityManager securityManager, @NonNull SubscriptionsManager subscriptionsManager) {
		checkNotNull(context);
		checkNotNull(insuranceDao);
		checkNotNull(documentManager);
		checkNotNull(prefsManager);
		checkNotNull(securityManager);
		checkNotNull(subscriptionsManager);

		this.context = context;
		this.insuranceDao = insuranceDao;
		this.documentManager = documentManager;
		this.prefsManager = prefsManager;
		this.securityManager = securityManager;
		this.subscriptionsManager = subscriptionsManager;

		// Ties insurance state to documents. Removing documents removes their insurances and
		// subscriptions, and a document sync starts the merge service only while the flag is
		// unset. Any other action passes through the switch untouched.
		documentManager.addDocumentManagerListener((documents, action) -> {
			switch (action) {
			case REMOVE:
				for (Document document : documents) {
					removeInsurances(document);
				}
				break;
			case SYNC:
				if (!prefsManager.getPref(FLAG_SYNC_FROM_SERVER, false)) {
					startSyncService();
				}
				break;
			}
		});

	}

	@Override
	@NonNull
	@WorkerThread
	public List<Insurance> getInsurances(@Nullable final InsurancePredicate... predicates) {
		// Filters a copy of the DAO list. A null array returns every record, and so does the empty
		// array from a call with no arguments, because the inner loop never rejects. Otherwise a
		// record is kept only if all predicates accept it, and checking stops at the first
		// rejection.
		final List<Insurance> cachedInsurances = new ArrayList<>(insuranceDao.getInsurance());
		final List<Insurance> resultInsurances = new ArrayList<>();

		if (predicates == null) {
			resultInsurances.addAll(cachedInsurances);
		} else {
			for (Insurance insurance : cachedInsurances) {
				boolean isPredicate = true;

				for (Predicate<Insurance> predicate : predicates) {
					if (!predicate.apply(insurance)) {
						isPredicate = false;
						break;
					}
				}

				if (isPredicate) {
					resultInsurances.add(insurance);
				}
			}
		}

		return resultInsurances;
	}

	@Override
	@WorkerThread
	public synchronized void addInsurance(@NonNull Insurance pInsurance) throws ServerException, SQLException {
		AnalyticsMethods.insurance_save_success(InsuranceUtility.getTypeForAnalytics(pInsurance.getInsuranceType()));

		// Acts as a duplicate guard: if a stored record matches, nothing is saved or dispatched.
		// Otherwise the pending merge runs before the new record is stored, so the merge only sees
		// records that existed before this call.
		boolean existsInDB = FluentIterable.from(getInsurances()).firstMatch(new ExistsPredicate(pInsurance)).orNull() != null;
		if (!existsInDB) {
			syncLocalInsurances();
			addInsuranceInternal(pInsurance);
			updateCache();

			// Listeners get a one-element list holding the caller's object, which carries the new
			// subscription id when the user is authorized.
			dispatchInsuranceChanged(Collections.singletonList(pInsurance), InsuranceManagerListener.Action.ADD);
		}
	}

	@Override
	@WorkerThread
	public synchronized void editInsurance(@NonNull Insurance pInsurance) throws ServerException, SQLException {
		// The edit is done as a delete followed by an add: the old subscription and row go, and a
		// new subscription is created, so the record's IbId is replaced when the user is
		// authorized. Records not found locally are ignored.
		boolean existsInDB = FluentIterable.from(getInsurances()).firstMatch(new ExistsPredicate(pInsurance)).orNull() != null;

		if (existsInDB) {
			syncLocalInsurances();
			removeInsuranceInternal(pInsurance);
			addInsuranceInternal(pInsurance);
			updateCache();

			dispatchInsuranceChanged(Collections.singletonList(pInsurance), InsuranceManagerListener.Action.UPDATE);
		}
	}

	@Override
	@WorkerThread
	public synchronized void removeInsurance(@NonNull Insurance pInsurance) throws ServerException {
		AnalyticsMethods.insurance_delete();

		// Removal skips the merge step. A record that isn't stored locally is left alone and
		// produces no event.
		boolean existsInDB = FluentIterable.from(getInsurances()).firstMatch(new ExistsPredicate(pInsurance)).orNull() != null;

		if (existsInDB) {
			removeInsuranceInternal(pInsurance);
			updateCache();

			dispatchInsuranceChanged(Collections.singletonList(pInsurance), InsuranceManagerListener.Action.REMOVE);
		}
	}

	@Override
	@WorkerThread
	public synchronized void removeInsurances(@NonNull Document pDocument) throws ServerException {
		// The document's list is copied so that the loop and the dispatched event use one fixed
		// snapshot. There is no existence check here: every attached insurance is deleted, and one
		// REMOVE event is sent even when the list is empty.
		List<Insurance> insurances = new ArrayList<>(pDocument.getInsurances());
		for (Insurance insurance : insurances) {
			removeInsuranceInternal(insurance);
		}
		updateCache();

		dispatchInsuranceChanged(insurances, InsuranceManagerListener.Action.REMOVE);
	}

	@Override
	@WorkerThread
	public synchronized void markAsNotificationDisabled(@NonNull Insurance pInsurance) throws SQLException {
		boolean existsInDB = FluentIterable.from(getInsurances()).firstMatch(new ExistsPredicate(pInsurance)).orNull() != null;

		if (existsInDB) {
			// Changes the record only locally, through insuranceBuyed(..., true) and
			// updateInsurance, with no server call.
			InsuranceUtility.insuranceBuyed(pInsurance, true);
			insuranceDao.updateInsurance(pInsurance);
			updateCache();

			dispatchInsuranceChanged(Collections.singletonList(pInsurance), InsuranceManagerListener.Action.UPDATE);
		}
	}

	@Override
	public void startSyncService() {
		// Runs syncLocalInsurances on the IntentService worker thread, so a caller on the main
		// thread can trigger the merge.
		Intent i = new Intent(context, InsuranceSyncService.class);
		context.startService(i);
	}

	/**
	 * Закачивает новые страховки с сервера
	 *
	 * @throws ServerException
	 */
	@Override
	@WorkerThread
	public synchronized void syncWithServer() throws ServerException {
		syncLocalInsurances();

		// Each call first tries the one-time merge. The full download then happens only when the
		// DAO reports a stale cache and the user is authorized. The SYNC event carries an empty
		// list, so listeners must reload rather than read the payload.
		if (!insuranceDao.isInsuranceCacheActual() && securityManager.isAuthorized()) {
			insuranceDao.saveInsurances(getInsurancesFromServer());
			updateCache();

			//noinspection unchecked
			dispatchInsuranceChanged(new ArrayList(), InsuranceManagerListener.Action.SYNC);
		}
	}

	@Override
	@WorkerThread
	public synchronized void syncLocalInsurances() {
		boolean isSync = prefsManager.getPref(FLAG_SYNC_FROM_SERVER, false);
		if (!isSync && securityManager.isAuthorized()) {
			// Each local record with no server record equal to it under InsuranceUtility.isEqual
			// gets a new subscription. The server list is then fetched again and saved, so the
			// records just uploaded come back with server data.
			List<Insurance> insurancesDB = insuranceDao.getInsurance();
			List<Insurance> insurancesServer = null;

			// A failed first fetch is logged and the pass ends with the flag still false, so the
			// next document sync retries it.
			try {
				insurancesServer = getInsurancesFromServer();
			} catch (final ServerException e) {
				Logger.e(getClass().getName(), e.getMessage(), e);
				return;
			}

			try {
				for (Insurance insuranceDb : insurancesDB) {
					if (insurancesServer != null) {
						boolean existsInServer = FluentIterable.from(insurancesServer).anyMatch(insurance -> InsuranceUtility.isEqual(insurance, insuranceDb));

						if (!existsInServer) {
							createSubscription(insuranceDb);
						}
					} else {
						createSubscription(insuranceDb);
					}
				}

				insuranceDao.saveInsurances(getInsurancesFromServer());
				documentManager.updateCache();
			} catch (final ServerException e) {
				prefsManager.savePref(FLAG_SYNC_FROM_SERVER, false);

				Logger.e(getClass().getName(), e.getMessage(), e);

				return;
			}

			// Reached only when every upload, the second fetch and the save have succeeded. From
			// then on, document syncs don't start the service, and this method does nothing.
			prefsManager.savePref(FLAG_SYNC_FROM_SERVER, true);
		}
	}

	private void addInsuranceInternal(@NonNull Insurance pInsurance) throws ServerException {
		// Without authorization the row is still stored, but with no subscription id set.
		if (securityManager.isAuthorized()) {
			Subscription subscription = createSubscription(pInsurance);
			pInsurance.setIbId(subscription.getId());
		}
		insuranceDao.addInsurance(pInsurance);
	}

	private void removeInsuranceInternal(@NonNull Insurance pInsurance) throws ServerException {
		if (securityManager.isAuthorized()) {
			// Server deletion uses the stored IbId. If it throws, the exception propagates and the
			// local row stays.
			subscriptionsManager.deleteSubscription("car-insurance", pInsurance.getIbId());
		}
		insuranceDao.deleteInsurance(pInsurance);
	}

	@NonNull
	@WorkerThread
	private List<Insurance> getInsurancesFromServer() throws ServerException {
		ArrayList<Insurance> insurancesServer = new ArrayList<>();

		// Turns server subscriptions into local records. A subscription is kept only when its
		// document value is non-empty and the document manager holds a document matching that
		// number and TypePredicate(4); others are dropped, so the result can be shorter than the
		// server's list. A null response yields an empty list.
		SubscriptionAll subs = subscriptionsManager.getSubscriptionFromServer("car-insurance");
		if (subs != null) {
			List<Subscription> subscriptions = subs.getSubscriptions();
			for (Subscription subscription : subscriptions) {
				Insurance insurance = InsuranceUtility.createInsurance(subscription);
				InsuranceUtility.setInsuranceSynchronizedWithServer(insurance, true);

				String documentValue = SubscriptionUtility.getDocumentValue(subscription);
				if (!TextUtils.isEmpty(documentValue)) {
					Document document = FluentIterable.from(documentManager.getDocuments()).firstMatch((val) ->
						new NumberPredicate(documentValue).apply(val) && new TypePredicate(4).apply(val)
					).orNull();

					if (document != null) {
						insurance.setDocument(document);
						insurancesServer.add(insurance);
					}
				}
			}
		}

		return insurancesServer;
	}

	/**
	 * Refreshes the document manager's cache, since documents expose their insurances through
	 * getInsurances.
	 */
	private void updateCache() {
		documentManager.updateCache();
	}

	@WorkerThread
	private Subscription createSubscription(@NonNull Insurance pInsurance) throws ServerException {
		Subscription subscription = SubscriptionUtility.createSubscription(pInsurance);
		return subscriptionsManager.createSubscription(subscription);
	}

	@Override
	public void addInsuranceManagerListener(@NonNull InsuranceManagerListener pInsuranceManagerListener) {
		if (insuranceManagerListeners == null) {
			insuranceManagerListeners = new ArrayList<>();
		}
		insuranceManagerListeners.add(pInsuranceManagerListener);
	}

	@Override
	public void removeInsuranceManagerListener(@NonNull InsuranceManagerListener pInsuranceManagerListener) {
		if (insuranceManagerListeners != null) {
			insuranceManagerListeners.remove(pInsuranceManagerListener);
		}
	}

	@WorkerThread
	private void dispatchInsuranceChanged(@NonNull List<Insurance> pChangedInsurances, @NonNull InsuranceManagerListener.Action pAction) {
		if (insuranceManagerListeners != null) {
			// копия делается для того, что бы можно было отписываться в на уровне подписчика
			for (InsuranceManagerListener insuranceManagerListener : new ArrayList<>(insuranceManagerListeners)) {
				insuranceManagerListener.insuranceChanged(pChangedInsurances, pAction);
			}
		}
	}
}
