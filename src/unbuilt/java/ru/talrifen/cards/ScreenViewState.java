package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PayView2. Each call is recorded as a command, forwarded to attached views,
 * and replayed to views that attach later according to the command's strategy.
 */
public class ScreenViewState extends MvpViewState<PayView2> implements PayView2 {


    /**
     * OneExecutionStateStrategy drops this command once it has been applied, so a reattached view
     * does not navigate again.
     */
    public class NavigateToDeeplinkCommand extends ViewCommand<PayView2> {
        public final String deeplink;

        public NavigateToDeeplinkCommand(String deeplink) {
            super("navigateToDeeplink", OneExecutionStateStrategy.class);
            this.deeplink = deeplink;
        }

        @Override
        public void apply(PayView2 view) {
            view.navigateToDeeplink(deeplink);
        }
    }


    /**
     * One-shot, so an error already shown is not shown again after the view reattaches.
     */
    public class ShowErrorCommand extends ViewCommand<PayView2> {
        public final String message;
        public final String title;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PayView2 view) {
            view.showError(title, message);
        }
    }


    public class ShowNetworkErrorCommand extends ViewCommand<PayView2> {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayView2 view) {
            view.showNetworkError();
        }
    }


    public class OpenReAuthByEmailScreenCommand extends ViewCommand<PayView2> {

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayView2 view) {
            view.openReAuthByEmailScreen();
        }
    }


    public class OpenReAuthBySmsScreenCommand extends ViewCommand<PayView2> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayView2 view) {
            view.openReAuthBySmsScreen();
        }
    }


    public class NavigateToWebViewCommand extends ViewCommand<PayView2> {
        public final String url;

        public NavigateToWebViewCommand(String url) {
            super("navigateToWebView", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(PayView2 view) {
            view.navigateToWebView(url);
        }
    }


    /**
     * AddToEndSingleStrategy keeps only the latest command with this tag, so a reattached view
     * receives just the current loading flag.
     */
    public class SetContentLoadingCommand extends ViewCommand<PayView2> {
        public final boolean loading;

        public SetContentLoadingCommand(boolean loading) {
            // AddToEndSingleStrategy matches commands by this tag. Sharing it with another command
            // would replace that command.
            super("setContentLoading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(PayView2 view) {
            view.setContentLoading(loading);
        }
    }


    /**
     * Show and dismiss are both one-shot. A view that reattaches after both have run receives
     * neither.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<PayView2> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayView2 view) {
            view.dismissLoaderDialog();
        }
    }


    public class ShowLoaderDialogCommand extends ViewCommand<PayView2> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PayView2 view) {
            view.showLoaderDialog();
        }
    }


    /**
     * Only the latest details are kept for replay, because the strategy replaces the earlier
     * command with the same tag.
     */
    public class SetQuestionDetailsCommand extends ViewCommand<PayView2> {
        public final String details;

        public SetQuestionDetailsCommand(String details) {
            super("setQuestionDetails", AddToEndSingleStrategy.class);
            this.details = details;
        }

        @Override
        public void apply(PayView2 view) {
            view.setQuestionDetails(details);
        }
    }


    @Override
    public void navigateToDeeplink(String deeplink) {
        NavigateToDeeplinkCommand command = new NavigateToDeeplinkCommand(deeplink);
        // The command is recorded before the view check, so it is kept for delivery even when no
        // view is attached.
        viewCommands.beforeApply(command);

        // With no view attached the call ends here, and the recorded command reaches a view when
        // one attaches.
        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.navigateToDeeplink(deeplink);
        }

        // Gives the strategy a chance to drop the command after delivery, which is how one-shot
        // commands leave the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void setQuestionDetails(String details) {
        SetQuestionDetailsCommand command = new SetQuestionDetailsCommand(details);
        // Same record-then-deliver order as navigateToDeeplink. Recording must stay before the
        // view check.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.setQuestionDetails(details);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String title, String message) {
        ShowErrorCommand command = new ShowErrorCommand(title, message);
        // Both title and message are captured in the command, so a replay shows the same pair.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.showError(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setContentLoading(boolean loading) {
        SetContentLoadingCommand command = new SetContentLoadingCommand(loading);
        // The loading flag is captured at call time. A later call replaces this command instead of
        // queueing behind it.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.setContentLoading(loading);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToWebView(String url) {
        NavigateToWebViewCommand command = new NavigateToWebViewCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.navigateToWebView(url);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (PayView2 view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }
}
