/*
 * Stores fines and their payments through the DAO inside database transactions, and keeps the last
 * sync times per mode and per subscription as one JSON string in preferences. Each save turns a
 * Fine into a FineState through AppUtils and then copies the saved row ids back onto the domain
 * objects. Each read maps DAO streams back to Fine lists through stateless mapper objects. Sync
 * times are updated read-modify-write: getSyncTimeMap parses the stored JSON, one inner map is
 * changed, and the whole map is serialized and written back. prefsRepository must be a
 * PrefsRepositoryImpl, or the casts throw ClassCastException.
 */
package ru.tinkoff.mcp.data.repository

import com.google.gson.Gson
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.FineRepositoryBase
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.FineState
import ru.talrifen.cards.PreferencesRepository
import io.reactivex.functions.Function
import io.reactivex.Observable
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import ru.tinkoff.mcp.data.db.AppDatabase
import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode

internal class FineRepositoryImpl(
    private val database: AppDatabase,
    private val fineAndPaymentDao: FineRepositoryBase,
    private val prefsRepository: PreferencesRepository
) : FineRepository {

    private val gson: Gson by lazy { Gson() }
    /**
     * Preference key under which the sync-time JSON is stored.
     */
    private val syncTimeKey = "keyFinesTimeSync"

    override fun saveFine(fine: Fine) {
        saveFines(mutableListOf(fine))
    }

    override fun resetSyncTimes(finesSyncMode: FinesSyncMode) {
        // Only the entries for this mode are cleared. If the mode is absent from the parsed map,
        // nothing changes, but the map is still written back.
        getSyncTimeMap().also { it[finesSyncMode]?.clear() }
            .let { gson.toJson(it) }
            .also { (prefsRepository as PrefsRepositoryImpl).put(syncTimeKey, it) }
    }

    override fun observeWaitingFinesBySubscriptions(subscriptions: List<Subscription>)
            : Flowable<MutableList<Fine>> {
        val subscriptionIds = subscriptions.map { it.persistentId }
        // Keeps only fines whose payment is WAITING and whose bill status is PW.
        return fineAndPaymentDao.observeFiltered(subscriptionIds, PaymentStatus.WAITING, BillStatus.PW)
            .map(WaitingFinesMapper)
    }

    override fun saveFines(finesToSave: List<Fine>) {
        // The whole batch is saved in one transaction.
        runInTransaction {
            finesToSave.forEach {
                val fineWithPayment = FineState(AppUtils.toFineBillData(it)).apply {
                    // The payment list holds either zero entities or one.
                    items = listOfNotNull(it.payment?.let(AppUtils::toPaymentEntity))
                }
                fineAndPaymentDao.saveFineWithPayment(fineWithPayment)

                // The ids are read back from the FineState after the DAO call. A payment id still
                // equal to 0 makes check throw IllegalStateException out of the transaction block.
                it.persistentId = fineWithPayment.fine.rowId
                fineWithPayment.items.firstOrNull()?.let { payment ->
                    check(payment.id != 0L)
                    it.payment?.persistentId = payment.id
                }
            }
        }
    }

    override fun deleteFines(finesToDelete: List<Fine>) {
        fineAndPaymentDao.deleteFines(finesToDelete.map(AppUtils::toFineBillData))
    }

    override fun observeAllFines(): Flowable<List<Fine>> {
        return fineAndPaymentDao.observeAll().map(AllFinesMapper)
    }

    override fun getFineByResolution(resolution: String): Fine? {
        // The resolution string is looked up as the UIN. The result is null when no row matches.
        return fineAndPaymentDao.findFineWithPaymentByUin(resolution)?.let(AppUtils::toFine)
    }

    override fun setSyncTime(finesSyncMode: FinesSyncMode, subscriptionId: String, time: Long) {
        getSyncTimeMap().also {
            // For example, with nothing stored, setSyncTime(PAID, "s1", 1000) stores
            // PAID→{s1:1000} and UNPAID→{}.
            it[finesSyncMode]?.put(subscriptionId, time)
        }.let {
            gson.toJson(it)
        }.also {
            (prefsRepository as PrefsRepositoryImpl).put(syncTimeKey, it)
        }
    }

    override fun observeFinesBySubscriptions(subscriptions: List<Subscription>)
            : Observable<MutableList<Fine>> {
        val subscriptionIds = subscriptions.map { it.persistentId }
        return fineAndPaymentDao.observeByIds(subscriptionIds)
            .map(SubscriptionFinesMapper)
    }

    override fun getSyncTimes(finesSyncMode: FinesSyncMode): MutableMap<String, Long>? {
        // Each call parses the JSON again, so changes made to the returned map are not stored.
        return getSyncTimeMap()[finesSyncMode]
    }

    override fun runInTransaction(action: () -> Unit) {
        // FunctionRunnable adapts the Kotlin lambda to the Runnable that runInTransaction takes.
        database.runInTransaction(FunctionRunnable(action))
    }

    private class FunctionRunnable(val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }

    // Last sync time per mode and subscription id, stored in prefs as JSON
    private fun getSyncTimeMap(): Map<FinesSyncMode, MutableMap<String, Long>> {
        // A missing key, a null value or an empty string all give empty maps for PAID and UNPAID.
        // Any other value is parsed, and modes missing from that JSON stay missing, so put and
        // clear skip them.
        return (prefsRepository as PrefsRepositoryImpl).get<String>(syncTimeKey)
            ?.let {
                if (it.isEmpty()) {
                    mapOf(
                        FinesSyncMode.PAID to mutableMapOf<String, Long>(),
                        FinesSyncMode.UNPAID to mutableMapOf<String, Long>()
                    )
                } else {
                    gson.fromJson<Map<FinesSyncMode, MutableMap<String, Long>>>(it, object :
                        TypeToken<Map<FinesSyncMode, Map<String, Long>>>() {}.type)
                }
            }
            ?: mapOf(
                FinesSyncMode.PAID to mutableMapOf<String, Long>(),
                FinesSyncMode.UNPAID to mutableMapOf<String, Long>()
            )
    }

    /**
     * The three mappers do the same conversion and differ only in their declared result type.
     */
    private object WaitingFinesMapper : Function<List<FineState>, MutableList<Fine>> {
        override fun apply(entities: List<FineState>): MutableList<Fine> {
            return entities.map(AppUtils::toFine).toMutableList()
        }
    }

    private object AllFinesMapper : Function<List<FineState>, List<Fine>> {
        override fun apply(entities: List<FineState>): MutableList<Fine> {
            return entities.map(AppUtils::toFine).toMutableList()
        }
    }

    private object SubscriptionFinesMapper : Function<List<FineState>, MutableList<Fine>> {
        override fun apply(entities: List<FineState>): MutableList<Fine> {
            return entities.map(AppUtils::toFine).toMutableList()
        }
    }
}
