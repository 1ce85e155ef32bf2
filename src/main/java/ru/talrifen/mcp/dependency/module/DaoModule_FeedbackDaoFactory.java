/*
 * Produces a FeedbackDao on each get call through DaoModule.feedbackDao, and turns a null result
 * into a NullPointerException. Nothing is cached, so every call yields a new object.
 */
package ru.talrifen.mcp.dependency.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.talrifen.mcp.feedback.FeedbackDao;

public final class DaoModule_FeedbackDaoFactory implements Factory<FeedbackDao> {
  private final DaoModule module;

  public DaoModule_FeedbackDaoFactory(DaoModule module) {
  // This check is active only with JVM assertions enabled.
  assert module != null;
  this.module = module;
  }

  @Override 
  public FeedbackDao get() {
  return Preconditions.checkNotNull(
          module.feedbackDao(), 
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackDao> create(DaoModule module) {
  return new DaoModule_FeedbackDaoFactory(module);
  }
}
