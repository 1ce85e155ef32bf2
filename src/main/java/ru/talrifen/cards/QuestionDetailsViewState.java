/*
 * Every method follows the same four steps on the inherited viewCommands queue and views set:
 * build a command holding the arguments, queue it, stop if no view is attached, and otherwise call
 * every attached view before afterApply finishes. Only showMessage(message) and setLoading stay in
 * the queue after delivery. The other commands are one-shot and leave the queue once delivered.
 * Each nested command's apply repeats its call on a view during replay.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for QuestionDetailsView. Each call is recorded as a command, forwarded to attached views,
 * and replayed to views that attach later according to the command's strategy.
 */
public class QuestionDetailsViewState extends MvpViewState<QuestionDetailsView> implements QuestionDetailsView {

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // The command is queued even when no view is attached, so progress requested before attach
        // still reaches the first view.
        viewCommands.beforeApply(command);

        // The early return skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.showProgress();
        }

        // For one-shot commands this removes the command, now that every attached view has had it.
        viewCommands.afterApply(command);
    }

    /**
     * The queue uses the name string and strategy class given to super. apply runs only on replay,
     * because live calls go straight to each view.
     */
    public class ShowProgressCommand extends ViewCommand<QuestionDetailsView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // The two-argument showMessage is one-shot and independent of the single-argument
        // showMessage, which has its own command class and is kept in the queue.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<QuestionDetailsView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        // If showProgress and then hideProgress are called before any view attaches, both stay
        // queued and the view receives them in that order, so it ends with progress hidden.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<QuestionDetailsView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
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

        for (QuestionDetailsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<QuestionDetailsView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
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

        for (QuestionDetailsView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<QuestionDetailsView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        // This command is one-shot. The flag reaches the views attached now, or else the next one
        // to attach, and is not sent again after that.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<QuestionDetailsView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        // A close issued with no view attached waits in the queue and is applied once on the next
        // attach.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<QuestionDetailsView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showPaymentUrl(String url) {
        // The URL passes through as given. If there are several calls before attach, each one is
        // queued separately and delivered in order.
        ShowPaymentUrlCommand command = new ShowPaymentUrlCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.showPaymentUrl(url);
        }

        viewCommands.afterApply(command);
    }

    public class ShowPaymentUrlCommand extends ViewCommand<QuestionDetailsView> {
        public final String url;

        ShowPaymentUrlCommand(String url) {
            super("showPaymentUrl", OneExecutionStateStrategy.class);

            this.url = url;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showPaymentUrl(url);
        }
    }

    @Override
    public void showMessage(String message) {
        // The single-argument showMessage keeps one command. Calling it with "A" and then "B"
        // leaves only "B" in the queue, and "B" is shown again on every reattach.
        ShowMessage1Command command = new ShowMessage1Command(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * This is a different class from ShowMessageCommand, so keeping this command never removes a
     * queued two-argument message.
     */
    public class ShowMessage1Command extends ViewCommand<QuestionDetailsView> {
        public final String message;

        ShowMessage1Command(String message) {
            super("showMessage", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void setLoading(boolean enabled) {
        // Only the latest flag is kept. Calling true and then false leaves only false, so a
        // reattached view ends with loading off.
        SetLoadingCommand command = new SetLoadingCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.setLoading(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetLoadingCommand extends ViewCommand<QuestionDetailsView> {
        public final boolean enabled;

        SetLoadingCommand(boolean enabled) {
            super("setLoading", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.setLoading(enabled);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Each call is delivered once. A second call before attach queues a second command instead
        // of replacing the first.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (QuestionDetailsView view : views) {
            view.showErrorMessage(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<QuestionDetailsView> {
        public final String message;

        ShowErrorMessageCommand(String message) {
            super("showErrorMessage", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(QuestionDetailsView mvpView) {
            mvpView.showErrorMessage(message);
        }
    }
}
