/*
 * Moxy view state that stands between a presenter and its ThreeDSConfirmationView instances. Every
 * method builds a command, hands it to viewCommands, forwards the call to all attached views, then
 * reports the command as applied. With no view attached the command stays queued, so Moxy can
 * replay it through the command's apply on the next attach. The strategy given to each command
 * decides how long it stays queued: one-execution commands are dropped once applied, while
 * add-to-end-single keeps the newest showNetworkError for later attaches.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ThreeDSConfirmationViewState extends MvpViewState<ThreeDSConfirmationView> implements ThreeDSConfirmationView {
    @Override
    public void showFirstDetails(String amount, String fine, String fee, String total) {
        ShowFirstDetailsCommand command = new ShowFirstDetailsCommand(amount, fine, fee, total);
        // beforeApply must run before the views are touched, so the command is queued even when no
        // view is attached and the method returns early.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves a one-execution command in the queue to be
        // delivered once when a view next attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view receives the call, not only the first one.
        for (ThreeDSConfirmationView view : views) {
            view.showFirstDetails(amount, fine, fee, total);
        }

        // afterApply lets the command's strategy drop it now that it has been shown, so a later
        // reattach does not repeat it.
        viewCommands.afterApply(command);
    }

    @Override
    public void showSecondDetails(String amount, String rateAmount, String total, String rate) {
        ShowSecondDetailsCommand command = new ShowSecondDetailsCommand(amount, rateAmount, total, rate);
        // Same queue, early-return and forwarding steps as showFirstDetails.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.showSecondDetails(amount, rateAmount, total, rate);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        // Unlike the other commands this one uses AddToEndSingleStrategy: it replaces an earlier
        // queued showNetworkError and stays queued after afterApply, so a reattached view sees the
        // error again.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // Each call queues its own command, so several calls made while no view is attached are
        // all replayed, in call order.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // Close is one-execution, so a close issued while detached still reaches the next attached
        // view once.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Both strings are kept in the command, so a delayed delivery shows the same message and
        // code.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Show and hide progress are separate one-execution commands; if both are issued while
        // detached, the view gets both, in call order, when it attaches.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ThreeDSConfirmationView view : views) {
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

        for (ThreeDSConfirmationView view : views) {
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

        for (ThreeDSConfirmationView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the four detail strings at creation so apply can repeat the call on a view later; the
     * tag and strategy passed to super place and time the command in the queue. Like the other
     * commands it is an inner class, so it keeps a reference to this view state.
     */
    public class ShowFirstDetailsCommand extends ViewCommand<ThreeDSConfirmationView> {
        public final String amount;
        public final String fine;
        public final String fee;
        public final String total;

        ShowFirstDetailsCommand(String amount, String fine, String fee, String total) {
            super("showFirstDetails", OneExecutionStateStrategy.class);
            this.amount = amount;
            this.fine = fine;
            this.fee = fee;
            this.total = total;
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showFirstDetails(amount, fine, fee, total);
        }
    }

    public class ShowSecondDetailsCommand extends ViewCommand<ThreeDSConfirmationView> {
        public final String amount;
        public final String rateAmount;
        public final String total;
        public final String rate;

        ShowSecondDetailsCommand(String amount, String rateAmount, String total, String rate) {
            super("showSecondDetails", OneExecutionStateStrategy.class);
            this.amount = amount;
            this.rateAmount = rateAmount;
            this.total = total;
            this.rate = rate;
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showSecondDetails(amount, rateAmount, total, rate);
        }
    }

    /**
     * The only command here built with AddToEndSingleStrategy; it carries no arguments.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<ThreeDSConfirmationView> {

        ShowNetworkErrorCommand() {
            super("showNetworkError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showNetworkError();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<ThreeDSConfirmationView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<ThreeDSConfirmationView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ThreeDSConfirmationView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<ThreeDSConfirmationView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<ThreeDSConfirmationView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<ThreeDSConfirmationView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ThreeDSConfirmationView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ThreeDSConfirmationView mvpView) {
            mvpView.showError();
        }
    }
}
