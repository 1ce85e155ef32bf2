/*
 * Moxy view state for MonthSelectorView. Each view method wraps its arguments in a ViewCommand,
 * hands it to viewCommands.beforeApply, and then calls the same method on every attached view.
 * Last it calls afterApply, which lets the command's strategy settle what is kept for replay.
 * AddToEndSingleStrategy commands (visibility, save button, selected day and month) keep only the
 * latest call per tag, so a view that attaches later gets the current state.
 * OneExecutionStateStrategy commands (dialogs, errors, navigation, close) are meant to reach a
 * view once.
 */
package ru.talrifen.cards;

import java.util.Iterator;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MonthSelectorViewState extends MvpViewState<MonthSelectorView> implements MonthSelectorView {
    /**
     * Queues the save-button state before checking for views, so a view that attaches later still
     * receives it.
     */
    @Override
    public void setSaveButtonEnabled(boolean z) {
        SetSaveButtonEnabledCommand setSaveButtonEnabledCommand = new SetSaveButtonEnabledCommand(z);
        this.viewCommands.beforeApply(setSaveButtonEnabledCommand);
        // Without an attached view the method stops here and never calls afterApply. The command
        // stays queued for the next view.
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).setSaveButtonEnabled(z);
            }
            // afterApply runs only after every view has handled the call.
            this.viewCommands.afterApply(setSaveButtonEnabledCommand);
        }
    }

    @Override
    public void setMonthSelectorScreenVisibility(boolean z, boolean z2) {
        // Visibility and animation are stored together, so a replay restores both from the latest
        // call.
        SetMonthSelectorScreenVisibilityCommand setMonthSelectorScreenVisibilityCommand = new SetMonthSelectorScreenVisibilityCommand(z, z2);
        this.viewCommands.beforeApply(setMonthSelectorScreenVisibilityCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).setMonthSelectorScreenVisibility(z, z2);
            }
            this.viewCommands.afterApply(setMonthSelectorScreenVisibilityCommand);
        }
    }

    @Override
    public void setSelectedDay(Integer num) {
        // The day is an Integer and passes through unchanged, null included.
        SetSelectedDayCommand setSelectedDayCommand = new SetSelectedDayCommand(num);
        this.viewCommands.beforeApply(setSelectedDayCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).setSelectedDay(num);
            }
            this.viewCommands.afterApply(setSelectedDayCommand);
        }
    }

    @Override
    public void showLoaderDialog() {
        // The loader command carries no data; its tag alone identifies it.
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        this.viewCommands.beforeApply(showLoaderDialogCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).showLoaderDialog();
            }
            this.viewCommands.afterApply(showLoaderDialogCommand);
        }
    }

    @Override
    public void close() {
        // Close is a one-shot command. With no view attached, it waits to be delivered to the next
        // view.
        CloseCommand closeCommand = new CloseCommand();
        this.viewCommands.beforeApply(closeCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).close();
            }
            this.viewCommands.afterApply(closeCommand);
        }
    }

    @Override
    public void openReAuthByEmailScreen() {
        // Navigation to email re-authentication, sent like the other one-shot commands.
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        this.viewCommands.beforeApply(openReAuthByEmailScreenCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).openReAuthByEmailScreen();
            }
            this.viewCommands.afterApply(openReAuthByEmailScreenCommand);
        }
    }

    @Override
    public void setSelectedMonth(int i) {
        // Only the latest month survives for replay, because the strategy replaces earlier
        // commands with the same tag.
        SetSelectedMonthCommand setSelectedMonthCommand = new SetSelectedMonthCommand(i);
        this.viewCommands.beforeApply(setSelectedMonthCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).setSelectedMonth(i);
            }
            this.viewCommands.afterApply(setSelectedMonthCommand);
        }
    }

    @Override
    public void showError(String str, String str2) {
        // Title and message are captured in the command so a delayed delivery shows the same text.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(str, str2);
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).showError(str, str2);
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    @Override
    public void dismissLoaderDialog() {
        // Dismissing is a separate one-shot command, so a pending show and dismiss can both reach
        // a view that attaches later.
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        this.viewCommands.beforeApply(dismissLoaderDialogCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).dismissLoaderDialog();
            }
            this.viewCommands.afterApply(dismissLoaderDialogCommand);
        }
    }

    @Override
    public void showNetworkError() {
        // The network error carries no text; the view chooses what to show.
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(showNetworkErrorCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).showNetworkError();
            }
            this.viewCommands.afterApply(showNetworkErrorCommand);
        }
    }

    @Override
    public void openReAuthBySmsScreen() {
        // Navigation to SMS re-authentication follows the same queue-then-deliver steps.
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        this.viewCommands.beforeApply(openReAuthBySmsScreenCommand);
        if (!hasNotView()) {
            Iterator it = this.views.iterator();
            while (it.hasNext()) {
                ((MonthSelectorView) it.next()).openReAuthBySmsScreen();
            }
            this.viewCommands.afterApply(openReAuthBySmsScreenCommand);
        }
    }

    /**
     * The tag string passed to super is what strategies match commands by. Each class keeps its
     * own method name as the tag.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<MonthSelectorView> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.openReAuthByEmailScreen();
        }
    }

    /**
     * One-shot command replaying openReAuthBySmsScreen.
     */
    public class OpenReAuthBySmsScreenCommand extends ViewCommand<MonthSelectorView> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.openReAuthBySmsScreen();
        }
    }

    /**
     * One-shot command replaying showNetworkError.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<MonthSelectorView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.showNetworkError();
        }
    }

    /**
     * Holds the showError arguments in the order the view expects them: title first, then message.
     */
    public class ShowErrorCommand extends ViewCommand<MonthSelectorView> {
        public final String message;
        public final String title;

        public ShowErrorCommand(String str, String str2) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = str;
            this.message = str2;
        }

        public void apply(MonthSelectorView view) {
            view.showError(this.title, this.message);
        }
    }

    /**
     * One-shot command replaying dismissLoaderDialog.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<MonthSelectorView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.dismissLoaderDialog();
        }
    }

    /**
     * One-shot command replaying showLoaderDialog.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<MonthSelectorView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.showLoaderDialog();
        }
    }

    /**
     * One-shot command replaying close.
     */
    public class CloseCommand extends ViewCommand<MonthSelectorView> {
        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        public void apply(MonthSelectorView view) {
            view.close();
        }
    }

    /**
     * Replaces any earlier visibility command, so only the latest visible and animated pair is
     * replayed.
     */
    public class SetMonthSelectorScreenVisibilityCommand extends ViewCommand<MonthSelectorView> {
        public final boolean animated;
        public final boolean visible;

        public SetMonthSelectorScreenVisibilityCommand(boolean z, boolean z2) {
            super("setMonthSelectorScreenVisibility", AddToEndSingleStrategy.class);
            this.visible = z;
            this.animated = z2;
        }

        public void apply(MonthSelectorView view) {
            view.setMonthSelectorScreenVisibility(this.visible, this.animated);
        }
    }

    /**
     * Keeps only the latest enabled value for replay.
     */
    public class SetSaveButtonEnabledCommand extends ViewCommand<MonthSelectorView> {
        public final boolean enabled;

        public SetSaveButtonEnabledCommand(boolean z) {
            super("setSaveButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = z;
        }

        public void apply(MonthSelectorView view) {
            view.setSaveButtonEnabled(this.enabled);
        }
    }

    /**
     * Keeps only the latest selected day, which may be null.
     */
    public class SetSelectedDayCommand extends ViewCommand<MonthSelectorView> {
        public final Integer day;

        public SetSelectedDayCommand(Integer num) {
            super("setSelectedDay", AddToEndSingleStrategy.class);
            this.day = num;
        }

        public void apply(MonthSelectorView view) {
            view.setSelectedDay(this.day);
        }
    }

    /**
     * Keeps only the latest selected month index.
     */
    public class SetSelectedMonthCommand extends ViewCommand<MonthSelectorView> {
        public final int month;

        public SetSelectedMonthCommand(int i) {
            super("setSelectedMonth", AddToEndSingleStrategy.class);
            this.month = i;
        }

        public void apply(MonthSelectorView view) {
            view.setSelectedMonth(this.month);
        }
    }
}
