/*
 * Produces a PenaltyDao on every get call through DaoModule.penaltyDao, and throws
 * NullPointerException on a null result. There is no caching, so each caller gets a new object.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.talrifen.mcp.penalty.PenaltyDao;

public final class DaoModule_PenaltyDaoFactory implements Factory<PenaltyDao> {
  private final DaoModule module;

  public DaoModule_PenaltyDaoFactory(DaoModule module) {
  // This check is evaluated only with assertions enabled.
  assert module != null;
  this.module = module;
  }

  @Override 
  public PenaltyDao get() {
  return Preconditions.checkNotNull(
          module.penaltyDao(), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PenaltyDao> create(DaoModule module) {
  return new DaoModule_PenaltyDaoFactory(module);
  }
}
