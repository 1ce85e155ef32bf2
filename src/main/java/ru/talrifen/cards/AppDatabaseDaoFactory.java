/*
 * Dagger factory that supplies the DAO returned by fieldDao() of an AppDatabase. get() pulls the
 * database from the injected provider on every call and passes it to the static provideDao.
 * provideDao throws NullPointerException, through Dagger's Preconditions, when the DAO is null.
 */
package ru.talrifen.cards;

import ru.tinkoff.mcp.data.db.AppDatabase;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDatabaseDaoFactory implements Factory {
  public final Provider<AppDatabase> databaseProvider;

  public AppDatabaseDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    // The database is resolved only here, at request time, not when the factory is built.
    return AppDatabaseDaoFactory.provideDao(databaseProvider.get());
  }

  public static AppDatabaseDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppDatabaseDaoFactory(databaseProvider);
  }

  public static FineRepositoryBase provideDao(AppDatabase database) {
    FineRepositoryBase dao = database.fieldDao();
    Preconditions.checkNotNull(dao, "Cannot return null from a non-@Nullable @Provides method");
    return dao;
  }
}
