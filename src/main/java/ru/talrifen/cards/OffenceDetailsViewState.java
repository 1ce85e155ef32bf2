package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each call is recorded as a command, run on the views attached now, and replayed to views that
 * attach later as its strategy allows.
 */
public class OffenceDetailsViewState extends MvpViewState<CodeConfirmationErrorView> implements CodeConfirmationErrorView {

    @Override
    public void showErrorMessage(String str) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(str);
        // beforeApply comes first so that the command is queued even when no view is attached;
        // hasNotView then returns early.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CodeConfirmationErrorView view : views) {
            view.showErrorMessage(str);
        }
        // afterApply lets the strategy drop the command once it has run; one-execution commands
        // are removed here.
        viewCommands.afterApply(command);
    }

    /**
     * A non-static inner class, so each command keeps a reference to this view state.
     */
    public class ShowErrorMessageCommand extends ViewCommand<CodeConfirmationErrorView> {
        public final String str;

        ShowErrorMessageCommand(String str) {
            // AddToEndSingle keeps only the latest error message and shows it again to a view that
            // attaches later.
            super("showErrorMessage", AddToEndSingleStrategy.class);
            this.str = str;
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
            mvpView.showErrorMessage(str);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CodeConfirmationErrorView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<CodeConfirmationErrorView> {

        ShowProgressCommand() {
            // Runs once: if no view is attached it waits for the next view to attach, then it is
            // dropped.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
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
        for (CodeConfirmationErrorView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<CodeConfirmationErrorView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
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
        for (CodeConfirmationErrorView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<CodeConfirmationErrorView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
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
        for (CodeConfirmationErrorView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<CodeConfirmationErrorView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CodeConfirmationErrorView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<CodeConfirmationErrorView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void close() {
        // close also runs once, so a view that attaches after it has run is not closed again.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CodeConfirmationErrorView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<CodeConfirmationErrorView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationErrorView mvpView) {
            mvpView.close();
        }
    }
}

