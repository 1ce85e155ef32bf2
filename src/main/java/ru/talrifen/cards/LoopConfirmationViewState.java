package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state: each call becomes a command, runs on the attached views, and is kept for replay
 * by its strategy.
 */
public class LoopConfirmationViewState extends MvpViewState<LoopConfirmationView> implements LoopConfirmationView {
    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // Recorded before the view check, so a call made with no view attached is kept for the
        // next view.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // afterApply is skipped here, so a one-shot command stays queued until a view receives
            // it.
            return;
        }

        for (LoopConfirmationView view : views) {
            view.showMessage(message);
        }

        // For one-shot commands this drops the command, so it is not shown again.
        viewCommands.afterApply(command);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // AddToEndSingle: only the latest visibility is kept, so a new view gets the final state
        // only.
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // One-shot: a view attached later does not get the authorized flag replayed.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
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

        for (LoopConfirmationView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate one-shot commands. A view attached later gets
        // both, in order, not just the last.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // Has the same command name as ShowMessageCommand. Both are one-shot, so neither replaces
        // the other.
        ShowMessageCommand2 command = new ShowMessageCommand2(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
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

        for (LoopConfirmationView view : views) {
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

        for (LoopConfirmationView view : views) {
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

        for (LoopConfirmationView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<LoopConfirmationView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<LoopConfirmationView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<LoopConfirmationView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<LoopConfirmationView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<LoopConfirmationView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand2 extends ViewCommand<LoopConfirmationView> {
        public final String title;
        public final String message;

        ShowMessageCommand2(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<LoopConfirmationView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<LoopConfirmationView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<LoopConfirmationView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showError();
        }
    }
}
