/*
 * Moves data out of a legacy SQLite file named public.db into the current repositories, then
 * deletes that file and its journal. performWork walks every row of the document table.
 * migrateDocument turns each row into a vehicle or driver license with a subscription, creating or
 * deleting server subscriptions through SubscriptionService. The resulting persistent id goes to
 * migrateFines, which reads the matching penalty rows and saves Fine objects, linking a Payment
 * where one exists. Failures are caught per row and sent through logMigrationError, and a
 * preference flag written at the end is what isDone reads.
 */
package ru.tinkoff.mcp.migration

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import ru.talrifen.cards.ConditionalTask
import ru.talrifen.cards.DocumentRepository
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PaymentRepository
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.SubscriptionService
import ru.talrifen.cards.cursor
import ru.talrifen.cards.forEach
import ru.talrifen.cards.getBooleanOrNull
import ru.talrifen.cards.getInt
import ru.talrifen.cards.getLong
import ru.talrifen.cards.getLongOrNull
import ru.talrifen.cards.long
import ru.talrifen.cards.obj
import ru.talrifen.cards.string
import ru.talrifen.cards.stringOpt
import ru.tinkoff.mcp.domain.document.DocumentType
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.fine.BailiffInfo
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.Payment
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * The repositories and SubscriptionService receive the migrated data, and the listener is called
 * once on every run of performWork.
 */
class PreRoomMigrationUseCase(
    private val context: Context,
    private val prefsRepository: PreferencesRepository,
    private val errorReporter: ErrorReporter,
    private val documentRepository: DocumentRepository,
    private val fineRepository: FineRepository,
    private val paymentRepository: PaymentRepository,
    private val subscriptionService: SubscriptionService,
    private val preRoomMigrationListener: PreRoomMigrationListener
) : ConditionalTask() {

    /**
     * The trailing Z pattern expects an RFC 822 style zone offset such as +0300; strings without
     * it fail to parse and fall through to the error branch in migrateFine.
     */
    private val offenceDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()) }
    private val bailiffDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }

    override fun performWork() {
        // Becomes true as soon as the old file exists, even if opening it then fails, so the
        // listener's flag reflects only the file's presence.
        var needNotify = false

        val oldDbFile = context.getDatabasePath("public.db")
        if (oldDbFile != null && oldDbFile.exists()) {
            needNotify = true

            // If opening fails, oldDb is null and no rows are read, but the file is still deleted
            // below, so its contents are not tried again on a later run.
            val oldDb = try {
                SQLiteDatabase.openDatabase(oldDbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
            } catch (t: Throwable) {
                Logger.error(javaClass.name, "Failed open old database", t)
                errorReporter.report(t)
                null
            }

            if (oldDb != null) {
                // Мигрируем подписки
                oldDb.cursor("document")?.forEach {
                    // Each document row has its own try, so an exception from one row is logged
                    // and the loop continues with the next.
                    try {
                        val subscriptionRowId = migrateDocument(it)
                        if (subscriptionRowId != null) {
                            // Fines are looked up by the old row id but saved under the new
                            // subscription's persistent id.
                            migrateFines(oldDb, it.getLong("id"), subscriptionRowId)
                        }
                        // null означает, что это удалённая подписка, удаляем ГИБДД подписку, если есть id
                    } catch (t: Throwable) {
                        logMigrationError("Failed to migrate subscription", t, it)
                    }
                }

                // Closed before the file is deleted, so the handle is released first.
                oldDb.close()
            }

            // Runs whether or not any rows migrated successfully.
            deleteFile(oldDbFile)
            val oldDbJournalFile = context.getDatabasePath("public.db-journal")
            if (oldDbJournalFile != null) {
                deleteFile(oldDbJournalFile)
            }
        }

        if (needNotify) {
            preRoomMigrationListener.onMigrationFinished(true)
        } else {
            preRoomMigrationListener.onMigrationFinished(false)
        }

        // Written after every path, including failures, so isDone turns true and the migration is
        // not repeated.
        prefsRepository.put(PREF_MIGRATION_DONE, true)
    }

    private fun migrateDocument(cursor: Cursor): Long? {
        // Only an explicit true takes the deletion path; null or false migrate the document
        // normally.
        val deletedLocally: Boolean? = cursor.getBooleanOrNull("deletedLocally")
        if (deletedLocally == true) {
            val subscriptionId = cursor.stringOpt("subscriptionId")
            // A locally deleted document with no server id needs no server call and is simply
            // dropped.
            if (!subscriptionId.isNullOrEmpty()) {
                subscriptionService.deleteSubscription(Subscription(
                    serverId = subscriptionId,
                    deliveryChannels = emptySet(),
                    provider = Provider.GIBDD
                ))
            }
            // Returning null tells performWork to skip this document's fines.
            return null
        }

        // The stored integer is compared with each DocumentType's type code; any other value
        // throws and is logged by the row's catch.
        return when (val documentType = cursor.getInt("documentType")) {
            DocumentType.VEHICLE_LICENSE.type -> {
                val documentObject = cursor.string("document")
                val features = cursor.obj("features") as? Map<String, Any?>
                val vehicleLicense = VehicleLicense(documentObject)
                vehicleLicense.subscription = Subscription(
                    serverId = cursor.stringOpt("subscriptionId"),
                    kind = if (features?.get("moto") == true) "moto" else null,
                    description = cursor.stringOpt("title"),
                    deliveryChannels = documentRepository.getEnabledDeliveryChannels(),
                    provider = Provider.GIBDD
                )
                vehicleLicense.licensePlate = features?.get("LICENSE_PLATE") as? String
                vehicleLicense.ownerName = cursor.readName()
                val asset = VehicleAsset(vehicleLicense)
                // A missing or empty server id means the server never had this subscription, so a
                // new one is created and replaces the locally built Subscription.
                if (asset.vehicleLicense.subscription?.serverId.isNullOrEmpty()) {
                    asset.vehicleLicense.subscription = subscriptionService.createVehicleSubscription(asset)
                }

                documentRepository.deleteVehicleAsset(asset)

                // Throws if the subscription is null at this point, which the row's catch logs,
                // and then no fines are migrated for this row.
                asset.vehicleLicense.subscription!!.persistentId
            }
            DocumentType.DRIVER_LICENSE.type -> {
                val documentObject = cursor.string("document")
                val driverLicense = DriverLicense(documentObject)
                driverLicense.name = cursor.readName()
                driverLicense.subscription = Subscription(
                    serverId = cursor.stringOpt("subscriptionId"),
                    description = cursor.stringOpt("title"),
                    deliveryChannels = documentRepository.getEnabledDeliveryChannels(),
                    provider = Provider.GIBDD
                )
                if (driverLicense.subscription?.serverId.isNullOrEmpty()) {
                    driverLicense.subscription = subscriptionService.createDriverLicenseSubscription(driverLicense)
                }

                documentRepository.deleteDriverLicense(driverLicense)

                driverLicense.subscription!!.persistentId
            }
            else -> {
                throw IllegalArgumentException("Unknown document type $documentType")
            }
        }
    }

    private fun migrateFines(oldDb: SQLiteDatabase, documentRowId: Long, newSubscriptionId: Long) {
        val resultCursor = oldDb.cursor("penalty", null, "document_id = $documentRowId")
        resultCursor?.forEach {
            try {
                migrateFine(it, newSubscriptionId)
            } catch (t: Throwable) {
                logMigrationError("Failed migrate fine", t, it)
            }
        }
    }

    private fun migrateFine(cursor: Cursor, subscriptionId: Long) {
        val features = cursor.obj("features") as? Map<String, Any?>
        val billStatusOpt = cursor.stringOpt("billStatus")
        // Matches the stored text against enum names exactly; an unknown name gives a null status
        // instead of an exception.
        val billStatus = if (billStatusOpt != null) BillStatus.values().firstOrNull { it.name == billStatusOpt } else null
        val amount = parseMoneyAmount(cursor.string("amount"))
        val fullAmount = (features?.get("fullAmount") as? String)?.let { parseMoneyAmount(it) }
        // A zero value or a non-numeric string both become null.
        val validUntil = (features?.get("validUntil") as? String)?.toLongOrNull()?.let { if (it != 0L) it else null }
        val resolution = cursor.string("resolution")
        val resolutionDate = cursor.getLongOrNull("protocolDate")
        val infoFields = features
        val expireDate = (infoFields?.get("infoFields.expireDateTime") as? String)?.toLongOrNull()
        val details = (infoFields?.get("infoFields.offenceShortStatement") as? String)
        val statement = (infoFields?.get("infoFields.offenceStatement") as? String)
        val codex = (infoFields?.get("infoFields.offenceClause") as? String)
        // Prefers a numeric offenceDateTime value; only when it is absent or non-numeric is the
        // text offenceDate parsed with offenceDateFormat, and a parse error is reported and leaves
        // the date null.
        val offenceDate = infoFields.let {
            (it?.get("infoFields.offenceDateTime") as? String)?.toLongOrNull() ?: run {
                val value = it?.get("infoFields.offenceDate") as? String
                if (value != null) {
                    try {
                        offenceDateFormat.parse(value).time
                    } catch (t: Exception) {
                        Logger.error(javaClass.name, "Failed to parse offence date", t)
                        errorReporter.report(t)
                        null
                    }
                } else null
            }
        }

        val address = (infoFields?.get("infoFields.location") as? String)
        val regionName = (infoFields?.get("infoFields.regionName") as? String)
        val hasPhoto = infoFields?.get("hasPhoto") as? String
        // Built whenever the features map exists, even if all three name keys are absent.
        val owner = (infoFields?.let {
            Name.create(
                it["infoFields.lastName"] as? String,
                it["infoFields.firstName"] as? String,
                it["infoFields.patronymic"] as? String
            )
        })

        // Bailiff data is attached only when mainBillid is present; a bad rise date is reported
        // and stored as null without dropping the rest.
        val bailiffInfo = (infoFields?.run {
            val mainBillid = this["infoFields.mainBillid"] as? String
            if (mainBillid != null) {
                val ipNumber = this["infoFields.dataIpNumber"] as? String
                val ipRiseDate = (this["infoFields.dataIpRiseDate"] as? String)?.let {
                    try {
                        bailiffDateFormat.parse(it).time
                    } catch (t: Exception) {
                        Logger.error(PreRoomMigrationUseCase::class.java.name, "Failed to parse bailiff rise date", t)
                        errorReporter.report(t)
                        null
                    }
                }
                val debtorFio = this["infoFields.dataIdDbtrFio"] as? String
                BailiffInfo(mainBillid, ipNumber, ipRiseDate, debtorFio)
            } else null
        })

        val fine = Fine(
            billStatus,
            resolution,

            amount,
            fullAmount,
            resolutionDate,
            expireDate,
            validUntil,

            details,
            statement,
            codex,
            offenceDate,
            address,

            null,
            regionName,
            hasPhoto?.toBoolean() ?: false,
            owner,
            null,
            bailiffInfo,

            subscriptionId
        )

        // The full amount, when present, takes precedence over the base amount as the amount paid.
        val paymentAmount: MoneyAmount = fullAmount ?: amount

        val paymentId = cursor.stringOpt("paymentId")
        val payment = if (paymentId != null) {
            val paymentHash = cursor.stringOpt("paymentHash")
            val payedCommission = (features?.get("infoFields.payed_commission") as? String)?.let {
                parseMoneyAmount(it)
            }
            val customFio = cursor.string("fio")
            // Splits on single spaces; the first two words are required and the third is optional,
            // so a fio with fewer than two words throws, and migrateFines logs it and skips this
            // fine.
            val customFioObj = customFio.split(" ")
                .let { Name.create(it[0], it[1], it.getOrNull(2)) }

            // Payment details exist only when both the commission and the name are present.
            val details = if (payedCommission != null && customFioObj != null) {
                PaymentDetails(customFioObj, PaymentStatus.OK, payedCommission, null, null)
            } else null

            Payment(
                paymentId = paymentId,
                amount = paymentAmount,
                paymentDate = cursor.long("paymentDate"),
                paymentHash = paymentHash,
                details = details
            )
        } else null

        // A paid fine gets status PS and is saved before the payment is linked to it.
        if (payment != null) {
            fine.status = BillStatus.PS
            fineRepository.saveFine(fine)
            paymentRepository.linkPaymentToFine(fine, payment)
        } else {
            fineRepository.saveFine(fine)
        }
    }

    private fun Cursor.readName() = Name.create(stringOpt("lastName"), stringOpt("firstName"), stringOpt("patronymic"))
    /**
     * BigDecimal throws on text that is not a number; for the required amount column this aborts
     * the fine, which the caller's catch logs.
     */
    private fun parseMoneyAmount(value: String) = MoneyAmount(BigDecimal(value), Currency.defaultCurrency)

    /**
     * Combines the message, the exception text and a dump of the cursor's current row, logs it
     * with the throwable and reports the combined string.
     */
    private fun logMigrationError(msg: String, t: Throwable, cursor: Cursor) {
        // dumpCurrentRow prints the row to stdout and returns nothing
        val error = StringBuilder(msg)
            .append(". Error: ").append(t.message).append(". ")
            .append(DatabaseUtils.dumpCurrentRow(cursor))
            .toString()

        Logger.error(javaClass.name, error, t)
        errorReporter.report(error)
    }

    /**
     * File.delete signals failure by returning false, which is ignored here; only thrown
     * exceptions are logged and reported.
     */
    private fun deleteFile(file: File) {
        try {
            file.delete()
        } catch (t: Throwable) {
            Logger.error(javaClass.name, "Failed to delete file", t)
            errorReporter.report(t)
        }
    }

    /**
     * Reads the flag that performWork sets at its end, so it stays false until one full run has
     * finished.
     */
    override val isDone: Boolean
        get() = prefsRepository.getOrDefault(PREF_MIGRATION_DONE, false)

    interface PreRoomMigrationListener {
        // Receives true when the legacy public.db file was found on this run.
        fun onMigrationFinished(isAppUpdatedFromPre20: Boolean)
    }

    private companion object {
        const val PREF_MIGRATION_DONE = "PreRoomMigration.is_migrated"
    }
}
