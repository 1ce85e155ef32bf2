/*
 * Moxy view state for the bike picker. Every call is queued as a command, forwarded to attached
 * views, and kept or dropped according to its strategy. showError(message) and setButtonEnabled
 * use AddToEndSingleStrategy, so a reattached view gets their latest values, while setAuthorized
 * and the base-view calls are one-shot and vanish once delivered. Because showError is overloaded,
 * the two variants get separate command classes, ShowError1Command and ShowError2Command, that
 * share the tag but not the strategy.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PickBikeViewState extends MvpViewState<PickBikeView> implements PickBikeView {

    @Override
    public void showError(String message) {
        // The command is queued before the view check and replaces any earlier queued
        // ShowError1Command, so only the newest message is replayed.
        ShowError1Command command = new ShowError1Command(message);
        viewCommands.beforeApply(command);
        // With no view attached, the command stays queued and afterApply is skipped until a view
        // attaches and receives it.
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The message may be null and is stored as given; apply passes it back unchanged.
     */
    public class ShowError1Command extends ViewCommand<PickBikeView> {
        public final String message;

        ShowError1Command(String message) {
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.showError(message);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // The button flag is replayed, so a recreated screen keeps the last enabled state without
        // the presenter sending it again.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<PickBikeView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        // setAuthorized is one-shot here, so unlike the button flag, a recreated view does not get
        // the authorization flag back.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.setAuthorized(b);
        }
        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<PickBikeView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        // A close issued while detached is delivered once to the next view that attaches.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<PickBikeView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // Progress calls are one-shot. A show followed by a hide while detached are both replayed,
        // in that order.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<PickBikeView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // The message and error code are captured together so a delayed delivery shows the same
        // pair.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<PickBikeView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(PickBikeView mvpView) {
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
        for (PickBikeView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<PickBikeView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // showEmpty is one-shot and carries no data. A call made while detached is queued and
        // shown once later.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<PickBikeView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        // The no-argument showError uses a different command class from the message variant, so
        // queuing it does not replace a queued message error.
        ShowError2Command command = new ShowError2Command();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PickBikeView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * This class shares its tag with ShowError1Command, but its one-shot strategy means it is
     * dropped after delivery while the message variant stays.
     */
    public class ShowError2Command extends ViewCommand<PickBikeView> {
        ShowError2Command() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickBikeView mvpView) {
            mvpView.showError();
        }
    }
}
