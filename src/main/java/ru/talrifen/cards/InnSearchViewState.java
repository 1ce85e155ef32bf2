/*
 * Moxy view state for InnSearchView that stands between the presenter and any attached views. Each
 * method builds a command object holding its arguments, queues it through
 * viewCommands.beforeApply, calls the same method on every attached view, then calls afterApply.
 * Every command here is built with OneExecutionStateStrategy, which keeps it queued while no view
 * is attached and drops it after it has run once. A call made while the screen is detached is
 * therefore delivered on the next attach and not again after that. The nested classes are those
 * commands, and their apply replays the stored arguments onto a view.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InnSearchViewState extends MvpViewState<InnSearchView> implements InnSearchView {
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        // Queuing comes before the view check so that a call made with no view attached is not
        // lost.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // Returning here skips afterApply, so the command stays queued until a view attaches
            // and the queue is replayed.
            return;
        }

        // With two views attached, both receive close before afterApply runs once for the command.
        for (InnSearchView view : views) {
            view.close();
        }

        // For this strategy afterApply removes the command, so a view attaching later does not
        // close again.
        viewCommands.afterApply(command);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // While detached, setSubmitEnabled(false) then setSubmitEnabled(true) queue two commands,
        // and the next attach replays both in that order, leaving submit enabled.
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.setSubmitEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        SetCancelEnabledCommand command = new SetCancelEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.setCancelEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setBackEnabled(boolean enabled) {
        SetBackEnabledCommand command = new SetBackEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.setBackEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setDetailsVisible(boolean visible) {
        // The visible flag is stored in the command because apply may run later, after this call
        // has returned.
        SetDetailsVisibleCommand command = new SetDetailsVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.setDetailsVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate one-shot commands, so if both are called
        // while detached, both replay in call order and the last call wins on attach.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // Both strings are stored as given and passed through unchanged to every view and to any
        // later replay.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnSearchView view : views) {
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

        for (InnSearchView view : views) {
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

        for (InnSearchView view : views) {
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

        for (InnSearchView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Commands are inner classes, so each one holds a reference to this view state as well as its
     * own fields.
     */
    public class CloseCommand extends ViewCommand<InnSearchView> {
        CloseCommand() {
            // The first argument is the command's tag, and the second is the strategy class that
            // decides how the command is queued and when it is removed.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            // apply is what the queue calls when replaying this command to a newly attached view.
            mvpView.close();
        }
    }

    public class SetSubmitEnabledCommand extends ViewCommand<InnSearchView> {
        /**
         * Public and final, so the flag fixed at construction is the one every replay passes on.
         */
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            super("setSubmitEnabled", OneExecutionStateStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.setSubmitEnabled(enabled);
        }
    }

    public class SetCancelEnabledCommand extends ViewCommand<InnSearchView> {
        public final boolean enabled;

        SetCancelEnabledCommand(boolean enabled) {
            super("setCancelEnabled", OneExecutionStateStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.setCancelEnabled(enabled);
        }
    }

    public class SetBackEnabledCommand extends ViewCommand<InnSearchView> {
        public final boolean enabled;

        SetBackEnabledCommand(boolean enabled) {
            super("setBackEnabled", OneExecutionStateStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.setBackEnabled(enabled);
        }
    }

    public class SetDetailsVisibleCommand extends ViewCommand<InnSearchView> {
        public final boolean visible;

        SetDetailsVisibleCommand(boolean visible) {
            super("setDetailsVisible", OneExecutionStateStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.setDetailsVisible(visible);
        }
    }

    /**
     * showLoading is declared on InnSearchView itself while showProgress is inherited; each gets
     * its own command and tag.
     */
    public class ShowLoadingCommand extends ViewCommand<InnSearchView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowProgressCommand extends ViewCommand<InnSearchView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<InnSearchView> {
        public final String title;
        public final String message;

        /**
         * Fields are fixed at construction, so a replay shows the title and message from the
         * original call.
         */
        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<InnSearchView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<InnSearchView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<InnSearchView> {
        /**
         * Like the other no-argument commands, it carries nothing but its tag and strategy.
         */
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnSearchView mvpView) {
            mvpView.showError();
        }
    }
}
