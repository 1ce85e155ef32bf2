/*
 * Serves as a base for managers bound to one persisted entity type: it keeps the entity class and
 * the shared DbManager, and looks up that class's DAO through Dao.get on every query.
 */
package ru.talrifen.mcp.business.managers.base;

import ru.talrifen.mcp.dependency.DependencyGraphContainer;
import ru.talrifen.mcp.repository.db.DbManager;
import ru.talrifen.mcp.repository.db.dao.Dao;
import ru.tinkoff.core.db.dao.CoreDao;

public abstract class SingleDaoManager<T> {

    private final Class<T> clazz;
    private DbManager dbManager;

    public SingleDaoManager(Class<T> clazz) {
        this.clazz = clazz;
        dbManager = DependencyGraphContainer.graph().getDbManager();
    }

    protected CoreDao<T> getDao() {
        return Dao.get(dbManager, clazz);
    }

    public T getEntityById(long id) {
        return Dao.get(dbManager, clazz).queryForId(id);
    }

    /**
     * Matches on the ibId column, taking the first row when several share the value.
     */
    public T getEntityByIbId(String ibId){
        return Dao.get(dbManager, clazz).queryForEqFirst("ibId", ibId);
    }


}
