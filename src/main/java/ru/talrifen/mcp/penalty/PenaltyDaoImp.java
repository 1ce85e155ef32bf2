/*
 * Stores penalties through an ORMLite DAO taken from a time-limited cache base that is built for
 * the Penalty class, with a cache lifetime of one day. Reads return either every row or the rows
 * that match a field map. Writes find a penalty by its database id when it has one, and otherwise
 * by its resolution string, so a penalty without a resolution is refused when no id is set.
 * addPenalties brings one document's stored penalties in line with a server list: it updates
 * matches, drops unpaid leftovers and sends new penalties through addPenalty.
 */
package ru.talrifen.mcp.penalty;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import ru.talrifen.mcp.model.Document;
import ru.talrifen.mcp.model.Penalty;
import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.tinkoff.core.db.dao.CoreDao;

public class PenaltyDaoImp extends TimeLimitedCacheService<Penalty> implements PenaltyDao {

    /**
     * Column name that the add, update and delete lookups query when they match by resolution.
     */
    private static final String KEY_RESOLUTION = "resolution";

    private CoreDao<Penalty> dao;

    public PenaltyDaoImp() {
        super(Penalty.class);

        // Fetched once, after the base class is set up for Penalty, and shared by every method
        // below.
        dao = getDao();
    }

    @Override
    @NonNull
    @WorkerThread
    public List<Penalty> getPenalties(Map<String, Object> fieldValues) {
        // A null or empty map means no filter, so every stored penalty comes back; otherwise
        // ORMLite returns the rows where all the given columns equal the given values.
        if (fieldValues == null || fieldValues.size() == 0) {
            return dao.queryForAll();
        } else {
            return dao.queryForFieldValues(fieldValues);
        }
    }

    @Override
    @WorkerThread
    public boolean addPenalty(@NonNull final Penalty penalty) {
        final String resolution = penalty.getResolution();
        // Without a resolution there is no key to look for a duplicate, and without a document the
        // type checks below cannot run, so both cases return false before the database is touched.
        if (TextUtils.isEmpty(resolution) || penalty.getDocument() == null) {
            return false;
        }
        // Lookup, delete and create run in one transaction, so a replacement commits as a whole.
        return dao.callInTransaction(() -> {
            // Only the first row with this resolution is examined.
            Penalty penaltyDB = dao.queryForEqFirst(KEY_RESOLUTION, resolution);
            if (penaltyDB != null) {
                Document documentDB = penaltyDB.getDocument();
                Document document = penalty.getDocument();
                // The stored penalty is replaced only on a document type change from 3 to 4,
                // or from 4 to 3 when the stored document was deleted locally
                if (documentDB == null) {
                    // A stored penalty that has no document is always replaced by the incoming
                    // one.
                    dao.delete(penaltyDB);
                    return dao.create(penalty) > 0;
                } else if ((documentDB.getDocumentType().intValue() == 3) && (document.getDocumentType().intValue() == 4)) {
                    dao.delete(penaltyDB);
                    return dao.create(penalty) > 0;
                } else if ((documentDB.getDocumentType().intValue() == 4)
                        && (document.getDocumentType().intValue() == 3)
                        && (documentDB.getDeletedLocally())) {
                    dao.delete(penaltyDB);
                    return dao.create(penalty) > 0;
                } else {
                    // Every other pair, such as the same type on both sides, keeps the stored row
                    // and reports false; for example, stored 4 not deleted locally with incoming 3
                    // is kept.
                    return false;
                }
            } else {
                // No row has this resolution yet, so the penalty is inserted, and success means at
                // least one row was created.
                return dao.create(penalty) > 0;
            }
        });
    }

    @Override
    public boolean addPenalties(@NonNull List<Penalty> penalties, @NonNull Document document) {
        return dao.callInTransaction(() -> {
            boolean isOneElementUpdated = false;
            boolean isExist;
            Penalty penaltyServer = null;
            // The first pass walks the penalties already attached to the document and looks up
            // each one in the server list with PenaltyUtility.isEqual.
            for (Penalty tmp : document.getPenalties()) {
                isExist = false;
                for (Penalty item : penalties) {
                    if (PenaltyUtility.isEqual(item, tmp)) {
                        isExist = true;
                        penaltyServer = item;
                        break;
                    }
                }
                if (isExist) {
                    PenaltyUtility.updatePenaltyMainFields(tmp, penaltyServer);
                    PenaltyUtility.updatePenaltyInfo(tmp, penaltyServer);
                    // A matched row gets the server's main fields and info copied in and is saved;
                    // these updates never change the returned flag.
                    dao.update(tmp);
                } else if (!PenaltyUtility.isPayed(tmp)) {
                    dao.delete(tmp);
                }
            }
            // The second pass adds the server penalties that matched nothing stored. Example:
            // stored A and paid B, server sends A and C; A is updated, B is kept, and C is
            // attached to the document and added.
            for (Penalty item : penalties) {
                boolean isUpdate = false;
                for (Penalty dbPenalty : document.getPenalties()) {
                    if (PenaltyUtility.isEqual(item, dbPenalty)) {
                        isUpdate = true;
                        break;
                    }
                }
                if (isUpdate) {
                    continue;
                }
                item.setDocument(document);
                boolean isAdded = addPenalty(item);
                // The flag turns true after the first successful add, and later failures cannot
                // reset it.
                if (!isOneElementUpdated) {
                    isOneElementUpdated = isAdded;
                }
            }
            return isOneElementUpdated;
        });
    }

    @Override
    @WorkerThread
    public boolean updatePenalty(@NonNull final Penalty penalty) {
        if (penalty.getDocument() == null) {
            return false;
        }
        // With a database id, the row is updated directly by id, and the resolution is not
        // checked.
        if (penalty.getId() > 0L) {
            return dao.update(penalty) > 0;
        }

        final String resolution = penalty.getResolution();
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }

        boolean wasUpdated = false;
        QueryBuilder<Penalty, Long> queryBuilder = dao.queryBuilder();
        try {
            // Without an id, the row is found by resolution within this penalty's document, so the
            // same resolution under another document is left alone.
            queryBuilder.setWhere(queryBuilder.where().eq(KEY_RESOLUTION, resolution).and().eq("document_id", penalty.getDocument().getId()));
            Penalty dbPenalty = queryBuilder.queryForFirst();
            if (dbPenalty != null) {
                // The found id is written onto the caller's object so that update hits that row;
                // the caller keeps this id afterwards.
                penalty.setId(dbPenalty.getId());
                wasUpdated = dao.update(penalty) > 0;
            }
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, so false only means that no row matched or
            // changed.
            throw new RuntimeException(e);
        }
        return wasUpdated;
    }

    @Override
    @WorkerThread
    public boolean deletePenalty(@NonNull final Penalty penalty) {
        // With a database id, only that row is deleted.
        if (penalty.getId() > 0L) {
            return dao.delete(penalty) > 0;
        }

        final String resolution = penalty.getResolution();
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }

        DeleteBuilder<Penalty, Long> builder = dao.deleteBuilder();
        int deletedCount;
        try {
            // Unlike updatePenalty, this removes every row with the resolution, whatever its
            // document.
            builder.setWhere(builder.where().eq(KEY_RESOLUTION, resolution));
            deletedCount = builder.delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        return deletedCount > 0;
    }

    @Override
    protected long getCacheLifetime() {
        // 24 × 3600 × 1000 = 86,400,000 milliseconds, which is one day.
        return 24L * 3600L * 1000L;
    }

    @Override
    protected String getDefaultCacheKey() {
        // The runtime class name serves as the key, for example
        // ru.talrifen.mcp.penalty.PenaltyDaoImp for this class.
        return getClass().getName();
    }
}
