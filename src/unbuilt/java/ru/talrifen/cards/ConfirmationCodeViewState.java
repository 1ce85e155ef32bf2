package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for FinesView2. Every call is recorded as a command before it reaches the
 * attached views, so a view that attaches later replays what it missed.
 */
public class ConfirmationCodeViewState extends MvpViewState<FinesView2> implements FinesView2 {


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

        for (FinesView2 view : views) {
            view.showCodeInputKeyboard();
        }

        // For OneExecutionStateStrategy this removes the command from the queue, so it runs once
        // and a recreated view does not see it again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidConfirmationCodeDialog() {
        ShowInvalidConfirmationCodeDialogCommand command = new ShowInvalidConfirmationCodeDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showInvalidConfirmationCodeDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCounts(int minutes, int seconds) {
        // AddToEndSingleStrategy keeps only the latest countdown. A view attaching mid-countdown
        // gets the last minutes and seconds, not every earlier tick.
        SetResendCodeCountdownTimeLeftCommand command = new SetResendCodeCountdownTimeLeftCommand(minutes, seconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showCounts(minutes, seconds);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setCodeLength(int value) {
        // Only the latest length is kept, so a recreated view receives the last value set.
        SetCodeLengthCommand command = new SetCodeLengthCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.setCodeLength(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {
        // Show and dismiss are both one-shot and are queued in call order. A view attaching after
        // both calls replays them in that order.
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthByEmailScreen() {
        // Navigation is one-shot, so a recreated view does not open the screen a second time.
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage2(String value) {
        // This is stored as SetLoginCommand under the tag "setLogin". Its apply() calls
        // showMessage2, and only the latest value is replayed.
        SetLoginCommand command = new SetLoginCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showMessage2(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setConfirmationCode(String value) {
        // The latest code replaces earlier ones, so a recreated view gets back the last code set.
        SetConfirmationCodeCommand command = new SetConfirmationCodeCommand(value);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.setConfirmationCode(value);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // The countdown-visibility command replays setButtonEnabled, and only the latest flag is
        // kept.
        SetResendCodeCountdownVisibleCommand command = new SetResendCodeCountdownVisibleCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean show) {
        // The progress-visibility command replays setLoading, and only the latest flag is kept.
        SetResendCodeProgressVisibleCommand command = new SetResendCodeProgressVisibleCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.setLoading(show);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setVisible(boolean visible) {
        // The resend-button command replays setVisible, and only the latest flag is kept.
        SetResendBtnVisibleCommand command = new SetResendBtnVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.setVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmationErrorDialog(boolean cancelable, String code, String message) {
        // code is stored in the command's title field and handed back as the second argument, so a
        // replay delivers the same values.
        ShowConfirmationErrorDialogCommand command = new ShowConfirmationErrorDialogCommand(cancelable, code, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showConfirmationErrorDialog(cancelable, code, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showResendCodeFailedDialog(String title, String message) {
        ShowResendCodeFailedDialogCommand command = new ShowResendCodeFailedDialogCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showResendCodeFailedDialog(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showUnknownErrorDialog(boolean cancelable, String title, String message) {
        ShowUnknownErrorDialogCommand command = new ShowUnknownErrorDialogCommand(cancelable, title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showUnknownErrorDialog(cancelable, title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String title, String message) {
        ShowErrorCommand command = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.showError(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeWithResult(boolean success) {
        // One-shot, so closing is not repeated on a view recreated after it ran.
        CloseWithResultCommand command = new CloseWithResultCommand(success);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.closeWithResult(success);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthBySmsScreen() {
        // One-shot like the email variant, so the screen opens at most once per call.
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FinesView2 view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The tag names the command in the queue. The strategy class decides whether the command
     * survives delivery.
     */
    public class ShowCodeInputKeyboardCommand extends ViewCommand<FinesView2> {
        public ShowCodeInputKeyboardCommand() {
            super("showCodeInputKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showCodeInputKeyboard();
        }
    }
    public class ShowInvalidConfirmationCodeDialogCommand extends ViewCommand<FinesView2> {
        public ShowInvalidConfirmationCodeDialogCommand() {
            super("showInvalidConfirmationCodeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showInvalidConfirmationCodeDialog();
        }
    }
    /**
     * Stores both numbers so a replay calls showCounts with the values from the original call.
     */
    public class SetResendCodeCountdownTimeLeftCommand extends ViewCommand<FinesView2> {
        public final int minutes;
        public final int seconds;

        public SetResendCodeCountdownTimeLeftCommand(int minutes, int seconds) {
            super("setResendCodeCountdownTimeLeft", AddToEndSingleStrategy.class);
            this.minutes = minutes;
            this.seconds = seconds;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showCounts(minutes, seconds);
        }
    }
    public class SetCodeLengthCommand extends ViewCommand<FinesView2> {
        public final int codeLength;

        public SetCodeLengthCommand(int codeLength) {
            super("setCodeLength", AddToEndSingleStrategy.class);
            this.codeLength = codeLength;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setCodeLength(codeLength);
        }
    }
    public class ShowLoaderDialogCommand extends ViewCommand<FinesView2> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showLoaderDialog();
        }
    }
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<FinesView2> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }
    public class ShowNetworkErrorCommand extends ViewCommand<FinesView2> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showNetworkError();
        }
    }
    /**
     * The tag and class name differ from the method, but apply() always calls showMessage2.
     */
    public class SetLoginCommand extends ViewCommand<FinesView2> {
        public final String value;

        public SetLoginCommand(String value) {
            super("setLogin", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showMessage2(value);
        }
    }
    public class SetConfirmationCodeCommand extends ViewCommand<FinesView2> {
        public final String value;

        public SetConfirmationCodeCommand(String value) {
            super("setConfirmationCode", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setConfirmationCode(value);
        }
    }
    public class SetResendCodeCountdownVisibleCommand extends ViewCommand<FinesView2> {
        public final boolean enabled;

        public SetResendCodeCountdownVisibleCommand(boolean enabled) {
            super("setResendCodeCountdownVisible", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }
    public class SetResendCodeProgressVisibleCommand extends ViewCommand<FinesView2> {
        public final boolean show;

        public SetResendCodeProgressVisibleCommand(boolean show) {
            super("setResendCodeProgressVisible", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setLoading(show);
        }
    }
    public class SetResendBtnVisibleCommand extends ViewCommand<FinesView2> {
        public final boolean visible;

        public SetResendBtnVisibleCommand(boolean visible) {
            super("setResendBtnVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setVisible(visible);
        }
    }
    /**
     * retryEnabled holds the cancelable flag passed to showConfirmationErrorDialog.
     */
    public class ShowConfirmationErrorDialogCommand extends ViewCommand<FinesView2> {
        public final boolean retryEnabled;
        public final String title;
        public final String message;

        public ShowConfirmationErrorDialogCommand(boolean retryEnabled, String title, String message) {
            super("showConfirmationErrorDialog", OneExecutionStateStrategy.class);
            this.retryEnabled = retryEnabled;
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showConfirmationErrorDialog(retryEnabled, title, message);
        }
    }
    public class ShowResendCodeFailedDialogCommand extends ViewCommand<FinesView2> {
        public final String title;
        public final String error;

        public ShowResendCodeFailedDialogCommand(String title, String error) {
            super("showResendCodeFailedDialog", OneExecutionStateStrategy.class);
            this.title = title;
            this.error = error;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showResendCodeFailedDialog(title, error);
        }
    }
    /**
     * retryEnabled holds the cancelable flag passed to showUnknownErrorDialog.
     */
    public class ShowUnknownErrorDialogCommand extends ViewCommand<FinesView2> {
        public final boolean retryEnabled;
        public final String title;
        public final String error;

        public ShowUnknownErrorDialogCommand(boolean retryEnabled, String title, String error) {
            super("showUnknownErrorDialog", OneExecutionStateStrategy.class);
            this.retryEnabled = retryEnabled;
            this.title = title;
            this.error = error;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showUnknownErrorDialog(retryEnabled, title, error);
        }
    }
    public class ShowErrorCommand extends ViewCommand<FinesView2> {
        public final String title;
        public final String error;

        public ShowErrorCommand(String title, String error) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.error = error;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showError(title, error);
        }
    }
    public class CloseWithResultCommand extends ViewCommand<FinesView2> {
        public final boolean success;

        public CloseWithResultCommand(boolean success) {
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.closeWithResult(success);
        }
    }
    public class DismissLoaderDialogCommand extends ViewCommand<FinesView2> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }
    public class OpenReAuthBySmsScreenCommand extends ViewCommand<FinesView2> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }
}
