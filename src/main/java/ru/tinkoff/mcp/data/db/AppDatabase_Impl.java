/*
 * Describes a fourteen-table SQLite schema to Room, lets Room create or check it, and hands out
 * four data-access objects that share this database instance. Room's open helper runs
 * createAllTables once on a new file, validateMigration after migrations, and onOpen on every
 * open, where foreign keys are switched on and change tracking starts. The identity hash written
 * into room_master_table is the same string given to the open helper, so Room can tell a stored
 * schema from the expected one. clearAllTables, createInvalidationTracker and the lazy getters
 * work on the same table names and on the lock held by this instance.
 */
package ru.tinkoff.mcp.data.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ru.talrifen.cards.CardDao;
import ru.talrifen.cards.CardDaoImpl;
import ru.talrifen.cards.CardsTransaction;
import ru.talrifen.cards.CardsTransactionImpl;
import androidx.room.DatabaseConfiguration;
import ru.talrifen.cards.DocumentDao;
import ru.talrifen.cards.FineDaoImpl;
import ru.talrifen.cards.FineRepositoryBase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.util.TableInfo;
import ru.talrifen.cards.TextUtils2;
import ru.talrifen.cards.VehicleRecordDao;

// Generated Room implementation of AppDatabase
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Holds the CardDao that paymentDao builds as a CardDaoImpl on first use. It is volatile so
     * that a thread reading it outside the lock sees a fully built object. It stays null until the
     * first call.
     */
    public volatile CardDao fineDao;
    /**
     * Cache for the CardsTransaction that billDao builds as a CardsTransactionImpl on first use.
     * It is read without the lock on the fast path, so it has to stay volatile.
     */
    public volatile CardsTransaction vehicleDao;
    /**
     * Cache for the DocumentDao that vehicleDao builds as a VehicleRecordDao on first use. It is
     * read without the lock on the fast path, so it has to stay volatile.
     */
    public volatile DocumentDao cardDao;
    /**
     * Cache for the FineRepositoryBase that fieldDao builds as a FineDaoImpl on first use. It is
     * read without the lock on the fast path, so it has to stay volatile.
     */
    public volatile FineRepositoryBase referenceDao;

    /**
     * Builds the SQLite open helper from Room's configuration. The callback defined here decides
     * what happens when a database file is created, upgraded and opened. The helper itself is made
     * by the configured factory, so the choice of SQLite implementation stays outside this class.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 4 passed to the Delegate is the schema version. Raising it without adding a
        // migration makes Room fall back to its configured migration behaviour. The two hash
        // strings after the delegate are the identity hash and the legacy hash that Room compares
        // with the one stored in room_master_table.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Runs only when the database file is new. Table creation order is free, because
            // SQLite does not require a referenced table such as DriverLicense to exist when the
            // table pointing at it is created.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // When a DriverLicense row is deleted, driverId is set to NULL instead of removing
                // the vehicle. This is the only SET NULL rule in the schema; every other foreign
                // key cascades on delete.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Vehicle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `driverId` INTEGER, `name` TEXT, `year` INTEGER, `maker_name` TEXT, `maker_id` TEXT, `model_name` TEXT, `model_id` TEXT, `gearbox_name` TEXT, `gearbox_id` TEXT, `engine_name` TEXT, `engine_id` TEXT, `autobox_name` TEXT, `autobox_id` TEXT, `color_name` TEXT, `color_colorInt` INTEGER, FOREIGN KEY(`driverId`) REFERENCES `DriverLicense`(`id`) ON UPDATE CASCADE ON DELETE SET NULL )");
                SupportSQLiteDatabase framework = _db;
                // A unique index in SQLite treats NULLs as distinct, so many vehicles may have a
                // NULL serverId. Two vehicles with the same non-null serverId are rejected.
                framework.execSQL("CREATE UNIQUE INDEX `index_Vehicle_serverId` ON `Vehicle` (`serverId`)");
                framework.execSQL("CREATE  INDEX `index_Vehicle_driverId` ON `Vehicle` (`driverId`)");
                // uin and status are NOT NULL, and money is stored as two columns per amount: a
                // TEXT value and an INTEGER currency. Deleting a Subscription deletes its fines
                // through the cascade.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `Fine` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subscriptionId` INTEGER, `status` TEXT NOT NULL, `uin` TEXT NOT NULL, `resolutionDate` INTEGER, `expireDate` INTEGER, `amountValidUntil` INTEGER, `offenceShortStatement` TEXT, `offenceStatement` TEXT, `offenceClause` TEXT, `offenceDate` INTEGER, `address` TEXT, `region` TEXT, `hasPhoto` INTEGER NOT NULL, `altPayerId` TEXT, `additionalPaymentFields` TEXT, `markedAsPaidDate` INTEGER, `maskedLicensePlate` TEXT, `amount_value` TEXT NOT NULL, `amount_currency` INTEGER NOT NULL, `fullAmount_value` TEXT NOT NULL, `fullAmount_currency` INTEGER NOT NULL, `coordinates_latitude` REAL, `coordinates_longitude` REAL, `bailiffInfo_originalFineUIN` TEXT, `bailiffInfo_bailiffProceedingsNumber` TEXT, `bailiffInfo_bailiffProceedingsRiseDate` INTEGER, `bailiffInfo_bailiffDebtorFullName` TEXT, `driverFullName_lastName` TEXT, `driverFullName_firstName` TEXT, `driverFullName_patronymic` TEXT, FOREIGN KEY(`subscriptionId`) REFERENCES `Subscription`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Makes uin a natural key. Inserting a second fine with a uin already present
                // fails with a constraint error unless the DAO uses a conflict strategy.
                framework.execSQL("CREATE UNIQUE INDEX `index_Fine_uin` ON `Fine` (`uin`)");
                framework.execSQL("CREATE  INDEX `index_Fine_subscriptionId` ON `Fine` (`subscriptionId`)");
                // Each payment must name an existing Fine through fineId, which is NOT NULL.
                // Deleting that fine removes the payment.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `Payment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fineId` INTEGER NOT NULL, `paymentId` TEXT NOT NULL, `paymentDate` INTEGER NOT NULL, `paymentHash` TEXT, `amount_value` TEXT NOT NULL, `amount_currency` INTEGER NOT NULL, `status` TEXT, `cardNumber` TEXT, `lastName` TEXT, `firstName` TEXT, `patronymic` TEXT, `commission_value` TEXT, `commission_currency` INTEGER, `card_info_logoFile` TEXT, `card_info_name` TEXT, FOREIGN KEY(`fineId`) REFERENCES `Fine`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                framework.execSQL("CREATE UNIQUE INDEX `index_Payment_paymentId` ON `Payment` (`paymentId`)");
                // Because this index is unique, a fine can have at most one Payment row. A second
                // payment for fine id 7 violates it.
                framework.execSQL("CREATE UNIQUE INDEX `index_Payment_fineId` ON `Payment` (`fineId`)");
                // The license belongs to a Vehicle; vehicleId is nullable, so a license may exist
                // without one. Deleting the vehicle deletes its licenses.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `VehicleLicense` (`seriesNumber` TEXT NOT NULL, `licensePlate` TEXT, `serverId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER, `lastName` TEXT, `firstName` TEXT, `patronymic` TEXT, FOREIGN KEY(`vehicleId`) REFERENCES `Vehicle`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                framework.execSQL("CREATE UNIQUE INDEX `index_VehicleLicense_serverId` ON `VehicleLicense` (`serverId`)");
                // seriesNumber is NOT NULL and unique, so two vehicle licenses can never share the
                // same series and number.
                framework.execSQL("CREATE UNIQUE INDEX `index_VehicleLicense_seriesNumber` ON `VehicleLicense` (`seriesNumber`)");
                framework.execSQL("CREATE  INDEX `index_VehicleLicense_vehicleId` ON `VehicleLicense` (`vehicleId`)");
                // DriverLicense references no other table. It is the parent of Vehicle.driverId
                // and Subscription.driverLicenseId.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `DriverLicense` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `seriesNumber` TEXT NOT NULL, `lastName` TEXT, `firstName` TEXT, `patronymic` TEXT)");
                framework.execSQL("CREATE UNIQUE INDEX `index_DriverLicense_serverId` ON `DriverLicense` (`serverId`)");
                framework.execSQL("CREATE UNIQUE INDEX `index_DriverLicense_seriesNumber` ON `DriverLicense` (`seriesNumber`)");
                // Every column of Card is NOT NULL, including the embedded info_ columns.
                // Boolean-like fields such as isExpired and primary are stored as INTEGER.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `Card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ibId` TEXT NOT NULL, `value` TEXT NOT NULL, `isExpired` INTEGER NOT NULL, `primary` INTEGER NOT NULL, `cvcConfirmRequired` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, `info_logoFile` TEXT NOT NULL, `info_name` TEXT NOT NULL)");
                framework.execSQL("CREATE UNIQUE INDEX `index_Card_ibId` ON `Card` (`ibId`)");
                // Banner has no indexes and no foreign keys, so validateMigration later expects an
                // empty index set for it.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imageUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `href` TEXT NOT NULL)");
                // A subscription may point at a vehicle license, a driver license and an insurance
                // reminder. All three are nullable, and deleting any referenced row deletes the
                // subscription, which then cascades to its fines and their payments.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `Subscription` (`vehicleLicenseId` INTEGER, `driverLicenseId` INTEGER, `insuranceReminderId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `kind` TEXT, `description` TEXT, `deliveryChannels` TEXT NOT NULL, `createdAt` INTEGER, `isSearchInProgress` INTEGER NOT NULL, `provider` TEXT NOT NULL, FOREIGN KEY(`vehicleLicenseId`) REFERENCES `VehicleLicense`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`driverLicenseId`) REFERENCES `DriverLicense`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`insuranceReminderId`) REFERENCES `InsuranceReminder`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                framework.execSQL("CREATE UNIQUE INDEX `index_Subscription_serverId` ON `Subscription` (`serverId`)");
                framework.execSQL("CREATE  INDEX `index_Subscription_vehicleLicenseId` ON `Subscription` (`vehicleLicenseId`)");
                framework.execSQL("CREATE  INDEX `index_Subscription_driverLicenseId` ON `Subscription` (`driverLicenseId`)");
                framework.execSQL("CREATE  INDEX `index_Subscription_insuranceReminderId` ON `Subscription` (`insuranceReminderId`)");
                // Each of the five Reference tables uses a TEXT id as its primary key with no
                // autoincrement. The caller must supply the id, and a repeated id conflicts.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceMaker` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                framework.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceModel` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                framework.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceAutobox` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                framework.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceEngine` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                framework.execSQL("CREATE TABLE IF NOT EXISTS `ReferenceGearbox` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // vehicleId is NOT NULL here, so a reminder cannot exist without its vehicle.
                // Deleting the vehicle deletes the reminder, and through Subscription's cascade
                // also any subscription pointing at it.
                framework.execSQL("CREATE TABLE IF NOT EXISTS `InsuranceReminder` (`date` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER NOT NULL, FOREIGN KEY(`vehicleId`) REFERENCES `Vehicle`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                framework.execSQL("CREATE  INDEX `index_InsuranceReminder_vehicleId` ON `InsuranceReminder` (`vehicleId`)");
                // Room keeps its own bookkeeping table next to the app tables. It is not dropped
                // in dropAllTables or cleared in clearAllTables.
                framework.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with OR REPLACE keeps a single row that holds the
                // schema's identity hash. The string must equal the identity hash passed to
                // RoomOpenHelper below, or Room will report a schema mismatch on the next open.
                framework.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"836d0d7cc54206d9520a3b21a42add49\")");
            }

            // Used by Room when it decides to rebuild the schema rather than migrate it. It
            // removes each of the fourteen app tables, and IF EXISTS lets it run on a partly built
            // file.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Vehicle`");
                SupportSQLiteDatabase framework = _db;
                framework.execSQL("DROP TABLE IF EXISTS `Fine`");
                framework.execSQL("DROP TABLE IF EXISTS `Payment`");
                framework.execSQL("DROP TABLE IF EXISTS `VehicleLicense`");
                framework.execSQL("DROP TABLE IF EXISTS `DriverLicense`");
                framework.execSQL("DROP TABLE IF EXISTS `Card`");
                framework.execSQL("DROP TABLE IF EXISTS `Banner`");
                framework.execSQL("DROP TABLE IF EXISTS `Subscription`");
                framework.execSQL("DROP TABLE IF EXISTS `ReferenceMaker`");
                framework.execSQL("DROP TABLE IF EXISTS `ReferenceModel`");
                framework.execSQL("DROP TABLE IF EXISTS `ReferenceAutobox`");
                framework.execSQL("DROP TABLE IF EXISTS `ReferenceEngine`");
                framework.execSQL("DROP TABLE IF EXISTS `ReferenceGearbox`");
                framework.execSQL("DROP TABLE IF EXISTS `InsuranceReminder`");
            }

            // Runs after createAllTables on a new database. It forwards to every callback
            // registered on the database builder, in registration order. mCallbacks is null when
            // none were registered.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs on every open. The steps are ordered: the database reference is stored first,
            // then foreign keys are enabled, then change tracking starts, and only after that do
            // user callbacks see the connection.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Hands the opened database to the tracker built by createInvalidationTracker, so
                // it can start observing the fourteen tables listed there.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for(int _i = 0; _i < _size; ++_i) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Room calls this after migrations have run. It compares each table's real structure
            // with the expected one, one table at a time, in the same order as createAllTables.
            // The first mismatch throws, and the tables after it are not checked.
            @Override
            public void validateMigration(SupportSQLiteDatabase _db) {
                // The initial capacity 17 equals the number of Vehicle columns. Sixteen are put
                // directly, and color_colorInt is added by the helper call below.
                HashMap _columnsVehicle = new HashMap(17);
                // The fourth argument is the column's position in the primary key; 1 marks id as
                // the only key column and 0 means not part of the key. The third argument is the
                // NOT NULL flag.
                _columnsVehicle.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsVehicle.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
                _columnsVehicle.put("driverId", new TableInfo.Column("driverId", "INTEGER", false, 0));
                _columnsVehicle.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsVehicle.put("year", new TableInfo.Column("year", "INTEGER", false, 0));
                _columnsVehicle.put("maker_name", new TableInfo.Column("maker_name", "TEXT", false, 0));
                _columnsVehicle.put("maker_id", new TableInfo.Column("maker_id", "TEXT", false, 0));
                _columnsVehicle.put("model_name", new TableInfo.Column("model_name", "TEXT", false, 0));
                _columnsVehicle.put("model_id", new TableInfo.Column("model_id", "TEXT", false, 0));
                _columnsVehicle.put("gearbox_name", new TableInfo.Column("gearbox_name", "TEXT", false, 0));
                _columnsVehicle.put("gearbox_id", new TableInfo.Column("gearbox_id", "TEXT", false, 0));
                _columnsVehicle.put("engine_name", new TableInfo.Column("engine_name", "TEXT", false, 0));
                _columnsVehicle.put("engine_id", new TableInfo.Column("engine_id", "TEXT", false, 0));
                _columnsVehicle.put("autobox_name", new TableInfo.Column("autobox_name", "TEXT", false, 0));
                _columnsVehicle.put("autobox_id", new TableInfo.Column("autobox_id", "TEXT", false, 0));
                _columnsVehicle.put("color_name", new TableInfo.Column("color_name", "TEXT", false, 0));
                // The last column goes into the map through TextUtils2.putAndNewSet instead of
                // put. The set it returns collects the foreign keys, and its last argument matches
                // how many are added next, 1 here.
                HashSet _foreignKeysVehicle = TextUtils2.putAndNewSet(_columnsVehicle, "color_colorInt", new TableInfo.Column("color_colorInt", "INTEGER", false, 0), 1);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the local columns and the referenced columns. They must match the
                // FOREIGN KEY clause of the CREATE statement exactly.
                _foreignKeysVehicle.add(new TableInfo.ForeignKey("DriverLicense", "SET NULL", "CASCADE", Arrays.asList(new String[]{"driverId"}), Arrays.asList(new String[]{"id"})));
                HashSet _indicesVehicle = new HashSet(2);
                _indicesVehicle.add(new TableInfo.Index("index_Vehicle_serverId", true, Arrays.asList(new String[]{"serverId"})));
                _indicesVehicle.add(new TableInfo.Index("index_Vehicle_driverId", false, Arrays.asList(new String[]{"driverId"})));
                TableInfo _infoVehicle = new TableInfo("Vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
                // TableInfo.read takes the actual structure from the opened database. It is
                // compared with equals, so every column, foreign key and index has to match, not
                // just the table name.
                TableInfo _existingVehicle = TableInfo.read(_db, "Vehicle");
                // The throw stops validation and opening. The else nesting means each later table
                // is checked only once every earlier one has matched.
                if (!_infoVehicle.equals(_existingVehicle)) {
                    throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Vehicle(ru.tinkoff.mcp.data.db.model.DbVehicle).\n Expected:\n", _infoVehicle, "\n Found:\n", _existingVehicle));
                } else {
                    // Capacity 31 matches the Fine columns: 30 are put directly and
                    // driverFullName_patronymic is added by the helper call.
                    HashMap _columnsFine = new HashMap(31);
                    _columnsFine.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                    _columnsFine.put("subscriptionId", new TableInfo.Column("subscriptionId", "INTEGER", false, 0));
                    _columnsFine.put("status", new TableInfo.Column("status", "TEXT", true, 0));
                    _columnsFine.put("uin", new TableInfo.Column("uin", "TEXT", true, 0));
                    _columnsFine.put("resolutionDate", new TableInfo.Column("resolutionDate", "INTEGER", false, 0));
                    _columnsFine.put("expireDate", new TableInfo.Column("expireDate", "INTEGER", false, 0));
                    _columnsFine.put("amountValidUntil", new TableInfo.Column("amountValidUntil", "INTEGER", false, 0));
                    _columnsFine.put("offenceShortStatement", new TableInfo.Column("offenceShortStatement", "TEXT", false, 0));
                    _columnsFine.put("offenceStatement", new TableInfo.Column("offenceStatement", "TEXT", false, 0));
                    _columnsFine.put("offenceClause", new TableInfo.Column("offenceClause", "TEXT", false, 0));
                    _columnsFine.put("offenceDate", new TableInfo.Column("offenceDate", "INTEGER", false, 0));
                    _columnsFine.put("address", new TableInfo.Column("address", "TEXT", false, 0));
                    _columnsFine.put("region", new TableInfo.Column("region", "TEXT", false, 0));
                    _columnsFine.put("hasPhoto", new TableInfo.Column("hasPhoto", "INTEGER", true, 0));
                    _columnsFine.put("altPayerId", new TableInfo.Column("altPayerId", "TEXT", false, 0));
                    _columnsFine.put("additionalPaymentFields", new TableInfo.Column("additionalPaymentFields", "TEXT", false, 0));
                    _columnsFine.put("markedAsPaidDate", new TableInfo.Column("markedAsPaidDate", "INTEGER", false, 0));
                    _columnsFine.put("maskedLicensePlate", new TableInfo.Column("maskedLicensePlate", "TEXT", false, 0));
                    _columnsFine.put("amount_value", new TableInfo.Column("amount_value", "TEXT", true, 0));
                    _columnsFine.put("amount_currency", new TableInfo.Column("amount_currency", "INTEGER", true, 0));
                    _columnsFine.put("fullAmount_value", new TableInfo.Column("fullAmount_value", "TEXT", true, 0));
                    _columnsFine.put("fullAmount_currency", new TableInfo.Column("fullAmount_currency", "INTEGER", true, 0));
                    _columnsFine.put("coordinates_latitude", new TableInfo.Column("coordinates_latitude", "REAL", false, 0));
                    _columnsFine.put("coordinates_longitude", new TableInfo.Column("coordinates_longitude", "REAL", false, 0));
                    _columnsFine.put("bailiffInfo_originalFineUIN", new TableInfo.Column("bailiffInfo_originalFineUIN", "TEXT", false, 0));
                    _columnsFine.put("bailiffInfo_bailiffProceedingsNumber", new TableInfo.Column("bailiffInfo_bailiffProceedingsNumber", "TEXT", false, 0));
                    _columnsFine.put("bailiffInfo_bailiffProceedingsRiseDate", new TableInfo.Column("bailiffInfo_bailiffProceedingsRiseDate", "INTEGER", false, 0));
                    _columnsFine.put("bailiffInfo_bailiffDebtorFullName", new TableInfo.Column("bailiffInfo_bailiffDebtorFullName", "TEXT", false, 0));
                    _columnsFine.put("driverFullName_lastName", new TableInfo.Column("driverFullName_lastName", "TEXT", false, 0));
                    _columnsFine.put("driverFullName_firstName", new TableInfo.Column("driverFullName_firstName", "TEXT", false, 0));
                    // One foreign key follows, to Subscription, so the helper is given 1.
                    HashSet _foreignKeysFine = TextUtils2.putAndNewSet(_columnsFine, "driverFullName_patronymic", new TableInfo.Column("driverFullName_patronymic", "TEXT", false, 0), 1);
                    _foreignKeysFine.add(new TableInfo.ForeignKey("Subscription", "CASCADE", "CASCADE", Arrays.asList(new String[]{"subscriptionId"}), Arrays.asList(new String[]{"id"})));
                    HashSet _indicesFine = new HashSet(2);
                    // The true flag marks the index as unique. It must agree with the UNIQUE
                    // keyword in createAllTables, or the comparison fails.
                    _indicesFine.add(new TableInfo.Index("index_Fine_uin", true, Arrays.asList(new String[]{"uin"})));
                    _indicesFine.add(new TableInfo.Index("index_Fine_subscriptionId", false, Arrays.asList(new String[]{"subscriptionId"})));
                    TableInfo _infoFine = new TableInfo("Fine", _columnsFine, _foreignKeysFine, _indicesFine);
                    TableInfo _existingFine = TableInfo.read(_db, "Fine");
                    if (!_infoFine.equals(_existingFine)) {
                        throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Fine(ru.tinkoff.mcp.data.db.model.DbFine).\n Expected:\n", _infoFine, "\n Found:\n", _existingFine));
                    } else {
                        // The sixteen Payment columns include the commission_ and card_info_
                        // pairs, which are nullable unlike amount_value and amount_currency.
                        HashMap _columnsPayment = new HashMap(16);
                        _columnsPayment.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                        _columnsPayment.put("fineId", new TableInfo.Column("fineId", "INTEGER", true, 0));
                        _columnsPayment.put("paymentId", new TableInfo.Column("paymentId", "TEXT", true, 0));
                        _columnsPayment.put("paymentDate", new TableInfo.Column("paymentDate", "INTEGER", true, 0));
                        _columnsPayment.put("paymentHash", new TableInfo.Column("paymentHash", "TEXT", false, 0));
                        _columnsPayment.put("amount_value", new TableInfo.Column("amount_value", "TEXT", true, 0));
                        _columnsPayment.put("amount_currency", new TableInfo.Column("amount_currency", "INTEGER", true, 0));
                        _columnsPayment.put("status", new TableInfo.Column("status", "TEXT", false, 0));
                        _columnsPayment.put("cardNumber", new TableInfo.Column("cardNumber", "TEXT", false, 0));
                        _columnsPayment.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
                        _columnsPayment.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
                        _columnsPayment.put("patronymic", new TableInfo.Column("patronymic", "TEXT", false, 0));
                        _columnsPayment.put("commission_value", new TableInfo.Column("commission_value", "TEXT", false, 0));
                        _columnsPayment.put("commission_currency", new TableInfo.Column("commission_currency", "INTEGER", false, 0));
                        _columnsPayment.put("card_info_logoFile", new TableInfo.Column("card_info_logoFile", "TEXT", false, 0));
                        HashSet _foreignKeysPayment = TextUtils2.putAndNewSet(_columnsPayment, "card_info_name", new TableInfo.Column("card_info_name", "TEXT", false, 0), 1);
                        _foreignKeysPayment.add(new TableInfo.ForeignKey("Fine", "CASCADE", "CASCADE", Arrays.asList(new String[]{"fineId"}), Arrays.asList(new String[]{"id"})));
                        HashSet _indicesPayment = new HashSet(2);
                        _indicesPayment.add(new TableInfo.Index("index_Payment_paymentId", true, Arrays.asList(new String[]{"paymentId"})));
                        // Unique like index_Payment_fineId in createAllTables. Changing one
                        // without the other makes this check fail on every migrated database.
                        _indicesPayment.add(new TableInfo.Index("index_Payment_fineId", true, Arrays.asList(new String[]{"fineId"})));
                        TableInfo _infoPayment = new TableInfo("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
                        TableInfo _existingPayment = TableInfo.read(_db, "Payment");
                        if (!_infoPayment.equals(_existingPayment)) {
                            throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Payment(ru.tinkoff.mcp.data.db.model.DbPayment).\n Expected:\n", _infoPayment, "\n Found:\n", _existingPayment));
                        } else {
                            // Map entries are matched by name, so id appearing fourth in the
                            // table, as in the CREATE statement, makes no difference to the
                            // comparison.
                            HashMap _columnsVehicleLicense = new HashMap(8);
                            _columnsVehicleLicense.put("seriesNumber", new TableInfo.Column("seriesNumber", "TEXT", true, 0));
                            _columnsVehicleLicense.put("licensePlate", new TableInfo.Column("licensePlate", "TEXT", false, 0));
                            _columnsVehicleLicense.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
                            _columnsVehicleLicense.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                            _columnsVehicleLicense.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", false, 0));
                            _columnsVehicleLicense.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
                            _columnsVehicleLicense.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
                            HashSet _foreignKeysVehicleLicense = TextUtils2.putAndNewSet(_columnsVehicleLicense, "patronymic", new TableInfo.Column("patronymic", "TEXT", false, 0), 1);
                            _foreignKeysVehicleLicense.add(new TableInfo.ForeignKey("Vehicle", "CASCADE", "CASCADE", Arrays.asList(new String[]{"vehicleId"}), Arrays.asList(new String[]{"id"})));
                            HashSet _indicesVehicleLicense = new HashSet(3);
                            _indicesVehicleLicense.add(new TableInfo.Index("index_VehicleLicense_serverId", true, Arrays.asList(new String[]{"serverId"})));
                            _indicesVehicleLicense.add(new TableInfo.Index("index_VehicleLicense_seriesNumber", true, Arrays.asList(new String[]{"seriesNumber"})));
                            _indicesVehicleLicense.add(new TableInfo.Index("index_VehicleLicense_vehicleId", false, Arrays.asList(new String[]{"vehicleId"})));
                            TableInfo _infoVehicleLicense = new TableInfo("VehicleLicense", _columnsVehicleLicense, _foreignKeysVehicleLicense, _indicesVehicleLicense);
                            TableInfo _existingVehicleLicense = TableInfo.read(_db, "VehicleLicense");
                            if (!_infoVehicleLicense.equals(_existingVehicleLicense)) {
                                throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle VehicleLicense(ru.tinkoff.mcp.data.db.model.DbVehicleLicense).\n Expected:\n", _infoVehicleLicense, "\n Found:\n", _existingVehicleLicense));
                            } else {
                                HashMap _columnsDriverLicense = new HashMap(6);
                                _columnsDriverLicense.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                                _columnsDriverLicense.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
                                _columnsDriverLicense.put("seriesNumber", new TableInfo.Column("seriesNumber", "TEXT", true, 0));
                                _columnsDriverLicense.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
                                _columnsDriverLicense.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
                                // DriverLicense has no foreign keys, so the helper is given 0 and
                                // nothing is added to the returned set.
                                HashSet _foreignKeysDriverLicense = TextUtils2.putAndNewSet(_columnsDriverLicense, "patronymic", new TableInfo.Column("patronymic", "TEXT", false, 0), 0);
                                HashSet _indicesDriverLicense = new HashSet(2);
                                _indicesDriverLicense.add(new TableInfo.Index("index_DriverLicense_serverId", true, Arrays.asList(new String[]{"serverId"})));
                                _indicesDriverLicense.add(new TableInfo.Index("index_DriverLicense_seriesNumber", true, Arrays.asList(new String[]{"seriesNumber"})));
                                TableInfo _infoDriverLicense = new TableInfo("DriverLicense", _columnsDriverLicense, _foreignKeysDriverLicense, _indicesDriverLicense);
                                TableInfo _existingDriverLicense = TableInfo.read(_db, "DriverLicense");
                                if (!_infoDriverLicense.equals(_existingDriverLicense)) {
                                    throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle DriverLicense(ru.tinkoff.mcp.data.db.model.DbDriverLicense).\n Expected:\n", _infoDriverLicense, "\n Found:\n", _existingDriverLicense));
                                } else {
                                    // Every Card column, including the embedded info_ fields, is
                                    // expected NOT NULL, matching the CREATE statement.
                                    HashMap _columnsCard = new HashMap(9);
                                    _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                                    _columnsCard.put("ibId", new TableInfo.Column("ibId", "TEXT", true, 0));
                                    _columnsCard.put("value", new TableInfo.Column("value", "TEXT", true, 0));
                                    _columnsCard.put("isExpired", new TableInfo.Column("isExpired", "INTEGER", true, 0));
                                    _columnsCard.put("primary", new TableInfo.Column("primary", "INTEGER", true, 0));
                                    _columnsCard.put("cvcConfirmRequired", new TableInfo.Column("cvcConfirmRequired", "INTEGER", true, 0));
                                    _columnsCard.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0));
                                    _columnsCard.put("info_logoFile", new TableInfo.Column("info_logoFile", "TEXT", true, 0));
                                    // No foreign keys follow for Card, so the helper is given 0.
                                    HashSet _foreignKeysCard = TextUtils2.putAndNewSet(_columnsCard, "info_name", new TableInfo.Column("info_name", "TEXT", true, 0), 0);
                                    HashSet _indicesCard = new HashSet(1);
                                    _indicesCard.add(new TableInfo.Index("index_Card_ibId", true, Arrays.asList(new String[]{"ibId"})));
                                    TableInfo _infoCard = new TableInfo("Card", _columnsCard, _foreignKeysCard, _indicesCard);
                                    TableInfo _existingCard = TableInfo.read(_db, "Card");
                                    if (!_infoCard.equals(_existingCard)) {
                                        throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Card(ru.tinkoff.mcp.data.db.model.DbCard).\n Expected:\n", _infoCard, "\n Found:\n", _existingCard));
                                    } else {
                                        HashMap _columnsBanner = new HashMap(5);
                                        _columnsBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                                        _columnsBanner.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
                                        _columnsBanner.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                                        _columnsBanner.put("text", new TableInfo.Column("text", "TEXT", true, 0));
                                        HashSet _foreignKeysBanner = TextUtils2.putAndNewSet(_columnsBanner, "href", new TableInfo.Column("href", "TEXT", true, 0), 0);
                                        // An empty set means the check passes only if Banner
                                        // really has no indexes, so an index added by a migration
                                        // would fail it.
                                        HashSet _indicesBanner = new HashSet(0);
                                        TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
                                        TableInfo _existingBanner = TableInfo.read(_db, "Banner");
                                        if (!_infoBanner.equals(_existingBanner)) {
                                            throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Banner(ru.tinkoff.mcp.data.db.model.DbBanner).\n Expected:\n", _infoBanner, "\n Found:\n", _existingBanner));
                                        } else {
                                            // Capacity 11: ten columns are put directly and
                                            // provider is added by the helper call.
                                            HashMap _columnsSubscription = new HashMap(11);
                                            _columnsSubscription.put("vehicleLicenseId", new TableInfo.Column("vehicleLicenseId", "INTEGER", false, 0));
                                            _columnsSubscription.put("driverLicenseId", new TableInfo.Column("driverLicenseId", "INTEGER", false, 0));
                                            _columnsSubscription.put("insuranceReminderId", new TableInfo.Column("insuranceReminderId", "INTEGER", false, 0));
                                            _columnsSubscription.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                                            _columnsSubscription.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0));
                                            _columnsSubscription.put("kind", new TableInfo.Column("kind", "TEXT", false, 0));
                                            _columnsSubscription.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                                            _columnsSubscription.put("deliveryChannels", new TableInfo.Column("deliveryChannels", "TEXT", true, 0));
                                            _columnsSubscription.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
                                            _columnsSubscription.put("isSearchInProgress", new TableInfo.Column("isSearchInProgress", "INTEGER", true, 0));
                                            // The 3 matches the three foreign keys added next:
                                            // VehicleLicense, DriverLicense and InsuranceReminder.
                                            HashSet _foreignKeysSubscription = TextUtils2.putAndNewSet(_columnsSubscription, "provider", new TableInfo.Column("provider", "TEXT", true, 0), 3);
                                            _foreignKeysSubscription.add(new TableInfo.ForeignKey("VehicleLicense", "CASCADE", "CASCADE", Arrays.asList(new String[]{"vehicleLicenseId"}), Arrays.asList(new String[]{"id"})));
                                            _foreignKeysSubscription.add(new TableInfo.ForeignKey("DriverLicense", "CASCADE", "CASCADE", Arrays.asList(new String[]{"driverLicenseId"}), Arrays.asList(new String[]{"id"})));
                                            _foreignKeysSubscription.add(new TableInfo.ForeignKey("InsuranceReminder", "CASCADE", "CASCADE", Arrays.asList(new String[]{"insuranceReminderId"}), Arrays.asList(new String[]{"id"})));
                                            HashSet _indicesSubscription = new HashSet(4);
                                            _indicesSubscription.add(new TableInfo.Index("index_Subscription_serverId", true, Arrays.asList(new String[]{"serverId"})));
                                            _indicesSubscription.add(new TableInfo.Index("index_Subscription_vehicleLicenseId", false, Arrays.asList(new String[]{"vehicleLicenseId"})));
                                            _indicesSubscription.add(new TableInfo.Index("index_Subscription_driverLicenseId", false, Arrays.asList(new String[]{"driverLicenseId"})));
                                            _indicesSubscription.add(new TableInfo.Index("index_Subscription_insuranceReminderId", false, Arrays.asList(new String[]{"insuranceReminderId"})));
                                            TableInfo _infoSubscription = new TableInfo("Subscription", _columnsSubscription, _foreignKeysSubscription, _indicesSubscription);
                                            TableInfo _existingSubscription = TableInfo.read(_db, "Subscription");
                                            if (!_infoSubscription.equals(_existingSubscription)) {
                                                throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle Subscription(ru.tinkoff.mcp.data.db.model.DbSubscription).\n Expected:\n", _infoSubscription, "\n Found:\n", _existingSubscription));
                                            } else {
                                                // Only name is put directly. The TEXT id with key
                                                // position 1 is added by the helper, and 0 foreign
                                                // keys follow. The same pattern repeats for the
                                                // other four Reference tables.
                                                HashMap _columnsReferenceMaker = new HashMap(2);
                                                _columnsReferenceMaker.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                                                HashSet _foreignKeysReferenceMaker = TextUtils2.putAndNewSet(_columnsReferenceMaker, "id", new TableInfo.Column("id", "TEXT", true, 1), 0);
                                                HashSet _indicesReferenceMaker = new HashSet(0);
                                                TableInfo _infoReferenceMaker = new TableInfo("ReferenceMaker", _columnsReferenceMaker, _foreignKeysReferenceMaker, _indicesReferenceMaker);
                                                TableInfo _existingReferenceMaker = TableInfo.read(_db, "ReferenceMaker");
                                                if (!_infoReferenceMaker.equals(_existingReferenceMaker)) {
                                                    throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle ReferenceMaker(ru.tinkoff.mcp.data.db.model.DbMaker).\n Expected:\n", _infoReferenceMaker, "\n Found:\n", _existingReferenceMaker));
                                                } else {
                                                    HashMap _columnsReferenceModel = new HashMap(2);
                                                    _columnsReferenceModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                                                    HashSet _foreignKeysReferenceModel = TextUtils2.putAndNewSet(_columnsReferenceModel, "id", new TableInfo.Column("id", "TEXT", true, 1), 0);
                                                    HashSet _indicesReferenceModel = new HashSet(0);
                                                    TableInfo _infoReferenceModel = new TableInfo("ReferenceModel", _columnsReferenceModel, _foreignKeysReferenceModel, _indicesReferenceModel);
                                                    TableInfo _existingReferenceModel = TableInfo.read(_db, "ReferenceModel");
                                                    if (!_infoReferenceModel.equals(_existingReferenceModel)) {
                                                        throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle ReferenceModel(ru.tinkoff.mcp.data.db.model.DbModel).\n Expected:\n", _infoReferenceModel, "\n Found:\n", _existingReferenceModel));
                                                    } else {
                                                        HashMap _columnsReferenceAutobox = new HashMap(2);
                                                        _columnsReferenceAutobox.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                                                        HashSet _foreignKeysReferenceAutobox = TextUtils2.putAndNewSet(_columnsReferenceAutobox, "id", new TableInfo.Column("id", "TEXT", true, 1), 0);
                                                        HashSet _indicesReferenceAutobox = new HashSet(0);
                                                        TableInfo _infoReferenceAutobox = new TableInfo("ReferenceAutobox", _columnsReferenceAutobox, _foreignKeysReferenceAutobox, _indicesReferenceAutobox);
                                                        TableInfo _existingReferenceAutobox = TableInfo.read(_db, "ReferenceAutobox");
                                                        if (!_infoReferenceAutobox.equals(_existingReferenceAutobox)) {
                                                            throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle ReferenceAutobox(ru.tinkoff.mcp.data.db.model.DbAutoBox).\n Expected:\n", _infoReferenceAutobox, "\n Found:\n", _existingReferenceAutobox));
                                                        } else {
                                                            HashMap _columnsReferenceEngine = new HashMap(2);
                                                            _columnsReferenceEngine.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                                                            HashSet _foreignKeysReferenceEngine = TextUtils2.putAndNewSet(_columnsReferenceEngine, "id", new TableInfo.Column("id", "TEXT", true, 1), 0);
                                                            HashSet _indicesReferenceEngine = new HashSet(0);
                                                            TableInfo _infoReferenceEngine = new TableInfo("ReferenceEngine", _columnsReferenceEngine, _foreignKeysReferenceEngine, _indicesReferenceEngine);
                                                            TableInfo _existingReferenceEngine = TableInfo.read(_db, "ReferenceEngine");
                                                            if (!_infoReferenceEngine.equals(_existingReferenceEngine)) {
                                                                throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle ReferenceEngine(ru.tinkoff.mcp.data.db.model.DbEngine).\n Expected:\n", _infoReferenceEngine, "\n Found:\n", _existingReferenceEngine));
                                                            } else {
                                                                HashMap _columnsReferenceGearbox = new HashMap(2);
                                                                _columnsReferenceGearbox.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                                                                HashSet _foreignKeysReferenceGearbox = TextUtils2.putAndNewSet(_columnsReferenceGearbox, "id", new TableInfo.Column("id", "TEXT", true, 1), 0);
                                                                HashSet _indicesReferenceGearbox = new HashSet(0);
                                                                TableInfo _infoReferenceGearbox = new TableInfo("ReferenceGearbox", _columnsReferenceGearbox, _foreignKeysReferenceGearbox, _indicesReferenceGearbox);
                                                                TableInfo _existingReferenceGearbox = TableInfo.read(_db, "ReferenceGearbox");
                                                                if (!_infoReferenceGearbox.equals(_existingReferenceGearbox)) {
                                                                    throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle ReferenceGearbox(ru.tinkoff.mcp.data.db.model.DbGearbox).\n Expected:\n", _infoReferenceGearbox, "\n Found:\n", _existingReferenceGearbox));
                                                                } else {
                                                                    // vehicleId is the last column and is NOT NULL,
                                                                    // unlike the nullable vehicleId in VehicleLicense.
                                                                    HashMap _columnsInsuranceReminder = new HashMap(3);
                                                                    _columnsInsuranceReminder.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
                                                                    _columnsInsuranceReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                                                                    // One foreign key, to Vehicle, follows, so the
                                                                    // helper is given 1.
                                                                    HashSet _foreignKeysInsuranceReminder = TextUtils2.putAndNewSet(_columnsInsuranceReminder, "vehicleId", new TableInfo.Column("vehicleId", "INTEGER", true, 0), 1);
                                                                    _foreignKeysInsuranceReminder.add(new TableInfo.ForeignKey("Vehicle", "CASCADE", "CASCADE", Arrays.asList(new String[]{"vehicleId"}), Arrays.asList(new String[]{"id"})));
                                                                    HashSet _indicesInsuranceReminder = new HashSet(1);
                                                                    _indicesInsuranceReminder.add(new TableInfo.Index("index_InsuranceReminder_vehicleId", false, Arrays.asList(new String[]{"vehicleId"})));
                                                                    TableInfo _infoInsuranceReminder = new TableInfo("InsuranceReminder", _columnsInsuranceReminder, _foreignKeysInsuranceReminder, _indicesInsuranceReminder);
                                                                    TableInfo _existingInsuranceReminder = TableInfo.read(_db, "InsuranceReminder");
                                                                    // This is the last check. Returning normally from
                                                                    // this method means all fourteen tables matched.
                                                                    if (!_infoInsuranceReminder.equals(_existingInsuranceReminder)) {
                                                                        throw new IllegalStateException(TextUtils2.concatTwoObjects("Migration didn't properly handle InsuranceReminder(ru.tinkoff.mcp.data.db.model.DbInsuranceReminder).\n Expected:\n", _infoInsuranceReminder, "\n Found:\n", _existingInsuranceReminder));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, "836d0d7cc54206d9520a3b21a42add49", "727af6e088e74ef987689e3784e0f7b3");
        // The context and name are read from Room's configuration. A missing context fails here,
        // before any SQLite helper is built.
        Context _context = configuration.context;
        String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The name comes straight from the configuration; a null name gives an in-memory database.
        // The callback built above is what makes SQLite open-helper events reach createAllTables,
        // validateMigration and onOpen.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
        // The factory from the configuration chooses the concrete SQLite helper. This method
        // returns it without opening the database; opening happens on first access.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties every app table but keeps the schema and room_master_table.
     */
    @Override
    public void clearAllTables() {
        // Room's check throws if called on the main thread while main-thread queries are not
        // allowed, because the deletes below run synchronously.
        super.assertNotMainThread();
        // getWritableDatabase opens the file if needed, which runs the onOpen callback above
        // before any delete.
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure part way leaves every table as it
            // was.
            super.beginTransaction();
            // Every child table comes before the table it references. For example, Payment
            // precedes Fine, Fine precedes Subscription, and Vehicle precedes DriverLicense, so no
            // delete meets a row that still points at it. Tables with no foreign keys come last.
            for (String table : new String[]{"Payment", "Fine", "Subscription", "InsuranceReminder", "VehicleLicense", "Vehicle", "DriverLicense", "Card", "Banner", "ReferenceMaker", "ReferenceModel", "ReferenceAutobox", "ReferenceEngine", "ReferenceGearbox"}) {
                // Table names are fixed strings from the array, so they are quoted with backticks
                // and not bound as parameters, which SQL does not allow for identifiers.
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // Without this call endTransaction rolls everything back. It must stay the last
            // statement inside the try.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws. That case ends in a rollback because
            // setTransactionSuccessful was not reached.
            super.endTransaction();
        }
    }

    /**
     * Builds the tracker that onOpen starts. Only the tables named here can notify observers of
     * changes.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty HashMap means no shadow tables, and the empty set map means no views. The name
        // list holds all fourteen tables; a table missing from it would change without any
        // observer being told.
        InvalidationTracker _shadowTablesMap = new InvalidationTracker(this, new HashMap(), Collections.<String, Set<String>>emptyMap(), new String[]{"Vehicle", "Fine", "Payment", "VehicleLicense", "DriverLicense", "Card", "Banner", "Subscription", "ReferenceMaker", "ReferenceModel", "ReferenceAutobox", "ReferenceEngine", "ReferenceGearbox", "InsuranceReminder"});
        return _shadowTablesMap;
    }

    /**
     * Double-checked lazy creation: the volatile read returns an existing DAO without locking, and
     * only the first callers contend for the lock.
     */
    @Override
    public CardDao paymentDao() {
        if (this.fineDao != null) {
            return this.fineDao;
        } else {
            // Locks on this instance, so all four DAO getters serialize their first creation on
            // the same monitor.
            synchronized(this) {
                // Checked again under the lock because another thread may have built the DAO
                // between the first check and acquiring the lock. Without this, two instances
                // could be made.
                if (this.fineDao == null) {
                    this.fineDao = new CardDaoImpl(this);
                }

                // Returning the field, not a local, gives every caller the same instance once it
                // is set.
                return this.fineDao;
            }
        }
    }

    /**
     * Same once-only lazy creation as paymentDao, guarded by the lock on this instance. All four
     * getters share that lock.
     */
    @Override
    public CardsTransaction billDao() {
        // After the first call every later call returns the same CardsTransactionImpl.
        if (this.vehicleDao != null) {
            return this.vehicleDao;
        } else {
            synchronized(this) {
                if (this.vehicleDao == null) {
                    this.vehicleDao = new CardsTransactionImpl(this);
                }

                return this.vehicleDao;
            }
        }
    }

    /**
     * Returns the DocumentDao that is cached in the field named cardDao, building a
     * VehicleRecordDao on first call through the same double-checked locking.
     */
    @Override
    public DocumentDao vehicleDao() {
        if (this.cardDao != null) {
            return this.cardDao;
        } else {
            synchronized(this) {
                // The re-check under the lock keeps a single VehicleRecordDao even when two
                // threads arrive at once.
                if (this.cardDao == null) {
                    this.cardDao = new VehicleRecordDao(this);
                }

                return this.cardDao;
            }
        }
    }

    /**
     * Returns the FineRepositoryBase that is cached in referenceDao, building a FineDaoImpl with
     * this database on first call through the same double-checked locking.
     */
    @Override
    public FineRepositoryBase fieldDao() {
        if (this.referenceDao != null) {
            return this.referenceDao;
        } else {
            synchronized(this) {
                // Only the thread that finds the field still null under the lock builds the
                // FineDaoImpl; the others return that one.
                if (this.referenceDao == null) {
                    this.referenceDao = new FineDaoImpl(this);
                }

                return this.referenceDao;
            }
        }
    }
}
