/*
 * Moxy view state that sits between a presenter and its LoopConfirmationView instances. Every
 * method repeats three steps: build a command that holds the arguments, pass it to
 * viewCommands.beforeApply, then, if views are attached, call each one and pass the command to
 * afterApply. The progress, message, empty, error, authorisation and close commands are one-shot.
 * The toast, progress-visibility and resend commands are kept, with only the latest of each class
 * held. Each command's apply() repeats the original call, and that is how a queued command reaches
 * a view that attaches later.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Queues each LoopConfirmationView call as a command so a view attached later receives it; every method
 * records the command before checking for views, so the call is kept even when none is attached.
 */
public class LoopConfirmationViewState extends MvpViewState<LoopConfirmationView> implements LoopConfirmationView {

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Under OneExecutionStateStrategy this appends the command to the queue, and the matching
        // afterApply removes it once the attached views have been called.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // Returning here leaves the command queued, so the next view to attach gets
            // showProgress exactly once.
            return;
        }

        // Every attached view receives the call, not just the most recent one.
        for (LoopConfirmationView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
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

    @Override
    public void showMessage(String message, String errorCode) {
        // Both strings are stored as given and passed on unchanged, both live and on replay; null
        // values are forwarded as they are.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<LoopConfirmationView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            // If showProgress and then hideProgress arrive while no view is attached, both stay
            // queued, and a later view receives them in that order and ends with progress hidden.
            return;
        }

        for (LoopConfirmationView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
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

    public class ShowEmptyCommand extends ViewCommand<LoopConfirmationView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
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

        for (LoopConfirmationView view : views) {
            view.showError();
        }

        // Once the attached views have received the error, afterApply drops it, so a view that
        // attaches later does not see it.
        viewCommands.afterApply(command);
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

    @Override
    public void setAuthorized(boolean b) {
        // The flag is captured at call time, so a replayed command carries the value passed then,
        // not a later one.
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

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        // A close issued while no view is attached is still delivered, once, to the next view that
        // attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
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

    @Override
    public void showToast(String message) {
        ShowToastCommand command = new ShowToastCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.showToast(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowToastCommand extends ViewCommand<LoopConfirmationView> {
        public final String message;

        ShowToastCommand(String message) {
            // AddToEndSingleStrategy keeps the last toast in the state after delivery, so it is
            // shown again on each reattach until another showToast replaces it.
            super("showToast", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.showToast(message);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        // Example: setProgressVisible(true) followed by setProgressVisible(false) leaves only the
        // false command, so a view attaching afterwards starts with progress hidden.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<LoopConfirmationView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // Neither strategy in this file compares tags; AddToEndSingleStrategy removes an
            // earlier command of this same class before appending, so at most one
            // progress-visibility command is held.
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        // Resend state is kept apart from progress visibility because the two commands are
        // different classes, and the latest value of each is replayed.
        SetResendEnabledCommand command = new SetResendEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (LoopConfirmationView view : views) {
            view.setResendEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetResendEnabledCommand extends ViewCommand<LoopConfirmationView> {
        public final boolean enabled;

        SetResendEnabledCommand(boolean enabled) {
            super("setResendEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(LoopConfirmationView mvpView) {
            mvpView.setResendEnabled(enabled);
        }
    }
}
