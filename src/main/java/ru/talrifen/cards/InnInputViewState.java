/*
 * A Moxy view state for InnInputView that records each view call as a command and forwards it to
 * the attached views. Every method builds its command and passes it to viewCommands.beforeApply.
 * It returns early when no view is attached; otherwise it calls the method on each view and then
 * calls afterApply. setInnError and setSavedInn use AddToEndSingleStrategy, so only the latest
 * call of each is kept and replayed to views that attach later. All other commands use
 * OneExecutionStateStrategy and are dropped once applied.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InnInputViewState extends MvpViewState<InnInputView> implements InnInputView {
    @Override
    public void setInnError(boolean isValid) {
        SetInnErrorCommand command = new SetInnErrorCommand(isValid);
        // beforeApply comes first, so the command is recorded even with no view attached. Under
        // AddToEndSingleStrategy it replaces an earlier setInnError: calling setInnError(false)
        // and then setInnError(true) while detached leaves only setInnError(true) to replay.
        viewCommands.beforeApply(command);

        // With no view attached, the method stops before afterApply. The recorded command then
        // waits in viewCommands for the next view to attach.
        if (hasNotView()) {
            return;
        }

        // views holds the currently attached views from MvpViewState, and each one receives the
        // same call.
        for (InnInputView view : views) {
            view.setInnError(isValid);
        }

        // afterApply is reached only after the views were called. For one-execution commands, this
        // is where they leave the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void setSavedInn(String value) {
        SetSavedInnCommand command = new SetSavedInnCommand(value);
        // setSavedInn is a different command kind from setInnError, so the latest value of each is
        // kept independently of the other.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnInputView view : views) {
            view.setSavedInn(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openInnCheckComplete() {
        OpenInnCheckCompleteCommand command = new OpenInnCheckCompleteCommand();
        // As a one-execution command, a call made while detached stays queued, is applied once to
        // the next attached view, and is then dropped. It does not repeat on every reattach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnInputView view : views) {
            view.openInnCheckComplete();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        // Unlike setInnError, this one-execution command is not replayed once it has reached a
        // view. b is passed through unchanged.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnInputView view : views) {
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

        for (InnInputView view : views) {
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

        for (InnInputView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // title and message are captured in the command, so a queued message keeps the values of
        // the original call.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnInputView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // showProgress and hideProgress are separate one-execution commands. If both are issued
        // while detached, both reach the next view in the order they were issued.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (InnInputView view : views) {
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

        for (InnInputView view : views) {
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

        for (InnInputView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command class stores the call's arguments and replays the call through apply. super
     * receives the command's tag and the strategy class that decides how viewCommands keeps the
     * command.
     */
    public class SetInnErrorCommand extends ViewCommand<InnInputView> {
        public final boolean isValid;

        SetInnErrorCommand(boolean isValid) {
            super("setInnError", AddToEndSingleStrategy.class);

            this.isValid = isValid;
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.setInnError(isValid);
        }
    }

    public class SetSavedInnCommand extends ViewCommand<InnInputView> {
        public final String value;

        SetSavedInnCommand(String value) {
            super("setSavedInn", AddToEndSingleStrategy.class);

            this.value = value;
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.setSavedInn(value);
        }
    }

    public class OpenInnCheckCompleteCommand extends ViewCommand<InnInputView> {
        OpenInnCheckCompleteCommand() {
            super("openInnCheckComplete", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.openInnCheckComplete();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<InnInputView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<InnInputView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<InnInputView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<InnInputView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<InnInputView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<InnInputView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<InnInputView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(InnInputView mvpView) {
            mvpView.showError();
        }
    }
}
