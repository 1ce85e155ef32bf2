package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state: each call becomes a command that is stored before it reaches the attached
 * views. A view that attaches later gets the stored commands replayed according to each command's
 * strategy.
 */
public class ConfirmViewState extends MvpViewState<ConfirmView> implements ConfirmView {

    @Override
    public void showError(String message) {
        ShowError1Command command = new ShowError1Command(message);
        // The command is recorded before the view check, so a call made while no view is attached
        // is kept and replayed on attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.showError(message);
        }
        // The strategy decides here whether the command stays for replay or is dropped once the
        // views have run it.
        viewCommands.afterApply(command);
    }

    public class ShowError1Command extends ViewCommand<ConfirmView> {
        public final String message;

        ShowError1Command(String message) {
            // AddToEndSingleStrategy keeps only the newest command of this kind for replay, so a
            // re-created view sees only the last error message.
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showError(message);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<ConfirmView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // Only the latest enabled state is kept for replay, so a re-created view gets the
            // current button state.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.setAuthorized(b);
        }
        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<ConfirmView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            // One-shot: the command stays queued only until a view runs it, so a re-created view
            // does not receive it again.
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<ConfirmView> {
        CloseCommand() {
            // A close that has already run is not replayed to a view that attaches later.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<ConfirmView> {
        ShowProgressCommand() {
            // Progress commands are one-shot, so replay does not put a re-created view back into
            // the progress state.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ConfirmView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            // Both values are delivered once; a later view does not see this message.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ConfirmView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<ConfirmView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        ShowError2Command command = new ShowError2Command();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ConfirmView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowError2Command extends ViewCommand<ConfirmView> {
        ShowError2Command() {
            // Uses the same tag as ShowError1Command but is a separate class with a one-shot
            // strategy, so this error without a message is not replayed.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showError();
        }
    }
}
