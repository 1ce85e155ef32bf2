/*
 * Moxy view state for the offence details screen. Each view call is wrapped in a command, recorded
 * in the command queue, passed straight to every attached view, and kept for replay to views that
 * attach later. The strategy named in each command decides what stays queued. showErrorMessage
 * uses AddToEndSingleStrategy, so only its latest call survives, while the base-view calls use
 * OneExecutionStateStrategy and are dropped once delivered. Calls made while no view is attached
 * are still queued and reach the next view when it attaches.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class OffenceDetailsViewState extends MvpViewState<OffenceDetailsView> implements OffenceDetailsView {

    @Override
    public void showErrorMessage(String str) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(str);
        // beforeApply runs first so the command is queued even when no view is attached. Under
        // this strategy it also drops the earlier queued showErrorMessage command.
        viewCommands.beforeApply(command);
        // With no view attached, afterApply is skipped, which leaves the command queued for the
        // view that attaches next.
        if (hasNotView()) {
            return;
        }
        for (OffenceDetailsView view : views) {
            view.showErrorMessage(str);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Stores the message so a reattached view gets the same text. A null message is kept and
     * replayed as null.
     */
    public class ShowErrorMessageCommand extends ViewCommand<OffenceDetailsView> {
        public final String str;

        ShowErrorMessageCommand(String str) {
            super("showErrorMessage", AddToEndSingleStrategy.class);
            this.str = str;
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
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
        for (OffenceDetailsView view : views) {
            view.showProgress();
        }
        // For OneExecutionStateStrategy, afterApply removes the command, so a progress call
        // already shown to a view is not replayed on reattach.
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<OffenceDetailsView> {

        ShowProgressCommand() {
            // The strategy class passed here decides how the queue treats this command. The tag
            // string is the method name.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Both arguments go into the command, so a view that attaches before delivery gets the
        // same message and error code, once.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OffenceDetailsView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<OffenceDetailsView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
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
        for (OffenceDetailsView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<OffenceDetailsView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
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
        for (OffenceDetailsView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<OffenceDetailsView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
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
        for (OffenceDetailsView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<OffenceDetailsView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void close() {
        // close is also one-shot. A close issued while detached is delivered once to the next
        // attached view and then removed.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (OffenceDetailsView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<OffenceDetailsView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(OffenceDetailsView mvpView) {
            mvpView.close();
        }
    }
}

