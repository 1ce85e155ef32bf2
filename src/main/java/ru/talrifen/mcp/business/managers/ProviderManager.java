/*
 * Looks up payment providers by ibId in a local table that serves as a cache with a one-hour
 * lifetime, falling back to the API. The DAO and the freshness check come from
 * TimeLimitedCacheService; this class sets the cache key and lifetime. Providers from the server
 * are stored through persistProviders, which replaces rows sharing an ibId and fills in an
 * upper-case name.
 */
package ru.talrifen.mcp.business.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.model.ProviderPayload;
import ru.talrifen.mcp.network.ApiServer;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.talrifen.mcp.repository.cache.TimeLimitedCacheService;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.repository.db.dao.Dao;
import ru.tinkoff.core.model.operation.Region;
import ru.tinkoff.core.model.provider.Provider;

public class ProviderManager extends TimeLimitedCacheService<Provider> {
    private static final String FIELD_NAME_IB_ID = "ibId";

    private static final String FIELD_NAME_GROUP_ID = "groupId";

    private final ProviderGroupManager providerGroupService;

    private final ApiServer apiServer;
    
    private final DbManager dbManager;

    public ProviderManager() {
        super(Provider.class);
        providerGroupService = new ProviderGroupManager();
        apiServer = DependencyGraphContainer.graph().getApiServer();
        dbManager = DependencyGraphContainer.graph().getDbManager();
    }

    @Override
    protected String getDefaultCacheKey() {
        return ProviderManager.class.getName();
    }

    /**
     * While the cache is stale, the server is always asked and its result replaces the stored row.
     * While fresh, a stored row is returned; on a miss the provider is fetched and inserted with a
     * plain create, without the upper-case name or a transaction. A null server result is returned
     * without storing anything.
     */
    @Nullable
    public Provider getProvider(@NonNull String providerId) throws ServerException, SQLException {
        Provider result;
        if (!isCacheActual()) {
            result = getProviderFromServer(providerId);
            if (result != null) {
                persistProviderInTransaction(result);
            }
        } else {
            List<Provider> providersFromCache = getDao().queryForEq(FIELD_NAME_IB_ID, providerId);

            if (providersFromCache != null
                    && providersFromCache.size() > 0) {
                result = providersFromCache.get(0);
            } else {
                result = getProviderFromServer(providerId);
                if (result != null) {
                    getDao().create(result);
                }
            }
        }
        return result;
    }

    /**
     * Only maskedNumber is passed besides the id; the first provider of the response is returned,
     * and a null or empty response gives null.
     */
    @Nullable
    public Provider getProviderFromServer(@NonNull String providerId, @Nullable String maskedNumber) throws ServerException {
        List<Provider> result = apiServer.providers(providerId, null, maskedNumber, null, null, null, null);
        if (result != null && !result.isEmpty()) {
            return result.get(0);
        }
        return null;
    }

    @Nullable
    public Provider getProviderFromServer(@NonNull String providerId) throws ServerException {
         return getProviderFromServer(providerId, null);
    }

    /**
     * Ignores cache age, unlike getProvider: any stored row with this ibId is returned.
     */
    public Provider getProviderById(String id) throws ServerException {
        Provider result = getDao().queryForEqFirst(FIELD_NAME_IB_ID, id);
        if (result == null) {
            result = getProviderFromServer(id);
            if (result != null) {
                persistProviderInTransaction(result);
            }
        }
        return result;
    }

    public ProviderPayload providerByQr(String qr) throws ServerException {
        return apiServer.providerByQr(qr);

    }

    /**
     * A null group key makes persistProviders replace only rows with this provider's ibId.
     */
    private void persistProviderInTransaction(Provider result) {
        List<Provider> providers = new ArrayList<>(1);
        providers.add(result);
        persistProvidersInTransaction(providers, null);
    }

    /**
     * With a groupKey, every stored provider of that group is deleted first, so providers that
     * left the group disappear; without one, only rows sharing an ibId with the new list are
     * deleted. Each name is upper-cased with the default locale, so getName must not return null.
     */
    public void persistProviders(List<Provider> providers, String groupKey) {
        List<Provider> p;
        if (groupKey != null) {
            p = getDao().queryForEq(FIELD_NAME_GROUP_ID, groupKey);
        } else {
            p = providers;
        }
        for (Provider delete : p) {
            getDao().delete(getDao().queryForEq(FIELD_NAME_IB_ID, delete.getIbId()));
        }

        for (Provider p1 : providers) {
            p1.setNameUpper(p1.getName().toUpperCase(Locale.getDefault()));
        }

        getDao().createAllIfNotExistRaw(providers);
    }

    /**
     * Replaces every Region row of the group key with one row per provider, linking its ibId to
     * key and region.
     */
    private void persistRegions(List<Provider> providers, String key, String region) {
        List<Region> results = Dao.get(dbManager, Region.class).queryForEq("groupId", key);
        for (Region drop : results) {
            Dao.get(dbManager, Region.class).delete(drop);
        }
        List<Region> res = new ArrayList<>();
        for (Provider provider : providers) {
            res.add(new Region(provider.getIbId(), key, region));
        }
        Dao.get(dbManager, Region.class).createAllIfNotExistInTransaction(res);
    }

    /**
     * Deletes and inserts in one transaction, so a failure cannot leave old rows removed without
     * the new ones.
     */
    public void persistProvidersInTransaction(final List<Provider> providers, final String key) {
        getDao().callInTransaction(() -> {
            persistProviders(providers, key);
            return null;
        });
    }

    /**
     * Lifetime given to the base class: one hour, 3600000 ms.
     */
    @Override
    protected long getCacheLifetime() {
        return TimeUnit.HOURS.toMillis(1);
    }
}
