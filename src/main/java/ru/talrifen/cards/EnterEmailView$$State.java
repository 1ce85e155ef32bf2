/*
 * Queues each call on the e-mail entry screen's view as a Moxy command and forwards it to every
 * attached view, so a view that attaches later gets the queued commands replayed. Each method
 * records the command with beforeApply, then returns before afterApply when no view is attached;
 * otherwise it calls each view and then afterApply. The e-mail text and the invalid flag use
 * AddToEndSingleStrategy and stay queued as their latest value. Every other command is one-shot.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class EnterEmailView$$State extends MvpViewState<EnterEmailView> implements EnterEmailView {
    @Override
    public void setEmailText(String email) {
        SetEmailTextCommand command = new SetEmailTextCommand(email);
        // For AddToEndSingleStrategy, beforeApply first drops any earlier SetEmailTextCommand, so
        // setting "a" and then "ab" leaves only "ab" to replay.
        viewCommands.beforeApply(command);

        // When detached, returns before afterApply; the command is already queued and runs when a
        // view attaches.
        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
            view.setEmailText(email);
        }

        // For this strategy afterApply leaves the command queued, so a recreated view gets the
        // last text back.
        viewCommands.afterApply(command);
    }

    @Override
    public void setEmailInvalid(boolean invalid) {
        // A separate command class, so setting the flag never removes the queued e-mail text.
        SetEmailInvalidCommand command = new SetEmailInvalidCommand(invalid);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
            view.setEmailInvalid(invalid);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void returnEmail(String email) {
        // One-shot: waits in the queue while detached, runs once on attach, and is dropped after
        // views received it, so the e-mail is not returned twice.
        ReturnEmailCommand command = new ReturnEmailCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
            view.returnEmail(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // One-shot, so the value is not restored to a view that reattaches after this ran.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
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

        for (EnterEmailView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are both one-shot and do not replace each other; if both
        // are called while detached, they run in call order on attach.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EnterEmailView view : views) {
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

        for (EnterEmailView view : views) {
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

        for (EnterEmailView view : views) {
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

        for (EnterEmailView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the text for replay; its tag is the method name, and the strategy keeps only the
     * newest command of this class.
     */
    public class SetEmailTextCommand extends ViewCommand<EnterEmailView> {
        public final String email;

        SetEmailTextCommand(String email) {
            super("setEmailText", AddToEndSingleStrategy.class);

            this.email = email;
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.setEmailText(email);
        }
    }

    public class SetEmailInvalidCommand extends ViewCommand<EnterEmailView> {
        public final boolean invalid;

        SetEmailInvalidCommand(boolean invalid) {
            // Kept after it runs, so a reattached view still shows whether the e-mail was marked
            // invalid.
            super("setEmailInvalid", AddToEndSingleStrategy.class);

            this.invalid = invalid;
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.setEmailInvalid(invalid);
        }
    }

    public class ReturnEmailCommand extends ViewCommand<EnterEmailView> {
        public final String email;

        ReturnEmailCommand(String email) {
            // OneExecutionStateStrategy removes this command in afterApply once views have
            // received it.
            super("returnEmail", OneExecutionStateStrategy.class);

            this.email = email;
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.returnEmail(email);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<EnterEmailView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            // Holds the value passed to setAuthorized for the single replay a one-shot command
            // gets.
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<EnterEmailView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<EnterEmailView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<EnterEmailView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            // Title and message travel together and are shown once.
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<EnterEmailView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<EnterEmailView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<EnterEmailView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EnterEmailView mvpView) {
            mvpView.showError();
        }
    }
}
