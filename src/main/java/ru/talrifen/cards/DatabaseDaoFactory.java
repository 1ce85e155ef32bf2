/*
 * Supplies a DocumentDao for dependency injection: each get call takes the AppDatabase from the
 * provider and asks it for the DAO through vehicleDao. The static create and provideDao helpers
 * build the factory or the DAO directly.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.data.db.AppDatabase;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseDaoFactory implements Factory {
    public final Provider<AppDatabase> databaseProvider;

    public DatabaseDaoFactory(Provider<AppDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    @Override
    public Object get() {
        return provideDao(databaseProvider.get());
    }

    public static DocumentDao provideDao(AppDatabase database) {
        DocumentDao dao = database.vehicleDao();
        // A null DAO is rejected here with Preconditions.checkNotNull instead of being handed to
        // the code that injects it.
        Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
    }

    public static DatabaseDaoFactory create(Provider<AppDatabase> databaseProvider) {
        return new DatabaseDaoFactory(databaseProvider);
    }
}
