/*
 * Stores and reads vehicles, vehicle licences, driver licences, insurance reminders, subscriptions
 * and five name/id reference tables in SQLite through Room's adapter and query classes. Writes go
 * through insertion, update and deletion adapters built once in the constructor, and each
 * protected write method wraps its adapter call in a transaction, so it can nest inside the
 * transaction that the replace methods open around DocumentDao's logic. Reads run one parent query
 * and park empty child lists in ArrayMaps keyed by parent id. After the cursor is consumed,
 * batched IN queries fill those lists: vehicles lead to driver licences, vehicle licences and
 * reminders, and each of those leads to subscriptions. The Flowable readers re-run the same work
 * whenever a table they watch changes.
 */
package ru.talrifen.cards;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Pair;

import ru.tinkoff.mcp.data.db.Converters;
import ru.tinkoff.mcp.data.db.model.DbVehicleReference;
import ru.tinkoff.mcp.domain.common.datetime.Time;
import ru.tinkoff.mcp.domain.document.DeliveryChannel;
import ru.tinkoff.mcp.domain.document.Provider;
import io.reactivex.Flowable;
import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Concrete Room data access object on top of DocumentDao. It supplies the SQL, the binding and the
 * cursor mapping, while the inherited replace methods supply the multi-step sync logic that this
 * class only wraps in transactions. All adapters and queries share the single RoomDatabase passed
 * to the constructor. Relation loading depends on mutable lists that are shared between the
 * returned objects and the loader maps.
 */
public final class VehicleRecordDao extends DocumentDao {

    /**
     * Turns Time, delivery channel arrays and Provider into column values and back. The same
     * instance serves both the bind code in the adapters and the cursor mapping in the readers, so
     * a value written here comes back through the matching inverse method.
     */
    public final Converters converters = new Converters();

    /**
     * The one database behind every adapter, query, transaction and Flowable in this class.
     * Transactions opened on it nest, so a write helper called inside a replace method commits
     * only when the outermost transaction is marked successful.
     */
    public final RoomDatabase database;

    /**
     * Insert adapters for the five owned tables. They use INSERT OR FAIL with nullif on the id, so
     * an entity with id 0 gets a fresh key from the database and a clash on an existing key raises
     * an exception instead of overwriting the row.
     */
    public final EntityInsertionAdapter vehicleInsertionAdapter;

    public final EntityInsertionAdapter insuranceReminderInsertionAdapter;

    public final EntityInsertionAdapter vehicleLicenseInsertionAdapter;

    public final EntityInsertionAdapter driverLicenseInsertionAdapter;

    public final EntityInsertionAdapter subscriptionInsertionAdapter;

    /**
     * Insert adapters for the five reference tables. They use INSERT OR REPLACE, so saving a
     * reference whose id already exists overwrites the stored name instead of failing.
     */
    public final EntityInsertionAdapter referenceMakerInsertionAdapter;

    public final EntityInsertionAdapter referenceModelInsertionAdapter;

    public final EntityInsertionAdapter referenceAutoboxInsertionAdapter;

    public final EntityInsertionAdapter referenceEngineInsertionAdapter;

    public final EntityInsertionAdapter referenceGearboxInsertionAdapter;

    /**
     * Delete adapters bind only the entity id. All other fields of the passed object are ignored,
     * so a stale copy with the right id still deletes the row.
     */
    public final EntityDeletionOrUpdateAdapter vehicleDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter driverLicenseDeletionAdapter;

    /**
     * Update adapters rewrite every mapped column of the row whose id matches. The id is bound
     * twice: once as a SET value and once as the WHERE key in the last slot.
     */
    public final EntityDeletionOrUpdateAdapter vehicleUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter insuranceReminderUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter vehicleLicenseUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter driverLicenseUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter subscriptionUpdateAdapter;

    /**
     * Reusable compiled statements that empty whole tables. A caller must acquire one before use
     * and release it afterwards so the cached statement can be handed out again.
     */
    public final SharedSQLiteStatement deleteAllDriverLicensesStatement;

    public final SharedSQLiteStatement deleteAllVehiclesStatement;

    public VehicleRecordDao(
            RoomDatabase database
    ) {
        // The superclass receives the same database, so any work DocumentDao does through it
        // shares this class's transactions.
        super(database);
        this.database = database;
        // Flattens a VehicleFineRecord and its nested DbVehicleReference into the 17 Vehicle
        // columns. Fields go in by position: name goes to serverId, parentId to driverId and
        // description to name, and the readers below reverse exactly this mapping.
        this.vehicleInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final VehicleFineRecord value = (VehicleFineRecord) entity;
                // Slot 1 feeds nullif(?, 0) in the query. An unsaved record with id 0 is therefore
                // stored with a NULL id, which lets the database assign the key that
                // insertAndReturnId later reports.
                statement.bindLong(1, value.id);
                // Slot 2 is the serverId column. A null name is written as SQL NULL instead of
                // failing the bind.
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                // The boxed parentId fills driverId. When it is null the column stays NULL, and
                // the readers then skip loading driver licences for this vehicle.
                if (value.parentId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.parentId.longValue());
                }
                // The description field is stored in the column called name.
                if (value.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.description);
                }
                // Slots 5 to 17 hold the embedded reference. Each nested object spreads over two
                // columns, and a null nested object writes NULL into both, which the readers turn
                // back into a null object.
                DbVehicleReference _tmpVehicleReference = value.vehicleReference;
                if (_tmpVehicleReference != null) {
                    // Year is nullable and is stored as an integer. Only its int value is written.
                    if (_tmpVehicleReference.getYear() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindLong(5, _tmpVehicleReference.getYear().intValue());
                    }
                    // Maker occupies slots 6 and 7 as name and identifier. The same two-column
                    // pattern repeats below for model, gearbox, engine and autobox.
                    NameIdPair _tmpMaker = _tmpVehicleReference.getMaker();
                    if (_tmpMaker != null) {
                        if (_tmpMaker.name == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, _tmpMaker.name);
                        }
                        if (_tmpMaker.identifier == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, _tmpMaker.identifier);
                        }
                    } else {
                        // A missing maker still binds both of its slots. The adapter's statement
                        // is reused between inserts, so every slot must be bound on every path to
                        // avoid carrying over a previous entity's value.
                        statement.bindNull(6);
                        statement.bindNull(7);
                    }
                    ModelEntity _tmpModel = _tmpVehicleReference.getModel();
                    if (_tmpModel != null) {
                        if (_tmpModel.name == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmpModel.name);
                        }
                        if (_tmpModel.identifier == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmpModel.identifier);
                        }
                    } else {
                        statement.bindNull(8);
                        statement.bindNull(9);
                    }
                    // Gearbox takes slots 10 and 11, engine 12 and 13, and autobox 14 and 15,
                    // following the column order in the query text rather than the order of the
                    // getters.
                    CarComponentEntity _tmpGearbox = _tmpVehicleReference.getGearbox();
                    if (_tmpGearbox != null) {
                        if (_tmpGearbox.name == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, _tmpGearbox.name);
                        }
                        if (_tmpGearbox.identifier == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, _tmpGearbox.identifier);
                        }
                    } else {
                        statement.bindNull(10);
                        statement.bindNull(11);
                    }
                    CarComponentEntity _tmpEngine = _tmpVehicleReference.getEngine();
                    if (_tmpEngine != null) {
                        if (_tmpEngine.name == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindString(12, _tmpEngine.name);
                        }
                        if (_tmpEngine.identifier == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, _tmpEngine.identifier);
                        }
                    } else {
                        statement.bindNull(12);
                        statement.bindNull(13);
                    }
                    CarComponentEntity _tmpAutobox = _tmpVehicleReference.getAutobox();
                    if (_tmpAutobox != null) {
                        if (_tmpAutobox.name == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, _tmpAutobox.name);
                        }
                        if (_tmpAutobox.identifier == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmpAutobox.identifier);
                        }
                    } else {
                        statement.bindNull(14);
                        statement.bindNull(15);
                    }
                    // The colour name goes in slot 16. The primitive code is bound unconditionally
                    // in slot 17 whenever a colour object exists, so a present colour never stores
                    // a NULL code.
                    NamedCode _tmpColor = _tmpVehicleReference.getColor();
                    if (_tmpColor != null) {
                        if (_tmpColor.name == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmpColor.name);
                        }
                        statement.bindLong(17, _tmpColor.code);
                    } else {
                        statement.bindNull(16);
                        statement.bindNull(17);
                    }
                } else {
                    // With no reference at all, all 13 reference slots are set to NULL. This keeps
                    // the bound values complete for the reused statement and makes the readers
                    // rebuild a reference whose parts are all null.
                    statement.bindNull(5); statement.bindNull(6); statement.bindNull(7); statement.bindNull(8);
                    statement.bindNull(9); statement.bindNull(10); statement.bindNull(11); statement.bindNull(12);
                    statement.bindNull(13); statement.bindNull(14); statement.bindNull(15); statement.bindNull(16);
                    statement.bindNull(17);
                }
            }

            @Override
            public String createQuery() {
                // OR FAIL stops at a constraint violation and throws, leaving earlier statements
                // of the surrounding transaction to that transaction's commit or rollback. nullif
                // maps a zero id to NULL so the database picks the key.
                return "INSERT OR FAIL INTO `Vehicle`(`id`,`serverId`,`driverId`,`name`,`year`,`maker_name`,`maker_id`,`model_name`,`model_id`,`gearbox_name`,`gearbox_id`,`engine_name`,`engine_id`,`autobox_name`,`autobox_id`,`color_name`,`color_colorInt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insuranceReminderInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Maps a TimeWindow onto the InsuranceReminder table. The date goes through the
                // converter, the start millis fill the id column and the end millis fill
                // vehicleId, matching the reader that rebuilds TimeWindow(date, id, vehicleId).
                final TimeWindow value = (TimeWindow) entity;
                // The converter may return null for the date, and that is stored as SQL NULL.
                final Long _tmp = converters.timeToMillis(value.getDate());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp.longValue());
                }
                // Slot 2 is wrapped in nullif in the query, so a start value of 0 makes the
                // database assign a new id.
                statement.bindLong(2, value.getStartMillis());
                statement.bindLong(3, value.getEndMillis());
            }

            @Override
            public String createQuery() {
                // The column order is date, id, vehicleId. The bind indexes above follow this
                // order, not the order of the table's columns elsewhere in this class.
                return "INSERT OR FAIL INTO `InsuranceReminder`(`date`,`id`,`vehicleId`) VALUES (?,nullif(?, 0),?)";
            }
        };
        this.vehicleLicenseInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Maps DocumentData onto the VehicleLicense table. seriesNumber goes to
                // seriesNumber, documentNumber to licensePlate, issuedBy to serverId, persistentId
                // to id and subscriptionId to vehicleId, and the three name parts come from the
                // subscription field.
                final DocumentData value = (DocumentData) entity;
                if (value.seriesNumber == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.seriesNumber);
                }
                if (value.documentNumber == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.documentNumber);
                }
                if (value.issuedBy == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.issuedBy);
                }
                // persistentId sits in the nullif slot, so a new document with persistentId 0
                // receives a database-assigned id.
                statement.bindLong(4, value.persistentId);
                // A null subscriptionId leaves vehicleId NULL. The loader matches licences by
                // vehicleId, so such a row is never attached to any vehicle.
                if (value.subscriptionId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.subscriptionId.longValue());
                }
                // The DriverFullName in the subscription field supplies lastName, firstName and
                // patronymic. When it is null, all three columns are written as NULL.
                DriverFullName _tmpSubscription = value.subscription;
                if (_tmpSubscription != null) {
                    if (_tmpSubscription.lastName == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _tmpSubscription.lastName);
                    }
                    if (_tmpSubscription.firstName == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmpSubscription.firstName);
                    }
                    if (_tmpSubscription.patronymic == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, _tmpSubscription.patronymic);
                    }
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
            }

            @Override
            public String createQuery() {
                // Eight columns, with id fourth and wrapped in nullif to match the persistentId
                // slot above.
                return "INSERT OR FAIL INTO `VehicleLicense`(`seriesNumber`,`licensePlate`,`serverId`,`id`,`vehicleId`,`lastName`,`firstName`,`patronymic`) VALUES (?,?,?,nullif(?, 0),?,?,?,?)";
            }
        };
        this.driverLicenseInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Maps DbDriverLicense onto the DriverLicense table: id, then name into serverId,
                // then seriesNumber, then the three parts of the authority name.
                final DbDriverLicense value = (DbDriverLicense) entity;
                // Id 0 becomes NULL through nullif, so a new licence gets its key from the
                // database.
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.seriesNumber == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.seriesNumber);
                }
                // authority is embedded as three nullable columns. The readers turn it back into
                // null only when all three are NULL.
                DriverFullName _tmpAuthority = value.authority;
                if (_tmpAuthority != null) {
                    if (_tmpAuthority.lastName == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, _tmpAuthority.lastName);
                    }
                    if (_tmpAuthority.firstName == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, _tmpAuthority.firstName);
                    }
                    if (_tmpAuthority.patronymic == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _tmpAuthority.patronymic);
                    }
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
            }

            @Override
            public String createQuery() {
                // Six columns in the same order as the bind indexes, with only the id passed
                // through nullif.
                return "INSERT OR FAIL INTO `DriverLicense`(`id`,`serverId`,`seriesNumber`,`lastName`,`firstName`,`patronymic`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.subscriptionInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Maps ServerSubscriptionData onto the Subscription table. The three nullable
                // parent ids come first, then id, then title into serverId, subtitle into kind,
                // description, the delivery channels as text, time as createdAt millis, the active
                // flag as isSearchInProgress and provider as text.
                final ServerSubscriptionData value = (ServerSubscriptionData) entity;
                // The three parent ids link a subscription to a vehicle licence, a driver licence
                // or an insurance reminder. The loaders below find subscriptions through whichever
                // of these columns is not NULL.
                if (value.firstSubscriptionId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.firstSubscriptionId.longValue());
                }
                if (value.secondSubscriptionId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.secondSubscriptionId.longValue());
                }
                if (value.thirdSubscriptionId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.thirdSubscriptionId.longValue());
                }
                // Slot 4 feeds nullif, so a subscription with id 0 is inserted under a new key.
                statement.bindLong(4, value.id);
                if (value.title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.title);
                }
                if (value.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.subtitle);
                }
                if (value.description == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.description);
                }
                // The converter serialises the delivery channel array to one string. A null result
                // is stored as NULL, and the reader passes that string back through
                // toDeliveryChannels.
                final String _tmp = converters.deliveryChannelsToString(value.deliveryChannels);
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                // time is stored as epoch millis in createdAt, and a null conversion result
                // becomes NULL.
                final Long _tmp_1 = converters.timeToMillis(value.time);
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_1.longValue());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers treat
                // any non-zero value as true.
                statement.bindLong(10, (long) (value.isActive() ? 1 : 0));
                // provider is stored as the converter's string form. subscriptionsByProviderName
                // matches on that same text.
                final String _tmp_3 = converters.providerToString(value.provider);
                if (_tmp_3 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_3);
                }
            }

            @Override
            public String createQuery() {
                // Eleven columns, in the order of the bind indexes above.
                return "INSERT OR FAIL INTO `Subscription`(`vehicleLicenseId`,`driverLicenseId`,`insuranceReminderId`,`id`,`serverId`,`kind`,`description`,`deliveryChannels`,`createdAt`,`isSearchInProgress`,`provider`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        // Writes a maker name/identifier pair into the ReferenceMaker lookup table. Null parts are
        // stored as NULL.
        this.referenceMakerInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final NameIdPair value = (NameIdPair) entity;
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.identifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.identifier);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE removes a row whose key clashes and inserts the new one, so saving
                // the same id twice keeps only the latest name.
                return "INSERT OR REPLACE INTO `ReferenceMaker`(`name`,`id`) VALUES (?,?)";
            }
        };
        // Same two-column binding for the model lookup table.
        this.referenceModelInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final ModelEntity value = (ModelEntity) entity;
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.identifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.identifier);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ReferenceModel`(`name`,`id`) VALUES (?,?)";
            }
        };
        // Same two-column binding for the autobox lookup table: name in slot 1, identifier in slot
        // 2.
        this.referenceAutoboxInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final CarComponentEntity value = (IdentifiedName) entity;
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.identifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.identifier);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ReferenceAutobox`(`name`,`id`) VALUES (?,?)";
            }
        };
        // Same two-column binding for the engine lookup table.
        this.referenceEngineInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final CarComponentEntity value = (NamedItem) entity;
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.identifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.identifier);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ReferenceEngine`(`name`,`id`) VALUES (?,?)";
            }
        };
        // Same two-column binding for the gearbox lookup table.
        this.referenceGearboxInsertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final CarComponentEntity value = (NamedIdItem) entity;
                if (value.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.name);
                }
                if (value.identifier == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.identifier);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ReferenceGearbox`(`name`,`id`) VALUES (?,?)";
            }
        };
        // Deletes one Vehicle row by the record's id. When no row has that id, nothing is removed
        // and no error is raised.
        this.vehicleDeletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindLong(1, ((VehicleFineRecord) entity).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Vehicle` WHERE `id` = ?";
            }
        };
        // Deletes one DriverLicense row by id, with the same no-match behaviour as the vehicle
        // deletion adapter.
        this.driverLicenseDeletionAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindLong(1, ((DbDriverLicense) entity).id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `DriverLicense` WHERE `id` = ?";
            }
        };
        // Binds the same 17 values as the vehicle insert adapter, in the same order and with the
        // same field-to-column mapping. It then binds the id again in slot 18 for the WHERE
        // clause.
        this.vehicleUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final VehicleFineRecord value = (VehicleFineRecord) entity;
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.parentId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.parentId.longValue());
                }
                if (value.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.description);
                }
                DbVehicleReference _tmpVehicleReference = value.vehicleReference;
                if (_tmpVehicleReference != null) {
                    if (_tmpVehicleReference.getYear() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindLong(5, _tmpVehicleReference.getYear().intValue());
                    }
                    NameIdPair _tmpMaker = _tmpVehicleReference.getMaker();
                    if (_tmpMaker != null) {
                        if (_tmpMaker.name == null) {
                            statement.bindNull(6);
                        } else {
                            statement.bindString(6, _tmpMaker.name);
                        }
                        if (_tmpMaker.identifier == null) {
                            statement.bindNull(7);
                        } else {
                            statement.bindString(7, _tmpMaker.identifier);
                        }
                    } else {
                        statement.bindNull(6);
                        statement.bindNull(7);
                    }
                    ModelEntity _tmpModel = _tmpVehicleReference.getModel();
                    if (_tmpModel != null) {
                        if (_tmpModel.name == null) {
                            statement.bindNull(8);
                        } else {
                            statement.bindString(8, _tmpModel.name);
                        }
                        if (_tmpModel.identifier == null) {
                            statement.bindNull(9);
                        } else {
                            statement.bindString(9, _tmpModel.identifier);
                        }
                    } else {
                        statement.bindNull(8);
                        statement.bindNull(9);
                    }
                    CarComponentEntity _tmpGearbox = _tmpVehicleReference.getGearbox();
                    if (_tmpGearbox != null) {
                        if (_tmpGearbox.name == null) {
                            statement.bindNull(10);
                        } else {
                            statement.bindString(10, _tmpGearbox.name);
                        }
                        if (_tmpGearbox.identifier == null) {
                            statement.bindNull(11);
                        } else {
                            statement.bindString(11, _tmpGearbox.identifier);
                        }
                    } else {
                        statement.bindNull(10);
                        statement.bindNull(11);
                    }
                    CarComponentEntity _tmpEngine = _tmpVehicleReference.getEngine();
                    if (_tmpEngine != null) {
                        if (_tmpEngine.name == null) {
                            statement.bindNull(12);
                        } else {
                            statement.bindString(12, _tmpEngine.name);
                        }
                        if (_tmpEngine.identifier == null) {
                            statement.bindNull(13);
                        } else {
                            statement.bindString(13, _tmpEngine.identifier);
                        }
                    } else {
                        statement.bindNull(12);
                        statement.bindNull(13);
                    }
                    CarComponentEntity _tmpAutobox = _tmpVehicleReference.getAutobox();
                    if (_tmpAutobox != null) {
                        if (_tmpAutobox.name == null) {
                            statement.bindNull(14);
                        } else {
                            statement.bindString(14, _tmpAutobox.name);
                        }
                        if (_tmpAutobox.identifier == null) {
                            statement.bindNull(15);
                        } else {
                            statement.bindString(15, _tmpAutobox.identifier);
                        }
                    } else {
                        statement.bindNull(14);
                        statement.bindNull(15);
                    }
                    NamedCode _tmpColor = _tmpVehicleReference.getColor();
                    if (_tmpColor != null) {
                        if (_tmpColor.name == null) {
                            statement.bindNull(16);
                        } else {
                            statement.bindString(16, _tmpColor.name);
                        }
                        statement.bindLong(17, _tmpColor.code);
                    } else {
                        statement.bindNull(16);
                        statement.bindNull(17);
                    }
                } else {
                    statement.bindNull(5); statement.bindNull(6); statement.bindNull(7); statement.bindNull(8);
                    statement.bindNull(9); statement.bindNull(10); statement.bindNull(11); statement.bindNull(12);
                    statement.bindNull(13); statement.bindNull(14); statement.bindNull(15); statement.bindNull(16);
                    statement.bindNull(17);
                }
                // The WHERE key is the record's current id. Because the SET clause writes the same
                // id back, the row keeps its key. A record whose id is not in the table updates
                // nothing.
                statement.bindLong(18, value.id);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `Vehicle` SET `id` = ?,`serverId` = ?,`driverId` = ?,`name` = ?,`year` = ?,`maker_name` = ?,`maker_id` = ?,`model_name` = ?,`model_id` = ?,`gearbox_name` = ?,`gearbox_id` = ?,`engine_name` = ?,`engine_id` = ?,`autobox_name` = ?,`autobox_id` = ?,`color_name` = ?,`color_colorInt` = ? WHERE `id` = ?";
            }
        };
        // Updates an insurance reminder located by its start millis. The start value is both the
        // new id and the WHERE key, while the end value rewrites vehicleId.
        this.insuranceReminderUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final TimeWindow value = (TimeWindow) entity;
                final Long _tmp = converters.timeToMillis(value.getDate());
                if (_tmp == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, _tmp.longValue());
                }
                statement.bindLong(2, value.getStartMillis());
                statement.bindLong(3, value.getEndMillis());
                // Slot 4 repeats the start millis because the id column holds the start value, as
                // the insert adapter shows.
                statement.bindLong(4, value.getStartMillis());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `InsuranceReminder` SET `date` = ?,`id` = ?,`vehicleId` = ? WHERE `id` = ?";
            }
        };
        // Rewrites all eight VehicleLicense columns with the insert adapter's mapping. The row is
        // located by persistentId.
        this.vehicleLicenseUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final DocumentData value = (DocumentData) entity;
                if (value.seriesNumber == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.seriesNumber);
                }
                if (value.documentNumber == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.documentNumber);
                }
                if (value.issuedBy == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.issuedBy);
                }
                statement.bindLong(4, value.persistentId);
                if (value.subscriptionId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.subscriptionId.longValue());
                }
                DriverFullName _tmpSubscription = value.subscription;
                if (_tmpSubscription != null) {
                    if (_tmpSubscription.lastName == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _tmpSubscription.lastName);
                    }
                    if (_tmpSubscription.firstName == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmpSubscription.firstName);
                    }
                    if (_tmpSubscription.patronymic == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, _tmpSubscription.patronymic);
                    }
                } else {
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                }
                // The WHERE slot uses persistentId, so the document must already carry the id the
                // database gave it on insert.
                statement.bindLong(9, value.persistentId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `VehicleLicense` SET `seriesNumber` = ?,`licensePlate` = ?,`serverId` = ?,`id` = ?,`vehicleId` = ?,`lastName` = ?,`firstName` = ?,`patronymic` = ? WHERE `id` = ?";
            }
        };
        // Rewrites the six DriverLicense columns, including the authority name parts, for the row
        // whose id matches the licence's id.
        this.driverLicenseUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final DbDriverLicense value = (DbDriverLicense) entity;
                statement.bindLong(1, value.id);
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.seriesNumber == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.seriesNumber);
                }
                DriverFullName _tmpAuthority = value.authority;
                if (_tmpAuthority != null) {
                    if (_tmpAuthority.lastName == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, _tmpAuthority.lastName);
                    }
                    if (_tmpAuthority.firstName == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, _tmpAuthority.firstName);
                    }
                    if (_tmpAuthority.patronymic == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _tmpAuthority.patronymic);
                    }
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
                // The id is bound again as the WHERE key. A licence with id 0 would not match any
                // inserted row, because nullif stored it under a database-assigned key.
                statement.bindLong(7, value.id);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `DriverLicense` SET `id` = ?,`serverId` = ?,`seriesNumber` = ?,`lastName` = ?,`firstName` = ?,`patronymic` = ? WHERE `id` = ?";
            }
        };
        // Rewrites all eleven Subscription columns with the insert adapter's conversions. The row
        // is located by the subscription id.
        this.subscriptionUpdateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                final ServerSubscriptionData value = (ServerSubscriptionData) entity;
                if (value.firstSubscriptionId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.firstSubscriptionId.longValue());
                }
                if (value.secondSubscriptionId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.secondSubscriptionId.longValue());
                }
                if (value.thirdSubscriptionId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.thirdSubscriptionId.longValue());
                }
                statement.bindLong(4, value.id);
                if (value.title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.title);
                }
                if (value.subtitle == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.subtitle);
                }
                if (value.description == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.description);
                }
                final String _tmp = converters.deliveryChannelsToString(value.deliveryChannels);
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }
                final Long _tmp_1 = converters.timeToMillis(value.time);
                if (_tmp_1 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_1.longValue());
                }
                statement.bindLong(10, (long) (value.isActive() ? 1 : 0));
                final String _tmp_3 = converters.providerToString(value.provider);
                if (_tmp_3 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, _tmp_3);
                }
                // Slot 12 is the WHERE key. The SET clause also writes the id, so the key stays
                // the same.
                statement.bindLong(12, value.id);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR FAIL `Subscription` SET `vehicleLicenseId` = ?,`driverLicenseId` = ?,`insuranceReminderId` = ?,`id` = ?,`serverId` = ?,`kind` = ?,`description` = ?,`deliveryChannels` = ?,`createdAt` = ?,`isSearchInProgress` = ?,`provider` = ? WHERE `id` = ?";
            }
        };
        // Empties the DriverLicense table in one statement.
        this.deleteAllDriverLicensesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DriverLicense";
            }
        };
        // Empties the Vehicle table in one statement.
        this.deleteAllVehiclesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Vehicle";
            }
        };
    }

    /**
     * Deletes insurance reminders whose id is in the list, using a statement compiled for exactly
     * this list length. With an empty list the SQL ends in "IN ()", which SQLite accepts and
     * matches no row.
     */
    @Override
    public void deleteInsuranceReminders(List<Long> ids) {
        // Builds one placeholder per id. For example, three ids give "DELETE FROM
        // InsuranceReminder WHERE id IN (?,?,?)".
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM InsuranceReminder WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        final String _sql = _stringBuilder.append(")").toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null entry is bound as SQL NULL. NULL never equals an id under IN, so it removes
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins, and only the
        // execution is transactional.
        this.database.beginTransaction();
        final SupportSQLiteStatement _compiledStatement = (SupportSQLiteStatement) _stmt;
        try {
            _compiledStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns a Flowable of driver licences whose id is in the list, each with its subscriptions
     * attached. The IN list and its bindings are fixed when this method runs, so a later change to
     * the passed list has no effect on re-emissions.
     */
    @Override
    public Flowable<List<DbDriverLicenseWithSubscription>> getDriverLicensesByIds(List<Long> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM DriverLicense WHERE id IN(");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The query is acquired with one argument slot per id. For example, four ids give four
        // bindable slots after "IN(".
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // Room re-runs the callable whenever Subscription or DriverLicense changes, because the
        // result is built from both tables.
        return RxRoom.createFlowable(database, new String[]{"Subscription", "DriverLicense"}, new Callable() {
            @Override
            public Object call() {
                // The parent rows and the subscription rows are read inside one transaction, so a
                // write cannot slip in between the two reads.
                database.beginTransaction();
                List<DbDriverLicenseWithSubscription> _result;
                try {
                    final Cursor _cursor = database.query(_statement);
                    try {
                        // Maps each licence id to the list that will receive its subscriptions.
                        // The same list object is also stored in the returned item, so filling the
                        // map later fills the result.
                        final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                        final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
                        final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                        final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                        final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
                        // The list is presized to the row count of the cursor.
                        _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                            final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                            final DriverFullName _tmpAuthority;
                            // The authority object is dropped only when all three name columns are
                            // NULL. One non-null part is enough to build a DriverFullName, and the
                            // missing parts stay null inside it.
                            if (_cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFirstName)
                                    && _cursor.isNull(_cursorIndexOfPatronymic)) {
                                _tmpAuthority = null;
                            } else {
                                final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                                final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                                final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                                _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                            }
                            final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                            final DbDriverLicenseWithSubscription _item = new DbDriverLicenseWithSubscription();
                            // Key lookup. A second row with the same id would reuse the list
                            // already in the map rather than create a new one.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ServerSubscriptionData> _tmpSubscriptions = _collectionSubscription.get(_tmpKey);
                                if (_tmpSubscriptions == null) {
                                    _tmpSubscriptions = new ArrayList<>();
                                    _collectionSubscription.put(_tmpKey, _tmpSubscriptions);
                                }
                                _item.subscriptionList = _tmpSubscriptions;
                            }
                            _item.driverLicense = _tmpDriverLicense;
                            _result.add(_item);
                        }
                        // Runs after the cursor loop. Every key is known at this point, and the
                        // subscription lookup covers all licences in as few queries as the
                        // batching allows.
                        loadSubscriptionsByDriverLicense(_collectionSubscription);
                        // Commits the read transaction. Nothing was written, but marking it
                        // successful ends it without a rollback.
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
                return _result;
            }

            // Releases the pooled query only when the callable is garbage-collected. The statement
            // must stay bound for every re-run of the Flowable.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns a Flowable of vehicles whose id is in the list. Each vehicle carries its driver
     * licences with subscriptions, its vehicle licences with subscriptions, and its insurance
     * reminders with subscriptions.
     */
    @Override
    public Flowable<List<VehicleInfoState>> getVehiclesByIds(List<Long> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT * FROM Vehicle WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // All five tables are watched because a change in any of them can alter some part of the
        // assembled vehicle.
        return RxRoom.createFlowable(database, new String[]{"Subscription", "DriverLicense", "VehicleLicense", "InsuranceReminder", "Vehicle"},
                new Callable() {
            @Override
            public Object call() {
                database.beginTransaction();
                List<VehicleInfoState> _result;
                try {
                    final Cursor _cursor = database.query(_statement);
                    try {
                        // Three relation maps, one per child collection. Driver licences are keyed
                        // by the vehicle's driverId; vehicle licences and reminders are keyed by
                        // the vehicle's own id.
                        final ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _collectionDriverLicenses = new ArrayMap<>();
                        final ArrayMap<Long, ArrayList<FineSelectionState>> _collectionVehicleLicenses = new ArrayMap<>();
                        final ArrayMap<Long, ArrayList<ReminderHolder>> _collectionInsuranceReminders = new ArrayMap<>();
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                        final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                        final int _cursorIndexOfMakerName = _cursor.getColumnIndexOrThrow("maker_name");
                        final int _cursorIndexOfMakerId = _cursor.getColumnIndexOrThrow("maker_id");
                        final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("model_name");
                        final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
                        final int _cursorIndexOfGearboxName = _cursor.getColumnIndexOrThrow("gearbox_name");
                        final int _cursorIndexOfGearboxId = _cursor.getColumnIndexOrThrow("gearbox_id");
                        final int _cursorIndexOfEngineName = _cursor.getColumnIndexOrThrow("engine_name");
                        final int _cursorIndexOfEngineId = _cursor.getColumnIndexOrThrow("engine_id");
                        final int _cursorIndexOfAutoboxName = _cursor.getColumnIndexOrThrow("autobox_name");
                        final int _cursorIndexOfAutoboxId = _cursor.getColumnIndexOrThrow("autobox_id");
                        final int _cursorIndexOfColorName = _cursor.getColumnIndexOrThrow("color_name");
                        final int _cursorIndexOfColorInt = _cursor.getColumnIndexOrThrow("color_colorInt");
                        _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // Maker is null only when both of its columns are NULL. This undoes
                            // the insert adapter's flattening, where a missing maker wrote NULL to
                            // both.
                            final NameIdPair _tmpMaker;
                            if (_cursor.isNull(_cursorIndexOfMakerName) && _cursor.isNull(_cursorIndexOfMakerId)) {
                                _tmpMaker = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfMakerName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfMakerId);
                                _tmpMaker = new NameIdPair(_tmpName, _tmpIdentifier);
                            }
                            final ModelEntity _tmpModel;
                            if (_cursor.isNull(_cursorIndexOfModelName) && _cursor.isNull(_cursorIndexOfModelId)) {
                                _tmpModel = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfModelName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfModelId);
                                _tmpModel = new ModelEntity(_tmpName, _tmpIdentifier);
                            }
                            final NamedIdItem _tmpGearbox;
                            if (_cursor.isNull(_cursorIndexOfGearboxName) && _cursor.isNull(_cursorIndexOfGearboxId)) {
                                _tmpGearbox = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfGearboxName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfGearboxId);
                                _tmpGearbox = new NamedIdItem(_tmpName, _tmpIdentifier);
                            }
                            final NamedItem _tmpEngine;
                            if (_cursor.isNull(_cursorIndexOfEngineName) && _cursor.isNull(_cursorIndexOfEngineId)) {
                                _tmpEngine = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfEngineName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfEngineId);
                                _tmpEngine = new NamedItem(_tmpName, _tmpIdentifier);
                            }
                            final IdentifiedName _tmpAutobox;
                            if (_cursor.isNull(_cursorIndexOfAutoboxName) && _cursor.isNull(_cursorIndexOfAutoboxId)) {
                                _tmpAutobox = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfAutoboxName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfAutoboxId);
                                _tmpAutobox = new IdentifiedName(_tmpName, _tmpIdentifier);
                            }
                            // Colour uses getInt for the code, the inverse of bindLong on the int
                            // code at insert.
                            final NamedCode _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfColorName) && _cursor.isNull(_cursorIndexOfColorInt)) {
                                _tmpColor = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfColorName);
                                final int _tmpCode = _cursor.getInt(_cursorIndexOfColorInt);
                                _tmpColor = new NamedCode(_tmpName, _tmpCode);
                            }
                            // The reference is always created, even when every one of its columns
                            // is NULL. Callers therefore get a non-null reference with null parts,
                            // not a null reference.
                            final DbVehicleReference _tmpVehicleReference = new DbVehicleReference();
                            _tmpVehicleReference.setYear(_cursor.isNull(_cursorIndexOfYear) ? null
                                    : Integer.valueOf(_cursor.getInt(_cursorIndexOfYear)));
                            _tmpVehicleReference.setMaker(_tmpMaker);
                            _tmpVehicleReference.setModel(_tmpModel);
                            _tmpVehicleReference.setGearbox(_tmpGearbox);
                            _tmpVehicleReference.setEngine(_tmpEngine);
                            _tmpVehicleReference.setAutobox(_tmpAutobox);
                            _tmpVehicleReference.setColor(_tmpColor);
                            // The fields are filled by column position, mirroring the adapter:
                            // serverId into name, driverId into parentId and the name column into
                            // description.
                            final VehicleFineRecord _tmpVehicle = new VehicleFineRecord();
                            _tmpVehicle.id = _cursor.getLong(_cursorIndexOfId);
                            _tmpVehicle.name = _cursor.getString(_cursorIndexOfServerId);
                            _tmpVehicle.parentId = _cursor.isNull(_cursorIndexOfDriverId) ? null
                                    : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverId));
                            _tmpVehicle.description = _cursor.getString(_cursorIndexOfName);
                            _tmpVehicle.vehicleReference = _tmpVehicleReference;
                            final VehicleInfoState _item = new VehicleInfoState();
                            // Vehicles that share a driverId share one list. For example, vehicles
                            // 5 and 7 with driverId 3 both point at the list under key 3, which is
                            // queried once.
                            if (!_cursor.isNull(_cursorIndexOfDriverId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfDriverId);
                                ArrayList<DbDriverLicenseWithSubscription> _tmpDriverLicenses = _collectionDriverLicenses.get(_tmpKey);
                                if (_tmpDriverLicenses == null) {
                                    _tmpDriverLicenses = new ArrayList<>();
                                    _collectionDriverLicenses.put(_tmpKey, _tmpDriverLicenses);
                                }
                                _item.setFines(_tmpDriverLicenses);
                            }
                            // The vehicle licence list is keyed by the vehicle's own id and is
                            // filled by loadVehicleLicensesByVehicle through the vehicleId column.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<FineSelectionState> _tmpVehicleLicenses = _collectionVehicleLicenses.get(_tmpKey);
                                if (_tmpVehicleLicenses == null) {
                                    _tmpVehicleLicenses = new ArrayList<>();
                                    _collectionVehicleLicenses.put(_tmpKey, _tmpVehicleLicenses);
                                }
                                _item.setDocuments(_tmpVehicleLicenses);
                            }
                            // Reminders use a separate map with the same vehicle id key, so their
                            // lists and queries stay independent of the licence lists.
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ReminderHolder> _tmpInsuranceReminders = _collectionInsuranceReminders.get(_tmpKey);
                                if (_tmpInsuranceReminders == null) {
                                    _tmpInsuranceReminders = new ArrayList<>();
                                    _collectionInsuranceReminders.put(_tmpKey, _tmpInsuranceReminders);
                                }
                                _item.setOwners(_tmpInsuranceReminders);
                            }
                            _item.vehicle = _tmpVehicle;
                            _result.add(_item);
                        }
                        // Each loader queries its child table for all collected keys after the
                        // vehicle cursor is consumed. Inside the same transaction, the children
                        // match the parent snapshot.
                        loadDriverLicenseSubscriptions(_collectionDriverLicenses);
                        loadVehicleLicensesByVehicle(_collectionVehicleLicenses);
                        loadInsuranceRemindersByVehicle(_collectionInsuranceReminders);
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
                return _result;
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up one maker by its string id without a transaction, because it is a single read. A
     * null id binds NULL, and "id = NULL" never matches, so the result is null.
     */
    @Override
    public NameIdPair getReferenceMakerById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferenceMaker WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = this.database.query(_statement);
        NameIdPair _result;
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // An empty cursor yields null rather than an empty pair.
            if (_cursor.moveToFirst()) {
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfId);
                _result = new NameIdPair(_tmpName, _tmpIdentifier);
            } else {
                _result = null;
            }
        } finally {
            // Closes the cursor and returns the pooled query, on both the success and exception
            // paths.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Same single-row lookup as the maker lookup, applied to the model reference table.
     */
    @Override
    public ModelEntity getReferenceModelById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferenceModel WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = this.database.query(_statement);
        ModelEntity _result;
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            if (_cursor.moveToFirst()) {
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfId);
                _result = new ModelEntity(_tmpName, _tmpIdentifier);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Finds the vehicle that owns a vehicle licence with the given series number and assembles it
     * with all of its child collections. It returns null when no licence or no vehicle matches.
     */
    @Override
    public VehicleInfoState getVehicleBySeriesNumber(String seriesNumber) {
        // The inner select picks at most one licence's vehicleId. If several licences share the
        // series number, which vehicle is returned depends on the database's row order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Vehicle WHERE id = (SELECT vehicleId FROM VehicleLicense WHERE seriesNumber = ? LIMIT 1) LIMIT 1",
                1);
        if (seriesNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, seriesNumber);
        }
        // Unlike the Flowable readers, this method runs synchronously on the caller's thread, but
        // it still uses a transaction to keep the parent and child reads consistent.
        this.database.beginTransaction();
        VehicleInfoState _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _collectionDriverLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<FineSelectionState>> _collectionVehicleLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<ReminderHolder>> _collectionInsuranceReminders = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                final int _cursorIndexOfMakerName = _cursor.getColumnIndexOrThrow("maker_name");
                final int _cursorIndexOfMakerId = _cursor.getColumnIndexOrThrow("maker_id");
                final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("model_name");
                final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
                final int _cursorIndexOfGearboxName = _cursor.getColumnIndexOrThrow("gearbox_name");
                final int _cursorIndexOfGearboxId = _cursor.getColumnIndexOrThrow("gearbox_id");
                final int _cursorIndexOfEngineName = _cursor.getColumnIndexOrThrow("engine_name");
                final int _cursorIndexOfEngineId = _cursor.getColumnIndexOrThrow("engine_id");
                final int _cursorIndexOfAutoboxName = _cursor.getColumnIndexOrThrow("autobox_name");
                final int _cursorIndexOfAutoboxId = _cursor.getColumnIndexOrThrow("autobox_id");
                final int _cursorIndexOfColorName = _cursor.getColumnIndexOrThrow("color_name");
                final int _cursorIndexOfColorInt = _cursor.getColumnIndexOrThrow("color_colorInt");
                // Reads only the first row. LIMIT 1 guarantees at most one.
                if (_cursor.moveToFirst()) {
                    final NameIdPair _tmpMaker;
                    if (_cursor.isNull(_cursorIndexOfMakerName) && _cursor.isNull(_cursorIndexOfMakerId)) {
                        _tmpMaker = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfMakerName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfMakerId);
                        _tmpMaker = new NameIdPair(_tmpName, _tmpIdentifier);
                    }
                    final ModelEntity _tmpModel;
                    if (_cursor.isNull(_cursorIndexOfModelName) && _cursor.isNull(_cursorIndexOfModelId)) {
                        _tmpModel = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfModelName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfModelId);
                        _tmpModel = new ModelEntity(_tmpName, _tmpIdentifier);
                    }
                    final NamedIdItem _tmpGearbox;
                    if (_cursor.isNull(_cursorIndexOfGearboxName) && _cursor.isNull(_cursorIndexOfGearboxId)) {
                        _tmpGearbox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfGearboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfGearboxId);
                        _tmpGearbox = new NamedIdItem(_tmpName, _tmpIdentifier);
                    }
                    final NamedItem _tmpEngine;
                    if (_cursor.isNull(_cursorIndexOfEngineName) && _cursor.isNull(_cursorIndexOfEngineId)) {
                        _tmpEngine = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfEngineName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfEngineId);
                        _tmpEngine = new NamedItem(_tmpName, _tmpIdentifier);
                    }
                    final IdentifiedName _tmpAutobox;
                    if (_cursor.isNull(_cursorIndexOfAutoboxName) && _cursor.isNull(_cursorIndexOfAutoboxId)) {
                        _tmpAutobox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfAutoboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfAutoboxId);
                        _tmpAutobox = new IdentifiedName(_tmpName, _tmpIdentifier);
                    }
                    final NamedCode _tmpColor;
                    if (_cursor.isNull(_cursorIndexOfColorName) && _cursor.isNull(_cursorIndexOfColorInt)) {
                        _tmpColor = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfColorName);
                        final int _tmpCode = _cursor.getInt(_cursorIndexOfColorInt);
                        _tmpColor = new NamedCode(_tmpName, _tmpCode);
                    }
                    final DbVehicleReference _tmpVehicleReference = new DbVehicleReference();
                    _tmpVehicleReference.setYear(_cursor.isNull(_cursorIndexOfYear) ? null
                            : Integer.valueOf(_cursor.getInt(_cursorIndexOfYear)));
                    _tmpVehicleReference.setMaker(_tmpMaker);
                    _tmpVehicleReference.setModel(_tmpModel);
                    _tmpVehicleReference.setGearbox(_tmpGearbox);
                    _tmpVehicleReference.setEngine(_tmpEngine);
                    _tmpVehicleReference.setAutobox(_tmpAutobox);
                    _tmpVehicleReference.setColor(_tmpColor);
                    final VehicleFineRecord _tmpVehicle = new VehicleFineRecord();
                    _tmpVehicle.id = _cursor.getLong(_cursorIndexOfId);
                    _tmpVehicle.name = _cursor.getString(_cursorIndexOfServerId);
                    _tmpVehicle.parentId = _cursor.isNull(_cursorIndexOfDriverId) ? null
                            : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverId));
                    _tmpVehicle.description = _cursor.getString(_cursorIndexOfName);
                    _tmpVehicle.vehicleReference = _tmpVehicleReference;
                    _result = new VehicleInfoState();
                    if (!_cursor.isNull(_cursorIndexOfDriverId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfDriverId);
                        ArrayList<DbDriverLicenseWithSubscription> _tmpDriverLicenses = _collectionDriverLicenses.get(_tmpKey);
                        if (_tmpDriverLicenses == null) {
                            _tmpDriverLicenses = new ArrayList<>();
                            _collectionDriverLicenses.put(_tmpKey, _tmpDriverLicenses);
                        }
                        _result.setFines(_tmpDriverLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<FineSelectionState> _tmpVehicleLicenses = _collectionVehicleLicenses.get(_tmpKey);
                        if (_tmpVehicleLicenses == null) {
                            _tmpVehicleLicenses = new ArrayList<>();
                            _collectionVehicleLicenses.put(_tmpKey, _tmpVehicleLicenses);
                        }
                        _result.setDocuments(_tmpVehicleLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ReminderHolder> _tmpInsuranceReminders = _collectionInsuranceReminders.get(_tmpKey);
                        if (_tmpInsuranceReminders == null) {
                            _tmpInsuranceReminders = new ArrayList<>();
                            _collectionInsuranceReminders.put(_tmpKey, _tmpInsuranceReminders);
                        }
                        _result.setOwners(_tmpInsuranceReminders);
                    }
                    _result.vehicle = _tmpVehicle;
                } else {
                    _result = null;
                }
                // The loaders run even when no row was found. Their maps are then empty, so each
                // returns at once without a query.
                loadDriverLicenseSubscriptions(_collectionDriverLicenses);
                loadVehicleLicensesByVehicle(_collectionVehicleLicenses);
                loadInsuranceRemindersByVehicle(_collectionInsuranceReminders);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                // The pooled query is released here, once. The Flowable readers release theirs
                // through finalize instead.
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Finds one vehicle tied to a subscription, either through the subscription's driver licence
     * or through its vehicle licence, and assembles it with all of its child collections.
     */
    @Override
    public VehicleInfoState getVehicleForSubscription(long subscriptionId) {
        // The first branch matches vehicles whose driverId is the subscription's driverLicenseId.
        // The second matches vehicles that own the subscription's vehicle licence. LIMIT 1 keeps a
        // single vehicle when both branches hit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM Vehicle\n        WHERE \n            driverId IN (\n                SELECT DriverLicense.id\n                FROM DriverLicense\n                WHERE\n                    DriverLicense.id IN (\n                        SELECT Subscription.driverLicenseId\n                        FROM Subscription\n                        WHERE Subscription.id = ?\n                    )\n            )\n            OR id IN (\n                SELECT VehicleLicense.vehicleId\n                FROM VehicleLicense\n                WHERE\n                    VehicleLicense.id IN (\n                        SELECT Subscription.vehicleLicenseId\n                        FROM Subscription\n                        WHERE Subscription.id = ?\n                    )\n            )\n         LIMIT 1\n    ",
                2);
        // The same subscription id fills both placeholders, one per subquery.
        _statement.bindLong(1, subscriptionId);
        _statement.bindLong(2, subscriptionId);
        this.database.beginTransaction();
        VehicleInfoState _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _collectionDriverLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<FineSelectionState>> _collectionVehicleLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<ReminderHolder>> _collectionInsuranceReminders = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                final int _cursorIndexOfMakerName = _cursor.getColumnIndexOrThrow("maker_name");
                final int _cursorIndexOfMakerId = _cursor.getColumnIndexOrThrow("maker_id");
                final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("model_name");
                final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
                final int _cursorIndexOfGearboxName = _cursor.getColumnIndexOrThrow("gearbox_name");
                final int _cursorIndexOfGearboxId = _cursor.getColumnIndexOrThrow("gearbox_id");
                final int _cursorIndexOfEngineName = _cursor.getColumnIndexOrThrow("engine_name");
                final int _cursorIndexOfEngineId = _cursor.getColumnIndexOrThrow("engine_id");
                final int _cursorIndexOfAutoboxName = _cursor.getColumnIndexOrThrow("autobox_name");
                final int _cursorIndexOfAutoboxId = _cursor.getColumnIndexOrThrow("autobox_id");
                final int _cursorIndexOfColorName = _cursor.getColumnIndexOrThrow("color_name");
                final int _cursorIndexOfColorInt = _cursor.getColumnIndexOrThrow("color_colorInt");
                // The mapping below is the same as in getVehicleById. Only the query that selects
                // the row differs.
                if (_cursor.moveToFirst()) {
                    final NameIdPair _tmpMaker;
                    if (_cursor.isNull(_cursorIndexOfMakerName) && _cursor.isNull(_cursorIndexOfMakerId)) {
                        _tmpMaker = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfMakerName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfMakerId);
                        _tmpMaker = new NameIdPair(_tmpName, _tmpIdentifier);
                    }
                    final ModelEntity _tmpModel;
                    if (_cursor.isNull(_cursorIndexOfModelName) && _cursor.isNull(_cursorIndexOfModelId)) {
                        _tmpModel = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfModelName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfModelId);
                        _tmpModel = new ModelEntity(_tmpName, _tmpIdentifier);
                    }
                    final NamedIdItem _tmpGearbox;
                    if (_cursor.isNull(_cursorIndexOfGearboxName) && _cursor.isNull(_cursorIndexOfGearboxId)) {
                        _tmpGearbox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfGearboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfGearboxId);
                        _tmpGearbox = new NamedIdItem(_tmpName, _tmpIdentifier);
                    }
                    final NamedItem _tmpEngine;
                    if (_cursor.isNull(_cursorIndexOfEngineName) && _cursor.isNull(_cursorIndexOfEngineId)) {
                        _tmpEngine = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfEngineName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfEngineId);
                        _tmpEngine = new NamedItem(_tmpName, _tmpIdentifier);
                    }
                    final IdentifiedName _tmpAutobox;
                    if (_cursor.isNull(_cursorIndexOfAutoboxName) && _cursor.isNull(_cursorIndexOfAutoboxId)) {
                        _tmpAutobox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfAutoboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfAutoboxId);
                        _tmpAutobox = new IdentifiedName(_tmpName, _tmpIdentifier);
                    }
                    final NamedCode _tmpColor;
                    if (_cursor.isNull(_cursorIndexOfColorName) && _cursor.isNull(_cursorIndexOfColorInt)) {
                        _tmpColor = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfColorName);
                        final int _tmpCode = _cursor.getInt(_cursorIndexOfColorInt);
                        _tmpColor = new NamedCode(_tmpName, _tmpCode);
                    }
                    final DbVehicleReference _tmpVehicleReference = new DbVehicleReference();
                    _tmpVehicleReference.setYear(_cursor.isNull(_cursorIndexOfYear) ? null
                            : Integer.valueOf(_cursor.getInt(_cursorIndexOfYear)));
                    _tmpVehicleReference.setMaker(_tmpMaker);
                    _tmpVehicleReference.setModel(_tmpModel);
                    _tmpVehicleReference.setGearbox(_tmpGearbox);
                    _tmpVehicleReference.setEngine(_tmpEngine);
                    _tmpVehicleReference.setAutobox(_tmpAutobox);
                    _tmpVehicleReference.setColor(_tmpColor);
                    final VehicleFineRecord _tmpVehicle = new VehicleFineRecord();
                    _tmpVehicle.id = _cursor.getLong(_cursorIndexOfId);
                    _tmpVehicle.name = _cursor.getString(_cursorIndexOfServerId);
                    _tmpVehicle.parentId = _cursor.isNull(_cursorIndexOfDriverId) ? null
                            : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverId));
                    _tmpVehicle.description = _cursor.getString(_cursorIndexOfName);
                    _tmpVehicle.vehicleReference = _tmpVehicleReference;
                    _result = new VehicleInfoState();
                    if (!_cursor.isNull(_cursorIndexOfDriverId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfDriverId);
                        ArrayList<DbDriverLicenseWithSubscription> _tmpDriverLicenses = _collectionDriverLicenses.get(_tmpKey);
                        if (_tmpDriverLicenses == null) {
                            _tmpDriverLicenses = new ArrayList<>();
                            _collectionDriverLicenses.put(_tmpKey, _tmpDriverLicenses);
                        }
                        _result.setFines(_tmpDriverLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<FineSelectionState> _tmpVehicleLicenses = _collectionVehicleLicenses.get(_tmpKey);
                        if (_tmpVehicleLicenses == null) {
                            _tmpVehicleLicenses = new ArrayList<>();
                            _collectionVehicleLicenses.put(_tmpKey, _tmpVehicleLicenses);
                        }
                        _result.setDocuments(_tmpVehicleLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ReminderHolder> _tmpInsuranceReminders = _collectionInsuranceReminders.get(_tmpKey);
                        if (_tmpInsuranceReminders == null) {
                            _tmpInsuranceReminders = new ArrayList<>();
                            _collectionInsuranceReminders.put(_tmpKey, _tmpInsuranceReminders);
                        }
                        _result.setOwners(_tmpInsuranceReminders);
                    }
                    _result.vehicle = _tmpVehicle;
                } else {
                    _result = null;
                }
                loadDriverLicenseSubscriptions(_collectionDriverLicenses);
                loadVehicleLicensesByVehicle(_collectionVehicleLicenses);
                loadInsuranceRemindersByVehicle(_collectionInsuranceReminders);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Finds the first driver licence with the given series number, together with its
     * subscriptions. It returns null when none matches or when the number is null.
     */
    @Override
    public DbDriverLicenseWithSubscription getDriverLicenseBySeriesNumber(String seriesNumber) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DriverLicense WHERE seriesNumber = ? LIMIT 1", 1);
        if (seriesNumber == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, seriesNumber);
        }
        this.database.beginTransaction();
        DbDriverLicenseWithSubscription _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
                final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
                // Starts the result at null so that an empty cursor leaves it null. The OR test
                // below is the negation of the readers' all-NULL test, so it builds the name under
                // the same rule.
                DriverFullName _tmpAuthority = null;
                _result = null;
                if (_cursor.moveToFirst()) {
                    final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                    if (!_cursor.isNull(_cursorIndexOfLastName) || !_cursor.isNull(_cursorIndexOfFirstName)
                            || !_cursor.isNull(_cursorIndexOfPatronymic)) {
                        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                        _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                    }
                    final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                    _result = new DbDriverLicenseWithSubscription();
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ServerSubscriptionData> _tmpSubscriptions = _collectionSubscription.get(_tmpKey);
                        if (_tmpSubscriptions == null) {
                            _tmpSubscriptions = new ArrayList<>();
                            _collectionSubscription.put(_tmpKey, _tmpSubscriptions);
                        }
                        _result.subscriptionList = _tmpSubscriptions;
                    }
                    _result.driverLicense = _tmpDriverLicense;
                }
                // Runs with an empty map when no row was found, and then returns at once.
                loadSubscriptionsByDriverLicense(_collectionSubscription);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Loads one vehicle by primary key with its driver licences, vehicle licences and reminders,
     * each with subscriptions. It returns null when the id is absent.
     */
    @Override
    public VehicleInfoState getVehicleById(long vehicleId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Vehicle WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, vehicleId);
        this.database.beginTransaction();
        VehicleInfoState _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _collectionDriverLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<FineSelectionState>> _collectionVehicleLicenses = new ArrayMap<>();
                final ArrayMap<Long, ArrayList<ReminderHolder>> _collectionInsuranceReminders = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                final int _cursorIndexOfMakerName = _cursor.getColumnIndexOrThrow("maker_name");
                final int _cursorIndexOfMakerId = _cursor.getColumnIndexOrThrow("maker_id");
                final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("model_name");
                final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
                final int _cursorIndexOfGearboxName = _cursor.getColumnIndexOrThrow("gearbox_name");
                final int _cursorIndexOfGearboxId = _cursor.getColumnIndexOrThrow("gearbox_id");
                final int _cursorIndexOfEngineName = _cursor.getColumnIndexOrThrow("engine_name");
                final int _cursorIndexOfEngineId = _cursor.getColumnIndexOrThrow("engine_id");
                final int _cursorIndexOfAutoboxName = _cursor.getColumnIndexOrThrow("autobox_name");
                final int _cursorIndexOfAutoboxId = _cursor.getColumnIndexOrThrow("autobox_id");
                final int _cursorIndexOfColorName = _cursor.getColumnIndexOrThrow("color_name");
                final int _cursorIndexOfColorInt = _cursor.getColumnIndexOrThrow("color_colorInt");
                if (_cursor.moveToFirst()) {
                    final NameIdPair _tmpMaker;
                    if (_cursor.isNull(_cursorIndexOfMakerName) && _cursor.isNull(_cursorIndexOfMakerId)) {
                        _tmpMaker = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfMakerName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfMakerId);
                        _tmpMaker = new NameIdPair(_tmpName, _tmpIdentifier);
                    }
                    final ModelEntity _tmpModel;
                    if (_cursor.isNull(_cursorIndexOfModelName) && _cursor.isNull(_cursorIndexOfModelId)) {
                        _tmpModel = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfModelName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfModelId);
                        _tmpModel = new ModelEntity(_tmpName, _tmpIdentifier);
                    }
                    final NamedIdItem _tmpGearbox;
                    if (_cursor.isNull(_cursorIndexOfGearboxName) && _cursor.isNull(_cursorIndexOfGearboxId)) {
                        _tmpGearbox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfGearboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfGearboxId);
                        _tmpGearbox = new NamedIdItem(_tmpName, _tmpIdentifier);
                    }
                    final NamedItem _tmpEngine;
                    if (_cursor.isNull(_cursorIndexOfEngineName) && _cursor.isNull(_cursorIndexOfEngineId)) {
                        _tmpEngine = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfEngineName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfEngineId);
                        _tmpEngine = new NamedItem(_tmpName, _tmpIdentifier);
                    }
                    final IdentifiedName _tmpAutobox;
                    if (_cursor.isNull(_cursorIndexOfAutoboxName) && _cursor.isNull(_cursorIndexOfAutoboxId)) {
                        _tmpAutobox = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfAutoboxName);
                        final String _tmpIdentifier = _cursor.getString(_cursorIndexOfAutoboxId);
                        _tmpAutobox = new IdentifiedName(_tmpName, _tmpIdentifier);
                    }
                    final NamedCode _tmpColor;
                    if (_cursor.isNull(_cursorIndexOfColorName) && _cursor.isNull(_cursorIndexOfColorInt)) {
                        _tmpColor = null;
                    } else {
                        final String _tmpName = _cursor.getString(_cursorIndexOfColorName);
                        final int _tmpCode = _cursor.getInt(_cursorIndexOfColorInt);
                        _tmpColor = new NamedCode(_tmpName, _tmpCode);
                    }
                    final DbVehicleReference _tmpVehicleReference = new DbVehicleReference();
                    _tmpVehicleReference.setYear(_cursor.isNull(_cursorIndexOfYear) ? null
                            : Integer.valueOf(_cursor.getInt(_cursorIndexOfYear)));
                    _tmpVehicleReference.setMaker(_tmpMaker);
                    _tmpVehicleReference.setModel(_tmpModel);
                    _tmpVehicleReference.setGearbox(_tmpGearbox);
                    _tmpVehicleReference.setEngine(_tmpEngine);
                    _tmpVehicleReference.setAutobox(_tmpAutobox);
                    _tmpVehicleReference.setColor(_tmpColor);
                    final VehicleFineRecord _tmpVehicle = new VehicleFineRecord();
                    _tmpVehicle.id = _cursor.getLong(_cursorIndexOfId);
                    _tmpVehicle.name = _cursor.getString(_cursorIndexOfServerId);
                    _tmpVehicle.parentId = _cursor.isNull(_cursorIndexOfDriverId) ? null
                            : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverId));
                    _tmpVehicle.description = _cursor.getString(_cursorIndexOfName);
                    _tmpVehicle.vehicleReference = _tmpVehicleReference;
                    _result = new VehicleInfoState();
                    if (!_cursor.isNull(_cursorIndexOfDriverId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfDriverId);
                        ArrayList<DbDriverLicenseWithSubscription> _tmpDriverLicenses = _collectionDriverLicenses.get(_tmpKey);
                        if (_tmpDriverLicenses == null) {
                            _tmpDriverLicenses = new ArrayList<>();
                            _collectionDriverLicenses.put(_tmpKey, _tmpDriverLicenses);
                        }
                        _result.setFines(_tmpDriverLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<FineSelectionState> _tmpVehicleLicenses = _collectionVehicleLicenses.get(_tmpKey);
                        if (_tmpVehicleLicenses == null) {
                            _tmpVehicleLicenses = new ArrayList<>();
                            _collectionVehicleLicenses.put(_tmpKey, _tmpVehicleLicenses);
                        }
                        _result.setDocuments(_tmpVehicleLicenses);
                    }
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ReminderHolder> _tmpInsuranceReminders = _collectionInsuranceReminders.get(_tmpKey);
                        if (_tmpInsuranceReminders == null) {
                            _tmpInsuranceReminders = new ArrayList<>();
                            _collectionInsuranceReminders.put(_tmpKey, _tmpInsuranceReminders);
                        }
                        _result.setOwners(_tmpInsuranceReminders);
                    }
                    _result.vehicle = _tmpVehicle;
                } else {
                    _result = null;
                }
                loadDriverLicenseSubscriptions(_collectionDriverLicenses);
                loadVehicleLicensesByVehicle(_collectionVehicleLicenses);
                loadInsuranceRemindersByVehicle(_collectionInsuranceReminders);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Fills each reminder's subscription list by matching insuranceReminderId against the map's
     * keys. Callers pass lists already placed in returned objects, so this method returns nothing
     * and works only by adding to those lists.
     */
    public final void loadSubscriptionsByInsuranceReminder(ArrayMap<Long, ArrayList<ServerSubscriptionData>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        // An empty key set means no reminders were loaded, so the query is skipped entirely.
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            // The cap of 999 matches SQLite's long-standing default limit on host parameters per
            // statement. For example, 2,100 keys are processed as 999, 999 and 102 in three
            // recursive calls, each small enough to reach the query below directly.
            ArrayMap<Long, ArrayList<ServerSubscriptionData>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    // A full batch is loaded, a fresh map starts, and the labelled continue resets
                    // the per-batch count while keeping the position in the source map.
                    if (++_tmpIndex == 999) {
                        loadSubscriptionsByInsuranceReminder(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                // The last partial batch is loaded only when it holds at least one key. An exact
                // multiple of 999 leaves it empty and skips the call.
                if (_tmpIndex > 0) {
                    loadSubscriptionsByInsuranceReminder(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        // The columns are named explicitly, so the index lookups below find them even if the table
        // gains more columns.
        _stringBuilder.append("SELECT `vehicleLicenseId`,`driverLicenseId`,`insuranceReminderId`,`id`,`serverId`,`kind`,`description`,`deliveryChannels`,`createdAt`,`isSearchInProgress`,`provider` FROM `Subscription` WHERE `insuranceReminderId` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            // A -1 index means the key column is absent from the result, and then no row could be
            // matched to a parent, so the method stops.
            final int _itemKeyIndex = _cursor.getColumnIndex("insuranceReminderId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfVehicleLicenseId = _cursor.getColumnIndexOrThrow("vehicleLicenseId");
            final int _cursorIndexOfDriverLicenseId = _cursor.getColumnIndexOrThrow("driverLicenseId");
            final int _cursorIndexOfInsuranceReminderId = _cursor.getColumnIndexOrThrow("insuranceReminderId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeliveryChannels = _cursor.getColumnIndexOrThrow("deliveryChannels");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfIsSearchInProgress = _cursor.getColumnIndexOrThrow("isSearchInProgress");
            final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
            while (_cursor.moveToNext()) {
                // Rows with a NULL key are skipped. A key that is missing from the map can only
                // come from a row outside the requested set, and it is skipped too.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ServerSubscriptionData> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final Long _tmpVehicleLicenseId = _cursor.isNull(_cursorIndexOfVehicleLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfVehicleLicenseId));
                        final Long _tmpDriverLicenseId = _cursor.isNull(_cursorIndexOfDriverLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverLicenseId));
                        final Long _tmpInsuranceReminderId = _cursor.isNull(_cursorIndexOfInsuranceReminderId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfInsuranceReminderId));
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                        final String _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        // The stored text is decoded back into the array that
                        // deliveryChannelsToString produced.
                        final DeliveryChannel[] _tmpDeliveryChannels = converters.toDeliveryChannels(_cursor.getString(_cursorIndexOfDeliveryChannels));
                        final Long _tmpCreatedAtMillis = _cursor.isNull(_cursorIndexOfCreatedAt) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt));
                        final Time _tmpCreatedAt = converters.millisToTime(_tmpCreatedAtMillis);
                        // Any non-zero value is read as true, matching the 1/0 written by the
                        // adapters.
                        final boolean _tmpIsSearchInProgress = _cursor.getInt(_cursorIndexOfIsSearchInProgress) != 0;
                        final Provider _tmpProvider = converters.toProvider(_cursor.getString(_cursorIndexOfProvider));
                        // The constructor takes the insurance reminder id before the driver
                        // licence id, the reverse of their column order, so the arguments are
                        // listed in this order on purpose.
                        _tmpRelation.add(new ServerSubscriptionData(_tmpId, _tmpServerId, _tmpKind, _tmpDescription, _tmpDeliveryChannels,
                                _tmpCreatedAt, _tmpIsSearchInProgress, _tmpProvider, _tmpVehicleLicenseId, _tmpInsuranceReminderId, _tmpDriverLicenseId));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each vehicle's document list with FineSelectionState wrappers built from
     * VehicleLicense rows whose vehicleId is a key in the map, and then loads every wrapper's
     * subscriptions in one further batched pass.
     */
    public final void loadVehicleLicensesByVehicle(ArrayMap<Long, ArrayList<FineSelectionState>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            ArrayMap<Long, ArrayList<FineSelectionState>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    if (++_tmpIndex == 999) {
                        loadVehicleLicensesByVehicle(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                if (_tmpIndex > 0) {
                    loadVehicleLicensesByVehicle(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `seriesNumber`,`licensePlate`,`serverId`,`id`,`vehicleId`,`lastName`,`firstName`,`patronymic` FROM `VehicleLicense` WHERE `vehicleId` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("vehicleId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // A second-level relation map. It is local to this call and keyed by licence id, and
            // it collects the subscription lists for the licences found below.
            final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
            final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
            final int _cursorIndexOfLicensePlate = _cursor.getColumnIndexOrThrow("licensePlate");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVehicleId = _cursor.getColumnIndexOrThrow("vehicleId");
            final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
            final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    ArrayList<FineSelectionState> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                        final String _tmpLicensePlate = _cursor.getString(_cursorIndexOfLicensePlate);
                        final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                        final long _tmpPersistentId = _cursor.getLong(_cursorIndexOfId);
                        // vehicleId is read back into the subscriptionId field, reversing the
                        // insert adapter, which stores subscriptionId in vehicleId.
                        final Long _tmpSubscriptionId = _cursor.isNull(_cursorIndexOfVehicleId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfVehicleId));
                        DriverFullName _tmpSubscription = null;
                        // A name object is built when at least one of the three name columns holds
                        // a value.
                        if (!_cursor.isNull(_cursorIndexOfLastName) || !_cursor.isNull(_cursorIndexOfFirstName)
                                || !_cursor.isNull(_cursorIndexOfPatronymic)) {
                            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                            final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                            _tmpSubscription = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                        }
                        // The argument order is seriesNumber, licensePlate, serverId, name, then
                        // vehicleId as subscriptionId, then id as persistentId. This is the
                        // inverse of the insert binding.
                        final DocumentData _tmpVehicleLicense = new DocumentData(_tmpSeriesNumber, _tmpLicensePlate, _tmpServerId, _tmpSubscription, _tmpSubscriptionId, _tmpPersistentId);
                        final FineSelectionState _item_1 = new FineSelectionState();
                        // Each licence gets its own subscription list keyed by licence id.
                        // loadSubscriptionsByVehicleLicense matches it through the
                        // vehicleLicenseId column.
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ServerSubscriptionData> _collectionSubscription_1 = _collectionSubscription.get(_tmpKey_1);
                            if (_collectionSubscription_1 == null) {
                                _collectionSubscription_1 = new ArrayList<>();
                                _collectionSubscription.put(_tmpKey_1, _collectionSubscription_1);
                            }
                            _item_1.items = _collectionSubscription_1;
                        }
                        _item_1.state = _tmpVehicleLicense;
                        _tmpRelation.add(_item_1);
                    }
                }
            }
            // Runs while the vehicle licence cursor is still open and inside the caller's
            // transaction, so the subscriptions belong to the same snapshot.
            loadSubscriptionsByVehicleLicense(_collectionSubscription);
        } finally {
            _cursor.close();
        }
    }

    /**
     * Wraps the inherited replace logic in one transaction. Every write it makes through this
     * database commits together, or rolls back together if it throws before the transaction is
     * marked successful.
     */
    @Override
    public DocumentDao.PersistentIdMaps replaceAllVehicleData(
            final List<VehicleInfoState> vehicleLicenses,
            final List<DbDriverLicenseWithSubscription> driverLicenses,
            final List<VehicleInfoState> vehicleLicensesPayedByCash,
            final List<DbDriverLicenseWithSubscription> driverLicensesPayedByCash,
            final List<ReminderHolder> insuranceReminders) {
        // The nested begin calls made by the write helpers join this outer transaction, so a
        // failed inner step prevents the whole batch from committing.
        this.database.beginTransaction();
        try {
            final DocumentDao.PersistentIdMaps result =
                    super.replaceAllVehicleData(vehicleLicenses, driverLicenses,
                            vehicleLicensesPayedByCash, driverLicensesPayedByCash, insuranceReminders);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the inherited logic in one transaction and returns the pair of vehicle and driver
     * licence lists that it produces.
     */
    @Override
    public Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>> replaceAllVehicleDataInTransaction() {
        this.database.beginTransaction();
        try {
            final Pair<List<VehicleInfoState>, List<DbDriverLicenseWithSubscription>> result =
                    super.replaceAllVehicleDataInTransaction();
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the inherited licence replacement in one transaction and returns its id maps.
     */
    @Override
    public DocumentDao.PersistentIdMaps replaceVehicleLicenses(final List<VehicleInfoState> vehicles,
                                                               final List<DbDriverLicenseWithSubscription> sharedLicenses) {
        this.database.beginTransaction();
        try {
            final DocumentDao.PersistentIdMaps result = super.replaceVehicleLicenses(vehicles, sharedLicenses);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Loads one driver licence by primary key with its subscriptions, and returns null when the id
     * is absent.
     */
    @Override
    public DbDriverLicenseWithSubscription getDriverLicenseById(long driverLicenseId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DriverLicense WHERE id = ? LIMIT 1", 1);
        _statement.bindLong(1, driverLicenseId);
        this.database.beginTransaction();
        DbDriverLicenseWithSubscription _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
                final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
                DriverFullName _tmpAuthority = null;
                _result = null;
                if (_cursor.moveToFirst()) {
                    final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                    if (!_cursor.isNull(_cursorIndexOfLastName) || !_cursor.isNull(_cursorIndexOfFirstName)
                            || !_cursor.isNull(_cursorIndexOfPatronymic)) {
                        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                        _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                    }
                    final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                    _result = new DbDriverLicenseWithSubscription();
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ServerSubscriptionData> _tmpSubscriptions = _collectionSubscription.get(_tmpKey);
                        if (_tmpSubscriptions == null) {
                            _tmpSubscriptions = new ArrayList<>();
                            _collectionSubscription.put(_tmpKey, _tmpSubscriptions);
                        }
                        _result.subscriptionList = _tmpSubscriptions;
                    }
                    _result.driverLicense = _tmpDriverLicense;
                }
                loadSubscriptionsByDriverLicense(_collectionSubscription);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Returns the driver licence that a subscription points to through driverLicenseId. It returns
     * null when the subscription has no driver licence or does not exist.
     */
    @Override
    public DbDriverLicenseWithSubscription getDriverLicenseForSubscription(long subscriptionId) {
        // The subquery yields the subscription's driverLicenseId. A NULL there matches no licence,
        // so a subscription tied only to a vehicle licence gives null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT *\n        FROM DriverLicense\n        WHERE \n            id IN (\n                SELECT Subscription.driverLicenseId\n                FROM Subscription\n                WHERE Subscription.id = ?\n            )\n         LIMIT 1\n    ",
                1);
        _statement.bindLong(1, subscriptionId);
        this.database.beginTransaction();
        DbDriverLicenseWithSubscription _result;
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
                final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
                DriverFullName _tmpAuthority = null;
                _result = null;
                if (_cursor.moveToFirst()) {
                    final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                    if (!_cursor.isNull(_cursorIndexOfLastName) || !_cursor.isNull(_cursorIndexOfFirstName)
                            || !_cursor.isNull(_cursorIndexOfPatronymic)) {
                        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                        _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                    }
                    final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                    _result = new DbDriverLicenseWithSubscription();
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ServerSubscriptionData> _tmpSubscriptions = _collectionSubscription.get(_tmpKey);
                        if (_tmpSubscriptions == null) {
                            _tmpSubscriptions = new ArrayList<>();
                            _collectionSubscription.put(_tmpKey, _tmpSubscriptions);
                        }
                        _result.subscriptionList = _tmpSubscriptions;
                    }
                    _result.driverLicense = _tmpDriverLicense;
                }
                loadSubscriptionsByDriverLicense(_collectionSubscription);
                this.database.setTransactionSuccessful();
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
        return _result;
    }

    /**
     * Single-row lookup in the autobox reference table. It runs outside a transaction and returns
     * null on no match.
     */
    @Override
    public IdentifiedName getReferenceAutoboxById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferenceAutobox WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = this.database.query(_statement);
        IdentifiedName _result;
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            if (_cursor.moveToFirst()) {
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfId);
                _result = new IdentifiedName(_tmpName, _tmpIdentifier);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Fills each vehicle's driver licence list from DriverLicense rows whose id is a key in the
     * map. It then loads the subscriptions of every licence it found through a local second-level
     * map.
     */
    public final void loadDriverLicenseSubscriptions(ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    if (++_tmpIndex == 999) {
                        loadDriverLicenseSubscriptions(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                if (_tmpIndex > 0) {
                    loadDriverLicenseSubscriptions(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        // The keys here are licence ids taken from the vehicles' driverId column, so the parent
        // key and the child's own id are the same column.
        _stringBuilder.append("SELECT `id`,`serverId`,`seriesNumber`,`lastName`,`firstName`,`patronymic` FROM `DriverLicense` WHERE `id` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            // The key column and the id column are one and the same, so both index variables point
            // at it.
            final int _itemKeyIndex = _cursor.getColumnIndex("id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Collects the subscription lists for the licences added in this call. They are filled
            // after the cursor loop, so a licence shared by several vehicles is still queried
            // once.
            final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
            final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
            final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
            final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    ArrayList<DbDriverLicenseWithSubscription> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                        final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                        final DriverFullName _tmpAuthority;
                        // The authority stays null only when all three name columns are NULL.
                        if (_cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfPatronymic)) {
                            _tmpAuthority = null;
                        } else {
                            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                            final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                            _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                        }
                        final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                        final DbDriverLicenseWithSubscription _item_1 = new DbDriverLicenseWithSubscription();
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ServerSubscriptionData> _collectionSubscription_1 = _collectionSubscription.get(_tmpKey_1);
                            if (_collectionSubscription_1 == null) {
                                _collectionSubscription_1 = new ArrayList<>();
                                _collectionSubscription.put(_tmpKey_1, _collectionSubscription_1);
                            }
                            _item_1.subscriptionList = _collectionSubscription_1;
                        }
                        _item_1.driverLicense = _tmpDriverLicense;
                        // The same licence row is added to each vehicle whose driverId matches.
                        // Vehicles sharing a driver share one list object, so the licence appears
                        // once in that shared list.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
            // Subscriptions are matched through driverLicenseId, one batched pass per call.
            loadSubscriptionsByDriverLicense(_collectionSubscription);
        } finally {
            _cursor.close();
        }
    }

    /**
     * Emits every driver licence with its subscriptions, and emits again after any change to
     * Subscription or DriverLicense.
     */
    @Override
    public Flowable<List<DbDriverLicenseWithSubscription>> getAllDriverLicenses() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DriverLicense", 0);
        return RxRoom.createFlowable(database, new String[]{"Subscription", "DriverLicense"}, allDriverLicensesCallable(_statement));
    }

    /**
     * The Flowable and loadAllDriverLicenses share this callable, so both return identically
     * assembled licences. The passed query must have no arguments because none are bound here.
     */
    private Callable allDriverLicensesCallable(final RoomSQLiteQuery _statement) {
        return new Callable() {
            @Override
            public Object call() {
                database.beginTransaction();
                List<DbDriverLicenseWithSubscription> _result;
                try {
                    // The query is reused on every re-run of the Flowable, so the callable never
                    // releases it itself; finalize does.
                    final Cursor _cursor = database.query(_statement);
                    try {
                        final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                        final int _cursorIndexOfSeriesNumber = _cursor.getColumnIndexOrThrow("seriesNumber");
                        final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                        final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                        final int _cursorIndexOfPatronymic = _cursor.getColumnIndexOrThrow("patronymic");
                        _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                            final String _tmpSeriesNumber = _cursor.getString(_cursorIndexOfSeriesNumber);
                            final DriverFullName _tmpAuthority;
                            if (_cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfFirstName)
                                    && _cursor.isNull(_cursorIndexOfPatronymic)) {
                                _tmpAuthority = null;
                            } else {
                                final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                                final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                                final String _tmpPatronymic = _cursor.getString(_cursorIndexOfPatronymic);
                                _tmpAuthority = new DriverFullName(_tmpLastName, _tmpFirstName, _tmpPatronymic);
                            }
                            final DbDriverLicense _tmpDriverLicense = new DbDriverLicense(_tmpId, _tmpServerId, _tmpSeriesNumber, _tmpAuthority);
                            final DbDriverLicenseWithSubscription _item = new DbDriverLicenseWithSubscription();
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ServerSubscriptionData> _tmpSubscriptions = _collectionSubscription.get(_tmpKey);
                                if (_tmpSubscriptions == null) {
                                    _tmpSubscriptions = new ArrayList<>();
                                    _collectionSubscription.put(_tmpKey, _tmpSubscriptions);
                                }
                                _item.subscriptionList = _tmpSubscriptions;
                            }
                            _item.driverLicense = _tmpDriverLicense;
                            _result.add(_item);
                        }
                        loadSubscriptionsByDriverLicense(_collectionSubscription);
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
                return _result;
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
    }

    /**
     * Fills each vehicle's reminder list with ReminderHolder wrappers built from InsuranceReminder
     * rows whose vehicleId is a key in the map, and then loads their subscriptions through
     * insuranceReminderId.
     */
    public final void loadInsuranceRemindersByVehicle(ArrayMap<Long, ArrayList<ReminderHolder>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            ArrayMap<Long, ArrayList<ReminderHolder>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    if (++_tmpIndex == 999) {
                        loadInsuranceRemindersByVehicle(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                if (_tmpIndex > 0) {
                    loadInsuranceRemindersByVehicle(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `date`,`id`,`vehicleId` FROM `InsuranceReminder` WHERE `vehicleId` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            final int _itemKeyIndex = _cursor.getColumnIndex("vehicleId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final ArrayMap<Long, ArrayList<ServerSubscriptionData>> _collectionSubscription = new ArrayMap<>();
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVehicleId = _cursor.getColumnIndexOrThrow("vehicleId");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    ArrayList<ReminderHolder> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final TimeWindow _tmpReminder;
                        // The reminder is null only when date, id and vehicleId are all NULL.
                        // Otherwise a NULL date becomes whatever millisToTime returns for null.
                        if (_cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfId)
                                && _cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpReminder = null;
                        } else {
                            final Long _tmpDateMillis = _cursor.isNull(_cursorIndexOfDate) ? null
                                    : Long.valueOf(_cursor.getLong(_cursorIndexOfDate));
                            final Time _tmpDate = converters.millisToTime(_tmpDateMillis);
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final long _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                            // The arguments follow the insert adapter's columns: the id column
                            // becomes the second argument and vehicleId the third, mirroring
                            // getStartMillis and getEndMillis.
                            _tmpReminder = new TimeWindow(_tmpDate, _tmpId, _tmpVehicleId);
                        }
                        final ReminderHolder _item_1 = new ReminderHolder();
                        // Each holder's subscription list is keyed by the reminder's id, which is
                        // the value insuranceReminderId refers to.
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ServerSubscriptionData> _collectionSubscription_1 = _collectionSubscription.get(_tmpKey_1);
                            if (_collectionSubscription_1 == null) {
                                _collectionSubscription_1 = new ArrayList<>();
                                _collectionSubscription.put(_tmpKey_1, _collectionSubscription_1);
                            }
                            _item_1.reminders = _collectionSubscription_1;
                        }
                        _item_1.reminder = _tmpReminder;
                        _tmpRelation.add(_item_1);
                    }
                }
            }
            // Runs after the loop, while this cursor is still open, so every reminder's
            // subscriptions come from the same transaction snapshot.
            loadSubscriptionsByInsuranceReminder(_collectionSubscription);
        } finally {
            _cursor.close();
        }
    }

    /**
     * Single-row lookup in the gearbox reference table. It returns null for a missing id or a null
     * argument.
     */
    @Override
    public NamedIdItem getReferenceGearboxById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferenceGearbox WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = this.database.query(_statement);
        NamedIdItem _result;
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            if (_cursor.moveToFirst()) {
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfId);
                _result = new NamedIdItem(_tmpName, _tmpIdentifier);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Emits every vehicle fully assembled, and emits again after any change to one of the five
     * tables its parts come from.
     */
    @Override
    public Flowable<List<VehicleInfoState>> getAllVehicles() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Vehicle", 0);
        return RxRoom.createFlowable(database, new String[]{"Subscription", "DriverLicense", "VehicleLicense", "InsuranceReminder", "Vehicle"},
                allVehiclesCallable(_statement));
    }

    /**
     * Shared by getAllVehicles and loadAllVehicles. The transaction keeps the vehicle rows and all
     * nested child rows from one consistent snapshot for each run.
     */
    private Callable allVehiclesCallable(final RoomSQLiteQuery _statement) {
        return new Callable() {
            @Override
            public Object call() {
                database.beginTransaction();
                List<VehicleInfoState> _result;
                try {
                    final Cursor _cursor = database.query(_statement);
                    try {
                        final ArrayMap<Long, ArrayList<DbDriverLicenseWithSubscription>> _collectionDriverLicenses = new ArrayMap<>();
                        final ArrayMap<Long, ArrayList<FineSelectionState>> _collectionVehicleLicenses = new ArrayMap<>();
                        final ArrayMap<Long, ArrayList<ReminderHolder>> _collectionInsuranceReminders = new ArrayMap<>();
                        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
                        final int _cursorIndexOfDriverId = _cursor.getColumnIndexOrThrow("driverId");
                        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                        final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
                        final int _cursorIndexOfMakerName = _cursor.getColumnIndexOrThrow("maker_name");
                        final int _cursorIndexOfMakerId = _cursor.getColumnIndexOrThrow("maker_id");
                        final int _cursorIndexOfModelName = _cursor.getColumnIndexOrThrow("model_name");
                        final int _cursorIndexOfModelId = _cursor.getColumnIndexOrThrow("model_id");
                        final int _cursorIndexOfGearboxName = _cursor.getColumnIndexOrThrow("gearbox_name");
                        final int _cursorIndexOfGearboxId = _cursor.getColumnIndexOrThrow("gearbox_id");
                        final int _cursorIndexOfEngineName = _cursor.getColumnIndexOrThrow("engine_name");
                        final int _cursorIndexOfEngineId = _cursor.getColumnIndexOrThrow("engine_id");
                        final int _cursorIndexOfAutoboxName = _cursor.getColumnIndexOrThrow("autobox_name");
                        final int _cursorIndexOfAutoboxId = _cursor.getColumnIndexOrThrow("autobox_id");
                        final int _cursorIndexOfColorName = _cursor.getColumnIndexOrThrow("color_name");
                        final int _cursorIndexOfColorInt = _cursor.getColumnIndexOrThrow("color_colorInt");
                        // For example, with three vehicle rows the list starts with capacity 3,
                        // and all three are added before any child query runs.
                        _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final NameIdPair _tmpMaker;
                            if (_cursor.isNull(_cursorIndexOfMakerName) && _cursor.isNull(_cursorIndexOfMakerId)) {
                                _tmpMaker = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfMakerName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfMakerId);
                                _tmpMaker = new NameIdPair(_tmpName, _tmpIdentifier);
                            }
                            final ModelEntity _tmpModel;
                            if (_cursor.isNull(_cursorIndexOfModelName) && _cursor.isNull(_cursorIndexOfModelId)) {
                                _tmpModel = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfModelName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfModelId);
                                _tmpModel = new ModelEntity(_tmpName, _tmpIdentifier);
                            }
                            final NamedIdItem _tmpGearbox;
                            if (_cursor.isNull(_cursorIndexOfGearboxName) && _cursor.isNull(_cursorIndexOfGearboxId)) {
                                _tmpGearbox = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfGearboxName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfGearboxId);
                                _tmpGearbox = new NamedIdItem(_tmpName, _tmpIdentifier);
                            }
                            final NamedItem _tmpEngine;
                            if (_cursor.isNull(_cursorIndexOfEngineName) && _cursor.isNull(_cursorIndexOfEngineId)) {
                                _tmpEngine = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfEngineName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfEngineId);
                                _tmpEngine = new NamedItem(_tmpName, _tmpIdentifier);
                            }
                            final IdentifiedName _tmpAutobox;
                            if (_cursor.isNull(_cursorIndexOfAutoboxName) && _cursor.isNull(_cursorIndexOfAutoboxId)) {
                                _tmpAutobox = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfAutoboxName);
                                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfAutoboxId);
                                _tmpAutobox = new IdentifiedName(_tmpName, _tmpIdentifier);
                            }
                            final NamedCode _tmpColor;
                            if (_cursor.isNull(_cursorIndexOfColorName) && _cursor.isNull(_cursorIndexOfColorInt)) {
                                _tmpColor = null;
                            } else {
                                final String _tmpName = _cursor.getString(_cursorIndexOfColorName);
                                final int _tmpCode = _cursor.getInt(_cursorIndexOfColorInt);
                                _tmpColor = new NamedCode(_tmpName, _tmpCode);
                            }
                            final DbVehicleReference _tmpVehicleReference = new DbVehicleReference();
                            _tmpVehicleReference.setYear(_cursor.isNull(_cursorIndexOfYear) ? null
                                    : Integer.valueOf(_cursor.getInt(_cursorIndexOfYear)));
                            _tmpVehicleReference.setMaker(_tmpMaker);
                            _tmpVehicleReference.setModel(_tmpModel);
                            _tmpVehicleReference.setGearbox(_tmpGearbox);
                            _tmpVehicleReference.setEngine(_tmpEngine);
                            _tmpVehicleReference.setAutobox(_tmpAutobox);
                            _tmpVehicleReference.setColor(_tmpColor);
                            final VehicleFineRecord _tmpVehicle = new VehicleFineRecord();
                            _tmpVehicle.id = _cursor.getLong(_cursorIndexOfId);
                            _tmpVehicle.name = _cursor.getString(_cursorIndexOfServerId);
                            _tmpVehicle.parentId = _cursor.isNull(_cursorIndexOfDriverId) ? null
                                    : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverId));
                            _tmpVehicle.description = _cursor.getString(_cursorIndexOfName);
                            _tmpVehicle.vehicleReference = _tmpVehicleReference;
                            final VehicleInfoState _item = new VehicleInfoState();
                            if (!_cursor.isNull(_cursorIndexOfDriverId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfDriverId);
                                ArrayList<DbDriverLicenseWithSubscription> _tmpDriverLicenses = _collectionDriverLicenses.get(_tmpKey);
                                if (_tmpDriverLicenses == null) {
                                    _tmpDriverLicenses = new ArrayList<>();
                                    _collectionDriverLicenses.put(_tmpKey, _tmpDriverLicenses);
                                }
                                _item.setFines(_tmpDriverLicenses);
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<FineSelectionState> _tmpVehicleLicenses = _collectionVehicleLicenses.get(_tmpKey);
                                if (_tmpVehicleLicenses == null) {
                                    _tmpVehicleLicenses = new ArrayList<>();
                                    _collectionVehicleLicenses.put(_tmpKey, _tmpVehicleLicenses);
                                }
                                _item.setDocuments(_tmpVehicleLicenses);
                            }
                            if (!_cursor.isNull(_cursorIndexOfId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                                ArrayList<ReminderHolder> _tmpInsuranceReminders = _collectionInsuranceReminders.get(_tmpKey);
                                if (_tmpInsuranceReminders == null) {
                                    _tmpInsuranceReminders = new ArrayList<>();
                                    _collectionInsuranceReminders.put(_tmpKey, _tmpInsuranceReminders);
                                }
                                _item.setOwners(_tmpInsuranceReminders);
                            }
                            _item.vehicle = _tmpVehicle;
                            _result.add(_item);
                        }
                        // Driver licences, then vehicle licences, then reminders. The three
                        // loaders are independent and each fills lists that are already referenced
                        // by the items in the result.
                        loadDriverLicenseSubscriptions(_collectionDriverLicenses);
                        loadVehicleLicensesByVehicle(_collectionVehicleLicenses);
                        loadInsuranceRemindersByVehicle(_collectionInsuranceReminders);
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
                return _result;
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        };
    }

    /**
     * Single-row lookup in the engine reference table. It returns null when nothing matches.
     */
    @Override
    public NamedItem getReferenceEngineById(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ReferenceEngine WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final Cursor _cursor = this.database.query(_statement);
        NamedItem _result;
        try {
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            if (_cursor.moveToFirst()) {
                final String _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfId);
                _result = new NamedItem(_tmpName, _tmpIdentifier);
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    /**
     * Fills each vehicle licence's subscription list by matching vehicleLicenseId against the
     * map's keys. This is reached only through loadVehicleLicensesByVehicle, which supplies its
     * local map.
     */
    public final void loadSubscriptionsByVehicleLicense(ArrayMap<Long, ArrayList<ServerSubscriptionData>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            ArrayMap<Long, ArrayList<ServerSubscriptionData>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    if (++_tmpIndex == 999) {
                        loadSubscriptionsByVehicleLicense(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                if (_tmpIndex > 0) {
                    loadSubscriptionsByVehicleLicense(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `vehicleLicenseId`,`driverLicenseId`,`insuranceReminderId`,`id`,`serverId`,`kind`,`description`,`deliveryChannels`,`createdAt`,`isSearchInProgress`,`provider` FROM `Subscription` WHERE `vehicleLicenseId` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            // A -1 index means the result lacks the key column, so no subscription could be
            // assigned and the method returns.
            final int _itemKeyIndex = _cursor.getColumnIndex("vehicleLicenseId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfVehicleLicenseId = _cursor.getColumnIndexOrThrow("vehicleLicenseId");
            final int _cursorIndexOfDriverLicenseId = _cursor.getColumnIndexOrThrow("driverLicenseId");
            final int _cursorIndexOfInsuranceReminderId = _cursor.getColumnIndexOrThrow("insuranceReminderId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeliveryChannels = _cursor.getColumnIndexOrThrow("deliveryChannels");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfIsSearchInProgress = _cursor.getColumnIndexOrThrow("isSearchInProgress");
            final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
            while (_cursor.moveToNext()) {
                // Subscriptions with a NULL vehicleLicenseId never reach this branch, because the
                // IN filter excludes NULL, and the check is kept as a guard.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ServerSubscriptionData> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final Long _tmpVehicleLicenseId = _cursor.isNull(_cursorIndexOfVehicleLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfVehicleLicenseId));
                        final Long _tmpDriverLicenseId = _cursor.isNull(_cursorIndexOfDriverLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverLicenseId));
                        final Long _tmpInsuranceReminderId = _cursor.isNull(_cursorIndexOfInsuranceReminderId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfInsuranceReminderId));
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                        final String _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final DeliveryChannel[] _tmpDeliveryChannels = converters.toDeliveryChannels(_cursor.getString(_cursorIndexOfDeliveryChannels));
                        final Long _tmpCreatedAtMillis = _cursor.isNull(_cursorIndexOfCreatedAt) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt));
                        final Time _tmpCreatedAt = converters.millisToTime(_tmpCreatedAtMillis);
                        final boolean _tmpIsSearchInProgress = _cursor.getInt(_cursorIndexOfIsSearchInProgress) != 0;
                        final Provider _tmpProvider = converters.toProvider(_cursor.getString(_cursorIndexOfProvider));
                        // Each matching row becomes a new subscription object appended to its
                        // licence's list. The list order follows the database's row order.
                        _tmpRelation.add(new ServerSubscriptionData(_tmpId, _tmpServerId, _tmpKind, _tmpDescription, _tmpDeliveryChannels,
                                _tmpCreatedAt, _tmpIsSearchInProgress, _tmpProvider, _tmpVehicleLicenseId, _tmpInsuranceReminderId, _tmpDriverLicenseId));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each driver licence's subscription list by matching driverLicenseId against the map's
     * keys. All the licence readers in this class call it after their main cursor loop.
     */
    public final void loadSubscriptionsByDriverLicense(ArrayMap<Long, ArrayList<ServerSubscriptionData>> _map) {
        final Set<Long> _mapKeySet = _map.keySet();
        if (_mapKeySet.isEmpty()) {
            return;
        }
        // Large key sets are loaded in batches of 999 keys.
        if (_map.size() > 999) {
            ArrayMap<Long, ArrayList<ServerSubscriptionData>> _tmpInnerMap = new ArrayMap<>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            batches:
            while (true) {
                int _tmpIndex = 0;
                while (_mapIndex < _limit) {
                    _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                    _mapIndex++;
                    if (++_tmpIndex == 999) {
                        loadSubscriptionsByDriverLicense(_tmpInnerMap);
                        _tmpInnerMap = new ArrayMap<>(999);
                        continue batches;
                    }
                }
                if (_tmpIndex > 0) {
                    loadSubscriptionsByDriverLicense(_tmpInnerMap);
                }
                return;
            }
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `vehicleLicenseId`,`driverLicenseId`,`insuranceReminderId`,`id`,`serverId`,`kind`,`description`,`deliveryChannels`,`createdAt`,`isSearchInProgress`,`provider` FROM `Subscription` WHERE `driverLicenseId` IN (");
        final int _inputSize = _mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize + 0);
        int _argIndex = 1;
        for (Long _item : _mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        final Cursor _cursor = database.query(_stmt);
        try {
            // The key column is driverLicenseId, so a subscription attached only to a vehicle
            // licence or a reminder is never returned here.
            final int _itemKeyIndex = _cursor.getColumnIndex("driverLicenseId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfVehicleLicenseId = _cursor.getColumnIndexOrThrow("vehicleLicenseId");
            final int _cursorIndexOfDriverLicenseId = _cursor.getColumnIndexOrThrow("driverLicenseId");
            final int _cursorIndexOfInsuranceReminderId = _cursor.getColumnIndexOrThrow("insuranceReminderId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            final int _cursorIndexOfKind = _cursor.getColumnIndexOrThrow("kind");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeliveryChannels = _cursor.getColumnIndexOrThrow("deliveryChannels");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfIsSearchInProgress = _cursor.getColumnIndexOrThrow("isSearchInProgress");
            final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ServerSubscriptionData> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation != null) {
                        final Long _tmpVehicleLicenseId = _cursor.isNull(_cursorIndexOfVehicleLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfVehicleLicenseId));
                        final Long _tmpDriverLicenseId = _cursor.isNull(_cursorIndexOfDriverLicenseId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfDriverLicenseId));
                        final Long _tmpInsuranceReminderId = _cursor.isNull(_cursorIndexOfInsuranceReminderId) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfInsuranceReminderId));
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                        final String _tmpKind = _cursor.getString(_cursorIndexOfKind);
                        final String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final DeliveryChannel[] _tmpDeliveryChannels = converters.toDeliveryChannels(_cursor.getString(_cursorIndexOfDeliveryChannels));
                        final Long _tmpCreatedAtMillis = _cursor.isNull(_cursorIndexOfCreatedAt) ? null
                                : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedAt));
                        final Time _tmpCreatedAt = converters.millisToTime(_tmpCreatedAtMillis);
                        final boolean _tmpIsSearchInProgress = _cursor.getInt(_cursorIndexOfIsSearchInProgress) != 0;
                        final Provider _tmpProvider = converters.toProvider(_cursor.getString(_cursorIndexOfProvider));
                        // Uses the same constructor order as the other subscription loaders, with
                        // insuranceReminderId before driverLicenseId.
                        _tmpRelation.add(new ServerSubscriptionData(_tmpId, _tmpServerId, _tmpKind, _tmpDescription, _tmpDeliveryChannels,
                                _tmpCreatedAt, _tmpIsSearchInProgress, _tmpProvider, _tmpVehicleLicenseId, _tmpInsuranceReminderId, _tmpDriverLicenseId));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Inserts one driver licence and returns the row id that the database assigned. Inside a
     * caller's transaction, this one nests and commits with it.
     */
    @Override
    protected long insertDriverLicense(DbDriverLicense entity) {
        database.beginTransaction();
        try {
            // insertAndReturnId reports the new row id, which is the key the licence must use for
            // later updates and deletions.
            long _result = driverLicenseInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites a stored driver licence by id. The count of changed rows returned by handle is
     * discarded, so a missing id goes unnoticed here.
     */
    @Override
    protected void updateDriverLicense(DbDriverLicense entity) {
        database.beginTransaction();
        try {
            driverLicenseUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one subscription and returns its new row id. A clash on an existing id fails because
     * of OR FAIL.
     */
    @Override
    protected long insertSubscription(ServerSubscriptionData entity) {
        database.beginTransaction();
        try {
            long _result = subscriptionInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites a stored subscription by id. The affected row count is discarded.
     */
    @Override
    protected void updateSubscription(ServerSubscriptionData entity) {
        database.beginTransaction();
        try {
            subscriptionUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the all-vehicles callable synchronously on the calling thread and outside any Flowable.
     * Checked exceptions from call are wrapped in RuntimeException so the override keeps an
     * unchecked signature.
     */
    @Override
    protected List<VehicleInfoState> loadAllVehicles() {
        try {
            return (List<VehicleInfoState>) allVehiclesCallable(RoomSQLiteQuery.acquire("SELECT * FROM Vehicle", 0)).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Synchronous counterpart of getAllDriverLicenses, with the same exception wrapping as
     * loadAllVehicles.
     */
    @Override
    protected List<DbDriverLicenseWithSubscription> loadAllDriverLicenses() {
        try {
            return (List<DbDriverLicenseWithSubscription>) allDriverLicensesCallable(RoomSQLiteQuery.acquire("SELECT * FROM DriverLicense", 0)).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts one vehicle and returns the assigned row id, which later updates bind in the WHERE
     * slot.
     */
    @Override
    protected long insertVehicle(VehicleFineRecord entity) {
        database.beginTransaction();
        try {
            long _result = vehicleInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites all columns of the vehicle row whose id matches the record's id.
     */
    @Override
    protected void updateVehicle(VehicleFineRecord entity) {
        database.beginTransaction();
        try {
            vehicleUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one insurance reminder and returns the assigned row id. A start value of 0 lets the
     * database pick the id.
     */
    @Override
    protected long insertInsuranceReminder(TimeWindow entity) {
        database.beginTransaction();
        try {
            long _result = insuranceReminderInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the reminder whose id equals the window's start millis.
     */
    @Override
    protected void updateInsuranceReminder(TimeWindow entity) {
        database.beginTransaction();
        try {
            insuranceReminderUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts a maker into its lookup table. OR REPLACE means no id is returned and a repeated id
     * overwrites the stored name.
     */
    @Override
    protected void saveReferenceMaker(NameIdPair entity) {
        database.beginTransaction();
        try {
            referenceMakerInsertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts a model into its lookup table with the same replace semantics.
     */
    @Override
    protected void saveReferenceModel(ModelEntity entity) {
        database.beginTransaction();
        try {
            referenceModelInsertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts an autobox into its lookup table with the same replace semantics.
     */
    @Override
    protected void saveReferenceAutobox(IdentifiedName entity) {
        database.beginTransaction();
        try {
            referenceAutoboxInsertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts an engine into its lookup table with the same replace semantics.
     */
    @Override
    protected void saveReferenceEngine(NamedItem entity) {
        database.beginTransaction();
        try {
            referenceEngineInsertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Upserts a gearbox into its lookup table with the same replace semantics.
     */
    @Override
    protected void saveReferenceGearbox(NamedIdItem entity) {
        database.beginTransaction();
        try {
            referenceGearboxInsertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts one vehicle licence and returns the id that should be stored as its persistentId.
     */
    @Override
    protected long insertVehicleLicense(DocumentData entity) {
        database.beginTransaction();
        try {
            long _result = vehicleLicenseInsertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the vehicle licence whose id equals the document's persistentId.
     */
    @Override
    protected void updateVehicleLicense(DocumentData entity) {
        database.beginTransaction();
        try {
            vehicleLicenseUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes one vehicle by id inside a transaction. Any effect on child tables depends on the
     * schema's foreign keys, not on this code.
     */
    @Override
    protected void deleteVehicle(VehicleFineRecord entity) {
        database.beginTransaction();
        try {
            vehicleDeletionAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes one driver licence by id inside a transaction.
     */
    @Override
    public void deleteDriverLicense(DbDriverLicense entity) {
        database.beginTransaction();
        try {
            driverLicenseDeletionAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties DriverLicense. The statement is acquired before the transaction and released after
     * it ends, so the cached statement is returned even when execution throws.
     */
    @Override
    public void deleteAllDriverLicenses() {
        final SupportSQLiteStatement _stmt = deleteAllDriverLicensesStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllDriverLicensesStatement.release(_stmt);
        }
    }

    /**
     * Empties Vehicle with the same acquire, execute and release order as deleteAllDriverLicenses.
     */
    @Override
    public void deleteAllVehicles() {
        final SupportSQLiteStatement _stmt = deleteAllVehiclesStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllVehiclesStatement.release(_stmt);
        }
    }

    /**
     * Deletes all vehicles whose id is in the list, using the same placeholder building as
     * deleteInsuranceReminders. An empty list matches nothing.
     */
    @Override
    protected void deleteVehicles(List<Long> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM Vehicle WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.append(")").toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes all driver licences whose id is in the list. Null entries bind NULL and match no
     * row.
     */
    @Override
    protected void deleteDrivers(List<Long> ids) {
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM DriverLicense WHERE id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.append(")").toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Emits all subscriptions whose provider column equals the given text, and emits again after
     * any change to Subscription. The caller must pass the string form that providerToString
     * writes.
     */
    @Override
    protected Flowable<List<ServerSubscriptionData>> subscriptionsByProviderName(String provider) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Subscription WHERE provider = ?", 1);
        if (provider == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, provider);
        }
        // Only Subscription is watched and read, so the single query runs without a transaction.
        return RxRoom.createFlowable(database, new String[]{"Subscription"}, new Callable<List<ServerSubscriptionData>>() {
            @Override
            public List<ServerSubscriptionData> call() {
                final Cursor _cursor = database.query(_statement);
                try {
                    final List<ServerSubscriptionData> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The column indexes are looked up again for each row. The result is the
                        // same as looking them up once, just repeated for every row.
                        final int _vl = _cursor.getColumnIndexOrThrow("vehicleLicenseId");
                        final int _dl = _cursor.getColumnIndexOrThrow("driverLicenseId");
                        final int _ir = _cursor.getColumnIndexOrThrow("insuranceReminderId");
                        final int _ca = _cursor.getColumnIndexOrThrow("createdAt");
                        // Builds each subscription with the same argument order as the relation
                        // loaders: the three parent ids come last, with insuranceReminderId before
                        // driverLicenseId.
                        _result.add(new ServerSubscriptionData(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("serverId")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("kind")),
                                _cursor.getString(_cursor.getColumnIndexOrThrow("description")),
                                converters.toDeliveryChannels(_cursor.getString(_cursor.getColumnIndexOrThrow("deliveryChannels"))),
                                converters.millisToTime(_cursor.isNull(_ca) ? null : Long.valueOf(_cursor.getLong(_ca))),
                                _cursor.getInt(_cursor.getColumnIndexOrThrow("isSearchInProgress")) != 0,
                                converters.toProvider(_cursor.getString(_cursor.getColumnIndexOrThrow("provider"))),
                                _cursor.isNull(_vl) ? null : Long.valueOf(_cursor.getLong(_vl)),
                                _cursor.isNull(_ir) ? null : Long.valueOf(_cursor.getLong(_ir)),
                                _cursor.isNull(_dl) ? null : Long.valueOf(_cursor.getLong(_dl))));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the bound query when the callable is garbage-collected. It stays bound
            // while the Flowable can still re-run.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
