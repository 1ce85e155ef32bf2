package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.start.Redirect;

/**
 * Records each command in the view state before it is delivered, so a view that attaches later
 * still receives it.
 */
public class StartViewState2 extends MvpViewState<RedirectView> implements RedirectView {
    @Override
    public void startFineListScreen() {
        StartViewState2.StartFineListScreenCommand startFineListScreenCommand = new StartViewState2.StartFineListScreenCommand();
        // This must run before the hasNotView check: with no view attached the method returns
        // early, and the command stays queued for replay on attach.
        viewCommands.beforeApply(startFineListScreenCommand);
        // With no attached view, afterApply is skipped, so a one-execution command stays pending
        // until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, not just the first one.
        for (RedirectView redirectView : views) {
            redirectView.startFineListScreen();
        }

        // With OneExecutionStateStrategy this drops the command after delivery, so reattaching
        // views do not see it again.
        viewCommands.afterApply(startFineListScreenCommand);
    }

    @Override
    public void startShimmerScreen() {
        StartViewState2.StartShimmerScreenCommand startShimmerScreenCommand = new StartViewState2.StartShimmerScreenCommand();
        viewCommands.beforeApply(startShimmerScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.startShimmerScreen();
        }

        viewCommands.afterApply(startShimmerScreenCommand);
    }

    @Override
    public void startNetworkErrorScreen() {
        StartViewState2.StartNetworkErrorScreenCommand startNetworkErrorScreenCommand = new StartViewState2.StartNetworkErrorScreenCommand();
        viewCommands.beforeApply(startNetworkErrorScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.startNetworkErrorScreen();
        }

        viewCommands.afterApply(startNetworkErrorScreenCommand);
    }

    @Override
    public void startOnboardingScreen() {
        StartViewState2.StartOnboardingScreenCommand startOnboardingScreenCommand = new StartViewState2.StartOnboardingScreenCommand();
        viewCommands.beforeApply(startOnboardingScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.startOnboardingScreen();
        }

        viewCommands.afterApply(startOnboardingScreenCommand);
    }

    @Override
    public void startWithRedirect(Redirect redirect) {
        // The redirect is captured in the command so a replay later passes the same value.
        StartViewState2.StartWithRedirectCommand startWithRedirectCommand = new StartViewState2.StartWithRedirectCommand(redirect);
        viewCommands.beforeApply(startWithRedirectCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.startWithRedirect(redirect);
        }

        viewCommands.afterApply(startWithRedirectCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        StartViewState2.DismissLoaderDialogCommand dismissLoaderDialogCommand = new StartViewState2.DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    @Override
    public void showLoaderDialog() {
        StartViewState2.ShowLoaderDialogCommand showLoaderDialogCommand = new StartViewState2.ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        StartViewState2.OpenReAuthByEmailCommand openReAuthByEmailCommand = new StartViewState2.OpenReAuthByEmailCommand();
        viewCommands.beforeApply(openReAuthByEmailCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailCommand);
    }

    @Override
    public void showNetworkError() {
        StartViewState2.ShowNetworkErrorCommand showNetworkErrorCommand = new StartViewState2.ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    @Override
    public void startCommonErrorScreen(Throwable throwable) {
        // The throwable is kept in the command, so a replayed error screen shows the original
        // failure.
        StartViewState2.StartCommonErrorScreenCommand startCommonErrorScreenCommand = new StartViewState2.StartCommonErrorScreenCommand(throwable);
        viewCommands.beforeApply(startCommonErrorScreenCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.startCommonErrorScreen(throwable);
        }

        viewCommands.afterApply(startCommonErrorScreenCommand);
    }

    @Override
    public void showError(String title, String text) {
        // Title and text are captured now; a replay shows these values even if the caller's state
        // has changed.
        StartViewState2.ShowErrorCommand showErrorCommand = new StartViewState2.ShowErrorCommand(title, text);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.showError(title, text);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        StartViewState2.OpenReAuthBySmsCommand openReAuthBySmsCommand = new StartViewState2.OpenReAuthBySmsCommand();
        viewCommands.beforeApply(openReAuthBySmsCommand);
        if (hasNotView()) {
            return;
        }

        for (RedirectView redirectView : views) {
            redirectView.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsCommand);
    }

    /**
     * Each command's first constructor argument is its tag, and all commands here use
     * OneExecutionStateStrategy, so each runs at most once.
     */
    public class OpenReAuthByEmailCommand extends ViewCommand<RedirectView> {
        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsCommand extends ViewCommand<RedirectView> {
        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<RedirectView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.showNetworkError();
        }
    }

    /**
     * The fields are final, so a queued command replays the exact arguments given at call time.
     */
    public class ShowErrorCommand extends ViewCommand<RedirectView> {
        public final String title;
        public final String text;

        public ShowErrorCommand(String title, String text) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
        }

        @Override
        public void apply(RedirectView view) {
            view.showError(title, text);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<RedirectView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<RedirectView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.showLoaderDialog();
        }
    }

    public class StartNetworkErrorScreenCommand extends ViewCommand<RedirectView> {
        public StartNetworkErrorScreenCommand() {
            super("startNetworkErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.startNetworkErrorScreen();
        }
    }

    /**
     * Holds the throwable passed in; apply hands the same instance to the view.
     */
    public class StartCommonErrorScreenCommand extends ViewCommand<RedirectView> {
        public final Throwable throwable;

        public StartCommonErrorScreenCommand(Throwable throwable) {
            super("startCommonErrorScreen", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RedirectView view) {
            view.startCommonErrorScreen(throwable);
        }
    }

    /**
     * The redirect is stored unchanged and passed to the view as is.
     */
    public class StartWithRedirectCommand extends ViewCommand<RedirectView> {
        public final Redirect redirect;

        public StartWithRedirectCommand(Redirect redirect) {
            super("startWithRedirect", OneExecutionStateStrategy.class);
            this.redirect = redirect;
        }

        @Override
        public void apply(RedirectView view) {
            view.startWithRedirect(redirect);
        }
    }

    public class StartFineListScreenCommand extends ViewCommand<RedirectView> {
        public StartFineListScreenCommand() {
            super("startFineListScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.startFineListScreen();
        }
    }

    public class StartShimmerScreenCommand extends ViewCommand<RedirectView> {
        public StartShimmerScreenCommand() {
            super("startShimmerScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.startShimmerScreen();
        }
    }

    public class StartOnboardingScreenCommand extends ViewCommand<RedirectView> {
        public StartOnboardingScreenCommand() {
            super("startOnboardingScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RedirectView view) {
            view.startOnboardingScreen();
        }
    }
}
