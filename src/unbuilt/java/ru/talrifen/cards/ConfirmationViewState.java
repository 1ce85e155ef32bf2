package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Queues each LoadingView call as a command so a view attached later receives it; every method
 * records the command before checking for views, so the call is kept even when none is attached.
 */
public class ConfirmationViewState extends MvpViewState<LoadingView> implements LoadingView {


    public class OpenReAuthByEmailScreenCommand extends ViewCommand {
        public OpenReAuthByEmailScreenCommand() {
            // One-execution commands are handed to the views attached now or to the next one to
            // attach, then dropped, so navigation and error popups are not replayed on reattach.
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).showNetworkError();
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        public final String message;

        public final String title;

        public ShowErrorCommand(String title, String message) {
            // Title and message travel together in one command, so a replayed error always shows
            // the pair that was passed in.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).showError(this.title, this.message);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).showLoaderDialog();
        }
    }

    /**
     * Carries the authorization outcome; the command is applied once, so a recreated view is not
     * closed a second time.
     */
    public class CloseWithResultCommand extends ViewCommand {
        public final boolean result;

        public CloseWithResultCommand(boolean result) {
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).closeWithResult(this.result);
        }
    }

    public class SetConfirmationValueCommand extends ViewCommand {
        public final String value;

        public SetConfirmationValueCommand(String value) {
            // Add-to-end-single keeps only the latest value under this tag, so a reattached view
            // gets the current text and none of the earlier ones.
            super("setConfirmationValue", AddToEndSingleStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).setConfirmationValue(this.value);
        }
    }

    public class SetConfirmationValueErrorVisibleCommand extends ViewCommand {
        public final boolean errorVisible;

        public SetConfirmationValueErrorVisibleCommand(boolean errorVisible1) {
            // Like the value command, only the last visibility flag is kept, so the error state a
            // new view sees matches the last call.
            super("setConfirmationValueErrorVisible", AddToEndSingleStrategy.class);
            this.errorVisible = errorVisible1;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((LoadingView) mvpView).setConfirmationValueErrorVisible(this.errorVisible);
        }
    }

    @Override
    public void closeWithResult(boolean authorized) {
        CloseWithResultCommand viewCommand = new CloseWithResultCommand(authorized);
        // Recording has to come before the hasNotView check, or calls made while detached would be
        // lost.
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.closeWithResult(authorized);
        }
        // afterApply runs only once attached views have received the call; with no views it is
        // skipped and the command stays pending.
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand viewCommand = new DismissLoaderDialogCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.dismissLoaderDialog();
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand viewCommand = new ShowLoaderDialogCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.showLoaderDialog();
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand viewCommand = new OpenReAuthByEmailScreenCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.openReAuthByEmailScreen();
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand viewCommand = new ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.showNetworkError();
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void setConfirmationValue(String value) {
        SetConfirmationValueCommand viewCommand = new SetConfirmationValueCommand(value);
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.setConfirmationValue(value);
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void setConfirmationValueErrorVisible(boolean errorVisible) {
        SetConfirmationValueErrorVisibleCommand viewCommand = new SetConfirmationValueErrorVisibleCommand(errorVisible);
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.setConfirmationValueErrorVisible(errorVisible);
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void showError(String title, String message) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(title, message);
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.showError(title, message);
        }
        this.viewCommands.afterApply(viewCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand viewCommand = new OpenReAuthBySmsScreenCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (hasNotView()) {
            return;
        }
        for (LoadingView loadingView : this.views) {
            loadingView.openReAuthBySmsScreen();
        }
        this.viewCommands.afterApply(viewCommand);
    }
}
