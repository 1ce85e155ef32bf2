/*
 * Keeps insurance records through the core DAO supplied by TimeLimitedCacheService and treats the
 * whole table as a cache that stays fresh for five minutes. saveInsurances is the only method here
 * that refreshes the cache stamp, so isInsuranceCacheActual depends on full saves; single-row add,
 * update and delete leave the stamp as it is.
 */
package ru.talrifen.mcp.insurance;

import android.support.annotation.NonNull;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.talrifen.mcp.model.Insurance;
import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.tinkoff.core.db.dao.CoreDao;

/**
 * Дао для работы со страхованиями
 */
public class InsuranceDaoImpl extends TimeLimitedCacheService<Insurance> implements InsuranceDao {

    public InsuranceDaoImpl() {
        super(Insurance.class);
    }

    private static final long TIMEOUT_INSURANCES_UPDATE = TimeUnit.MINUTES.toMillis(5);

    @Override
    public @NonNull List<Insurance> getInsurance() {
        return getDao().queryForAll();
    }

    @Override
    public boolean saveInsurances(@NonNull final List<Insurance> insurances) {
        final CoreDao<Insurance> dao = getDao();
        // Deleting all rows, inserting the new list and refreshing the stamp run inside one
        // callInTransaction call, so an empty list leaves an empty table that still counts as
        // fresh.
        return dao.callInTransaction(() -> {
            dao.deleteAll();
            dao.createAllRaw(insurances);
            updateCacheStamp();
            return true;
        });
    }

    @Override
    public boolean addInsurance(@NonNull Insurance newInsurance) {
        // Success means the DAO reported at least one affected row; zero rows gives false.
        return getDao().create(newInsurance) > 0;
    }

    @Override
    public boolean updateInsurance(@NonNull Insurance insurance) {
        return getDao().update(insurance) > 0;
    }

    @Override
    public boolean deleteInsurance(@NonNull Insurance insurance) {
        return getDao().delete(insurance) > 0;
    }

    @Override
    public boolean isInsuranceCacheActual() {
        boolean isActual;
        try {
            // An SQLException while reading the stamp is reported as a stale cache rather than
            // thrown.
            isActual = isCacheActual();
        } catch (SQLException e) {
            isActual = false;
        }
        return isActual;
    }

    @Override
    protected long getCacheLifetime() {
        return TIMEOUT_INSURANCES_UPDATE;
    }

    @Override
    protected String getDefaultCacheKey() {
        // The class's fully qualified name is the key under which the cache stamp is stored.
        return getClass().getName();
    }
}
