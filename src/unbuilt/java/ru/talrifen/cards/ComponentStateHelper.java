package ru.talrifen.cards;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The TAG text differs from the class name, so log lines appear under PackageManagerHelper.
 */
public class ComponentStateHelper {
  public static final String TAG = Logger2.tag("PackageManagerHelper");

  /**
   * Enables or disables an {@link Class} in the {@link PackageManager}.
   *
   * @param context          The {@link Context}
   * @param componentClass   The class to enable or disable
   * @param enabled          Whether or not the {@link Class} is enabled.
   */
  static public void setComponentEnabled(
      Context context,
      Class<?> componentClass,
      boolean enabled) {
    try {
      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = new ComponentName(context,
          componentClass.getName());
      int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
          PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
      // DONT_KILL_APP keeps the app's process running while the component state changes.
      packageManager.setComponentEnabledSetting(componentName, newState,
          PackageManager.DONT_KILL_APP);
      Logger2.get().log(
          TAG, String.format("%s %s", componentClass.getName(),
              (enabled ? "enabled" : "disabled")));
    }
    // Swallow any exception that might arise from using this API.
    catch (Exception exception) {
      Logger2.get().log(
          TAG, String.format("%s could not be %s", componentClass.getName(),
              (enabled ? "enabled" : "disabled")), exception);
    }
  }
}
