/*
 * Relays the add-card presenter's calls to the attached views through Moxy's command queue,
 * wrapping each call's arguments in its own command. Every command here uses
 * OneExecutionStateStrategy: a call made while no view is attached waits in the queue, is applied
 * once when a view attaches, and is then removed. A call made with a view attached is forwarded at
 * once and removed by afterApply straight after. Because nothing stays queued once it has run, a
 * view recreated later receives none of the earlier calls again.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AddNewCardView$$State extends MvpViewState<AddNewCardView> implements AddNewCardView {

    @Override
    public void showProgress() {
        // A new command per call keeps each queued call's arguments separate.
        ShowProgressCommand command = new ShowProgressCommand();
        // Queued before the view check; without this, calls made while detached would be lost
        // rather than delivered on attach.
        viewCommands.beforeApply(command);

        // No view attached: leave the command queued and return without afterApply.
        if (hasNotView()) {
            return;
        }

        // views can hold several views; each gets the same call.
        for (AddNewCardView view : views) {
            view.showProgress();
        }

        // Removes the executed command from the queue so it is not replayed to views attaching
        // later.
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<AddNewCardView> {
        /**
         * Holds no arguments; apply re-issues showProgress on one view when the queue replays.
         */
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // Neither string is checked here; whatever is passed, null included, reaches the view
        // unchanged.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<AddNewCardView> {
        /**
         * Both fields are public final and read back by apply unchanged during replay.
         */
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        // If showProgress and then hideProgress are called while detached, both wait and replay in
        // that order, leaving the next view with progress hidden.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<AddNewCardView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        // showEmpty carries no arguments; queued twice while detached, it runs twice on attach
        // since one-time commands never replace each other.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<AddNewCardView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag is captured at call time; a queued false is not replaced by a later true, so
        // both replay in order.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<AddNewCardView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        // A close made while detached runs on the next attached view after every command queued
        // before it.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<AddNewCardView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void setInProgress(boolean inProgress) {
        // Example: setInProgress(true) then setInProgress(false) while detached queue two
        // commands; on attach the view runs true then false, and neither is kept afterwards.
        SetInProgressCommand command = new SetInProgressCommand(inProgress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.setInProgress(inProgress);
        }

        viewCommands.afterApply(command);
    }

    public class SetInProgressCommand extends ViewCommand<AddNewCardView> {
        /**
         * Public final, so replay passes exactly the value given at call time.
         */
        public final boolean inProgress;

        SetInProgressCommand(boolean inProgress) {
            super("setInProgress", OneExecutionStateStrategy.class);

            this.inProgress = inProgress;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.setInProgress(inProgress);
        }
    }

    @Override
    public void showError() {
        // This showError is the one re-declared on the add-card interface; it takes no arguments
        // and runs once.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<AddNewCardView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void showSuccess() {
        // showSuccess then navigateBack while detached replay in that same order to the next view.
        ShowSuccessCommand command = new ShowSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(command);
    }

    public class ShowSuccessCommand extends ViewCommand<AddNewCardView> {
        ShowSuccessCommand() {
            // Runs once; a success shown while attached is not shown again to a recreated view.
            super("showSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showSuccess();
        }
    }

    @Override
    public void navigateBack() {
        // Navigation requested while detached still happens once a view attaches, then is dropped
        // from the queue.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<AddNewCardView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.navigateBack();
        }
    }

    @Override
    public void showPaymentDetails(String title, String subtitle, String orderId) {
        // All three strings travel in one command, so they reach the view together in a single
        // call, each possibly null.
        ShowPaymentDetailsCommand command = new ShowPaymentDetailsCommand(title, subtitle, orderId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showPaymentDetails(title, subtitle, orderId);
        }

        viewCommands.afterApply(command);
    }

    public class ShowPaymentDetailsCommand extends ViewCommand<AddNewCardView> {
        public final String title;
        public final String subtitle;
        public final String orderId;

        ShowPaymentDetailsCommand(String title, String subtitle, String orderId) {
            super("showPaymentDetails", OneExecutionStateStrategy.class);

            this.title = title;
            this.subtitle = subtitle;
            this.orderId = orderId;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showPaymentDetails(title, subtitle, orderId);
        }
    }

    @Override
    public void showScannedInvalid() {
        // A scan marked invalid while detached is reported once to the next view and then
        // forgotten.
        ShowScannedInvalidCommand command = new ShowScannedInvalidCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showScannedInvalid();
        }

        viewCommands.afterApply(command);
    }

    public class ShowScannedInvalidCommand extends ViewCommand<AddNewCardView> {
        ShowScannedInvalidCommand() {
            super("showScannedInvalid", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showScannedInvalid();
        }
    }

    @Override
    public void showCardNumberError(String message) {
        // Number, date and CVC errors are separate commands, so several can be queued at once and
        // each runs once.
        ShowCardNumberErrorCommand command = new ShowCardNumberErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showCardNumberError(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardNumberErrorCommand extends ViewCommand<AddNewCardView> {
        public final String message;

        ShowCardNumberErrorCommand(String message) {
            super("showCardNumberError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showCardNumberError(message);
        }
    }

    @Override
    public void showDateError(String message) {
        // message may be null; it is stored and forwarded unchanged.
        ShowDateErrorCommand command = new ShowDateErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showDateError(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowDateErrorCommand extends ViewCommand<AddNewCardView> {
        public final String message;

        ShowDateErrorCommand(String message) {
            super("showDateError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showDateError(message);
        }
    }

    @Override
    public void showCvcError(String message) {
        // A CVC error queued after a date error replays after it, keeping call order.
        ShowCvcErrorCommand command = new ShowCvcErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showCvcError(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCvcErrorCommand extends ViewCommand<AddNewCardView> {
        public final String message;

        ShowCvcErrorCommand(String message) {
            super("showCvcError", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showCvcError(message);
        }
    }

    @Override
    public void showLimitError() {
        // showLimitError takes no arguments, so repeated calls queue identical commands that each
        // run once.
        ShowLimitErrorCommand command = new ShowLimitErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.showLimitError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLimitErrorCommand extends ViewCommand<AddNewCardView> {
        ShowLimitErrorCommand() {
            super("showLimitError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.showLimitError();
        }
    }

    @Override
    public void setCardAddingEnabled(boolean enabled) {
        // enabled is captured per call; false then true while detached replay in that order,
        // ending enabled.
        SetCardAddingEnabledCommand command = new SetCardAddingEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AddNewCardView view : views) {
            view.setCardAddingEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The last command class; as with the rest, apply only repeats the call on one view during
     * replay.
     */
    public class SetCardAddingEnabledCommand extends ViewCommand<AddNewCardView> {
        public final boolean enabled;

        SetCardAddingEnabledCommand(boolean enabled) {
            super("setCardAddingEnabled", OneExecutionStateStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(AddNewCardView mvpView) {
            mvpView.setCardAddingEnabled(enabled);
        }
    }
}
