/*
 * A Moxy view state for InsuranceReminderView. Each call becomes a command that viewCommands
 * records first; only when a view is attached is it applied to every attached view and then
 * confirmed with afterApply. setAddRemindEnabled, setMonthsVisible, setReminderDay and
 * onMonthSelected use AddToEndSingleStrategy and are replayed with their latest arguments to views
 * that attach later. The other seven commands use OneExecutionStateStrategy and reach a view once.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InsuranceReminderView$$State extends MvpViewState<InsuranceReminderView> implements InsuranceReminderView {
    @Override
    public void setAddRemindEnabled(boolean enabled) {
        SetAddRemindEnabledCommand command = new SetAddRemindEnabledCommand(enabled);
        // The command is recorded before the attach check, and a new setAddRemindEnabled replaces
        // the earlier one. Calling it with true and then false while detached leaves only false
        // for the next view.
        viewCommands.beforeApply(command);

        // Without an attached view, the call ends here and leaves the recorded command in
        // viewCommands to be applied when a view attaches.
        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.setAddRemindEnabled(enabled);
        }

        // afterApply is reached only once the views were called. One-execution commands are
        // removed from the queue at this point.
        viewCommands.afterApply(command);
    }

    @Override
    public void setMonthsVisible(boolean visible, boolean animate) {
        // Both flags travel in one command, so the latest pair replaces the earlier one. A
        // reattached view is called with the stored animate flag, so animate=true is replayed as
        // well.
        SetMonthsVisibleCommand command = new SetMonthsVisibleCommand(visible, animate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.setMonthsVisible(visible, animate);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setReminderDay(Integer day) {
        // day is a nullable Integer stored as given, so a null day is kept and replayed to
        // reattached views like any other value.
        SetReminderDayCommand command = new SetReminderDayCommand(day);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.setReminderDay(day);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onMonthSelected(int month) {
        // onMonthSelected is named like an event but uses AddToEndSingleStrategy, so the last
        // month is applied again to each view that attaches later. For example, onMonthSelected(5)
        // reaches a recreated view once more.
        OnMonthSelectedCommand command = new OnMonthSelectedCommand(month);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.onMonthSelected(month);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // From here on, every command is one-execution: it is stored while detached, applied once
        // when a view attaches, and then dropped. b is passed on unchanged.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate commands. If both are issued while detached,
        // the next view receives both in the order they were issued.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // The title and message strings are captured when the call is made, so a queued message
        // shows those values even if the caller's state changes later.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsuranceReminderView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command class stores the call's arguments and re-issues the call through apply. super
     * takes the command's tag and the strategy class that decides how viewCommands keeps the
     * command.
     */
    public class SetAddRemindEnabledCommand extends ViewCommand<InsuranceReminderView> {
        public final boolean enabled;

        SetAddRemindEnabledCommand(boolean enabled) {
            super("setAddRemindEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.setAddRemindEnabled(enabled);
        }
    }

    /**
     * The fields are final, so a stored command keeps the visible and animate values of its call
     * until it is replaced.
     */
    public class SetMonthsVisibleCommand extends ViewCommand<InsuranceReminderView> {
        public final boolean visible;
        public final boolean animate;

        SetMonthsVisibleCommand(boolean visible, boolean animate) {
            super("setMonthsVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
            this.animate = animate;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.setMonthsVisible(visible, animate);
        }
    }

    public class SetReminderDayCommand extends ViewCommand<InsuranceReminderView> {
        public final Integer day;

        SetReminderDayCommand(Integer day) {
            super("setReminderDay", AddToEndSingleStrategy.class);

            this.day = day;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.setReminderDay(day);
        }
    }

    public class OnMonthSelectedCommand extends ViewCommand<InsuranceReminderView> {
        /**
         * month is a primitive int, so, unlike day, it cannot be null.
         */
        public final int month;

        OnMonthSelectedCommand(int month) {
            super("onMonthSelected", AddToEndSingleStrategy.class);

            this.month = month;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.onMonthSelected(month);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<InsuranceReminderView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * close is a one-execution command, so a view that attaches after it has been applied is not
     * closed again.
     */
    public class CloseCommand extends ViewCommand<InsuranceReminderView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<InsuranceReminderView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<InsuranceReminderView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<InsuranceReminderView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<InsuranceReminderView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<InsuranceReminderView> {
        /**
         * This command has no arguments and carries only its tag and strategy.
         */
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsuranceReminderView mvpView) {
            mvpView.showError();
        }
    }
}
