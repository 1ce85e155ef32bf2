/*
 * Produces an InsuranceDao on each get call by delegating to DaoModule.insuranceDao, and fails
 * with NullPointerException if that returns null. Each call yields a new instance.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.talrifen.mcp.insurance.InsuranceDao;

public final class DaoModule_InsuranceDaoFactory implements Factory<InsuranceDao> {
  private final DaoModule module;

  public DaoModule_InsuranceDaoFactory(DaoModule module) {
  // This check applies only when assertions are turned on.
  assert module != null;
  this.module = module;
  }

  @Override 
  public InsuranceDao get() {
  return Preconditions.checkNotNull(
          module.insuranceDao(), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InsuranceDao> create(DaoModule module) {
  return new DaoModule_InsuranceDaoFactory(module);
  }
}
