/*
 * Sits between the startup presenter and any attached StartupView. Each method wraps its arguments
 * in the matching nested command, passes it through viewCommands, calls every attached view, and
 * finishes with afterApply, after which the command leaves the queue. Commands queued while
 * detached are replayed in call order on the next attach, each through its own apply method.
 * Example: showProgress, hideProgress, then redirectTo(r) while detached reach the next view in
 * that order and leave the queue empty, so a later attach repeats none of them.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.start.Redirect;
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase;

/**
 * Every StartView call is first recorded as a command and only then sent to the attached views. A
 * call made while no view is attached is still queued, and Moxy replays it on the next attach.
 * Every command uses OneExecutionStateStrategy, so a command is dropped after it has run once.
 */
public class StartupViewState extends MvpViewState<StartupView> implements StartupView {

    /**
     * Duplicates are kept: two detached showProgress calls queue two commands, and the next view
     * receives showProgress twice.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<StartupView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * The message and error code are stored as given, with no null check, and delivered together
     * in a single call.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<StartupView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * A hideProgress that follows a queued showProgress is appended after it rather than merged
     * with it, so replay ends with the progress hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<StartupView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * With no view attached the command waits at the end of the queue, is applied to the next
     * view, and is then dropped.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<StartupView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Shares the tag showError with the Throwable overload below, but each has its own command
     * class, so both can sit in the queue at once.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<StartupView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * One-shot here as well: the flag is delivered once and not kept for views that attach later.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<StartupView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * Both close and finishScreen are one-shot; if either is called while detached, the next view
     * to attach receives it during replay, in its place among the other queued commands.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<StartupView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.close();
        }
    }

    /**
     * finishScreen and close are separate commands with different tags, so calling both queues
     * both, and the next view receives them in call order.
     */
    @Override
    public void finishScreen() {
        FinishScreenCommand command = new FinishScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.finishScreen();
        }

        viewCommands.afterApply(command);
    }

    public class FinishScreenCommand extends ViewCommand<StartupView> {
        FinishScreenCommand() {
            super("finishScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.finishScreen();
        }
    }

    /**
     * showStart, showNetworkError and showOnboarding carry no data; each is queued once per call,
     * so calling one twice while detached makes the next view handle it twice.
     */
    @Override
    public void showStart() {
        ShowStartCommand command = new ShowStartCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showStart();
        }

        viewCommands.afterApply(command);
    }

    public class ShowStartCommand extends ViewCommand<StartupView> {
        ShowStartCommand() {
            super("showStart", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showStart();
        }
    }

    /**
     * Example: showNetworkError then showStart while detached are replayed in that order, so the
     * view receives the network error before the start screen call.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowNetworkErrorCommand extends ViewCommand<StartupView> {
        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Also one-shot and argument-free; it leaves the queue as soon as the attached views have
     * received it.
     */
    @Override
    public void showOnboarding() {
        ShowOnboardingCommand command = new ShowOnboardingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showOnboarding();
        }

        viewCommands.afterApply(command);
    }

    public class ShowOnboardingCommand extends ViewCommand<StartupView> {
        ShowOnboardingCommand() {
            super("showOnboarding", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showOnboarding();
        }
    }

    /**
     * The Redirect object is kept by reference inside the command until it is delivered; a null
     * redirect is passed through unchanged.
     */
    @Override
    public void redirectTo(Redirect redirect) {
        RedirectToCommand command = new RedirectToCommand(redirect);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // All attached views are redirected before afterApply runs, so with two views attached
        // both receive the same Redirect.
        for (StartupView view : views) {
            view.redirectTo(redirect);
        }

        viewCommands.afterApply(command);
    }

    public class RedirectToCommand extends ViewCommand<StartupView> {
        /**
         * Public and final, so the queued redirect can be read but not reassigned before replay.
         */
        public final Redirect redirect;

        RedirectToCommand(Redirect redirect) {
            super("redirectTo", OneExecutionStateStrategy.class);

            this.redirect = redirect;
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.redirectTo(redirect);
        }
    }

    /**
     * Throwable overload; the command keeps the error object reachable until a view receives it.
     */
    @Override
    public void showError(Throwable error) {
        ShowError1Command command = new ShowError1Command(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowError1Command extends ViewCommand<StartupView> {
        public final Throwable error;

        ShowError1Command(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);

            this.error = error;
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * The list reference is stored in the command as given, so changes made to it before a queued
     * command is replayed are what the view receives.
     */
    @Override
    public void showWhatsNewScreen(List<? extends WhatsNewRequirementUseCase.FeatureType> featureTypeList) {
        ShowWhatsNewScreenCommand command = new ShowWhatsNewScreenCommand(featureTypeList);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (StartupView view : views) {
            view.showWhatsNewScreen(featureTypeList);
        }

        viewCommands.afterApply(command);
    }

    public class ShowWhatsNewScreenCommand extends ViewCommand<StartupView> {
        public final List<? extends WhatsNewRequirementUseCase.FeatureType> featureTypeList;

        ShowWhatsNewScreenCommand(List<? extends WhatsNewRequirementUseCase.FeatureType> featureTypeList) {
            super("showWhatsNewScreen", OneExecutionStateStrategy.class);

            this.featureTypeList = featureTypeList;
        }

        @Override
        public void apply(StartupView mvpView) {
            mvpView.showWhatsNewScreen(featureTypeList);
        }
    }
}
