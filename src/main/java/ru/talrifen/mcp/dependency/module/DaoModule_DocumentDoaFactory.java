/*
 * Produces a DocumentDao on each get call by invoking DaoModule.documentDoa, and throws
 * NullPointerException on a null result. Callers get a new unscoped object every time.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.talrifen.mcp.document.DocumentDao;

public final class DaoModule_DocumentDoaFactory implements Factory<DocumentDao> {
  private final DaoModule module;

  public DaoModule_DocumentDoaFactory(DaoModule module) {
  // This check happens only when assertions are enabled.
  assert module != null;
  this.module = module;
  }

  @Override 
  public DocumentDao get() {
  return Preconditions.checkNotNull(
          module.documentDoa(), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DocumentDao> create(DaoModule module) {
  return new DaoModule_DocumentDoaFactory(module);
  }
}
