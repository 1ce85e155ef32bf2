/*
 * Thread factory that gives every thread the same fixed name, while the JDK default factory
 * creates the threads.
 */
package ru.talrifen.cards;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  public final String name;

  public NamedThreadFactory(String name) {
    DoubleCheck.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public Thread newThread(Runnable r) {
    // Each task is wrapped in a PriorityRunnable with 0 before the default factory sees it;
    // setName then replaces the default pool and thread numbering name.
    Thread t = defaultFactory.newThread(new PriorityRunnable(r, 0));
    t.setName(name);
    return t;
  }
}
