/*
 * Reads provider groups from the local database and, when nothing matches, fetches the full list
 * from the API, replaces the stored table in a transaction and reads again. Each group's local
 * version survives such refreshes, and updateVersionInTransaction changes it for a single group.
 */
package ru.talrifen.mcp.business.managers;

import java.util.List;
import java.util.concurrent.Callable;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.business.managers.base.SingleDaoManager;
import ru.talrifen.mcp.network.ApiServerImpl;
import ru.talrifen.mcp.network.exception.ServerException;
import ru.tinkoff.core.model.operation.OperationType;
import ru.tinkoff.core.model.provider.ProviderGroup;

public class ProviderGroupManager extends SingleDaoManager<ProviderGroup> {

	public ProviderGroupManager() {
		super(ProviderGroup.class);
	}

	/**
	 * Goes to the server only when the database query returns null or an empty list.
	 */
	public List<ProviderGroup> getProviderGroups(String offer, OperationType operationType)
			throws ServerException {
		List<ProviderGroup> groups = getProviderGroupsFromDb(offer, operationType, null);
		if (groups == null || groups.isEmpty()) {
				groups = getProviderGroupsFromServer(offer, operationType);
		}
		return groups;
	}
	
	/**
	 * The server is asked for every group of the offer; the return value is the freshly stored
	 * rows filtered by operationType, not the raw response.
	 */
	public List<ProviderGroup> getProviderGroupsFromServer(String offer, OperationType operationType) throws ServerException {
		ApiServerImpl api = new ApiServerImpl(App.getInstance());
		List<ProviderGroup> group = api.providersGroups(offer, null);
		persistProvidersGroupsInTransaction(group);
		return getProviderGroupsFromDb(offer, operationType, null);
	}

	/**
	 * Filters by id first, then by operationType; with both null every row is returned.
	 */
	public List<ProviderGroup> getProviderGroupsFromDb(String offer, OperationType operationType, String id) {
		List<ProviderGroup> result;
		if (id != null) {
			result = getDao().queryForEq("ibId", id);
		} else if (operationType != null) {
			result = getDao().queryForEq("paymentType", operationType);
		} else {
			result = getDao().queryForAll();
		}
		return result;
	}

    /**
     * A database miss triggers a download of all groups, after which the id is looked up again and
     * may still be null.
     */
    public ProviderGroup getProviderGroup(String id) throws ServerException {
        ProviderGroup result = getProviderGroupByIdFromDb(id);
        if (result == null) {
        	List<ProviderGroup> groups = new ApiServerImpl(App.getInstance()).providersGroups(null, null);
        	persistProvidersGroupsInTransaction(groups);
        	result = getProviderGroupByIdFromDb(id);
        }
        return result;
    }

    public ProviderGroup getProviderGroupByIdFromDb(String id) {
        return getDao().queryForEqFirst("ibId", id);
    }

    /**
     * Reading and updating in one transaction applies the new version to the row just read.
     */
    public void updateVersionInTransaction(final String providersGroupIbId, final String newVersion) {
        getDao().callInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                ProviderGroup providerGroup = getProviderGroupByIdFromDb(providersGroupIbId);
                providerGroup.setLocalVersion(newVersion);
                getDao().update(providerGroup);
                return null;
            }
        });
    }

	/**
	 * Local versions are copied onto the incoming groups before deleteAll, which would otherwise
	 * lose them; groups not stored before start at "0". Run it through
	 * persistProvidersGroupsInTransaction so a failure cannot leave the table emptied.
	 */
	public void persistProvidersGroups(final List<ProviderGroup> groups) {
		for (ProviderGroup group : groups) {
			ProviderGroup oldGroup = getProviderGroupByIdFromDb(group.getIbId());	
			group.setLocalVersion(oldGroup == null ? "0" : oldGroup.getLocalVersion());	
		}
		getDao().deleteAll();
		getDao().createAllIfNotExistRaw(groups);
	}

    private void persistProvidersGroupsInTransaction(final List<ProviderGroup> group) {
        getDao().callInTransaction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                persistProvidersGroups(group);
                return null;
            }
        });
    }
}
