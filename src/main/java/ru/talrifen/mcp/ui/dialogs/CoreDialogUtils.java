package ru.talrifen.mcp.ui.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.ui.activity.DestroyableActivity;

public class CoreDialogUtils {

    /**
     * Every dialog shown through here shares the ErrorDialog tag, so a second one is dropped while
     * another is still added.
     */
    public static void showDialog(@NonNull DialogFragment dialog, @Nullable Activity activity) {
        showSingleDialogOnVisibleActivity(dialog, activity, ErrorDialog.TAG);
    }

    /**
     * Ищет подходящий Acitivity для диалога и отображает переданный диалог на нем
     * @param dialog Диалог, который следует отобразить
     * @param activity Экземпляр исходной {@link DestroyableActivity}
     * @param tag Имя для диалога
     */
    public static void showSingleDialogOnVisibleActivity(@NonNull DialogFragment dialog,
                                                         @Nullable Activity activity,
                                                         @Nullable String tag) {
        // When neither the given activity nor the top activity is usable, the dialog is silently
        // not shown.
        Activity visibleActivity = getVisibleActivity(activity);
        if (visibleActivity != null) {
            showSingleDialogOnVisibleActivity(dialog, visibleActivity.getFragmentManager(), tag);
        }
    }

    /**
     * Отображает диалог, если диалога с таким именем нет.
     * В противном случае диалог не будет отображен
     * @param dialog Диалог, который следует отобразить
     * @param fragmentManager Экзепляр {@link android.app.FragmentManager}, на котором следует
     *                        отобразить диалог
     * @param tag Имя для диалога
     */
    public static void showSingleDialogOnVisibleActivity(@NonNull DialogFragment dialog,
                                                         @NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Pending adds are flushed first so a dialog committed just before is found by tag and not
        // added twice.
        fragmentManager.executePendingTransactions();
        Fragment errorDialog = fragmentManager.findFragmentByTag(tag);
        // A fragment that is found by tag but no longer added does not block a new dialog.
        if (errorDialog == null || !errorDialog.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, tag);
            // State loss is allowed so a dialog can still be shown or hidden after
            // onSaveInstanceState; it may then not be restored.
            ft.commitAllowingStateLoss();
        }
    }

    public static void hideSingleDialogOnVisibleActivity(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // Flushed first so a dialog whose add is still pending can be found and removed.
        fragmentManager.executePendingTransactions();
        Fragment errorDialog = fragmentManager.findFragmentByTag(tag);
        if (errorDialog != null) {
            fragmentManager.beginTransaction()
                    .remove(errorDialog)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Ищет текущий видимый пользователю Acitivity
     * @return Правильный экземпляр Acitivity или null, если не получилось найти
     */
    @Nullable
    private static Activity getVisibleActivity(@Nullable Activity activity) {
        boolean isActivityRelevant = false;
        // Two checks at most: the given activity, then the app's top activity; the second is not
        // re-fetched.
        for (int attempts = 0; attempts < 2; attempts++) {
            // Only a DestroyableActivity that is neither finishing nor destroyed counts as usable.
            if (activity == null || activity.isFinishing() || !(activity instanceof DestroyableActivity)
                    || ((DestroyableActivity)activity)._isDestroyed()) {
                isActivityRelevant = false;
            } else {
                isActivityRelevant = true;
                break;
            }
            activity = App.getInstance().getTopActivity();
        }

        return isActivityRelevant ? activity : null;
    }

}
