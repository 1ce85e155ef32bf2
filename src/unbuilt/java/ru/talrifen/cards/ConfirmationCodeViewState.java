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
    public void setVisible(boolean visible) {
        SetVisibleCommand setVisibleCommand = new SetVisibleCommand(visible);
        viewCommands.beforeApply(setVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.setVisible(visible);
        }

        viewCommands.afterApply(setVisibleCommand);
    }

    @Override
    public void setLoading(boolean loading) {
        SetLoadingCommand setLoadingCommand = new SetLoadingCommand(loading);
        viewCommands.beforeApply(setLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.setLoading(loading);
        }

        viewCommands.afterApply(setLoadingCommand);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand setButtonEnabledCommand = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(setButtonEnabledCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(setButtonEnabledCommand);
    }

    @Override
    public void showMessage2(String message) {
        ShowMessage2Command showMessage2Command = new ShowMessage2Command(message);
        viewCommands.beforeApply(showMessage2Command);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showMessage2(message);
        }

        viewCommands.afterApply(showMessage2Command);
    }

    @Override
    public void showCodeInputKeyboard() {
        ShowCodeInputKeyboardCommand showCodeInputKeyboardCommand = new ShowCodeInputKeyboardCommand();
        viewCommands.beforeApply(showCodeInputKeyboardCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showCodeInputKeyboard();
        }

        viewCommands.afterApply(showCodeInputKeyboardCommand);
    }

    @Override
    public void showCounts(int payCount, int paidCount) {
        ShowCountsCommand showCountsCommand = new ShowCountsCommand(payCount, paidCount);
        viewCommands.beforeApply(showCountsCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showCounts(payCount, paidCount);
        }

        viewCommands.afterApply(showCountsCommand);
    }

    @Override
    public void showProgress5() {
        ShowProgress5Command showProgress5Command = new ShowProgress5Command();
        viewCommands.beforeApply(showProgress5Command);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showProgress5();
        }

        viewCommands.afterApply(showProgress5Command);
    }

    @Override
    public void showDialog2(boolean show, String title, String message) {
        ShowDialog2Command showDialog2Command = new ShowDialog2Command(show, title, message);
        viewCommands.beforeApply(showDialog2Command);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showDialog2(show, title, message);
        }

        viewCommands.afterApply(showDialog2Command);
    }

    @Override
    public void showPaymentCount(int state) {
        ShowPaymentCountCommand showPaymentCountCommand = new ShowPaymentCountCommand(state);
        viewCommands.beforeApply(showPaymentCountCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showPaymentCount(state);
        }

        viewCommands.afterApply(showPaymentCountCommand);
    }

    @Override
    public void showErrorMessage(String title, String message) {
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showErrorMessage(title, message);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void showConfirmDialog(boolean show, String title, String message) {
        ShowConfirmDialogCommand showConfirmDialogCommand = new ShowConfirmDialogCommand(show, title, message);
        viewCommands.beforeApply(showConfirmDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showConfirmDialog(show, title, message);
        }

        viewCommands.afterApply(showConfirmDialogCommand);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand1 showMessageCommand1 = new ShowMessageCommand1(message);
        viewCommands.beforeApply(showMessageCommand1);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(showMessageCommand1);
    }

    @Override
    public void resetCodeInput(boolean showKeyboard) {
        ResetCodeInputCommand resetCodeInputCommand = new ResetCodeInputCommand(showKeyboard);
        viewCommands.beforeApply(resetCodeInputCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.resetCodeInput(showKeyboard);
        }

        viewCommands.afterApply(resetCodeInputCommand);
    }

    @Override
    public void onResendCodeStarted(String login) {
        OnResendCodeStartedCommand onResendCodeStartedCommand = new OnResendCodeStartedCommand(login);
        viewCommands.beforeApply(onResendCodeStartedCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.onResendCodeStarted(login);
        }

        viewCommands.afterApply(onResendCodeStartedCommand);
    }

    @Override
    public void onCodeSent(String login) {
        OnCodeSentCommand onCodeSentCommand = new OnCodeSentCommand(login);
        viewCommands.beforeApply(onCodeSentCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.onCodeSent(login);
        }

        viewCommands.afterApply(onCodeSentCommand);
    }

    @Override
    public void onCodeConfirmed(String code) {
        OnCodeConfirmedCommand onCodeConfirmedCommand = new OnCodeConfirmedCommand(code);
        viewCommands.beforeApply(onCodeConfirmedCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.onCodeConfirmed(code);
        }

        viewCommands.afterApply(onCodeConfirmedCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void hideDialog() {
        HideDialogCommand hideDialogCommand = new HideDialogCommand();
        viewCommands.beforeApply(hideDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.hideDialog();
        }

        viewCommands.afterApply(hideDialogCommand);
    }

    @Override
    public void setCompleted(boolean success) {
        SetCompletedCommand setCompletedCommand = new SetCompletedCommand(success);
        viewCommands.beforeApply(setCompletedCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.setCompleted(success);
        }

        viewCommands.afterApply(setCompletedCommand);
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand setAuthorizedCommand = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(setAuthorizedCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(setAuthorizedCommand);
    }

    @Override
    public void close() {
        CloseCommand closeCommand = new CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand2 showMessageCommand2 = new ShowMessageCommand2(message, errorCode);
        viewCommands.beforeApply(showMessageCommand2);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(showMessageCommand2);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void showError() {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand();
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (FinesView2 view : views) {
            view.showError();
        }

        viewCommands.afterApply(showErrorCommand);
    }

    public class SetVisibleCommand extends ViewCommand<FinesView2> {
        public final boolean visible;

        SetVisibleCommand(boolean visible) {
            super("setVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setVisible(visible);
        }
    }

    public class SetLoadingCommand extends ViewCommand<FinesView2> {
        public final boolean loading;

        SetLoadingCommand(boolean loading) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setLoading(loading);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<FinesView2> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    public class ShowMessage2Command extends ViewCommand<FinesView2> {
        public final String message;

        ShowMessage2Command(String message) {
            super("showMessage2", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showMessage2(message);
        }
    }

    public class ShowCodeInputKeyboardCommand extends ViewCommand<FinesView2> {

        ShowCodeInputKeyboardCommand() {
            super("showCodeInputKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showCodeInputKeyboard();
        }
    }

    public class ShowCountsCommand extends ViewCommand<FinesView2> {
        public final int payCount;
        public final int paidCount;

        ShowCountsCommand(int payCount, int paidCount) {
            super("showCounts", AddToEndSingleStrategy.class);
            this.payCount = payCount;
            this.paidCount = paidCount;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showCounts(payCount, paidCount);
        }
    }

    public class ShowProgress5Command extends ViewCommand<FinesView2> {

        ShowProgress5Command() {
            super("showProgress5", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showProgress5();
        }
    }

    public class ShowDialog2Command extends ViewCommand<FinesView2> {
        public final boolean show;
        public final String title;
        public final String message;

        ShowDialog2Command(boolean show, String title, String message) {
            super("showDialog2", OneExecutionStateStrategy.class);
            this.show = show;
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showDialog2(show, title, message);
        }
    }

    public class ShowPaymentCountCommand extends ViewCommand<FinesView2> {
        public final int state;

        ShowPaymentCountCommand(int state) {
            super("showPaymentCount", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showPaymentCount(state);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<FinesView2> {
        public final String title;
        public final String message;

        ShowErrorMessageCommand(String title, String message) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showErrorMessage(title, message);
        }
    }

    public class ShowConfirmDialogCommand extends ViewCommand<FinesView2> {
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
        public void apply(FinesView2 mvpView) {
            mvpView.showConfirmDialog(show, title, message);
        }
    }

    public class ShowMessageCommand1 extends ViewCommand<FinesView2> {
        public final String message;

        ShowMessageCommand1(String message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class ResetCodeInputCommand extends ViewCommand<FinesView2> {
        public final boolean showKeyboard;

        ResetCodeInputCommand(boolean showKeyboard) {
            super("resetCodeInput", OneExecutionStateStrategy.class);
            this.showKeyboard = showKeyboard;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.resetCodeInput(showKeyboard);
        }
    }

    public class OnResendCodeStartedCommand extends ViewCommand<FinesView2> {
        public final String login;

        OnResendCodeStartedCommand(String login) {
            super("onResendCodeStarted", OneExecutionStateStrategy.class);
            this.login = login;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.onResendCodeStarted(login);
        }
    }

    public class OnCodeSentCommand extends ViewCommand<FinesView2> {
        public final String login;

        OnCodeSentCommand(String login) {
            super("onCodeSent", OneExecutionStateStrategy.class);
            this.login = login;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.onCodeSent(login);
        }
    }

    public class OnCodeConfirmedCommand extends ViewCommand<FinesView2> {
        public final String code;

        OnCodeConfirmedCommand(String code) {
            super("onCodeConfirmed", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.onCodeConfirmed(code);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<FinesView2> {

        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideDialogCommand extends ViewCommand<FinesView2> {

        HideDialogCommand() {
            super("hideDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.hideDialog();
        }
    }

    public class SetCompletedCommand extends ViewCommand<FinesView2> {
        public final boolean success;

        SetCompletedCommand(boolean success) {
            super("setCompleted", OneExecutionStateStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setCompleted(success);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<FinesView2> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<FinesView2> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<FinesView2> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand2 extends ViewCommand<FinesView2> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand2(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<FinesView2> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<FinesView2> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<FinesView2> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FinesView2 mvpView) {
            mvpView.showError();
        }
    }
}
