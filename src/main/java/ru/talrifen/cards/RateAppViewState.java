/*
 * Moxy view state for RateAppView. Each view method wraps its call in a command, lets the command
 * queue record it, forwards the call to every attached view, and then tells the queue it was
 * applied. Every command here is built with OneExecutionStateStrategy, under which Moxy queues a
 * command before it is applied and drops it afterwards. So a call made while no view is attached
 * waits and reaches the next attaching view once, and a call already delivered is not replayed on
 * reattach. The inner command classes carry any arguments so the replay repeats the same call.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class RateAppViewState extends MvpViewState<RateAppView> implements RateAppView {
    @Override
    public void openStore() {
        // A new command is built for each call; with no arguments there is nothing to capture.
        OpenStoreCommand command = new OpenStoreCommand();
        // This must come before the view check, because it is what keeps the command queued for a
        // view that attaches later.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here and skips afterApply, so the command stays
        // queued and reaches the next view once.
        if (hasNotView()) {
            return;
        }

        // Attached views get the call directly; the command object itself serves only the queue.
        for (RateAppView view : views) {
            view.openStore();
        }

        // Under OneExecutionStateStrategy this removes the command from the queue, so views that
        // reattach never see it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void openFeedback() {
        // Same four steps as openStore: queue the command, stop when there is no view, deliver to
        // each view, then dequeue.
        OpenFeedbackCommand command = new OpenFeedbackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RateAppView view : views) {
            view.openFeedback();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag is captured so a view attaching later receives the same value.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RateAppView view : views) {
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

        for (RateAppView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RateAppView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // Title and message are captured so a delayed delivery shows the same pair.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RateAppView view : views) {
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

        for (RateAppView view : views) {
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

        for (RateAppView view : views) {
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

        for (RateAppView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays openStore on one view. Its tag is the method name, and every command class here uses
     * OneExecutionStateStrategy.
     */
    public class OpenStoreCommand extends ViewCommand<RateAppView> {
        OpenStoreCommand() {
            super("openStore", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.openStore();
        }
    }

    public class OpenFeedbackCommand extends ViewCommand<RateAppView> {
        OpenFeedbackCommand() {
            super("openFeedback", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.openFeedback();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<RateAppView> {
        /**
         * Final copy of the flag passed to setAuthorized, read by apply.
         */
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<RateAppView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<RateAppView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<RateAppView> {
        /**
         * Final copies of the arguments, read by apply when the queue replays the command.
         */
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<RateAppView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<RateAppView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<RateAppView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RateAppView mvpView) {
            mvpView.showError();
        }
    }
}
