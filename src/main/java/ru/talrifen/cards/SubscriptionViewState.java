/*
 * Moxy view state for the subscription screens: every SubscriptionView call becomes a command
 * object that viewCommands records, that is sent to each attached view, and that its strategy then
 * finishes. Calls made while no view is attached are not lost, because recorded commands are
 * played to a view when it attaches. Commands under OneExecutionStateStrategy run once and leave
 * the queue after being applied, while AddToEndSingleStrategy keeps only the newest command of
 * each class and replays it to every view that attaches later.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.subscription.SwitchAuthorizeChannelConfirmationHandler;

/**
 * Implements SubscriptionView, so presenters call it like a view; the views set and the
 * viewCommands queue come from MvpViewState.
 */
public class SubscriptionViewState extends MvpViewState<SubscriptionView> implements SubscriptionView {
    @Override
    public void showError(String errorText, String trackingId) {
        ShowErrorCommand command = new ShowErrorCommand(errorText, trackingId);
        // beforeApply runs before the attached check, so the strategy records the command even
        // when no view is present.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here and afterApply is skipped, so a
        // one-execution command stays queued until a view attaches and receives it.
        if (hasNotView()) {
            return;
        }

        // Each attached view gets the call directly rather than through command.apply.
        for (SubscriptionView view : views) {
            view.showError(errorText, trackingId);
        }

        // For showError, afterApply removes the command, so a view attaching later is not shown
        // the same error again.
        viewCommands.afterApply(command);
    }

    /**
     * Only the newest SetLoginCommand is kept, so a view that attaches later, such as after
     * recreation, still gets the last login set.
     */
    @Override
    public void setLogin(String login) {
        SetLoginCommand command = new SetLoginCommand(login);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.setLogin(login);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Hiding the keyboard runs once and is not replayed to views that attach afterwards.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the latest toggle is kept: calling true and then false leaves a single command, and a
     * view that attaches later gets false.
     */
    @Override
    public void toggleHint(boolean show) {
        ToggleHintCommand command = new ToggleHintCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.toggleHint(show);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command holds the handler until a view applies it, so a handler passed with no view
     * attached still reaches the next view.
     */
    @Override
    public void startConfirmation(SwitchAuthorizeChannelConfirmationHandler handler) {
        StartConfirmationCommand command = new StartConfirmationCommand(handler);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.startConfirmation(handler);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike setLogin, the authorized flag uses one execution, so a view attaching after it was
     * applied does not get it again.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Closing runs once; a close called with no view attached waits in the queue for the next
     * view.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * showProgress and hideProgress are both one-execution, so with no view attached both wait in
     * the queue and a later view receives them in call order.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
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

        for (SubscriptionView view : views) {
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

        for (SubscriptionView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Showing the empty state runs once and is removed once applied.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The overload without arguments uses its own command class, so it and the two-argument
     * showError can wait in the queue together.
     */
    @Override
    public void showError() {
        ShowErrorCommand0 command = new ShowErrorCommand0();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike hideProgress, hideLoading keeps its newest command, so every view that attaches later
     * is told again to hide loading.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the latest enabled state: false and then true replays only true to a new view.
     */
    @Override
    public void setContinueEnabled(boolean enabled) {
        SetContinueEnabledCommand command = new SetContinueEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.setContinueEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The switch result is delivered once and dropped after a view applies it.
     */
    @Override
    public void onSwitchCompleted(boolean success) {
        OnSwitchCompletedCommand command = new OnSwitchCompletedCommand(success);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SubscriptionView view : views) {
            view.onSwitchCompleted(success);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command keeps the call's arguments in final fields and repeats the call in apply; super
     * gets the command's tag and its strategy class.
     */
    public class ShowErrorCommand extends ViewCommand<SubscriptionView> {
        public final String errorText;
        public final String trackingId;

        /**
         * Command constructors are package-private, so outside code cannot create them; the view
         * state makes them in its methods.
         */
        ShowErrorCommand(String errorText, String trackingId) {
            super("showError", OneExecutionStateStrategy.class);

            this.errorText = errorText;
            this.trackingId = trackingId;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showError(errorText, trackingId);
        }
    }

    /**
     * Under AddToEndSingleStrategy, a new SetLoginCommand replaces any earlier one in the queue.
     */
    public class SetLoginCommand extends ViewCommand<SubscriptionView> {
        public final String login;

        SetLoginCommand(String login) {
            super("setLogin", AddToEndSingleStrategy.class);

            this.login = login;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.setLogin(login);
        }
    }

    public class HideKeyboardCommand extends ViewCommand<SubscriptionView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    public class ToggleHintCommand extends ViewCommand<SubscriptionView> {
        public final boolean show;

        ToggleHintCommand(boolean show) {
            super("toggleHint", AddToEndSingleStrategy.class);

            this.show = show;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.toggleHint(show);
        }
    }

    public class StartConfirmationCommand extends ViewCommand<SubscriptionView> {
        public final SwitchAuthorizeChannelConfirmationHandler handler;

        StartConfirmationCommand(SwitchAuthorizeChannelConfirmationHandler handler) {
            super("startConfirmation", OneExecutionStateStrategy.class);

            this.handler = handler;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.startConfirmation(handler);
        }
    }

    /**
     * The flag b is passed unchanged to setAuthorized when the command is applied.
     */
    public class SetAuthorizedCommand extends ViewCommand<SubscriptionView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<SubscriptionView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<SubscriptionView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<SubscriptionView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<SubscriptionView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<SubscriptionView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Shares the showError tag with ShowErrorCommand but is a separate class, used for the
     * overload without arguments.
     */
    public class ShowErrorCommand0 extends ViewCommand<SubscriptionView> {
        ShowErrorCommand0() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * The only command without arguments here that uses AddToEndSingleStrategy; the others run
     * once.
     */
    public class HideLoadingCommand extends ViewCommand<SubscriptionView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Holds the newest enabled flag; an earlier SetContinueEnabledCommand is dropped from the
     * queue when this one is added.
     */
    public class SetContinueEnabledCommand extends ViewCommand<SubscriptionView> {
        public final boolean enabled;

        SetContinueEnabledCommand(boolean enabled) {
            super("setContinueEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.setContinueEnabled(enabled);
        }
    }

    public class OnSwitchCompletedCommand extends ViewCommand<SubscriptionView> {
        public final boolean success;

        OnSwitchCompletedCommand(boolean success) {
            super("onSwitchCompleted", OneExecutionStateStrategy.class);

            this.success = success;
        }

        @Override
        public void apply(SubscriptionView mvpView) {
            mvpView.onSwitchCompleted(success);
        }
    }
}
