/*
 * Moxy view state for InsufficientLicensePlateView that records each presenter call as a command
 * and relays it to the attached views. Every method queues its command with beforeApply and
 * returns early if no view is attached; otherwise it calls all views and then afterApply. Only
 * setProgressVisible uses AddToEndSingleStrategy; every other command is one-shot, kept while
 * detached and removed once run. The two showMessage overloads get separate command classes,
 * ShowMessageCommand and ShowMessageCommand2, which share the showMessage tag.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InsufficientLicensePlateViewState extends MvpViewState<InsufficientLicensePlateView> implements InsufficientLicensePlateView {
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // Queued before the view check so that a message sent while detached is shown on the next
        // attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // The early return skips afterApply, which is the step that removes a one-shot command
            // after delivery.
            return;
        }

        for (InsufficientLicensePlateView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        // Under AddToEndSingleStrategy, beforeApply drops any earlier setProgressVisible command
        // and appends this one, so only the latest flag is kept. Calling true then false leaves
        // just false queued, and a view attaching later is told false.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsufficientLicensePlateView view : views) {
            view.setProgressVisible(visible);
        }

        // Here afterApply leaves the command queued, so every reattach replays the last
        // visibility.
        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag named b is passed through unchanged; this command is one-shot, unlike the
        // progress flag above.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsufficientLicensePlateView view : views) {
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

        for (InsufficientLicensePlateView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress, hideProgress and setProgressVisible are separate commands; while detached,
        // setProgressVisible(true) followed by hideProgress() replays both in that order on
        // attach.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsufficientLicensePlateView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // ShowMessageCommand2 carries both strings, and its name keeps it apart from the
        // one-argument ShowMessageCommand.
        ShowMessageCommand2 command = new ShowMessageCommand2(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InsufficientLicensePlateView view : views) {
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

        for (InsufficientLicensePlateView view : views) {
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

        for (InsufficientLicensePlateView view : views) {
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

        for (InsufficientLicensePlateView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * An inner class, so it also holds a reference to this view state alongside its message.
     */
    public class ShowMessageCommand extends ViewCommand<InsufficientLicensePlateView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<InsufficientLicensePlateView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // The only command here built with AddToEndSingleStrategy, matching the view's default
            // for setProgressVisible.
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<InsufficientLicensePlateView> {
        /**
         * Public and final, so each replay passes the value given at construction.
         */
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * apply is invoked by the queue when it replays this command onto a view that attaches later.
     */
    public class CloseCommand extends ViewCommand<InsufficientLicensePlateView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<InsufficientLicensePlateView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand2 extends ViewCommand<InsufficientLicensePlateView> {
        public final String title;
        public final String message;

        ShowMessageCommand2(String title, String message) {
            // Same tag as ShowMessageCommand, but a different class and field set.
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<InsufficientLicensePlateView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<InsufficientLicensePlateView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<InsufficientLicensePlateView> {
        /**
         * There are no arguments to store, so the tag and strategy are all it carries.
         */
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InsufficientLicensePlateView mvpView) {
            mvpView.showError();
        }
    }
}
