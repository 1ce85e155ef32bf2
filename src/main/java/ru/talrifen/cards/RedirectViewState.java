/*
 * Moxy view state for RedirectView: every view call becomes a ViewCommand that is queued first and
 * then sent to each attached view. All commands here use OneExecutionStateStrategy, under which
 * beforeApply adds the command to the queue and afterApply removes it, so each call reaches views
 * at most once instead of being replayed on every reattach. When no view is attached, the early
 * return leaves the command queued, and Moxy applies it when the next view attaches. Every method
 * follows the same three steps in the same order, and a new method must keep that order to behave
 * the same way.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.start.Redirect;

/**
 * Records each command in the view state before it is delivered, so a view that attaches later
 * still receives it.
 */
public class RedirectViewState extends MvpViewState<RedirectView> implements RedirectView {

    @Override
    public void showProgress() {
        // A new command object is made for each call, so queued calls never share one.
        ShowProgressCommand command = new ShowProgressCommand();
        // Order matters here: beforeApply must run before the view check, or a call made while no
        // view is attached would be lost instead of waiting in the queue.
        viewCommands.beforeApply(command);

        // True when no view is attached; afterApply is then skipped, so the command stays queued.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, in the iteration order of the views collection.
        for (RedirectView view : views) {
            view.showProgress();
        }

        // Runs only after all attached views were served; with this strategy it takes the command
        // back out of the queue.
        viewCommands.afterApply(command);
    }

    /**
     * Replays showProgress on a view that attaches while the command is still queued; it carries
     * no arguments.
     */
    public class ShowProgressCommand extends ViewCommand<RedirectView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * message and errorCode are captured in the command, so a late view receives the values from
     * this exact call.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The public final fields keep the arguments for replay; either may be null, since nothing
     * here checks them.
     */
    public class ShowMessageCommand extends ViewCommand<RedirectView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * No pairing with showProgress is kept; each call is queued and removed on its own.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<RedirectView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Same queue-then-deliver steps as the other methods, with no arguments to capture.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<RedirectView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * This no-argument overload shares the tag showError with showError(Throwable) below; each
     * uses its own command class.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<RedirectView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Each call is queued separately, so a view attaching after setAuthorized(true) and then
     * setAuthorized(false) receives both, in that order.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<RedirectView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(RedirectView mvpView) {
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

        for (RedirectView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<RedirectView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.close();
        }
    }

    /**
     * close and finishScreen are separate commands; a view attaching late gets whichever of them
     * were queued, in call order.
     */
    @Override
    public void finishScreen() {
        FinishScreenCommand command = new FinishScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.finishScreen();
        }

        viewCommands.afterApply(command);
    }

    public class FinishScreenCommand extends ViewCommand<RedirectView> {
        FinishScreenCommand() {
            super("finishScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.finishScreen();
        }
    }

    /**
     * Delivered like the other no-argument commands: queued first, then removed once attached
     * views have received it.
     */
    @Override
    public void showStart() {
        ShowStartCommand command = new ShowStartCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showStart();
        }

        viewCommands.afterApply(command);
    }

    public class ShowStartCommand extends ViewCommand<RedirectView> {
        ShowStartCommand() {
            super("showStart", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showStart();
        }
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowNetworkErrorCommand extends ViewCommand<RedirectView> {
        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showNetworkError();
        }
    }

    @Override
    public void showOnboarding() {
        ShowOnboardingCommand command = new ShowOnboardingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showOnboarding();
        }

        viewCommands.afterApply(command);
    }

    public class ShowOnboardingCommand extends ViewCommand<RedirectView> {
        ShowOnboardingCommand() {
            super("showOnboarding", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showOnboarding();
        }
    }

    /**
     * The command holds the Redirect reference that was passed in, so a late view redirects with
     * that same object.
     */
    @Override
    public void redirectTo(Redirect redirect) {
        RedirectToCommand command = new RedirectToCommand(redirect);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.redirectTo(redirect);
        }

        viewCommands.afterApply(command);
    }

    public class RedirectToCommand extends ViewCommand<RedirectView> {
        public final Redirect redirect;

        RedirectToCommand(Redirect redirect) {
            super("redirectTo", OneExecutionStateStrategy.class);

            this.redirect = redirect;
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.redirectTo(redirect);
        }
    }

    /**
     * Overload taking a Throwable; it has its own command class, ShowError1Command, which stores
     * the error for replay.
     */
    @Override
    public void showError(Throwable error) {
        ShowError1Command command = new ShowError1Command(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RedirectView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowError1Command extends ViewCommand<RedirectView> {
        public final Throwable error;

        ShowError1Command(Throwable error) {
            // Reuses the tag showError, the same tag as the no-argument command above.
            super("showError", OneExecutionStateStrategy.class);

            this.error = error;
        }

        @Override
        public void apply(RedirectView mvpView) {
            mvpView.showError(error);
        }
    }
}
