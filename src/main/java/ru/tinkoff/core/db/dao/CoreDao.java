package ru.tinkoff.core.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The core library's table access over an ORMLite Dao with long ids: the same calls, with an SQL
 * failure rethrown unchecked, plus bulk inserts and single-row reads.
 */
public class CoreDao<T> {

    private final Dao<T, Long> dao;

    public CoreDao(Dao<T, Long> dao) {
        this.dao = dao;
    }

    /**
     * Runs the callable in one transaction, rolled back if it throws; an SQLException comes out as
     * an unchecked RuntimeException.
     */
    public <V> V callInTransaction(Callable<V> callable) {
        try {
            return TransactionManager.callInTransaction(dao.getConnectionSource(), callable);
        } catch (SQLException e) {
            // Every SQL failure in this class is wrapped this way, so callers need no checked
            // catch.
            throw new RuntimeException(e);
        }
    }

    public long countOf() {
        try {
            return dao.countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int create(T data) {
        try {
            return dao.create(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks the row up by id: returns the stored row when one exists, otherwise inserts data and
     * returns it.
     */
    public T createIfNotExists(T data) {
        try {
            return dao.createIfNotExists(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Updates when a row with the id exists, otherwise inserts; the returned status tells which
     * happened.
     */
    public Dao.CreateOrUpdateStatus createOrUpdate(T data) {
        try {
            return dao.createOrUpdate(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts every row, outside a transaction.
     */
    public void createAllRaw(List<T> rows) {
        // Rows go in one by one, so a failure midway leaves the earlier rows in the table.
        for (T row : rows) {
            create(row);
        }
    }

    /**
     * Inserts every row whose id is not in the table yet, outside a transaction.
     */
    public void createAllIfNotExistRaw(List<T> rows) {
        for (T row : rows) {
            createIfNotExists(row);
        }
    }

    /**
     * Inserts every row whose id is not in the table yet, in one transaction.
     */
    public void createAllIfNotExistInTransaction(final List<T> rows) {
        // Wrapping the loop makes the batch all-or-nothing: a failing row undoes every insert
        // before it.
        callInTransaction(new Callable<Void>() {
            @Override
            public Void call() {
                createAllIfNotExistRaw(rows);
                return null;
            }
        });
    }

    public int update(T data) {
        try {
            return dao.update(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete(T data) {
        try {
            return dao.delete(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete(Collection<T> rows) {
        try {
            return dao.delete(rows);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes every row of the table.
     */
    public int deleteAll() {
        try {
            // A delete builder with no where clause removes every row; returns how many were
            // deleted.
            return dao.deleteBuilder().delete();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public DeleteBuilder<T, Long> deleteBuilder() {
        return dao.deleteBuilder();
    }

    public QueryBuilder<T, Long> queryBuilder() {
        return dao.queryBuilder();
    }

    public T queryForId(long id) {
        try {
            return dao.queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> queryForAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> queryForEq(String fieldName, Object value) {
        try {
            return dao.queryForEq(fieldName, value);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first row whose field has the value, or null.
     */
    public T queryForEqFirst(String fieldName, Object value) {
        try {
            // With no ordering, which matching row comes first is up to the database.
            return dao.queryBuilder().where().eq(fieldName, value).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public List<T> queryForFieldValues(Map<String, Object> fieldValues) {
        try {
            return dao.queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first row of a table that holds one row, or null when it is empty.
     */
    public T queryForSingle() {
        try {
            // With more than one row it returns whichever the database yields first.
            return dao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
