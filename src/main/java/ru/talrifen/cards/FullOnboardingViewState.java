/*
 * Lets a presenter call FullOnboardingView while no view is attached. Each method builds a
 * ViewCommand holding its arguments and queues it with viewCommands.beforeApply according to the
 * command's strategy. It then calls the same method on every attached view and finishes with
 * afterApply. OneExecutionStateStrategy commands leave the queue once they have reached a view.
 * AddToEndSingleStrategy commands stay and replace an earlier command of the same class, so a view
 * that attaches later is replayed only the latest value.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for FullOnboardingView: each call is queued as a command so a view that attaches
 * later can be replayed into the same state.
 */
public class FullOnboardingViewState extends MvpViewState<FullOnboardingView> implements FullOnboardingView {
    /**
     * The command built here is DismissLoaderDialogCommand, and its apply calls
     * showAuthModeDialog, so a call made while detached opens the auth mode dialog once, when the
     * next view attaches.
     */
    @Override
    public void showAuthModeDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        // Runs before the hasNotView check, so the command is queued even with no view. On that
        // path afterApply is skipped, and a one-shot command waits in the queue until a view
        // attaches and receives it.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        // Views that are already attached get the call directly; the queue only serves views that
        // attach later.
        for (FullOnboardingView view : views) {
            view.showAuthModeDialog();
        }
        // For OneExecutionStateStrategy this removes the command just delivered, so reattaching
        // the view does not show the dialog again.
        viewCommands.afterApply(command);
    }

    public class DismissLoaderDialogCommand extends ViewCommand<FullOnboardingView> {

        public DismissLoaderDialogCommand() {
            // The hide uses its own tag, so it does not cancel a queued showLoaderDialog.
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        /**
         * Moxy calls this when it replays the queue to a newly attached view.
         */
        @Override
        public void apply(FullOnboardingView view) {
            view.showAuthModeDialog();
        }
    }

    /**
     * A showProgress issued while detached is delivered once, when a view next attaches. One
     * issued while a view is attached is never replayed.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The constructor is package-private, so only code in this package builds these commands.
     */
    public class ShowProgressCommand extends ViewCommand<FullOnboardingView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * message and errorCode are captured in the command, so a late view receives exactly the
     * values from this call.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Commands with this strategy are not merged: two showMessage calls made while detached both
     * reach the next view, in call order.
     */
    public class ShowMessageCommand extends ViewCommand<FullOnboardingView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * showProgress and hideProgress are separate one-shot commands. A showProgress followed by
     * hideProgress while detached replays in that order and leaves the progress hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<FullOnboardingView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * One-shot like showProgress, so it is not repeated after the view is recreated.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<FullOnboardingView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Queued while detached, close reaches the next view that attaches and is then dropped from
     * the queue.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<FullOnboardingView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Unlike showProgress and hideProgress, this call stays in the queue. Calling it with true and
     * then false leaves only the false command, which every recreated view receives.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the flag as a final field; AddToEndSingleStrategy removes an earlier
     * SetProgressVisibleCommand before this one is appended.
     */
    public class SetProgressVisibleCommand extends ViewCommand<FullOnboardingView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    /**
     * Only the last isEnabled value is kept, and it is replayed on each attach.
     */
    @Override
    public void setFormEnabled(boolean isEnabled) {
        SetFormEnabledCommand command = new SetFormEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.setFormEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetFormEnabledCommand extends ViewCommand<FullOnboardingView> {
        public final boolean isEnabled;

        SetFormEnabledCommand(boolean isEnabled) {
            super("setFormEnabled", AddToEndSingleStrategy.class);

            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.setFormEnabled(isEnabled);
        }
    }

    /**
     * Same keep-latest behaviour as setFormEnabled. The two are separate command classes, so
     * neither replaces the other.
     */
    @Override
    public void setButtonEnabled(boolean isEnabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.setButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<FullOnboardingView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);

            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
        }
    }

    /**
     * One-shot, so a recreated view does not show the success state again.
     */
    @Override
    public void showSuccess() {
        ShowSuccessCommand command = new ShowSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(command);
    }

    public class ShowSuccessCommand extends ViewCommand<FullOnboardingView> {
        ShowSuccessCommand() {
            super("showSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.showSuccess();
        }
    }

    /**
     * One-shot; a view that attaches after the error has been delivered does not receive it.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<FullOnboardingView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * Navigation is one-shot: once a view has opened email auth, recreating that view does not
     * repeat it.
     */
    @Override
    public void openEmailAuth() {
        OpenEmailAuthCommand command = new OpenEmailAuthCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.openEmailAuth();
        }

        viewCommands.afterApply(command);
    }

    public class OpenEmailAuthCommand extends ViewCommand<FullOnboardingView> {
        OpenEmailAuthCommand() {
            super("openEmailAuth", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.openEmailAuth();
        }
    }

    /**
     * Same one-shot flow as openEmailAuth. The two are separate commands, so calling both while
     * detached replays both, in call order.
     */
    @Override
    public void openSmsAuth() {
        OpenSmsAuthCommand command = new OpenSmsAuthCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.openSmsAuth();
        }

        viewCommands.afterApply(command);
    }

    public class OpenSmsAuthCommand extends ViewCommand<FullOnboardingView> {
        OpenSmsAuthCommand() {
            super("openSmsAuth", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.openSmsAuth();
        }
    }

    /**
     * Replays only the latest visibility to each recreated view, as declared by the strategy on
     * FullOnboardingView.setDocsAlreadyEnteredVisible.
     */
    @Override
    public void setDocsAlreadyEnteredVisible(boolean enabled) {
        SetDocsAlreadyEnteredVisibleCommand command = new SetDocsAlreadyEnteredVisibleCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FullOnboardingView view : views) {
            view.setDocsAlreadyEnteredVisible(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The flag is named enabled here but is passed to setDocsAlreadyEnteredVisible as the
     * visibility value.
     */
    public class SetDocsAlreadyEnteredVisibleCommand extends ViewCommand<FullOnboardingView> {
        public final boolean enabled;

        SetDocsAlreadyEnteredVisibleCommand(boolean enabled) {
            super("setDocsAlreadyEnteredVisible", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(FullOnboardingView mvpView) {
            mvpView.setDocsAlreadyEnteredVisible(enabled);
        }
    }
}
