/*
 * Fans out start, stop and destroy lifecycle callbacks to every target held in a weakly keyed set.
 */
package ru.talrifen.cards;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/** Forwards lifecycle events to the tracked targets, iterating over a copy of the set. */
public final class LifecycleTargetSet implements LifecycleListener {
  /**
   * Because the set is backed by a WeakHashMap, a target that nothing else references drops out
   * without explicit removal. Callers only need to add targets; they do not have to unregister
   * them.
   */
  public final Set<ImageTarget<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

  @Override public void onStart() {
    for (ImageTarget<?> target : BitmapUtil.copyOf(targets)) {
      target.onStart();
    }
  }

  @Override public void onStop() {
    for (ImageTarget<?> target : BitmapUtil.copyOf(targets)) {
      target.onStop();
    }
  }

  @Override public void onDestroy() {
    for (ImageTarget<?> target : BitmapUtil.copyOf(targets)) {
      target.onDestroy();
    }
  }
}
