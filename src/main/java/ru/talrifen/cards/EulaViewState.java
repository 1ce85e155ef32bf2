/*
 * Moxy view state between callers and the attached EulaView instances. Each call becomes a command
 * object, which is handed to viewCommands.beforeApply, sent straight to every attached view, and
 * then passed to afterApply. The strategy named in each command's constructor decides what the
 * queue keeps. Only the one-string showError uses AddToEndSingleStrategy; every other command uses
 * OneExecutionStateStrategy. With no view attached, a method stops after beforeApply, so the
 * command waits in the queue for the next view.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class EulaViewState extends MvpViewState<EulaView> implements EulaView {

    @Override
    public void showError(String past) {
        ShowError1Command command = new ShowError1Command(past);
        // beforeApply runs before the no-view check so the command is recorded even when nothing
        // is attached to receive it.
        viewCommands.beforeApply(command);
        // When no view is attached the call is only queued, and returning here also skips
        // afterApply.
        if (hasNotView()) {
            return;
        }
        // Attached views are called directly, while command.apply is what replays the command to
        // views that attach later.
        for (EulaView view : views) {
            view.showError(past);
        }
        // For AddToEndSingleStrategy the command stays queued after delivery, so a reattached view
        // sees the latest error string again.
        viewCommands.afterApply(command);
    }

    /**
     * Numbered 1 to tell it apart from ShowError0Command, the no-argument overload; both carry the
     * tag showError but use different strategies.
     */
    public class ShowError1Command extends ViewCommand<EulaView> {
        public final String past;

        ShowError1Command(String past) {
            super("showError", AddToEndSingleStrategy.class);
            this.past = past;
        }

        @Override
        public void apply(EulaView mvpView) {
            mvpView.showError(past);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        // The early return matters here: afterApply, which drops a one-execution command, never
        // runs, so the queued showProgress plays once to the next view that attaches.
        if (hasNotView()) {
            return;
        }
        for (EulaView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<EulaView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EulaView mvpView) {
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
        for (EulaView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<EulaView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(EulaView mvpView) {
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
        for (EulaView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<EulaView> {

        HideProgressCommand() {
            // This is queued apart from showProgress, so a detached period that sees showProgress
            // and then hideProgress replays both in call order.
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EulaView mvpView) {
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
        for (EulaView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<EulaView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EulaView mvpView) {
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
        for (EulaView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowError0Command extends ViewCommand<EulaView> {

        ShowError0Command() {
            // Unlike the one-string showError, this command is not kept after delivery.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EulaView mvpView) {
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
        for (EulaView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<EulaView> {

        CloseCommand() {
            // close is one-shot, so a view recreated after close was delivered is not closed
            // again.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EulaView mvpView) {
            mvpView.close();
        }
    }
}
