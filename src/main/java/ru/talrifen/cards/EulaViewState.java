package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records PlateInputView calls as commands and replays the kept ones to views that attach later;
 * only showError(String) is kept after it runs.
 */
public class EulaViewState extends MvpViewState<PlateInputView> implements PlateInputView {

    @Override
    public void showError(String past) {
        ShowError1Command command = new ShowError1Command(past);
        // Stored first, so a call made with no view attached is applied on the next attach.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PlateInputView view : views) {
            view.showError(past);
        }
        // One-shot commands are removed here after running, while the AddToEndSingle one stays for
        // replay.
        viewCommands.afterApply(command);
    }

    public class ShowError1Command extends ViewCommand<PlateInputView> {
        public final String past;

        ShowError1Command(String past) {
            // The latest error text persists: every view that attaches gets it until another
            // showError(String) replaces it.
            super("showError", AddToEndSingleStrategy.class);
            this.past = past;
        }

        @Override
        public void apply(PlateInputView mvpView) {
            mvpView.showError(past);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PlateInputView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<PlateInputView> {

        ShowProgressCommand() {
            // Progress commands run once and are not replayed, so a recreated view gets neither of
            // them again.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlateInputView mvpView) {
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
        for (PlateInputView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<PlateInputView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            // message and errorCode are delivered together, once.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(PlateInputView mvpView) {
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
        for (PlateInputView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<PlateInputView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlateInputView mvpView) {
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
        for (PlateInputView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<PlateInputView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlateInputView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        ShowError0Command command = new ShowError0Command();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PlateInputView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowError0Command extends ViewCommand<PlateInputView> {

        ShowError0Command() {
            // Shares the "showError" name with ShowError1Command, but AddToEndSingle replaces by
            // class, so neither removes the other.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlateInputView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PlateInputView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<PlateInputView> {

        CloseCommand() {
            // Close runs once and is never replayed.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlateInputView mvpView) {
            mvpView.close();
        }
    }
}
