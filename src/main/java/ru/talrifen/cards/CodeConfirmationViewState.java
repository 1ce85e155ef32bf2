/*
 * Turns each CodeConfirmationView call into a ViewCommand that records the arguments, hands it to
 * viewCommands, delivers the call straight to every attached view, and then tells viewCommands it
 * was delivered. A command's apply() repeats the original call, and this is how viewCommands
 * brings a view up to date when it attaches later. The strategy class given to each command's
 * constructor decides what stays queued: AddToEndSingle keeps only the newest command of its kind
 * and does not drop it after delivery, while OneExecution keeps a command until it has been
 * delivered once. Every method follows the same beforeApply, delivery, afterApply order.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for CodeConfirmationView. Every call is recorded as a command before it reaches the
 * attached views, so a view that attaches later replays what it missed.
 */
public class CodeConfirmationViewState extends MvpViewState<CodeConfirmationView> implements CodeConfirmationView {


    @Override
    public void showCodeInputKeyboard() {
        // The command here is ShowCodeInputKeyboardCommand. Its apply() calls showEmptyState, so a
        // replay matches this direct call.
        ShowCodeInputKeyboardCommand command = new ShowCodeInputKeyboardCommand();
        // Recording has to come first. With no view attached the method returns below, and the
        // queued command is what a later view receives when it attaches.
        viewCommands.beforeApply(command);

        // With no view, stop here. The command stays queued, and the strategy's cleanup runs only
        // after it is delivered.
        if (hasNotView()) return;

        // The call goes to each view directly rather than through command.apply(); apply() serves
        // the replay to views that attach later.
        for (CodeConfirmationView view : views) {
            view.showCodeInputKeyboard();
        }

        // For OneExecutionStateStrategy this removes the command from the queue, so it runs once
        // and a recreated view does not see it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showCounts(int minutes, int seconds) {
        // AddToEndSingleStrategy keeps only the latest countdown. A view attaching mid-countdown
        // gets the last minutes and seconds, not every earlier tick.
        SetResendCodeCountdownTimeLeftCommand command = new SetResendCodeCountdownTimeLeftCommand(minutes, seconds);
        // With no view attached, showCounts(1, 30) followed by showCounts(1, 29) leaves a single
        // queued command, and the view that attaches next receives only showCounts(1, 29).
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CodeConfirmationView view : views) {
            view.showCounts(minutes, seconds);
        }

        // AddToEndSingle does nothing at this step, so the command stays queued after delivery and
        // a recreated view still gets the latest values.
        viewCommands.afterApply(command);
    }

    @Override
    public void showCode(String value) {
        // This is stored as SetLoginCommand under the tag "setLogin". Its apply() calls
        // showCode, and only the latest value is replayed.
        SetLoginCommand command = new SetLoginCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CodeConfirmationView view : views) {
            view.showCode(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // The countdown-visibility command replays setButtonEnabled, and only the latest flag is
        // kept.
        SetResendCodeCountdownVisibleCommand command = new SetResendCodeCountdownVisibleCommand(enabled);
        // setButtonEnabled(false) followed by setButtonEnabled(true) leaves only the true command,
        // so a view attaching afterwards replays an enabled button and not both states.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CodeConfirmationView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean show) {
        // The progress-visibility command replays setLoading, and only the latest flag is kept.
        SetResendCodeProgressVisibleCommand command = new SetResendCodeProgressVisibleCommand(show);
        viewCommands.beforeApply(command);

        // When several views are attached, all of them get the same flag in one pass; if none is
        // attached, the command is only queued.
        if (hasNotView()) return;

        for (CodeConfirmationView view : views) {
            view.setLoading(show);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setVisible(boolean visible) {
        // The resend-button command replays setVisible, and only the latest flag is kept.
        SetResendBtnVisibleCommand command = new SetResendBtnVisibleCommand(visible);
        // Each setter has its own command class, so a queued setVisible flag never displaces the
        // latest setLoading or setButtonEnabled flag.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (CodeConfirmationView view : views) {
            view.setVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The tag names the command in the queue. The strategy class decides whether the command
     * survives delivery.
     */
    public class ShowCodeInputKeyboardCommand extends ViewCommand<CodeConfirmationView> {
        public ShowCodeInputKeyboardCommand() {
            // The command carries no arguments, so replaying it needs nothing but the view.
            super("showCodeInputKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showCodeInputKeyboard();
        }
    }
    /**
     * Stores both numbers so a replay calls showCounts with the values from the original call.
     */
    public class SetResendCodeCountdownTimeLeftCommand extends ViewCommand<CodeConfirmationView> {
        public final int minutes;
        public final int seconds;

        /**
         * The values are stored as given, with no range check, so a replay passes exactly the
         * numbers showCounts received, including zero.
         */
        public SetResendCodeCountdownTimeLeftCommand(int minutes, int seconds) {
            super("setResendCodeCountdownTimeLeft", AddToEndSingleStrategy.class);
            this.minutes = minutes;
            this.seconds = seconds;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            // minutes fills the first parameter of showCounts and seconds the second, in the same
            // order as the call that built the command.
            mvpView.showCounts(minutes, seconds);
        }
    }
    /**
     * The tag and class name differ from the method, but apply() always calls showCode.
     */
    public class SetLoginCommand extends ViewCommand<CodeConfirmationView> {
        public final String value;

        public SetLoginCommand(String value) {
            super("setLogin", AddToEndSingleStrategy.class);
            // The stored string is the same reference the caller passed; nothing here copies or
            // trims it.
            this.value = value;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showCode(value);
        }
    }
    /**
     * Like every command in this class it is a non-static inner class, so each queued instance
     * also holds a reference to this view state.
     */
    public class SetResendCodeCountdownVisibleCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean enabled;

        public SetResendCodeCountdownVisibleCommand(boolean enabled) {
            super("setResendCodeCountdownVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }
    public class SetResendCodeProgressVisibleCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean show;

        public SetResendCodeProgressVisibleCommand(boolean show) {
            super("setResendCodeProgressVisible", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.setLoading(show);
        }
    }
    public class SetResendBtnVisibleCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean visible;

        public SetResendBtnVisibleCommand(boolean visible) {
            super("setResendBtnVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.setVisible(visible);
        }
    }

    @Override
    public void showProgress() {
        // OneExecution: with a view attached, the command is delivered and afterApply then removes
        // it; with none, it waits and is delivered once to the next view that attaches.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<CodeConfirmationView> {
        /**
         * Unlike the public constructors of the setter commands above, this constructor has
         * package access, so only code in this package can create the command.
         */
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // This overload carries an error code and is delivered once; the one-argument showMessage
        // further down uses a separate command class that is kept for replay.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<CodeConfirmationView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        // With no view attached, showProgress followed by hideProgress queues both commands in
        // call order, so the view that attaches next is shown progress and then has it hidden.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<CodeConfirmationView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // OneExecution does not merge repeats: two showEmpty calls with no view attached queue two
        // commands, and the next view receives showEmpty twice.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<CodeConfirmationView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        // Queued one-shot commands keep their relative order, so a showError queued after
        // showProgress reaches a newly attached view after it.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<CodeConfirmationView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag is stored in field b. As a one-shot command it is dropped after delivery,
        // unlike the setter flags earlier in this class, which stay for replay.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        // If close is called with no view attached, the command stays queued, the next view to
        // attach receives close() while it is brought up to date, and the command is then removed.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<CodeConfirmationView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showInvalidCodeDialog() {
        ShowInvalidCodeDialogCommand command = new ShowInvalidCodeDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showInvalidCodeDialog();
        }

        viewCommands.afterApply(command);
    }

    public class ShowInvalidCodeDialogCommand extends ViewCommand<CodeConfirmationView> {
        ShowInvalidCodeDialogCommand() {
            super("showInvalidCodeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showInvalidCodeDialog();
        }
    }

    @Override
    public void showConfirmationErrorDialog(boolean show, String title, String message) {
        // All three arguments travel in one command, so a later delivery pairs the same show flag
        // with the same title and message; show false still carries both strings.
        ShowConfirmationErrorDialogCommand command = new ShowConfirmationErrorDialogCommand(show, title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showConfirmationErrorDialog(show, title, message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowConfirmationErrorDialogCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean show;
        public final String title;
        public final String message;

        ShowConfirmationErrorDialogCommand(boolean show, String title, String message) {
            super("showConfirmationErrorDialog", OneExecutionStateStrategy.class);

            this.show = show;
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showConfirmationErrorDialog(show, title, message);
        }
    }

    @Override
    public void showPaymentCount(int state) {
        // Unlike the one-shot calls around it, this uses AddToEndSingle: showPaymentCount(2)
        // followed by showPaymentCount(3) leaves only the 3 command, which every view attaching
        // later still receives.
        ShowPaymentCountCommand command = new ShowPaymentCountCommand(state);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showPaymentCount(state);
        }

        viewCommands.afterApply(command);
    }

    public class ShowPaymentCountCommand extends ViewCommand<CodeConfirmationView> {
        public final int state;

        ShowPaymentCountCommand(int state) {
            super("showPaymentCount", AddToEndSingleStrategy.class);

            this.state = state;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showPaymentCount(state);
        }
    }

    @Override
    public void showErrorMessage(String title, String message) {
        // Takes a title and a message but, unlike showConfirmationErrorDialog, no show flag, and
        // it is delivered once.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showErrorMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<CodeConfirmationView> {
        public final String title;
        public final String message;

        ShowErrorMessageCommand(String title, String message) {
            super("showErrorMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showErrorMessage(title, message);
        }
    }

    @Override
    public void showConfirmDialog(boolean show, String title, String message) {
        // Has the same arguments as showConfirmationErrorDialog but its own command class and tag,
        // so a replay calls showConfirmDialog and not the error dialog.
        ShowConfirmDialogCommand command = new ShowConfirmDialogCommand(show, title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showConfirmDialog(show, title, message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowConfirmDialogCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean show;
        public final String title;
        public final String message;

        ShowConfirmDialogCommand(boolean show, String title, String message) {
            super("showConfirmDialog", OneExecutionStateStrategy.class);

            this.show = show;
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showConfirmDialog(show, title, message);
        }
    }

    @Override
    public void showMessage(String message) {
        // Shares the tag "showMessage" with the two-argument form but is a different class with
        // AddToEndSingle, so only this overload's newest message stays queued and is replayed to
        // every view that attaches.
        ShowMessage1Command command = new ShowMessage1Command(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessage1Command extends ViewCommand<CodeConfirmationView> {
        public final String message;

        ShowMessage1Command(String message) {
            super("showMessage", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void resetCodeInput(boolean showKeyboard) {
        // showKeyboard is carried in the command. Because the command is delivered once, a view
        // attaching after delivery does not have its input reset a second time.
        ResetCodeInputCommand command = new ResetCodeInputCommand(showKeyboard);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.resetCodeInput(showKeyboard);
        }

        viewCommands.afterApply(command);
    }

    public class ResetCodeInputCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean showKeyboard;

        ResetCodeInputCommand(boolean showKeyboard) {
            super("resetCodeInput", OneExecutionStateStrategy.class);

            this.showKeyboard = showKeyboard;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.resetCodeInput(showKeyboard);
        }
    }

    @Override
    public void onResendCodeStarted(String login) {
        // The login string is stored in the command and passed back unchanged if the call is
        // delivered to a view that attaches later.
        OnResendCodeStartedCommand command = new OnResendCodeStartedCommand(login);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.onResendCodeStarted(login);
        }

        viewCommands.afterApply(command);
    }

    public class OnResendCodeStartedCommand extends ViewCommand<CodeConfirmationView> {
        public final String login;

        OnResendCodeStartedCommand(String login) {
            super("onResendCodeStarted", OneExecutionStateStrategy.class);

            this.login = login;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.onResendCodeStarted(login);
        }
    }

    @Override
    public void onCodeSent(String login) {
        // Has the same shape as onResendCodeStarted but its own command, so a queued
        // onResendCodeStarted and a queued onCodeSent both reach a new view in the order they were
        // called.
        OnCodeSentCommand command = new OnCodeSentCommand(login);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.onCodeSent(login);
        }

        viewCommands.afterApply(command);
    }

    public class OnCodeSentCommand extends ViewCommand<CodeConfirmationView> {
        public final String login;

        OnCodeSentCommand(String login) {
            super("onCodeSent", OneExecutionStateStrategy.class);

            this.login = login;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.onCodeSent(login);
        }
    }

    @Override
    public void onCodeConfirmed(String code) {
        // The confirmed code stays in the command until a view receives it; afterApply then drops
        // it, so the code is no longer held in the view state.
        OnCodeConfirmedCommand command = new OnCodeConfirmedCommand(code);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.onCodeConfirmed(code);
        }

        viewCommands.afterApply(command);
    }

    public class OnCodeConfirmedCommand extends ViewCommand<CodeConfirmationView> {
        public final String code;

        OnCodeConfirmedCommand(String code) {
            super("onCodeConfirmed", OneExecutionStateStrategy.class);

            this.code = code;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.onCodeConfirmed(code);
        }
    }

    @Override
    public void showLoading() {
        // Differs from setLoading: the latest setLoading flag stays for replay, while showLoading
        // is delivered once and then dropped.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand<CodeConfirmationView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void hideDialog() {
        // With several views attached, one hideDialog call reaches all of them before afterApply
        // removes the command.
        HideDialogCommand command = new HideDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.hideDialog();
        }

        viewCommands.afterApply(command);
    }

    public class HideDialogCommand extends ViewCommand<CodeConfirmationView> {
        HideDialogCommand() {
            super("hideDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.hideDialog();
        }
    }

    @Override
    public void setCompleted(boolean success) {
        // If setCompleted(true) is called with no view attached, it waits in the queue. The first
        // view to attach receives setCompleted(true), and the command is then gone, so any later
        // view does not receive it.
        SetCompletedCommand command = new SetCompletedCommand(success);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CodeConfirmationView view : views) {
            view.setCompleted(success);
        }

        viewCommands.afterApply(command);
    }

    public class SetCompletedCommand extends ViewCommand<CodeConfirmationView> {
        public final boolean success;

        SetCompletedCommand(boolean success) {
            super("setCompleted", OneExecutionStateStrategy.class);

            this.success = success;
        }

        @Override
        public void apply(CodeConfirmationView mvpView) {
            mvpView.setCompleted(success);
        }
    }
}
