/*
 * Records every BailiffInfoView call for Moxy and forwards it to the attached views. Each method
 * wraps its arguments in a command and lets viewCommands record it according to the command's
 * strategy. It then calls every attached view and marks the command applied. With no view attached
 * the command stays recorded, so a view that attaches later still receives it. Calls declared in
 * BailiffInfoView use AddToEndSingleStrategy and keep only their latest arguments; those inherited
 * from BaseMvpView use OneExecutionStateStrategy and run only once.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Presenters call this object instead of a real view, so calls made while the screen is detached
 * are not lost.
 */
public class BailiffInfoViewState extends MvpViewState<BailiffInfoView> implements BailiffInfoView {

    @Override
    public void setInputEnabled(boolean enabled) {
        SetInputEnabledCommand command = new SetInputEnabledCommand(enabled);
        // Recording comes first so the command is kept even when the early return below skips
        // delivery; with AddToEndSingleStrategy a new call replaces any earlier setInputEnabled
        // command.
        viewCommands.beforeApply(command);
        // Returning here also skips afterApply, which leaves the command recorded for replay on
        // the next attach.
        if (hasNotView()) {
            return;
        }
        // Several views can be attached at once; each one gets the arguments directly, not through
        // the command.
        for (BailiffInfoView view : views) {
            view.setInputEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the arguments of one setInputEnabled call so the call can be replayed; apply repeats
     * it on the given view.
     */
    public class SetInputEnabledCommand extends ViewCommand<BailiffInfoView> {
        public final boolean enabled;

        SetInputEnabledCommand(boolean enabled) {
            // The tag and strategy class passed here decide how viewCommands stores this command.
            super("setInputEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.setInputEnabled(enabled);
        }
    }

    @Override
    public void showTitle(String title) {
        // Example: showTitle("A") then showTitle("B") while detached leave only the "B" command,
        // so the reattached view shows "B".
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showTitle(title);
        }
        viewCommands.afterApply(command);
    }

    public class ShowTitleCommand extends ViewCommand<BailiffInfoView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showTitle(title);
        }
    }

    @Override
    public void showDialog(String title, String message) {
        // Title and message travel together in one command, so a replayed dialog always pairs the
        // two texts from the same call.
        ShowDialogCommand command = new ShowDialogCommand(title, message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showDialog(title, message);
        }
        viewCommands.afterApply(command);
    }

    public class ShowDialogCommand extends ViewCommand<BailiffInfoView> {
        public final String title;
        public final String message;

        ShowDialogCommand(String title, String message) {
            super("showDialog", AddToEndSingleStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showDialog(title, message);
        }
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        // Example: setProgressVisible(true) then setProgressVisible(false) keep only the false
        // command, so a view attached afterwards shows no progress.
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(isVisible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.setProgressVisible(isVisible);
        }
        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<BailiffInfoView> {
        public final boolean isVisible;

        SetProgressVisibleCommand(boolean isVisible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.setProgressVisible(isVisible);
        }
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        // Content visibility is stored apart from progress visibility, so both latest values are
        // replayed, each in its own command, in the order of their latest calls.
        SetContentVisibleCommand command = new SetContentVisibleCommand(isVisible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.setContentVisible(isVisible);
        }
        viewCommands.afterApply(command);
    }

    public class SetContentVisibleCommand extends ViewCommand<BailiffInfoView> {
        public final boolean isVisible;

        SetContentVisibleCommand(boolean isVisible) {
            super("setContentVisible", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.setContentVisible(isVisible);
        }
    }

    @Override
    public void showMessage(String message) {
        // This one-argument showMessage is the BailiffInfoView command and is kept for replay,
        // unlike the two-argument overload further down.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<BailiffInfoView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        // Follows the same order of recording before delivering; only the latest enabled state
        // survives a detach.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(isEnabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.setButtonEnabled(isEnabled);
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<BailiffInfoView> {
        public final boolean isEnabled;

        SetButtonEnabledCommand(boolean isEnabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.setButtonEnabled(isEnabled);
        }
    }

    /**
     * From here on the methods come from BaseMvpView and use OneExecutionStateStrategy: they are
     * recorded while detached, run once on attach, then dropped.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<BailiffInfoView> {

        ShowProgressCommand() {
            // OneExecutionStateStrategy removes this command after it is applied, so a later
            // reattach does not show progress again.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Java needs a separate class name for the two-argument overload; this command shares the
        // tag "showMessage" with ShowMessageCommand but uses a different strategy.
        ShowMessage1Command command = new ShowMessage1Command(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Carries both arguments so the message and its error code are delivered together.
     */
    public class ShowMessage1Command extends ViewCommand<BailiffInfoView> {
        public final String message;
        public final String errorCode;

        ShowMessage1Command(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        // Example: showProgress() then hideProgress() while detached queue both, and on attach the
        // view runs them once each, in that order.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<BailiffInfoView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // There are no arguments to store; the command only records that showEmpty was called.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<BailiffInfoView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        // Example: a showError() issued while detached reaches the first view to attach and is not
        // repeated for a view that attaches after that.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<BailiffInfoView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void close() {
        // close is recorded like the other calls, so a close issued while detached still reaches
        // the view once it attaches.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (BailiffInfoView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<BailiffInfoView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BailiffInfoView mvpView) {
            mvpView.close();
        }
    }
}

