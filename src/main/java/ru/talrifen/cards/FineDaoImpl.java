/*
 * Stores fines and their payments in two SQLite tables, `Fine` and `Payment`, through Room on the
 * RoomDatabase passed to the constructor. Writes go through adapters built once in the
 * constructor. Each adapter pairs an SQL text with a bind method that flattens a FineBillData or
 * Payment2, with its nested money, coordinate, name and record objects, into positional
 * parameters. Every write method wraps its adapter call in a transaction that commits only if no
 * exception escapes. Reads decode cursor rows back into the same objects; every query that returns
 * FineState first collects an empty payment list per fine id, then fills all of them with batched
 * Payment queries inside the same transaction. The observe methods hand that read to RxRoom so it
 * reruns after each change to either table, and one Converters instance does every enum,
 * BigDecimal, currency and field-list conversion in both directions.
 */
package ru.talrifen.cards;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import ru.tinkoff.mcp.data.db.Converters;
import ru.tinkoff.mcp.domain.fine.BillStatus;
import ru.tinkoff.mcp.domain.fine.Coordinates;
import ru.tinkoff.mcp.domain.fine.PaymentField;
import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus;
import ru.tinkoff.mcp.domain.fine.payment.money.Currency;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;
import io.reactivex.Observable;
import io.reactivex.Flowable;
import androidx.room.RxRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.collection.ArrayMap;
import androidx.room.util.StringUtil;

/**
 * Data-access class for fines and payments. Each public write runs in its own transaction, and
 * each FineState read attaches payments. saveFineWithPayment and deleteFines take their bodies
 * from FineRepositoryBase and add only the surrounding transaction here.
 */
public final class FineDaoImpl extends FineRepositoryBase {
  /**
   * Database that every adapter, shared statement and query in this class runs against. Its
   * beginTransaction and endTransaction calls bracket each write and each FineState read, so all
   * statements of one call see and change the same state.
   */
  public final RoomDatabase __db;

  /**
   * Writes one Fine row from a FineBillData. insertFine uses it and returns the id that the
   * database assigned or kept.
   */
  public final EntityInsertionAdapter<FineBillData> __insertionAdapterOfFineBillData;

  /**
   * Writes one Payment row from a Payment2. insertBill uses it and returns the row id.
   */
  public final EntityInsertionAdapter<Payment2> __insertionAdapterOfPayment;

  /**
   * Deletes a Fine row chosen only by the rowId of the passed FineBillData. deleteFine calls it.
   */
  public final EntityDeletionOrUpdateAdapter<FineBillData> __deletionAdapterOfFineBillData;

  /**
   * Deletes a Payment row chosen only by the id of the passed Payment2.
   */
  public final EntityDeletionOrUpdateAdapter<Payment2> __deletionAdapterOfPayment;

  /**
   * Overwrites every column of the Fine row whose id equals the object's rowId.
   * updateBill(FineBillData) calls it.
   */
  public final EntityDeletionOrUpdateAdapter<FineBillData> __updateAdapterOfFineBillData;

  /**
   * Overwrites every column of the Payment row whose id equals the object's id.
   * updateBill(Payment2) calls it.
   */
  public final EntityDeletionOrUpdateAdapter<Payment2> __updateAdapterOfPayment;

  /**
   * A single statement object reused by deletePaymentsByFineId. acquire hands it out and release
   * gives it back, so every acquire must be matched by a release, or later callers cannot reuse
   * it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeletePaymentsByFineId;

  /**
   * One converter instance shared by all bind methods and cursor readers. A value written with
   * billStatusToString, bigDecimalToString, currencyToCode, serializeFields or
   * paymentStatusToString only reads back correctly while the matching to* method in Converters
   * stays its inverse.
   */
  public final Converters __converters = new Converters();

  /**
   * Builds the six entity adapters and the shared delete statement. Each anonymous class captures
   * this instance, so its bind methods use the same __converters and __db as the queries below.
   */
  public FineDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for fines. Its bind method must fill exactly the 31 placeholders of its SQL,
    // in column order.
    this.__insertionAdapterOfFineBillData = new EntityInsertionAdapter<FineBillData>(__db) {
      @Override
      public String createQuery() {
        // 31 columns and 31 placeholders. The id goes through nullif(?, 0), so a rowId of 0
        // reaches SQLite as NULL and the database picks the id that insertFine returns. OR FAIL
        // makes a constraint conflict throw; the exception then skips insertFine's success flag,
        // and the transaction rolls back.
        return "INSERT OR FAIL INTO `Fine`(`id`,`subscriptionId`,`status`,`uin`,`resolutionDate`,`expireDate`,`amountValidUntil`,`offenceShortStatement`,`offenceStatement`,`offenceClause`,`offenceDate`,`address`,`region`,`hasPhoto`,`altPayerId`,`additionalPaymentFields`,`markedAsPaidDate`,`maskedLicensePlate`,`amount_value`,`amount_currency`,`fullAmount_value`,`fullAmount_currency`,`coordinates_latitude`,`coordinates_longitude`,`bailiffInfo_originalFineUIN`,`bailiffInfo_bailiffProceedingsNumber`,`bailiffInfo_bailiffProceedingsRiseDate`,`bailiffInfo_bailiffDebtorFullName`,`driverFullName_lastName`,`driverFullName_firstName`,`driverFullName_patronymic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds a FineBillData into the insert statement. Nulls become SQL NULL field by field, and
      // nested objects spread over several columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, FineBillData value) {
        // Positions follow the column list one for one, but field and column names differ. billId
        // fills `subscriptionId` at 2 and discountDate fills `resolutionDate` at 5. Adding or
        // moving a column means shifting every later index here, in the update adapter and in all
        // cursor readers.
        stmt.bindLong(1, value.rowId);
        if (value.billId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.billId);
        }
        // The status enum is stored as the converter's string. If the converter yields null, the
        // column holds NULL, and the `status IN`/`NOT IN`/`=` filters in the read queries can
        // never match that row by status.
        final String _tmp = __converters.billStatusToString(value.status);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.uin == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uin);
        }
        // Boxed Long fields keep null distinct from 0. A null is stored as NULL, and the readers
        // restore null by checking isNull before getLong. For example, a discountDate of null
        // round-trips as null, not as 0.
        if (value.discountDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.discountDate);
        }
        if (value.discountAmount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.discountAmount);
        }
        if (value.lateFeeDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.lateFeeDate);
        }
        // The next text fields go into columns whose names differ from the field names. payeeName,
        // payeeAccount and payeeBic fill offenceShortStatement, offenceStatement and
        // offenceClause. issuerName fills `address`, and address fills `region`, so a search by
        // the `address` column matches issuerName.
        if (value.payeeName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.payeeName);
        }
        if (value.payeeAccount == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.payeeAccount);
        }
        if (value.payeeBic == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.payeeBic);
        }
        if (value.issueDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.issueDate);
        }
        // issuerName lands in the `address` column at index 12. The readers take `address` back
        // into issuerName, so the pairing is consistent in both directions.
        if (value.issuerName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.issuerName);
        }
        if (value.address == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.address);
        }
        // The boolean is stored as 1 or 0 in `hasPhoto`. Readers treat any non-zero value as true,
        // so a value of 2 written elsewhere also reads as paid.
        final int _tmp_1 = value.paid ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.comment == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.comment);
        }
        // The whole paymentFields list is stored as one string in `additionalPaymentFields`.
        // Readers parse it back with toPaymentFields, so the two converter methods must agree on
        // the format.
        final String _tmp_2 = __converters.serializeFields(value.paymentFields);
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.dueDate == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.dueDate);
        }
        if (value.documentNumber == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.documentNumber);
        }
        // An amount spans two columns. A null amount writes NULL to both, which the readers turn
        // back into null. A present amount always writes its currency code, even when its value
        // converts to null, so the reader still sees one non-NULL column and rebuilds a
        // MoneyAmount.
        final MoneyAmount _tmp_3 = value.amount;
        if (_tmp_3 != null) {
          final String _tmp_4 = __converters.bigDecimalToString(_tmp_3.getValue());
          if (_tmp_4 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_4);
          }
          stmt.bindLong(20, __converters.currencyToCode(_tmp_3.getCurrency()));
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // fullAmount follows the same two-column rule as amount, at positions 21 and 22 in
        // `fullAmount_value` and `fullAmount_currency`.
        final MoneyAmount _tmp_5 = value.fullAmount;
        if (_tmp_5 != null) {
          final String _tmp_6 = __converters.bigDecimalToString(_tmp_5.getValue());
          if (_tmp_6 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_6);
          }
          stmt.bindLong(22, __converters.currencyToCode(_tmp_5.getCurrency()));
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Latitude and longitude are written as REAL values only together. A null Coordinates
        // writes NULL to both, which the readers read back as null coordinates.
        final Coordinates _tmp_7 = value.coordinates;
        if (_tmp_7 != null) {
          stmt.bindDouble(23, _tmp_7.getLatitude());
          stmt.bindDouble(24, _tmp_7.getLongitude());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // FineUinData fills the four bailiffInfo_* columns: certificateNumber goes to
        // bailiffProceedingsNumber, amountKopecks to bailiffProceedingsRiseDate, and
        // supplierBillId to bailiffDebtorFullName. A FineUinData whose four fields are all null
        // writes the same four NULLs as a null one, and reads back as null.
        final FineUinData _tmp_8 = value.violationType;
        if (_tmp_8 != null) {
          if (_tmp_8.originalFineUin == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmp_8.originalFineUin);
          }
          if (_tmp_8.certificateNumber == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmp_8.certificateNumber);
          }
          if (_tmp_8.amountKopecks == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_8.amountKopecks);
          }
          if (_tmp_8.supplierBillId == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_8.supplierBillId);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // photoState, a DriverFullName, fills the three driverFullName_* columns. As with
        // FineUinData, an instance with all three names null is stored like a null one and comes
        // back as null.
        final DriverFullName _tmp_9 = value.photoState;
        if (_tmp_9 != null) {
          if (_tmp_9.lastName == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmp_9.lastName);
          }
          if (_tmp_9.firstName == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmp_9.firstName);
          }
          if (_tmp_9.patronymic == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmp_9.patronymic);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    // Insert adapter for payments. Its 16 placeholders cover the payment's own fields plus the
    // flattened PaymentRecord.
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment2>(__db) {
      @Override
      public String createQuery() {
        // The Payment id goes through nullif(?, 0) like the Fine id, so a Payment2 with id 0 gets
        // an id chosen by the database, and insertBill returns it. OR ABORT undoes this statement
        // on a conflict and throws.
        return "INSERT OR ABORT INTO `Payment`(`id`,`fineId`,`paymentId`,`paymentDate`,`paymentHash`,`amount_value`,`amount_currency`,`status`,`cardNumber`,`lastName`,`firstName`,`patronymic`,`commission_value`,`commission_currency`,`card_info_logoFile`,`card_info_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment2 value) {
        // id, fineId and paymentDate are primitive longs, bound directly with no null branch.
        // fineId is the value the payment loader later matches against Fine ids, so a wrong fineId
        // hides the payment from its fine.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.fineId);
        if (value.paymentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.paymentId);
        }
        stmt.bindLong(4, value.paymentDate);
        if (value.paymentHash == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paymentHash);
        }
        // The payment's own amount uses the same two-column scheme as a fine's amount, in
        // `amount_value` and `amount_currency`.
        final MoneyAmount _tmp = value.amount;
        if (_tmp != null) {
          final String _tmp_1 = __converters.bigDecimalToString(_tmp.getValue());
          if (_tmp_1 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmp_1);
          }
          stmt.bindLong(7, __converters.currencyToCode(_tmp.getCurrency()));
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        // PaymentRecord spans nine columns: status, reference in `cardNumber`, the payer's three
        // names, a second MoneyAmount in commission_*, and LogoInfo in card_info_*. A null record
        // writes NULL to all nine, and getAllBills and the payment loader then read it back as
        // null.
        final PaymentRecord _tmp_2 = value.record;
        if (_tmp_2 != null) {
          final String _tmp_3 = __converters.paymentStatusToString(_tmp_2.status);
          if (_tmp_3 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_3);
          }
          if (_tmp_2.reference == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2.reference);
          }
          // The payer's name is nested one level deeper than in Fine. Here it fills the unprefixed
          // `lastName`, `firstName` and `patronymic` columns.
          final DriverFullName _tmp_4 = _tmp_2.payerFullName;
          if (_tmp_4 != null) {
            if (_tmp_4.lastName == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, _tmp_4.lastName);
            }
            if (_tmp_4.firstName == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmp_4.firstName);
            }
            if (_tmp_4.patronymic == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmp_4.patronymic);
            }
          } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
          }
          // The record's amount is stored in the commission_* columns at positions 13 and 14. It
          // is read back into PaymentRecord's amount, not into Payment2's amount.
          final MoneyAmount _tmp_5 = _tmp_2.amount;
          if (_tmp_5 != null) {
            final String _tmp_6 = __converters.bigDecimalToString(_tmp_5.getValue());
            if (_tmp_6 == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmp_6);
            }
            stmt.bindLong(14, __converters.currencyToCode(_tmp_5.getCurrency()));
          } else {
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
          // LogoInfo fills `card_info_logoFile` and `card_info_name`. A null LogoInfo or one with
          // both fields null reads back as null.
          final LogoInfo _tmp_7 = _tmp_2.details;
          if (_tmp_7 != null) {
            if (_tmp_7.logoFile == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmp_7.logoFile);
            }
            if (_tmp_7.name == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmp_7.name);
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    // Delete adapter for fines. handle() runs the statement once per object and binds only the
    // key.
    this.__deletionAdapterOfFineBillData = new EntityDeletionOrUpdateAdapter<FineBillData>(__db) {
      @Override
      public String createQuery() {
        // This statement alone touches only the Fine table. Removing a fine's Payment rows is the
        // job of deletePaymentsByFineId.
        return "DELETE FROM `Fine` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FineBillData value) {
        // Only rowId is used. All other fields of the passed object are ignored, and a rowId
        // matching no row deletes nothing and raises no error.
        stmt.bindLong(1, value.rowId);
      }
    };
    // Delete adapter for payments, keyed by Payment2.id.
    this.__deletionAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment2>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one Payment row, since the match is on `id` alone.
        return "DELETE FROM `Payment` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment2 value) {
        // A Payment2 never saved, with id still 0, matches no row unless a row with id 0 exists.
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter for fines. Every column is rewritten, so a field left null in the object
    // clears the stored value.
    this.__updateAdapterOfFineBillData = new EntityDeletionOrUpdateAdapter<FineBillData>(__db) {
      @Override
      public String createQuery() {
        // SET lists all 31 columns, including `id`, and WHERE adds a 32nd placeholder. Both are
        // bound from rowId, so the row keeps its key while every other column is replaced.
        return "UPDATE OR ABORT `Fine` SET `id` = ?,`subscriptionId` = ?,`status` = ?,`uin` = ?,`resolutionDate` = ?,`expireDate` = ?,`amountValidUntil` = ?,`offenceShortStatement` = ?,`offenceStatement` = ?,`offenceClause` = ?,`offenceDate` = ?,`address` = ?,`region` = ?,`hasPhoto` = ?,`altPayerId` = ?,`additionalPaymentFields` = ?,`markedAsPaidDate` = ?,`maskedLicensePlate` = ?,`amount_value` = ?,`amount_currency` = ?,`fullAmount_value` = ?,`fullAmount_currency` = ?,`coordinates_latitude` = ?,`coordinates_longitude` = ?,`bailiffInfo_originalFineUIN` = ?,`bailiffInfo_bailiffProceedingsNumber` = ?,`bailiffInfo_bailiffProceedingsRiseDate` = ?,`bailiffInfo_bailiffDebtorFullName` = ?,`driverFullName_lastName` = ?,`driverFullName_firstName` = ?,`driverFullName_patronymic` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FineBillData value) {
        // Positions 1 to 31 repeat the insert adapter's bindings exactly. A column change has to
        // be made in both bind methods and in the SQL texts together.
        stmt.bindLong(1, value.rowId);
        if (value.billId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.billId);
        }
        final String _tmp = __converters.billStatusToString(value.status);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.uin == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uin);
        }
        if (value.discountDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.discountDate);
        }
        if (value.discountAmount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.discountAmount);
        }
        if (value.lateFeeDate == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.lateFeeDate);
        }
        if (value.payeeName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.payeeName);
        }
        if (value.payeeAccount == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.payeeAccount);
        }
        if (value.payeeBic == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.payeeBic);
        }
        if (value.issueDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.issueDate);
        }
        if (value.issuerName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.issuerName);
        }
        if (value.address == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.address);
        }
        final int _tmp_1 = value.paid ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.comment == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.comment);
        }
        final String _tmp_2 = __converters.serializeFields(value.paymentFields);
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.dueDate == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.dueDate);
        }
        if (value.documentNumber == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.documentNumber);
        }
        final MoneyAmount _tmp_3 = value.amount;
        if (_tmp_3 != null) {
          final String _tmp_4 = __converters.bigDecimalToString(_tmp_3.getValue());
          if (_tmp_4 == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp_4);
          }
          stmt.bindLong(20, __converters.currencyToCode(_tmp_3.getCurrency()));
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        final MoneyAmount _tmp_5 = value.fullAmount;
        if (_tmp_5 != null) {
          final String _tmp_6 = __converters.bigDecimalToString(_tmp_5.getValue());
          if (_tmp_6 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_6);
          }
          stmt.bindLong(22, __converters.currencyToCode(_tmp_5.getCurrency()));
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        final Coordinates _tmp_7 = value.coordinates;
        if (_tmp_7 != null) {
          stmt.bindDouble(23, _tmp_7.getLatitude());
          stmt.bindDouble(24, _tmp_7.getLongitude());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        final FineUinData _tmp_8 = value.violationType;
        if (_tmp_8 != null) {
          if (_tmp_8.originalFineUin == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmp_8.originalFineUin);
          }
          if (_tmp_8.certificateNumber == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmp_8.certificateNumber);
          }
          if (_tmp_8.amountKopecks == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindLong(27, _tmp_8.amountKopecks);
          }
          if (_tmp_8.supplierBillId == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_8.supplierBillId);
          }
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        final DriverFullName _tmp_9 = value.photoState;
        if (_tmp_9 != null) {
          if (_tmp_9.lastName == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmp_9.lastName);
          }
          if (_tmp_9.firstName == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmp_9.firstName);
          }
          if (_tmp_9.patronymic == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmp_9.patronymic);
          }
        } else {
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The 32nd parameter is the WHERE key. A rowId of 0, or one that is not in the table,
        // updates no row, and handle() reports that only through a count that updateBill discards.
        stmt.bindLong(32, value.rowId);
      }
    };
    // Update adapter for payments, built like the fine one: 16 SET columns plus the key.
    this.__updateAdapterOfPayment = new EntityDeletionOrUpdateAdapter<Payment2>(__db) {
      @Override
      public String createQuery() {
        // 17 placeholders: 16 for the columns and one for `id` in WHERE. The key is bound last, at
        // position 17.
        return "UPDATE OR ABORT `Payment` SET `id` = ?,`fineId` = ?,`paymentId` = ?,`paymentDate` = ?,`paymentHash` = ?,`amount_value` = ?,`amount_currency` = ?,`status` = ?,`cardNumber` = ?,`lastName` = ?,`firstName` = ?,`patronymic` = ?,`commission_value` = ?,`commission_currency` = ?,`card_info_logoFile` = ?,`card_info_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment2 value) {
        // Positions 1 to 16 mirror the payment insert adapter. The same index shifts apply there
        // if a column is added.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.fineId);
        if (value.paymentId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.paymentId);
        }
        stmt.bindLong(4, value.paymentDate);
        if (value.paymentHash == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paymentHash);
        }
        final MoneyAmount _tmp = value.amount;
        if (_tmp != null) {
          final String _tmp_1 = __converters.bigDecimalToString(_tmp.getValue());
          if (_tmp_1 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmp_1);
          }
          stmt.bindLong(7, __converters.currencyToCode(_tmp.getCurrency()));
        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        // A null record clears all nine record columns on update, as it does on insert.
        final PaymentRecord _tmp_2 = value.record;
        if (_tmp_2 != null) {
          final String _tmp_3 = __converters.paymentStatusToString(_tmp_2.status);
          if (_tmp_3 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_3);
          }
          if (_tmp_2.reference == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmp_2.reference);
          }
          final DriverFullName _tmp_4 = _tmp_2.payerFullName;
          if (_tmp_4 != null) {
            if (_tmp_4.lastName == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindString(10, _tmp_4.lastName);
            }
            if (_tmp_4.firstName == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindString(11, _tmp_4.firstName);
            }
            if (_tmp_4.patronymic == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, _tmp_4.patronymic);
            }
          } else {
            stmt.bindNull(10);
            stmt.bindNull(11);
            stmt.bindNull(12);
          }
          final MoneyAmount _tmp_5 = _tmp_2.amount;
          if (_tmp_5 != null) {
            final String _tmp_6 = __converters.bigDecimalToString(_tmp_5.getValue());
            if (_tmp_6 == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmp_6);
            }
            stmt.bindLong(14, __converters.currencyToCode(_tmp_5.getCurrency()));
          } else {
            stmt.bindNull(13);
            stmt.bindNull(14);
          }
          final LogoInfo _tmp_7 = _tmp_2.details;
          if (_tmp_7 != null) {
            if (_tmp_7.logoFile == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmp_7.logoFile);
            }
            if (_tmp_7.name == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmp_7.name);
            }
          } else {
            stmt.bindNull(15);
            stmt.bindNull(16);
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Position 17 selects the row to update. Like the fine update, a missing id changes
        // nothing without error.
        stmt.bindLong(17, value.id);
      }
    };
    // Shared statement that deletes a fine's payments by fineId. Room keeps it and reuses it for
    // each call instead of building a new statement.
    this.__preparedStmtOfDeletePaymentsByFineId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Payment whose fineId matches, whether that is zero, one or many rows.
        final String _query = "DELETE FROM Payment WHERE fineId = ?";
        return _query;
      }
    };
  }

  /**
   * Emits, on subscription and after every change to Fine or Payment, each fine that has a
   * subscriptionId and whose status is among the given ones, with its payments attached. The SQL
   * and the bound values are fixed when this method runs, so changing the array afterwards does
   * not alter later emissions.
   */
  @Override
  public Flowable<List<FineState>> observeByStatus(final BillStatus[] statuses) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // `NOT NULL` is SQLite's postfix form of IS NOT NULL, so fines without a subscriptionId never
    // appear in this stream.
    _stringBuilder.append("SELECT * FROM Fine WHERE subscriptionId NOT NULL AND status IN (");
    final int _inputSize = statuses.length;
    // One ? per status: for three statuses this appends ?,?,? and _argCount becomes 3. An empty
    // array gives `IN ()`, which SQLite accepts and which matches nothing, so the stream then
    // emits only empty lists.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire takes a query object from Room's shared pool sized for _argCount arguments. It is
    // only given back in finalize below, so it stays bound for every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (BillStatus _item : statuses) {
      // A status that the converter maps to null is bound as NULL. `status IN (..., NULL)` never
      // matches a row through that entry, so such a status filters nothing in.
      final String _tmp = __converters.billStatusToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // Listing both tables makes RxRoom rerun call() after any write to either one. A new or
    // deleted payment therefore also produces a fresh list, even though the SQL reads only Fine.
    return RxRoom.createFlowable(__db, new String[]{"Payment","Fine"}, new Callable<List<FineState>>() {
      @Override
      public List<FineState> call() {
        // Fines and their payments are read in one transaction, so no write can commit between the
        // Fine query and the Payment query and pair a fine with a payment set from a different
        // moment.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            // Maps each fine id to the list its FineState will hold. Lists start empty and are
            // filled in place by the payment loader after the row loop.
            final ArrayMap<Long, ArrayList<Payment2>> _collectionPaymentItems = new ArrayMap<Long, ArrayList<Payment2>>();
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing from
            // the result. A mismatch between table and entity therefore fails at once instead of
            // yielding shifted data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // Columns feed fields by position in the FineBillData constructor, not by name.
            // `subscriptionId` becomes billId, `resolutionDate` discountDate and `hasPhoto` paid,
            // which matches the adapters' bind order.
            final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
            final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
            final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
            final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
            final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
            final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
            final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
            final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
            final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
            final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
            final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
            final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
            final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
            final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
            final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
            final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
            final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
            final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
            final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
            final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
            final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
            final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
            final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
            final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
            final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
            final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
            final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
            // The result list keeps cursor order. Without ORDER BY, that order is whatever SQLite
            // returns.
            final List<FineState> _result = new ArrayList<FineState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FineBillData _entity;
              // A FineState gets a null FineBillData only when all 31 columns of the row are NULL.
              // One non-NULL column is enough to build the entity, and the remaining NULLs are
              // handled field by field below.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBillId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUin) && _cursor.isNull(_cursorIndexOfDiscountDate) && _cursor.isNull(_cursorIndexOfDiscountAmount) && _cursor.isNull(_cursorIndexOfLateFeeDate) && _cursor.isNull(_cursorIndexOfPayeeName) && _cursor.isNull(_cursorIndexOfPayeeAccount) && _cursor.isNull(_cursorIndexOfPayeeBic) && _cursor.isNull(_cursorIndexOfIssueDate) && _cursor.isNull(_cursorIndexOfIssuerName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPaid) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfPaymentFields) && _cursor.isNull(_cursorIndexOfDueDate) && _cursor.isNull(_cursorIndexOfDocumentNumber) && _cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency) && _cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency) && _cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude) && _cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId) && _cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic))) {
                final Long _tmpBillId;
                if (_cursor.isNull(_cursorIndexOfBillId)) {
                  _tmpBillId = null;
                } else {
                  _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
                }
                final String _tmpStatus;
                // getString returns null for a NULL cell. toBillStatus receives that null or the
                // raw stored text, and the converter decides how either maps.
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
                final String _tmpUin;
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
                final Long _tmpDiscountDate;
                if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
                  _tmpDiscountDate = null;
                } else {
                  _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
                }
                final Long _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                  _tmpDiscountAmount = null;
                } else {
                  _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
                }
                final Long _tmpLateFeeDate;
                if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
                  _tmpLateFeeDate = null;
                } else {
                  _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
                }
                final String _tmpPayeeName;
                _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
                final String _tmpPayeeAccount;
                _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
                final String _tmpPayeeBic;
                _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
                final Long _tmpIssueDate;
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                  _tmpIssueDate = null;
                } else {
                  _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
                }
                final String _tmpIssuerName;
                _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpPaid;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPaid);
                // Any non-zero `hasPhoto` value reads as true. A NULL reads as 0 through getInt,
                // and so as false.
                _tmpPaid = _tmp_1 != 0;
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final List<PaymentField> _tmpPaymentFields;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfPaymentFields);
                _tmpPaymentFields = __converters.toPaymentFields(_tmp_2);
                final Long _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                  _tmpDueDate = null;
                } else {
                  _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
                }
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                final MoneyAmount _tmpAmount;
                // The amount is null only when both of its columns are NULL. If just one is NULL
                // it is still decoded: getInt on a NULL currency gives 0, which goes to toCurrency
                // as a currency code.
                if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
                  _tmpAmount = null;
                } else {
                  final BigDecimal _tmp_3;
                  final String _tmp_4;
                  _tmp_4 = _cursor.getString(_cursorIndexOfAmountValue);
                  _tmp_3 = __converters.toBigDecimal(_tmp_4);
                  final Currency _tmp_5;
                  final int _tmp_6;
                  _tmp_6 = _cursor.getInt(_cursorIndexOfAmountCurrency);
                  _tmp_5 = __converters.toCurrency(_tmp_6);
                  _tmpAmount = new MoneyAmount(_tmp_3, _tmp_5);
                }
                final MoneyAmount _tmpFullAmount;
                if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
                  _tmpFullAmount = null;
                } else {
                  final BigDecimal _tmp_7;
                  final String _tmp_8;
                  _tmp_8 = _cursor.getString(_cursorIndexOfFullAmountValue);
                  _tmp_7 = __converters.toBigDecimal(_tmp_8);
                  final Currency _tmp_9;
                  final int _tmp_10;
                  _tmp_10 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
                  _tmp_9 = __converters.toCurrency(_tmp_10);
                  _tmpFullAmount = new MoneyAmount(_tmp_7, _tmp_9);
                }
                final Coordinates _tmpCoordinates;
                // Coordinates follow the same both-NULL rule. A row with only latitude set gets
                // longitude 0.0 from getDouble, not null coordinates.
                if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
                  _tmpCoordinates = null;
                } else {
                  final double _tmp_11;
                  _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
                  final double _tmp_12;
                  _tmp_12 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
                  _tmpCoordinates = new Coordinates(_tmp_11,_tmp_12);
                }
                final FineUinData _tmpViolationType;
                // When all four bailiffInfo columns are NULL there is no FineUinData. Any one
                // non-NULL column builds it, and amountKopecks alone keeps NULL as null through
                // the isNull check.
                if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
                  _tmpViolationType = null;
                } else {
                  final String _tmpOriginalFineUin;
                  _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
                  final String _tmpCertificateNumber;
                  _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
                  final Long _tmpAmountKopecks;
                  if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
                    _tmpAmountKopecks = null;
                  } else {
                    _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
                  }
                  final String _tmpSupplierBillId;
                  _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
                  _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
                }
                final DriverFullName _tmpPhotoState;
                if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
                  _tmpPhotoState = null;
                } else {
                  final String _tmpLastName;
                  _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
                  final String _tmpFirstName;
                  _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
                  final String _tmpPatronymic;
                  _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
                  _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
                }
                // The constructor's argument order differs from the column order; for example,
                // amount and fullAmount come fourth and fifth. rowId is not an argument and is set
                // right after.
                _entity = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
                // rowId becomes the key for attaching payments and for later update or delete. A
                // NULL id here would read as 0.
                _entity.rowId = _cursor.getLong(_cursorIndexOfId);
              } else {
                _entity = null;
              }
              final FineState _item_1;
              _item_1 = new FineState(_entity);
              // Only a row with a non-NULL id gets a payment list. Otherwise setItems is not
              // called for that FineState at all.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmp_13;
                _tmp_13 = _cursor.getLong(_cursorIndexOfId);
                // Looking the list up first makes two rows with the same id share one list. The
                // loader then appends each payment once to that shared list.
                ArrayList<Payment2> _tmpPaymentItems = _collectionPaymentItems.get(_tmp_13);
                if (_tmpPaymentItems == null) {
                  _tmpPaymentItems = new ArrayList<Payment2>();
                  _collectionPaymentItems.put(_tmp_13, _tmpPaymentItems);
                }
                // The list is still empty here. The FineState sees the payments only because the
                // loader fills this same list object afterwards, so it must keep the reference it
                // is given.
                _item_1.setItems(_tmpPaymentItems);
              }
              _result.add(_item_1);
            }
            // Fills every list in the map with batched Payment queries, one per up to
            // MAX_BIND_PARAMETER_CNT fine ids. When the cursor had no rows, the map is empty and
            // no Payment query runs.
            __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_collectionPaymentItems);
            // Success is marked only after both reads. An exception from either query ends the
            // transaction without success, and RxRoom passes it to the subscriber as a stream
            // error.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The inner finally closes the cursor before the outer one ends the transaction, even
            // when decoding throws.
            _cursor.close();
          }
        } finally {
          // endTransaction runs on every path, including failures in the query or the loader, so
          // an error does not leave the transaction open on this thread.
          __db.endTransaction();
        }
      }

      // Runs only when the garbage collector reclaims the callable after RxRoom drops it. Until
      // then the pooled query stays out of the pool, so each rerun can reuse its bindings.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same read as observeByStatus, but the filter is membership of subscriptionId in ids. The
   * result is an Observable, which has no backpressure, instead of a Flowable.
   */
  @Override
  public Observable<List<FineState>> observeByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // A null entry in ids is bound as NULL and matches no row, since `subscriptionId IN (NULL)` is
    // never true. The NOT NULL clause keeps fines without a subscriptionId out as well.
    _stringBuilder.append("SELECT * FROM Fine WHERE subscriptionId NOT NULL AND subscriptionId IN (");
    final int _inputSize = ids.size();
    // For ids [10, 20], the SQL ends in `IN (?,?)`, 10 binds to parameter 1 and 20 to parameter 2.
    // An empty list yields `IN ()` and an empty result.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // RxRoom reruns call() after writes to either listed table, emitting each new list to the
    // Observable's subscribers.
    return RxRoom.createObservable(__db, new String[]{"Payment","Fine"}, new Callable<List<FineState>>() {
      @Override
      public List<FineState> call() {
        // As in observeByStatus, fines and payments are read under one transaction, so the
        // attached payments match the fines of the same moment.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Payment2>> _collectionPaymentItems = new ArrayMap<Long, ArrayList<Payment2>>();
            // Column positions are resolved once per run, before the loop, and reused for every
            // row.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
            final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
            final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
            final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
            final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
            final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
            final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
            final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
            final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
            final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
            final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
            final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
            final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
            final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
            final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
            final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
            final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
            final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
            final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
            final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
            final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
            final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
            final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
            final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
            final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
            final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
            final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
            final List<FineState> _result = new ArrayList<FineState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FineBillData _entity;
              // The entity is built unless every column is NULL. Because `subscriptionId NOT NULL`
              // is in the WHERE clause, every row here has at least that column set.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBillId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUin) && _cursor.isNull(_cursorIndexOfDiscountDate) && _cursor.isNull(_cursorIndexOfDiscountAmount) && _cursor.isNull(_cursorIndexOfLateFeeDate) && _cursor.isNull(_cursorIndexOfPayeeName) && _cursor.isNull(_cursorIndexOfPayeeAccount) && _cursor.isNull(_cursorIndexOfPayeeBic) && _cursor.isNull(_cursorIndexOfIssueDate) && _cursor.isNull(_cursorIndexOfIssuerName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPaid) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfPaymentFields) && _cursor.isNull(_cursorIndexOfDueDate) && _cursor.isNull(_cursorIndexOfDocumentNumber) && _cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency) && _cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency) && _cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude) && _cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId) && _cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic))) {
                final Long _tmpBillId;
                if (_cursor.isNull(_cursorIndexOfBillId)) {
                  _tmpBillId = null;
                } else {
                  _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
                }
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                // The stored status text is handed to toBillStatus as is, and the converter
                // decides what an unknown string becomes.
                final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
                final String _tmpUin;
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
                final Long _tmpDiscountDate;
                if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
                  _tmpDiscountDate = null;
                } else {
                  _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
                }
                final Long _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                  _tmpDiscountAmount = null;
                } else {
                  _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
                }
                final Long _tmpLateFeeDate;
                if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
                  _tmpLateFeeDate = null;
                } else {
                  _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
                }
                final String _tmpPayeeName;
                _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
                final String _tmpPayeeAccount;
                _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
                final String _tmpPayeeBic;
                _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
                final Long _tmpIssueDate;
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                  _tmpIssueDate = null;
                } else {
                  _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
                }
                final String _tmpIssuerName;
                _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpPaid;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPaid);
                _tmpPaid = _tmp != 0;
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final List<PaymentField> _tmpPaymentFields;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaymentFields);
                // toPaymentFields parses the single `additionalPaymentFields` string back into a
                // list. It is the inverse of the serializeFields call the adapters make.
                _tmpPaymentFields = __converters.toPaymentFields(_tmp_1);
                final Long _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                  _tmpDueDate = null;
                } else {
                  _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
                }
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                final MoneyAmount _tmpAmount;
                // Value and currency are decoded separately. The text goes through toBigDecimal
                // and the integer code through toCurrency, then both form one MoneyAmount.
                if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
                  _tmpAmount = null;
                } else {
                  final BigDecimal _tmp_2;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfAmountValue);
                  _tmp_2 = __converters.toBigDecimal(_tmp_3);
                  final Currency _tmp_4;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfAmountCurrency);
                  _tmp_4 = __converters.toCurrency(_tmp_5);
                  _tmpAmount = new MoneyAmount(_tmp_2, _tmp_4);
                }
                final MoneyAmount _tmpFullAmount;
                if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
                  _tmpFullAmount = null;
                } else {
                  final BigDecimal _tmp_6;
                  final String _tmp_7;
                  _tmp_7 = _cursor.getString(_cursorIndexOfFullAmountValue);
                  _tmp_6 = __converters.toBigDecimal(_tmp_7);
                  final Currency _tmp_8;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
                  _tmp_8 = __converters.toCurrency(_tmp_9);
                  _tmpFullAmount = new MoneyAmount(_tmp_6, _tmp_8);
                }
                final Coordinates _tmpCoordinates;
                if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
                  _tmpCoordinates = null;
                } else {
                  final double _tmp_10;
                  _tmp_10 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
                  final double _tmp_11;
                  _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
                  _tmpCoordinates = new Coordinates(_tmp_10,_tmp_11);
                }
                final FineUinData _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
                  _tmpViolationType = null;
                } else {
                  final String _tmpOriginalFineUin;
                  _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
                  final String _tmpCertificateNumber;
                  _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
                  final Long _tmpAmountKopecks;
                  if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
                    _tmpAmountKopecks = null;
                  } else {
                    _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
                  }
                  final String _tmpSupplierBillId;
                  _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
                  _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
                }
                final DriverFullName _tmpPhotoState;
                // All three driverFullName_* columns NULL gives a null photoState. Any one set
                // gives a DriverFullName whose other names may be null.
                if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
                  _tmpPhotoState = null;
                } else {
                  final String _tmpLastName;
                  _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
                  final String _tmpFirstName;
                  _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
                  final String _tmpPatronymic;
                  _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
                  _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
                }
                _entity = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
                // rowId is read from `id` after construction, since the constructor does not take
                // it.
                _entity.rowId = _cursor.getLong(_cursorIndexOfId);
              } else {
                _entity = null;
              }
              final FineState _item_1;
              _item_1 = new FineState(_entity);
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfId);
                // Repeated ids reuse the same list, so the loader's single pass fills every
                // FineState with that id.
                ArrayList<Payment2> _tmpPaymentItems = _collectionPaymentItems.get(_tmp_12);
                if (_tmpPaymentItems == null) {
                  _tmpPaymentItems = new ArrayList<Payment2>();
                  _collectionPaymentItems.put(_tmp_12, _tmpPaymentItems);
                }
                _item_1.setItems(_tmpPaymentItems);
              }
              _result.add(_item_1);
            }
            // Runs after the loop because it needs the full set of ids to build a single IN list
            // per chunk.
            __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_collectionPaymentItems);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query once the callable is no longer referenced.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous lookup of the single fine, among those whose status is not in the array, with the
   * greatest `resolutionDate`. Returns null when no row qualifies. It loads no payments and opens
   * no transaction of its own.
   */
  @Override
  public FineBillData findFineByStatuses(final BillStatus[] status) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // NOT IN excludes the listed statuses, under SQL's NULL rules. An empty array gives `NOT IN
    // ()`, which is true for every row. A row with NULL status never qualifies, and if any element
    // binds as NULL, NOT IN is never true, so the result is null.
    _stringBuilder.append("SELECT * FROM Fine WHERE status NOT IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows are ranked by `resolutionDate`, which holds discountDate. SQLite sorts NULL lowest, so
    // with DESC a fine without that date is returned only when no qualifying fine has one.
    _stringBuilder.append(")  ORDER BY resolutionDate  DESC LIMIT 1 ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (BillStatus _item : status) {
      final String _tmp = __converters.billStatusToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // A single query needs no transaction here, since no payment query has to see the same state.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
      final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
      final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
      final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
      final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
      final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
      final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
      final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
      final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
      final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
      final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
      final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
      final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
      final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
      final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
      final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
      final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
      final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
      final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
      final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
      final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
      final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
      final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
      final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
      final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
      final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
      final FineBillData _result;
      // Only the first row is read, and LIMIT 1 keeps at most one. Unlike the list readers, a row
      // here becomes a FineBillData even if all its columns are NULL.
      if(_cursor.moveToFirst()) {
        final Long _tmpBillId;
        if (_cursor.isNull(_cursorIndexOfBillId)) {
          _tmpBillId = null;
        } else {
          _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
        }
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
        final String _tmpUin;
        _tmpUin = _cursor.getString(_cursorIndexOfUin);
        final Long _tmpDiscountDate;
        if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
          _tmpDiscountDate = null;
        } else {
          _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
        }
        final Long _tmpDiscountAmount;
        if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
          _tmpDiscountAmount = null;
        } else {
          _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
        }
        final Long _tmpLateFeeDate;
        if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
          _tmpLateFeeDate = null;
        } else {
          _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
        }
        final String _tmpPayeeName;
        _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
        final String _tmpPayeeAccount;
        _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
        final String _tmpPayeeBic;
        _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
        final Long _tmpIssueDate;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmpIssueDate = null;
        } else {
          _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        final String _tmpIssuerName;
        _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final boolean _tmpPaid;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPaid);
        _tmpPaid = _tmp_1 != 0;
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final List<PaymentField> _tmpPaymentFields;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaymentFields);
        _tmpPaymentFields = __converters.toPaymentFields(_tmp_2);
        final Long _tmpDueDate;
        if (_cursor.isNull(_cursorIndexOfDueDate)) {
          _tmpDueDate = null;
        } else {
          _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
        }
        final String _tmpDocumentNumber;
        _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
        final MoneyAmount _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
          _tmpAmount = null;
        } else {
          final BigDecimal _tmp_3;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfAmountValue);
          _tmp_3 = __converters.toBigDecimal(_tmp_4);
          final Currency _tmp_5;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfAmountCurrency);
          _tmp_5 = __converters.toCurrency(_tmp_6);
          _tmpAmount = new MoneyAmount(_tmp_3, _tmp_5);
        }
        final MoneyAmount _tmpFullAmount;
        if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
          _tmpFullAmount = null;
        } else {
          final BigDecimal _tmp_7;
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfFullAmountValue);
          _tmp_7 = __converters.toBigDecimal(_tmp_8);
          final Currency _tmp_9;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
          _tmp_9 = __converters.toCurrency(_tmp_10);
          _tmpFullAmount = new MoneyAmount(_tmp_7, _tmp_9);
        }
        final Coordinates _tmpCoordinates;
        if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
          _tmpCoordinates = null;
        } else {
          final double _tmp_11;
          _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
          final double _tmp_12;
          _tmp_12 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
          _tmpCoordinates = new Coordinates(_tmp_11,_tmp_12);
        }
        final FineUinData _tmpViolationType;
        if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
          _tmpViolationType = null;
        } else {
          final String _tmpOriginalFineUin;
          _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
          final String _tmpCertificateNumber;
          _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
          final Long _tmpAmountKopecks;
          if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
            _tmpAmountKopecks = null;
          } else {
            _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
          }
          final String _tmpSupplierBillId;
          _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
          _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
        }
        final DriverFullName _tmpPhotoState;
        if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
          _tmpPhotoState = null;
        } else {
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
          final String _tmpPatronymic;
          _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
          _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
        }
        _result = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
        // rowId is set from `id` so the caller can pass this object straight to updateBill or
        // deleteFine.
        _result.rowId = _cursor.getLong(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool right after the cursor closes, since nothing refers to it
      // once this method returns.
      _statement.release();
    }
  }

  /**
   * Emits, on subscription and after each change to Fine or Payment, the fines of the given
   * subscriptions that either have at least one payment in paymentStatus or themselves have
   * billStatus. Payments are attached as in the other observers.
   */
  @Override
  public Flowable<List<FineState>> observeFiltered(final List<Long> subscriptions,
      final PaymentStatus paymentStatus, final BillStatus billStatus) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The newlines and indentation are only whitespace to SQLite and do not change what the query
    // matches.
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM Fine");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("            subscriptionId NOT NULL");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND subscriptionId IN (");
    final int _inputSize = subscriptions.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND (");
    _stringBuilder.append("\n");
    // The subquery collects ids of fines that have a Payment in the given status. Its `status` is
    // the Payment column, while the later `status = ?` compares the Fine column.
    _stringBuilder.append("                id IN(SELECT fineId FROM Payment WHERE status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("                OR");
    _stringBuilder.append("\n");
    _stringBuilder.append("                status = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            )");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Two fixed parameters follow the list. With three subscriptions, ids bind to 1 to 3,
    // paymentStatus to 4 and billStatus to 5, so _argCount is 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : subscriptions) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The two status slots are placed from the list size, not from the loop counter. With n
    // subscriptions, paymentStatus always goes to n+1 and billStatus to n+2.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.paymentStatusToString(paymentStatus);
    // A status that converts to null binds NULL, and `= NULL` is never true, so that half of the
    // OR drops out. If both statuses are null, the stream emits only empty lists.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2 + _inputSize;
    // billStatus uses the same string form as the Fine.status column written by the adapters, so
    // it matches only when both come from billStatusToString.
    final String _tmp_1 = __converters.billStatusToString(billStatus);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    return RxRoom.createFlowable(__db, new String[]{"Payment","Fine"}, new Callable<List<FineState>>() {
      @Override
      public List<FineState> call() {
        // One transaction covers the fine query and the payment loader, as in the other observers.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Payment2>> _collectionPaymentItems = new ArrayMap<Long, ArrayList<Payment2>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
            final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
            final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
            final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
            final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
            final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
            final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
            final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
            final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
            final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
            final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
            final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
            final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
            final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
            final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
            final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
            final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
            final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
            final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
            final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
            final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
            final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
            final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
            final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
            final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
            final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
            final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
            // An empty subscriptions list yields `IN ()`, so the cursor is empty and this list
            // stays empty.
            final List<FineState> _result = new ArrayList<FineState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FineBillData _entity;
              // All 31 columns are tested before building the entity. A row with only some columns
              // set still becomes a FineBillData, with nulls for the rest.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBillId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUin) && _cursor.isNull(_cursorIndexOfDiscountDate) && _cursor.isNull(_cursorIndexOfDiscountAmount) && _cursor.isNull(_cursorIndexOfLateFeeDate) && _cursor.isNull(_cursorIndexOfPayeeName) && _cursor.isNull(_cursorIndexOfPayeeAccount) && _cursor.isNull(_cursorIndexOfPayeeBic) && _cursor.isNull(_cursorIndexOfIssueDate) && _cursor.isNull(_cursorIndexOfIssuerName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPaid) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfPaymentFields) && _cursor.isNull(_cursorIndexOfDueDate) && _cursor.isNull(_cursorIndexOfDocumentNumber) && _cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency) && _cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency) && _cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude) && _cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId) && _cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic))) {
                final Long _tmpBillId;
                if (_cursor.isNull(_cursorIndexOfBillId)) {
                  _tmpBillId = null;
                } else {
                  _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
                }
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
                final String _tmpUin;
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
                final Long _tmpDiscountDate;
                if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
                  _tmpDiscountDate = null;
                } else {
                  _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
                }
                final Long _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                  _tmpDiscountAmount = null;
                } else {
                  _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
                }
                final Long _tmpLateFeeDate;
                if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
                  _tmpLateFeeDate = null;
                } else {
                  _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
                }
                final String _tmpPayeeName;
                _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
                final String _tmpPayeeAccount;
                _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
                final String _tmpPayeeBic;
                _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
                final Long _tmpIssueDate;
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                  _tmpIssueDate = null;
                } else {
                  _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
                }
                final String _tmpIssuerName;
                _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpPaid;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPaid);
                // Any non-zero `hasPhoto` sets paid.
                _tmpPaid = _tmp != 0;
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final List<PaymentField> _tmpPaymentFields;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaymentFields);
                _tmpPaymentFields = __converters.toPaymentFields(_tmp_1);
                final Long _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                  _tmpDueDate = null;
                } else {
                  _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
                }
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                final MoneyAmount _tmpAmount;
                if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
                  _tmpAmount = null;
                } else {
                  final BigDecimal _tmp_2;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfAmountValue);
                  _tmp_2 = __converters.toBigDecimal(_tmp_3);
                  final Currency _tmp_4;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfAmountCurrency);
                  _tmp_4 = __converters.toCurrency(_tmp_5);
                  _tmpAmount = new MoneyAmount(_tmp_2, _tmp_4);
                }
                final MoneyAmount _tmpFullAmount;
                // fullAmount becomes null only when both of its columns are NULL, matching what
                // the adapters write for a null fullAmount.
                if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
                  _tmpFullAmount = null;
                } else {
                  final BigDecimal _tmp_6;
                  final String _tmp_7;
                  _tmp_7 = _cursor.getString(_cursorIndexOfFullAmountValue);
                  _tmp_6 = __converters.toBigDecimal(_tmp_7);
                  final Currency _tmp_8;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
                  _tmp_8 = __converters.toCurrency(_tmp_9);
                  _tmpFullAmount = new MoneyAmount(_tmp_6, _tmp_8);
                }
                final Coordinates _tmpCoordinates;
                if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
                  _tmpCoordinates = null;
                } else {
                  final double _tmp_10;
                  _tmp_10 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
                  final double _tmp_11;
                  _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
                  _tmpCoordinates = new Coordinates(_tmp_10,_tmp_11);
                }
                final FineUinData _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
                  _tmpViolationType = null;
                } else {
                  final String _tmpOriginalFineUin;
                  _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
                  final String _tmpCertificateNumber;
                  _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
                  final Long _tmpAmountKopecks;
                  if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
                    _tmpAmountKopecks = null;
                  } else {
                    _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
                  }
                  final String _tmpSupplierBillId;
                  _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
                  _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
                }
                final DriverFullName _tmpPhotoState;
                if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
                  _tmpPhotoState = null;
                } else {
                  final String _tmpLastName;
                  _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
                  final String _tmpFirstName;
                  _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
                  final String _tmpPatronymic;
                  _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
                  _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
                }
                _entity = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
                // rowId is assigned outside the constructor, and the payment lists below are keyed
                // by this same id.
                _entity.rowId = _cursor.getLong(_cursorIndexOfId);
              } else {
                _entity = null;
              }
              final FineState _item_1;
              _item_1 = new FineState(_entity);
              // Rows with a NULL id get no payment list, so a FineState without an id never
              // receives payments.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Payment2> _tmpPaymentItems = _collectionPaymentItems.get(_tmp_12);
                if (_tmpPaymentItems == null) {
                  _tmpPaymentItems = new ArrayList<Payment2>();
                  _collectionPaymentItems.put(_tmp_12, _tmpPaymentItems);
                }
                _item_1.setItems(_tmpPaymentItems);
              }
              _result.add(_item_1);
            }
            // The loader fills all collected lists before success is marked, so a failure here
            // yields a stream error and not a half-filled list.
            __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_collectionPaymentItems);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Inserts one Payment2 and returns its row id, the database-chosen one when id was 0. A
   * constraint conflict throws, the success flag is never set, and endTransaction rolls back.
   */
  @Override
  public long insertBill(final Payment2 billData) {
    __db.beginTransaction();
    try {
      // insertAndReturnId binds through the payment adapter and returns the inserted row's id. The
      // passed object's id field is not updated here.
      long _result = __insertionAdapterOfPayment.insertAndReturnId(billData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs FineRepositoryBase's saveFineWithPayment inside one transaction. Every write it makes on
   * this database from this thread commits together, and an exception from it skips the success
   * flag and rolls all of them back.
   */
  @Override
  public void saveFineWithPayment(final FineState fine) {
    __db.beginTransaction();
    try {
      // The base method does the work. This override only adds the transaction around it.
      super.saveFineWithPayment(fine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one FineBillData and returns the id stored for it. Because the id goes through nullif,
   * a rowId of 0 gives a new id, while a non-zero rowId is kept and conflicts if already taken.
   */
  @Override
  public long insertFine(final FineBillData fine) {
    __db.beginTransaction();
    try {
      // The returned id is not written back into fine.rowId. A caller that needs the object to
      // match its row must set rowId itself.
      long _result = __insertionAdapterOfFineBillData.insertAndReturnId(fine);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overload for fines: overwrites every column of the row whose id equals bill.rowId. If no row
   * has that id, nothing changes and no error is raised.
   */
  @Override
  public void updateBill(final FineBillData bill) {
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, and this method drops that count.
      __updateAdapterOfFineBillData.handle(bill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overload for payments. Java chooses the overload from the argument's static type, so a
   * Payment2 reference always comes here.
   */
  @Override
  public void updateBill(final Payment2 bill) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPayment.handle(bill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes all payments of one fine. Deleting zero rows is not an error.
   */
  @Override
  public void deletePaymentsByFineId(final long id) {
    // The statement is acquired before the transaction starts and released in the finally after it
    // ends, so it returns to the shared holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaymentsByFineId.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      // executeUpdateDelete returns the number of rows removed, and this method does not pass it
      // on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction. The statement must be released exactly once per
      // acquire, or later callers of acquire cannot reuse the shared instance.
      __preparedStmtOfDeletePaymentsByFineId.release(_stmt);
    }
  }

  /**
   * Deletes one Fine row by rowId inside its own transaction. The fine's Payment rows are removed
   * separately, by deletePaymentsByFineId.
   */
  @Override
  public void deleteFine(final FineBillData fine) {
    __db.beginTransaction();
    try {
      // Binds only rowId. A FineBillData read from any query here carries the right rowId, while
      // one built by hand keeps whatever rowId it was given.
      __deletionAdapterOfFineBillData.handle(fine);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs FineRepositoryBase's deleteFines in one transaction, so a failure part way leaves none of
   * its deletions committed.
   */
  @Override
  public void deleteFines(final List<FineBillData> fines) {
    __db.beginTransaction();
    try {
      // The base method supplies the per-fine logic. This override only adds the transaction.
      super.deleteFines(fines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits every fine with its payments, on subscription and after each change to Fine or Payment.
   * Unlike the filtered observers, it also includes fines with a NULL subscriptionId.
   */
  @Override
  public Flowable<List<FineState>> observeAll() {
    final String _sql = "SELECT * FROM Fine";
    // The query has no arguments but still comes from the pool, and it is released in finalize
    // like the others.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns are triggered by writes to either table, so adding a payment reemits the whole list
    // of fines.
    return RxRoom.createFlowable(__db, new String[]{"Payment","Fine"}, new Callable<List<FineState>>() {
      @Override
      public List<FineState> call() {
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Payment2>> _collectionPaymentItems = new ArrayMap<Long, ArrayList<Payment2>>();
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
            final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
            final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
            final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
            final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
            final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
            final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
            final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
            final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
            final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
            final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
            final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
            final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
            final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
            final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
            final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
            final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
            final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
            final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
            final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
            final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
            final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
            final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
            final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
            final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
            final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
            final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
            // Result order is SQLite's row order, since the query has no ORDER BY.
            final List<FineState> _result = new ArrayList<FineState>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final FineBillData _entity;
              // Only a row with every column NULL yields a FineState with a null entity. Such a
              // row also has a NULL id, so it gets no payment list either.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBillId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUin) && _cursor.isNull(_cursorIndexOfDiscountDate) && _cursor.isNull(_cursorIndexOfDiscountAmount) && _cursor.isNull(_cursorIndexOfLateFeeDate) && _cursor.isNull(_cursorIndexOfPayeeName) && _cursor.isNull(_cursorIndexOfPayeeAccount) && _cursor.isNull(_cursorIndexOfPayeeBic) && _cursor.isNull(_cursorIndexOfIssueDate) && _cursor.isNull(_cursorIndexOfIssuerName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPaid) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfPaymentFields) && _cursor.isNull(_cursorIndexOfDueDate) && _cursor.isNull(_cursorIndexOfDocumentNumber) && _cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency) && _cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency) && _cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude) && _cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId) && _cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic))) {
                final Long _tmpBillId;
                if (_cursor.isNull(_cursorIndexOfBillId)) {
                  _tmpBillId = null;
                } else {
                  _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
                }
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
                final String _tmpUin;
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
                final Long _tmpDiscountDate;
                if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
                  _tmpDiscountDate = null;
                } else {
                  _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
                }
                final Long _tmpDiscountAmount;
                if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
                  _tmpDiscountAmount = null;
                } else {
                  _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
                }
                final Long _tmpLateFeeDate;
                if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
                  _tmpLateFeeDate = null;
                } else {
                  _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
                }
                final String _tmpPayeeName;
                _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
                final String _tmpPayeeAccount;
                _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
                final String _tmpPayeeBic;
                _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
                final Long _tmpIssueDate;
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                  _tmpIssueDate = null;
                } else {
                  _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
                }
                final String _tmpIssuerName;
                _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                final boolean _tmpPaid;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPaid);
                _tmpPaid = _tmp != 0;
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final List<PaymentField> _tmpPaymentFields;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaymentFields);
                // A NULL `additionalPaymentFields` reaches toPaymentFields as null, and the
                // converter decides whether that becomes null or an empty list.
                _tmpPaymentFields = __converters.toPaymentFields(_tmp_1);
                final Long _tmpDueDate;
                if (_cursor.isNull(_cursorIndexOfDueDate)) {
                  _tmpDueDate = null;
                } else {
                  _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
                }
                final String _tmpDocumentNumber;
                _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
                final MoneyAmount _tmpAmount;
                if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
                  _tmpAmount = null;
                } else {
                  final BigDecimal _tmp_2;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfAmountValue);
                  _tmp_2 = __converters.toBigDecimal(_tmp_3);
                  final Currency _tmp_4;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfAmountCurrency);
                  _tmp_4 = __converters.toCurrency(_tmp_5);
                  _tmpAmount = new MoneyAmount(_tmp_2, _tmp_4);
                }
                final MoneyAmount _tmpFullAmount;
                if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
                  _tmpFullAmount = null;
                } else {
                  final BigDecimal _tmp_6;
                  final String _tmp_7;
                  _tmp_7 = _cursor.getString(_cursorIndexOfFullAmountValue);
                  _tmp_6 = __converters.toBigDecimal(_tmp_7);
                  final Currency _tmp_8;
                  final int _tmp_9;
                  _tmp_9 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
                  _tmp_8 = __converters.toCurrency(_tmp_9);
                  _tmpFullAmount = new MoneyAmount(_tmp_6, _tmp_8);
                }
                final Coordinates _tmpCoordinates;
                if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
                  _tmpCoordinates = null;
                } else {
                  final double _tmp_10;
                  _tmp_10 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
                  final double _tmp_11;
                  _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
                  _tmpCoordinates = new Coordinates(_tmp_10,_tmp_11);
                }
                final FineUinData _tmpViolationType;
                if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
                  _tmpViolationType = null;
                } else {
                  final String _tmpOriginalFineUin;
                  _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
                  final String _tmpCertificateNumber;
                  _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
                  final Long _tmpAmountKopecks;
                  if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
                    _tmpAmountKopecks = null;
                  } else {
                    _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
                  }
                  final String _tmpSupplierBillId;
                  _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
                  _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
                }
                final DriverFullName _tmpPhotoState;
                if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
                  _tmpPhotoState = null;
                } else {
                  final String _tmpLastName;
                  _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
                  final String _tmpFirstName;
                  _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
                  final String _tmpPatronymic;
                  _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
                  _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
                }
                _entity = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
                // rowId is set after construction and serves as the payment key below.
                _entity.rowId = _cursor.getLong(_cursorIndexOfId);
              } else {
                _entity = null;
              }
              final FineState _item;
              _item = new FineState(_entity);
              // Payments are attached only for rows with an id.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final Long _tmp_12;
                _tmp_12 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Payment2> _tmpPaymentItems = _collectionPaymentItems.get(_tmp_12);
                if (_tmpPaymentItems == null) {
                  _tmpPaymentItems = new ArrayList<Payment2>();
                  _collectionPaymentItems.put(_tmp_12, _tmpPaymentItems);
                }
                _item.setItems(_tmpPaymentItems);
              }
              _result.add(_item);
            }
            // A single batched load, or a few chunked ones, fills every fine's list before the
            // transaction commits.
            __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_collectionPaymentItems);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous lookup by uin that returns the first matching fine with its payments, or null when
   * none matches. Unlike the observers, it runs once, in a transaction on the caller's thread.
   */
  @Override
  public FineState findFineWithPaymentByUin(final String uin) {
    final String _sql = "SELECT * FROM Fine WHERE uin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uin binds NULL, and `uin = NULL` matches no row, so the result is null.
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    // The transaction keeps the fine and its payments consistent, as in the observers, even though
    // only one fine is read.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final ArrayMap<Long, ArrayList<Payment2>> _collectionPaymentItems = new ArrayMap<Long, ArrayList<Payment2>>();
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfBillId = _cursor.getColumnIndexOrThrow("subscriptionId");
        final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
        final int _cursorIndexOfUin = _cursor.getColumnIndexOrThrow("uin");
        final int _cursorIndexOfDiscountDate = _cursor.getColumnIndexOrThrow("resolutionDate");
        final int _cursorIndexOfDiscountAmount = _cursor.getColumnIndexOrThrow("expireDate");
        final int _cursorIndexOfLateFeeDate = _cursor.getColumnIndexOrThrow("amountValidUntil");
        final int _cursorIndexOfPayeeName = _cursor.getColumnIndexOrThrow("offenceShortStatement");
        final int _cursorIndexOfPayeeAccount = _cursor.getColumnIndexOrThrow("offenceStatement");
        final int _cursorIndexOfPayeeBic = _cursor.getColumnIndexOrThrow("offenceClause");
        final int _cursorIndexOfIssueDate = _cursor.getColumnIndexOrThrow("offenceDate");
        final int _cursorIndexOfIssuerName = _cursor.getColumnIndexOrThrow("address");
        final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("region");
        final int _cursorIndexOfPaid = _cursor.getColumnIndexOrThrow("hasPhoto");
        final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("altPayerId");
        final int _cursorIndexOfPaymentFields = _cursor.getColumnIndexOrThrow("additionalPaymentFields");
        final int _cursorIndexOfDueDate = _cursor.getColumnIndexOrThrow("markedAsPaidDate");
        final int _cursorIndexOfDocumentNumber = _cursor.getColumnIndexOrThrow("maskedLicensePlate");
        final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
        final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
        final int _cursorIndexOfFullAmountValue = _cursor.getColumnIndexOrThrow("fullAmount_value");
        final int _cursorIndexOfFullAmountCurrency = _cursor.getColumnIndexOrThrow("fullAmount_currency");
        final int _cursorIndexOfCoordinatesLatitude = _cursor.getColumnIndexOrThrow("coordinates_latitude");
        final int _cursorIndexOfCoordinatesLongitude = _cursor.getColumnIndexOrThrow("coordinates_longitude");
        final int _cursorIndexOfViolationTypeOriginalFineUin = _cursor.getColumnIndexOrThrow("bailiffInfo_originalFineUIN");
        final int _cursorIndexOfViolationTypeCertificateNumber = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsNumber");
        final int _cursorIndexOfViolationTypeAmountKopecks = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffProceedingsRiseDate");
        final int _cursorIndexOfViolationTypeSupplierBillId = _cursor.getColumnIndexOrThrow("bailiffInfo_bailiffDebtorFullName");
        final int _cursorIndexOfPhotoStateLastName = _cursor.getColumnIndexOrThrow("driverFullName_lastName");
        final int _cursorIndexOfPhotoStateFirstName = _cursor.getColumnIndexOrThrow("driverFullName_firstName");
        final int _cursorIndexOfPhotoStatePatronymic = _cursor.getColumnIndexOrThrow("driverFullName_patronymic");
        final FineState _result;
        // When several fines share a uin, only the first cursor row is used. Without ORDER BY,
        // SQLite decides which one that is.
        if(_cursor.moveToFirst()) {
          final FineBillData _entity;
          // The entity becomes null only when every column is NULL. `uin = ?` only matches a
          // non-NULL uin, so a matching row always has at least that column set.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBillId) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUin) && _cursor.isNull(_cursorIndexOfDiscountDate) && _cursor.isNull(_cursorIndexOfDiscountAmount) && _cursor.isNull(_cursorIndexOfLateFeeDate) && _cursor.isNull(_cursorIndexOfPayeeName) && _cursor.isNull(_cursorIndexOfPayeeAccount) && _cursor.isNull(_cursorIndexOfPayeeBic) && _cursor.isNull(_cursorIndexOfIssueDate) && _cursor.isNull(_cursorIndexOfIssuerName) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfPaid) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfPaymentFields) && _cursor.isNull(_cursorIndexOfDueDate) && _cursor.isNull(_cursorIndexOfDocumentNumber) && _cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency) && _cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency) && _cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude) && _cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId) && _cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic))) {
            final Long _tmpBillId;
            if (_cursor.isNull(_cursorIndexOfBillId)) {
              _tmpBillId = null;
            } else {
              _tmpBillId = _cursor.getLong(_cursorIndexOfBillId);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final BillStatus _tmpStatus_1 = __converters.toBillStatus(_tmpStatus);
            final String _tmpUin;
            _tmpUin = _cursor.getString(_cursorIndexOfUin);
            final Long _tmpDiscountDate;
            if (_cursor.isNull(_cursorIndexOfDiscountDate)) {
              _tmpDiscountDate = null;
            } else {
              _tmpDiscountDate = _cursor.getLong(_cursorIndexOfDiscountDate);
            }
            final Long _tmpDiscountAmount;
            if (_cursor.isNull(_cursorIndexOfDiscountAmount)) {
              _tmpDiscountAmount = null;
            } else {
              _tmpDiscountAmount = _cursor.getLong(_cursorIndexOfDiscountAmount);
            }
            final Long _tmpLateFeeDate;
            if (_cursor.isNull(_cursorIndexOfLateFeeDate)) {
              _tmpLateFeeDate = null;
            } else {
              _tmpLateFeeDate = _cursor.getLong(_cursorIndexOfLateFeeDate);
            }
            final String _tmpPayeeName;
            _tmpPayeeName = _cursor.getString(_cursorIndexOfPayeeName);
            final String _tmpPayeeAccount;
            _tmpPayeeAccount = _cursor.getString(_cursorIndexOfPayeeAccount);
            final String _tmpPayeeBic;
            _tmpPayeeBic = _cursor.getString(_cursorIndexOfPayeeBic);
            final Long _tmpIssueDate;
            if (_cursor.isNull(_cursorIndexOfIssueDate)) {
              _tmpIssueDate = null;
            } else {
              _tmpIssueDate = _cursor.getLong(_cursorIndexOfIssueDate);
            }
            final String _tmpIssuerName;
            _tmpIssuerName = _cursor.getString(_cursorIndexOfIssuerName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final boolean _tmpPaid;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPaid);
            _tmpPaid = _tmp != 0;
            final String _tmpComment;
            _tmpComment = _cursor.getString(_cursorIndexOfComment);
            final List<PaymentField> _tmpPaymentFields;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPaymentFields);
            _tmpPaymentFields = __converters.toPaymentFields(_tmp_1);
            final Long _tmpDueDate;
            if (_cursor.isNull(_cursorIndexOfDueDate)) {
              _tmpDueDate = null;
            } else {
              _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
            }
            final String _tmpDocumentNumber;
            _tmpDocumentNumber = _cursor.getString(_cursorIndexOfDocumentNumber);
            final MoneyAmount _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
              _tmpAmount = null;
            } else {
              final BigDecimal _tmp_2;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfAmountValue);
              _tmp_2 = __converters.toBigDecimal(_tmp_3);
              final Currency _tmp_4;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAmountCurrency);
              _tmp_4 = __converters.toCurrency(_tmp_5);
              _tmpAmount = new MoneyAmount(_tmp_2, _tmp_4);
            }
            final MoneyAmount _tmpFullAmount;
            if (_cursor.isNull(_cursorIndexOfFullAmountValue) && _cursor.isNull(_cursorIndexOfFullAmountCurrency)) {
              _tmpFullAmount = null;
            } else {
              final BigDecimal _tmp_6;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfFullAmountValue);
              _tmp_6 = __converters.toBigDecimal(_tmp_7);
              final Currency _tmp_8;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfFullAmountCurrency);
              _tmp_8 = __converters.toCurrency(_tmp_9);
              _tmpFullAmount = new MoneyAmount(_tmp_6, _tmp_8);
            }
            final Coordinates _tmpCoordinates;
            if (_cursor.isNull(_cursorIndexOfCoordinatesLatitude) && _cursor.isNull(_cursorIndexOfCoordinatesLongitude)) {
              _tmpCoordinates = null;
            } else {
              final double _tmp_10;
              _tmp_10 = _cursor.getDouble(_cursorIndexOfCoordinatesLatitude);
              final double _tmp_11;
              _tmp_11 = _cursor.getDouble(_cursorIndexOfCoordinatesLongitude);
              _tmpCoordinates = new Coordinates(_tmp_10,_tmp_11);
            }
            final FineUinData _tmpViolationType;
            if (_cursor.isNull(_cursorIndexOfViolationTypeOriginalFineUin) && _cursor.isNull(_cursorIndexOfViolationTypeCertificateNumber) && _cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks) && _cursor.isNull(_cursorIndexOfViolationTypeSupplierBillId)) {
              _tmpViolationType = null;
            } else {
              final String _tmpOriginalFineUin;
              _tmpOriginalFineUin = _cursor.getString(_cursorIndexOfViolationTypeOriginalFineUin);
              final String _tmpCertificateNumber;
              _tmpCertificateNumber = _cursor.getString(_cursorIndexOfViolationTypeCertificateNumber);
              final Long _tmpAmountKopecks;
              if (_cursor.isNull(_cursorIndexOfViolationTypeAmountKopecks)) {
                _tmpAmountKopecks = null;
              } else {
                _tmpAmountKopecks = _cursor.getLong(_cursorIndexOfViolationTypeAmountKopecks);
              }
              final String _tmpSupplierBillId;
              _tmpSupplierBillId = _cursor.getString(_cursorIndexOfViolationTypeSupplierBillId);
              _tmpViolationType = new FineUinData(_tmpOriginalFineUin,_tmpCertificateNumber,_tmpAmountKopecks,_tmpSupplierBillId);
            }
            final DriverFullName _tmpPhotoState;
            if (_cursor.isNull(_cursorIndexOfPhotoStateLastName) && _cursor.isNull(_cursorIndexOfPhotoStateFirstName) && _cursor.isNull(_cursorIndexOfPhotoStatePatronymic)) {
              _tmpPhotoState = null;
            } else {
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfPhotoStateLastName);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfPhotoStateFirstName);
              final String _tmpPatronymic;
              _tmpPatronymic = _cursor.getString(_cursorIndexOfPhotoStatePatronymic);
              _tmpPhotoState = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
            }
            _entity = new FineBillData(_tmpBillId,_tmpStatus_1,_tmpUin,_tmpAmount,_tmpFullAmount,_tmpDiscountDate,_tmpDiscountAmount,_tmpLateFeeDate,_tmpPayeeName,_tmpPayeeAccount,_tmpPayeeBic,_tmpIssueDate,_tmpIssuerName,_tmpCoordinates,_tmpAddress,_tmpViolationType,_tmpPaid,_tmpPhotoState,_tmpComment,_tmpPaymentFields,_tmpDueDate,_tmpDocumentNumber);
            _entity.rowId = _cursor.getLong(_cursorIndexOfId);
          } else {
            _entity = null;
          }
          // The FineState is created before its payments are known, and setItems below gives it
          // the list that the loader fills.
          _result = new FineState(_entity);
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final Long _tmp_12;
            _tmp_12 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Payment2> _tmpPaymentItems = _collectionPaymentItems.get(_tmp_12);
            if (_tmpPaymentItems == null) {
              _tmpPaymentItems = new ArrayList<Payment2>();
              _collectionPaymentItems.put(_tmp_12, _tmpPaymentItems);
            }
            // The list is empty until the loader call below appends this fine's payments to it.
            _result.setItems(_tmpPaymentItems);
          }
        } else {
          // No matching row leaves the map empty, the loader returns at once, and null is returned
          // after the commit.
          _result = null;
        }
        // Loads the payments for at most one fine id here, still inside the transaction.
        __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_collectionPaymentItems);
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query is released right after use, since this method does not rerun it.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Synchronous read of every Payment row. No fine is attached, no transaction is opened, and the
   * order is SQLite's default.
   */
  @Override
  public List<Payment2> getAllBills() {
    final String _sql = "SELECT * FROM Payment";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs without a transaction; a single SELECT sees one consistent state on its own.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFineId = _cursor.getColumnIndexOrThrow("fineId");
      final int _cursorIndexOfPaymentId = _cursor.getColumnIndexOrThrow("paymentId");
      final int _cursorIndexOfPaymentDate = _cursor.getColumnIndexOrThrow("paymentDate");
      final int _cursorIndexOfPaymentHash = _cursor.getColumnIndexOrThrow("paymentHash");
      final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
      final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // Payment columns also map by position. `cardNumber` holds the record's reference, and
      // commission_* holds the record's amount.
      final int _cursorIndexOfReference = _cursor.getColumnIndexOrThrow("cardNumber");
      final int _cursorIndexOfPayerFullNameLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfPayerFullNameFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfPayerFullNamePatronymic = _cursor.getColumnIndexOrThrow("patronymic");
      final int _cursorIndexOfAmountValue_1 = _cursor.getColumnIndexOrThrow("commission_value");
      final int _cursorIndexOfAmountCurrency_1 = _cursor.getColumnIndexOrThrow("commission_currency");
      final int _cursorIndexOfDetailsLogoFile = _cursor.getColumnIndexOrThrow("card_info_logoFile");
      final int _cursorIndexOfDetailsName = _cursor.getColumnIndexOrThrow("card_info_name");
      final List<Payment2> _result = new ArrayList<Payment2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment2 _item;
        // fineId and paymentDate are primitive longs, so a NULL in either reads as 0 through
        // getLong.
        final long _tmpFineId;
        _tmpFineId = _cursor.getLong(_cursorIndexOfFineId);
        final String _tmpPaymentId;
        _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
        final long _tmpPaymentDate;
        _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
        final String _tmpPaymentHash;
        _tmpPaymentHash = _cursor.getString(_cursorIndexOfPaymentHash);
        final MoneyAmount _tmpAmount;
        if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
          _tmpAmount = null;
        } else {
          final BigDecimal _tmp;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAmountValue);
          _tmp = __converters.toBigDecimal(_tmp_1);
          final Currency _tmp_2;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfAmountCurrency);
          _tmp_2 = __converters.toCurrency(_tmp_3);
          _tmpAmount = new MoneyAmount(_tmp, _tmp_2);
        }
        final PaymentRecord _tmpRecord;
        // The record is null only if all nine of its columns are NULL. A Payment2 saved with a
        // record whose parts all turn into NULL comes back with a null record.
        if (_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfPayerFullNameLastName) && _cursor.isNull(_cursorIndexOfPayerFullNameFirstName) && _cursor.isNull(_cursorIndexOfPayerFullNamePatronymic) && _cursor.isNull(_cursorIndexOfAmountValue_1) && _cursor.isNull(_cursorIndexOfAmountCurrency_1) && _cursor.isNull(_cursorIndexOfDetailsLogoFile) && _cursor.isNull(_cursorIndexOfDetailsName)) {
          _tmpRecord = null;
        } else {
          final PaymentStatus _tmpStatus;
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfStatus);
          _tmpStatus = __converters.toPaymentStatus(_tmp_4);
          final String _tmpReference;
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
          final DriverFullName _tmpPayerFullName;
          // The payer's name is null when all three name columns are NULL. Otherwise a
          // DriverFullName is built even if only one name is present.
          if (_cursor.isNull(_cursorIndexOfPayerFullNameLastName) && _cursor.isNull(_cursorIndexOfPayerFullNameFirstName) && _cursor.isNull(_cursorIndexOfPayerFullNamePatronymic)) {
            _tmpPayerFullName = null;
          } else {
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfPayerFullNameLastName);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfPayerFullNameFirstName);
            final String _tmpPatronymic;
            _tmpPatronymic = _cursor.getString(_cursorIndexOfPayerFullNamePatronymic);
            _tmpPayerFullName = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
          }
          final MoneyAmount _tmpAmount_1;
          if (_cursor.isNull(_cursorIndexOfAmountValue_1) && _cursor.isNull(_cursorIndexOfAmountCurrency_1)) {
            _tmpAmount_1 = null;
          } else {
            final BigDecimal _tmp_5;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfAmountValue_1);
            _tmp_5 = __converters.toBigDecimal(_tmp_6);
            final Currency _tmp_7;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAmountCurrency_1);
            _tmp_7 = __converters.toCurrency(_tmp_8);
            _tmpAmount_1 = new MoneyAmount(_tmp_5, _tmp_7);
          }
          final LogoInfo _tmpDetails;
          if (_cursor.isNull(_cursorIndexOfDetailsLogoFile) && _cursor.isNull(_cursorIndexOfDetailsName)) {
            _tmpDetails = null;
          } else {
            final String _tmpLogoFile;
            _tmpLogoFile = _cursor.getString(_cursorIndexOfDetailsLogoFile);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfDetailsName);
            _tmpDetails = new LogoInfo(_tmpLogoFile,_tmpName);
          }
          _tmpRecord = new PaymentRecord(_tmpPayerFullName,_tmpAmount_1,_tmpStatus,_tmpReference,_tmpDetails);
        }
        // id is not a constructor argument. It is set afterwards so that updateBill and the delete
        // adapter target this row.
        _item = new Payment2(_tmpFineId,_tmpPaymentId,_tmpPaymentDate,_tmpPaymentHash,_tmpAmount,_tmpRecord);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Appends to each list in _map the payments whose fineId equals that list's key. Above the bind
   * limit it recurses in chunks. Lists are appended to, never replaced, so every FineState already
   * holding one sees the result.
   */
  public final void __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(
      final ArrayMap<Long, ArrayList<Payment2>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // An empty map runs no query and returns at once.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: load the payments in chunks of at most MAX_BIND_PARAMETER_CNT fines.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each chunk map holds the same list objects as _map, so filling a chunk fills the caller's
      // lists. With 2,500 keys and Room's limit of 999, three queries run, with 999, 999 and 502
      // keys.
      ArrayMap<Long, ArrayList<Payment2>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Payment2>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is loaded at once, and a new map starts the next chunk.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Payment2>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last, partial chunk. It is skipped when the key count is an exact multiple of
      // the limit; 1,998 keys, for example, leave _tmpIndex at 0 here.
      if(_tmpIndex > 0) {
        __fetchRelationshipPaymentAsruTalrifenMcpDomainFinePaymentPayment(_tmpInnerMap);
      }
      // The chunked calls have already filled every list, so the single-query path below must not
      // run for the oversized map.
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // Columns are listed explicitly in entity order. The indices resolved below therefore do not
    // depend on the table's physical column order.
    _stringBuilder.append("SELECT `id`,`fineId`,`paymentId`,`paymentDate`,`paymentHash`,`amount_value`,`amount_currency`,`status`,`cardNumber`,`lastName`,`firstName`,`patronymic`,`commission_value`,`commission_currency`,`card_info_logoFile`,`card_info_name` FROM `Payment` WHERE `fineId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys come from a map, so they are distinct, and each binds to one placeholder. A null key
    // binds NULL and matches no payment.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Opens no transaction of its own. Every caller in this class calls it inside an open
    // transaction.
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("fineId");
      // Without a fineId column there is nothing to match on, so the method returns without adding
      // payments. The finally below still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFineId = _cursor.getColumnIndexOrThrow("fineId");
      final int _cursorIndexOfPaymentId = _cursor.getColumnIndexOrThrow("paymentId");
      final int _cursorIndexOfPaymentDate = _cursor.getColumnIndexOrThrow("paymentDate");
      final int _cursorIndexOfPaymentHash = _cursor.getColumnIndexOrThrow("paymentHash");
      final int _cursorIndexOfAmountValue = _cursor.getColumnIndexOrThrow("amount_value");
      final int _cursorIndexOfAmountCurrency = _cursor.getColumnIndexOrThrow("amount_currency");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfReference = _cursor.getColumnIndexOrThrow("cardNumber");
      final int _cursorIndexOfPayerFullNameLastName = _cursor.getColumnIndexOrThrow("lastName");
      final int _cursorIndexOfPayerFullNameFirstName = _cursor.getColumnIndexOrThrow("firstName");
      final int _cursorIndexOfPayerFullNamePatronymic = _cursor.getColumnIndexOrThrow("patronymic");
      final int _cursorIndexOfAmountValue_1 = _cursor.getColumnIndexOrThrow("commission_value");
      final int _cursorIndexOfAmountCurrency_1 = _cursor.getColumnIndexOrThrow("commission_currency");
      final int _cursorIndexOfDetailsLogoFile = _cursor.getColumnIndexOrThrow("card_info_logoFile");
      final int _cursorIndexOfDetailsName = _cursor.getColumnIndexOrThrow("card_info_name");
      while(_cursor.moveToNext()) {
        // Payments with a NULL fineId are skipped. For the others, the fineId read as a long is
        // boxed for the map lookup.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Payment2> _tmpPaymentCollection = _map.get(_tmpKey);
          // A payment whose fineId is not a key in this map is left out, so each list only ever
          // receives payments of its own fine.
          if(_tmpPaymentCollection != null) {
            final Payment2 _item_1;
            final long _tmpFineId;
            _tmpFineId = _cursor.getLong(_cursorIndexOfFineId);
            final String _tmpPaymentId;
            _tmpPaymentId = _cursor.getString(_cursorIndexOfPaymentId);
            final long _tmpPaymentDate;
            _tmpPaymentDate = _cursor.getLong(_cursorIndexOfPaymentDate);
            final String _tmpPaymentHash;
            _tmpPaymentHash = _cursor.getString(_cursorIndexOfPaymentHash);
            final MoneyAmount _tmpAmount;
            if (_cursor.isNull(_cursorIndexOfAmountValue) && _cursor.isNull(_cursorIndexOfAmountCurrency)) {
              _tmpAmount = null;
            } else {
              final BigDecimal _tmp;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAmountValue);
              _tmp = __converters.toBigDecimal(_tmp_1);
              final Currency _tmp_2;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfAmountCurrency);
              _tmp_2 = __converters.toCurrency(_tmp_3);
              _tmpAmount = new MoneyAmount(_tmp, _tmp_2);
            }
            final PaymentRecord _tmpRecord;
            // Same nine-column rule as getAllBills: the record is null only when every record
            // column is NULL.
            if (_cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfPayerFullNameLastName) && _cursor.isNull(_cursorIndexOfPayerFullNameFirstName) && _cursor.isNull(_cursorIndexOfPayerFullNamePatronymic) && _cursor.isNull(_cursorIndexOfAmountValue_1) && _cursor.isNull(_cursorIndexOfAmountCurrency_1) && _cursor.isNull(_cursorIndexOfDetailsLogoFile) && _cursor.isNull(_cursorIndexOfDetailsName)) {
              _tmpRecord = null;
            } else {
              final PaymentStatus _tmpStatus;
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfStatus);
              _tmpStatus = __converters.toPaymentStatus(_tmp_4);
              final String _tmpReference;
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
              final DriverFullName _tmpPayerFullName;
              if (_cursor.isNull(_cursorIndexOfPayerFullNameLastName) && _cursor.isNull(_cursorIndexOfPayerFullNameFirstName) && _cursor.isNull(_cursorIndexOfPayerFullNamePatronymic)) {
                _tmpPayerFullName = null;
              } else {
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfPayerFullNameLastName);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfPayerFullNameFirstName);
                final String _tmpPatronymic;
                _tmpPatronymic = _cursor.getString(_cursorIndexOfPayerFullNamePatronymic);
                _tmpPayerFullName = new DriverFullName(_tmpLastName,_tmpFirstName,_tmpPatronymic);
              }
              final MoneyAmount _tmpAmount_1;
              if (_cursor.isNull(_cursorIndexOfAmountValue_1) && _cursor.isNull(_cursorIndexOfAmountCurrency_1)) {
                _tmpAmount_1 = null;
              } else {
                final BigDecimal _tmp_5;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAmountValue_1);
                _tmp_5 = __converters.toBigDecimal(_tmp_6);
                final Currency _tmp_7;
                final int _tmp_8;
                _tmp_8 = _cursor.getInt(_cursorIndexOfAmountCurrency_1);
                _tmp_7 = __converters.toCurrency(_tmp_8);
                _tmpAmount_1 = new MoneyAmount(_tmp_5, _tmp_7);
              }
              final LogoInfo _tmpDetails;
              if (_cursor.isNull(_cursorIndexOfDetailsLogoFile) && _cursor.isNull(_cursorIndexOfDetailsName)) {
                _tmpDetails = null;
              } else {
                final String _tmpLogoFile;
                _tmpLogoFile = _cursor.getString(_cursorIndexOfDetailsLogoFile);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfDetailsName);
                _tmpDetails = new LogoInfo(_tmpLogoFile,_tmpName);
              }
              _tmpRecord = new PaymentRecord(_tmpPayerFullName,_tmpAmount_1,_tmpStatus,_tmpReference,_tmpDetails);
            }
            // Payment2 is built exactly as in getAllBills, including setting id after
            // construction.
            _item_1 = new Payment2(_tmpFineId,_tmpPaymentId,_tmpPaymentDate,_tmpPaymentHash,_tmpAmount,_tmpRecord);
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            // Appending to the shared list is what makes the payment visible in the FineState that
            // received this list during the row loop. Fines with no payments keep an empty list.
            _tmpPaymentCollection.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when the fineId column is
      // missing.
      _cursor.close();
    }
  }
}
