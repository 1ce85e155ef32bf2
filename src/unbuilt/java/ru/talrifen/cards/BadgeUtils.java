/*
 * Attaches badge drawables to views, and saves or rebuilds their state. A badge is drawn either in
 * the anchor's view overlay or, when useForegroundFallback is set, as the foreground of a custom
 * FrameLayout parent. Attach and detach test the same flag, so they pick the same host.
 * saveBadgeStates copies each drawable's savedState under its id. restoreBadgeDrawables builds new
 * drawables from those states in index order.
 */
package ru.talrifen.cards;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class BadgeUtils {

  public static final boolean useForegroundFallback;

  static {
    int sdkInt = Build.VERSION.SDK_INT;
    // The flag is assigned false, so attach and detach take the overlay path.
    useForegroundFallback = false;
  }

  /**
   * Builds a rect centred on the point, and the casts truncate toward zero: centre 10.5 with
   * half-width 3 gives left 7 and right 13.
   */
  public static void setRectFromCenter(Rect rect, float centerX, float centerY, float halfWidth, float halfHeight) {
    rect.set((int) (centerX - halfWidth), (int) (centerY - halfHeight), (int) (centerX + halfWidth), (int) (centerY + halfHeight));
  }

  public static void attachBadge(BadgeDrawable badgeDrawable, View anchor,
                          FrameLayout customBadgeParent) {
    Rect badgeBounds = new Rect();
    (useForegroundFallback ? customBadgeParent : anchor).getDrawingRect(badgeBounds);
    badgeDrawable.setBounds(badgeBounds);
    // Weak references keep the badge from holding its anchor and parent alive.
    badgeDrawable.anchorViewRef = new WeakReference<>(anchor);
    badgeDrawable.customBadgeParentRef = new WeakReference<>(customBadgeParent);
    badgeDrawable.updateCenterAndBounds();
    badgeDrawable.invalidateSelf();
    if (useForegroundFallback) {
      customBadgeParent.setForeground(badgeDrawable);
    } else {
      anchor.getOverlay().add(badgeDrawable);
    }
  }

  public static void detachBadge(BadgeDrawable badgeDrawable, View anchor, FrameLayout customBadgeParent) {
    // A null badge is ignored, but the anchor and parent are not checked.
    if (badgeDrawable == null) {
      return;
    }
    if (useForegroundFallback) {
      customBadgeParent.setForeground(null);
    } else {
      anchor.getOverlay().remove(badgeDrawable);
    }
  }

  public static SparseStateArray saveBadgeStates(SparseArray<BadgeDrawable> badgeDrawables) {
    SparseStateArray badgeStates = new SparseStateArray();
    for (int i = 0; i < badgeDrawables.size(); i++) {
      int badgeId = badgeDrawables.keyAt(i);
      BadgeDrawable badgeDrawable = badgeDrawables.valueAt(i);
      // A null entry aborts the whole save with IllegalArgumentException rather than skipping that
      // id.
      if (badgeDrawable == null) {
        throw new IllegalArgumentException("badgeDrawable cannot be null");
      }
      badgeStates.put(badgeId, badgeDrawable.savedState);
    }
    return badgeStates;
  }

  public static SparseArray<BadgeDrawable> restoreBadgeDrawables(Context context, SparseStateArray badgeStates) {
    SparseArray<BadgeDrawable> badgeDrawables = new SparseArray<>(badgeStates.size());
    for (int usedBadgeId = 0; usedBadgeId < badgeStates.size(); usedBadgeId++) {
      int badgeId = badgeStates.keyAt(usedBadgeId);
      BadgeDrawable.SavedState badgeState = (BadgeDrawable.SavedState) badgeStates.valueAt(usedBadgeId);
      if (badgeState == null) {
        throw new IllegalArgumentException("BadgeDrawable's savedState cannot be null");
      }
      BadgeDrawable badgeDrawable = new BadgeDrawable(context);
      badgeDrawable.setText(badgeState.text);
      // A saved number of -1 skips setNumber, leaving only the restored text on the badge.
      if (badgeState.number != -1) {
        badgeDrawable.setNumber(badgeState.number);
      }
      badgeDrawable.setBackgroundColor(badgeState.backgroundColor);
      badgeDrawable.setBadgeTextColor(badgeState.badgeTextColor);
      badgeDrawable.setHorizontalOffset(badgeState.horizontalOffset);
      badgeDrawable.setVerticalOffset(badgeState.verticalOffset);
      badgeDrawable.setMaxCharacterCount(badgeState.maxCharacterCount);
      badgeDrawables.put(badgeId, badgeDrawable);
    }
    return badgeDrawables;
  }
}
