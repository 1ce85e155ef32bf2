/*
 * Moxy view state for the onboarding screen, mirroring OnboardingView. Each call builds a command,
 * lets the command queue record it by its strategy, forwards it to every attached view, and then
 * lets the strategy clean up. setProgressVisible, setFormEnabled and setButtonEnabled use
 * AddToEndSingleStrategy, so the queue holds only their newest values and a reattached view is
 * restored to them. Every other call is one-shot and is removed from the queue once a view has
 * received it.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

public class OnboardingViewState extends MvpViewState<ru.talrifen.cards.OnboardingView> implements ru.talrifen.cards.OnboardingView {
    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        // The command is queued before the view check, so a value set while the screen is detached
        // still reaches it later. Only the newest visibility value is kept.
        viewCommands.beforeApply(command);

        // Without attached views the method stops before afterApply, and the queued command waits
        // for the next view.
        if (hasNotView()) {
            return;
        }

        // Each attached view is called directly. The command's apply is used only when replaying
        // to a view that attaches later.
        for (ru.talrifen.cards.OnboardingView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setFormEnabled(boolean isEnabled) {
        // Form and button flags are queued independently, so a reattached view gets the last value
        // of each, even if they disagree.
        SetFormEnabledCommand command = new SetFormEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.setFormEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.setButtonEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSuccess() {
        // showSuccess is one-shot: after a view gets it, afterApply drops it, so recreating the
        // screen does not show success twice. If no view is attached, it stays queued until one
        // attaches.
        ShowSuccessCommand command = new ShowSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // This one-shot strategy comes from the override in OnboardingView. Unlike the three
        // setters, the call is not replayed once delivered.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are separate one-shot commands. A detached view later gets
        // both in call order and ends in the state of the last call.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // message and errorCode are captured in the command so the queued call delivers the same
        // pair later.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.showMessage(message, errorCode);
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

        for (ru.talrifen.cards.OnboardingView view : views) {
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

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // A close requested while detached is held, delivered once when a view attaches, and then
        // removed.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.OnboardingView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the visibility flag so a later view can be given the same value. The tag is the method
     * name.
     */
    public class SetProgressVisibleCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // AddToEndSingleStrategy makes a new setProgressVisible command replace the queued
            // one, so at most one is held.
            super("setProgressVisible", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public class SetFormEnabledCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        public final boolean isEnabled;

        SetFormEnabledCommand(boolean isEnabled) {
            super("setFormEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.setFormEnabled(isEnabled);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
        }
    }

    /**
     * There are no arguments to store. The command only triggers showSuccess on whichever view
     * applies it.
     */
    public class ShowSuccessCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        ShowSuccessCommand() {
            super("showSuccess", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.showSuccess();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        ShowErrorCommand() {
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.showError();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        ShowProgressCommand() {
            super("showProgress", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", moxy.viewstate.strategy.OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * hideProgress carries no state. Its one-shot strategy means a view that attaches after
     * delivery does not get it.
     */
    public class HideProgressCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        HideProgressCommand() {
            super("hideProgress", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        ShowEmptyCommand() {
            super("showEmpty", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class CloseCommand extends ViewCommand<ru.talrifen.cards.OnboardingView> {
        CloseCommand() {
            super("close", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.OnboardingView mvpView) {
            mvpView.close();
        }
    }
}
