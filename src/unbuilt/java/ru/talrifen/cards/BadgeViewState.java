/*
 * Records calls made on MainView as Moxy view commands and forwards them to every attached view,
 * so views that attach later can be brought up to date. Each public method builds a command, lets
 * viewCommands apply its strategy in beforeApply, stops early when no view is attached, calls the
 * same method on each view, then calls afterApply. Badge commands use AddToEndSingleStrategy and
 * stay queued for replay. Loader, error, re-auth and rate-app commands use
 * OneExecutionStateStrategy and are dropped once delivered. Each nested command class replays one
 * call and carries its arguments as fields.
 */
package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps no fields of its own; every method works through the inherited views collection and
 * viewCommands queue.
 */
public class BadgeViewState extends MvpViewState<MainView> implements MainView {

    /**
     * Queues a hide-docs command and hides the docs badge on each attached view.
     */
    @Override
    public void hideDocsBadge() {
        ViewCommand<MainView> command = new HideDocsBadgeCommand();
        // Runs before any view is touched, so the strategy updates the queue first; under
        // AddToEndSingleStrategy an earlier command of the same kind is replaced by this one.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here, but the command already sits in the queue
        // and is replayed when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.hideDocsBadge();
        }

        // Ends the strategy step; under AddToEndSingleStrategy the command stays queued, so views
        // that attach later still receive it.
        viewCommands.afterApply(command);
    }

    /**
     * Follows the same flow for the fine badge; a queued showFineBadge is a different command and
     * is kept, so replay runs show and then hide, and the badge ends hidden.
     */
    @Override
    public void hideFineBadge() {
        ViewCommand<MainView> command = new HideFineBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.hideFineBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shows the insurance badge; the command stays queued for views that attach later.
     */
    @Override
    public void showInsuranceBadge() {
        ViewCommand<MainView> command = new ShowInsuranceBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showInsuranceBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Passes title and msg to each view; under the one-shot strategy afterApply removes the
     * command once it is delivered, and with no view attached it waits in the queue for the first
     * view.
     */
    @Override
    public void showError(String title, String msg) {
        ViewCommand<MainView> command = new ShowErrorCommand(title, msg);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showError(title, msg);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Hides the insurance badge with the same queue-then-forward flow.
     */
    @Override
    public void hideInsuranceBadge() {
        ViewCommand<MainView> command = new HideInsuranceBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.hideInsuranceBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: dismisses the loader on attached views and is not replayed after delivery.
     */
    @Override
    public void dismissLoaderDialog() {
        ViewCommand<MainView> command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: shows the loader dialog; a later dismiss is a separate queued command, so with no
     * view attached both are delivered in order when one attaches.
     */
    @Override
    public void showLoaderDialog() {
        ViewCommand<MainView> command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: opens the email re-auth screen, and once delivered it is removed and never
     * replayed to a reattached view.
     */
    @Override
    public void openReAuthByEmailScreen() {
        ViewCommand<MainView> command = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot network error notice, removed from the queue after delivery.
     */
    @Override
    public void showNetworkError() {
        ViewCommand<MainView> command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shows the fine badge with cnt; a second call, say 5 after 3, replaces the queued command, so
     * a newly attached view receives only 5.
     */
    @Override
    public void showFineBadge(int cnt) {
        ViewCommand<MainView> command = new ShowFineBadgeCommand(cnt);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showFineBadge(cnt);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: opens the rate-app screen.
     */
    @Override
    public void showRateAppScreen() {
        ViewCommand<MainView> command = new ShowRateAppCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showRateAppScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: opens the SMS re-auth screen.
     */
    @Override
    public void openReAuthBySmsScreen() {
        ViewCommand<MainView> command = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shows the docs badge with cnt; as with the fine badge, only the latest queued count is
     * replayed.
     */
    @Override
    public void showDocsBadge(int cnt) {
        ViewCommand<MainView> command = new ShowDocsBadgeCommand(cnt);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showDocsBadge(cnt);
        }

        viewCommands.afterApply(command);
    }


    /**
     * Replays hideInsuranceBadge; the string passed to super is the command's tag.
     */
    public class HideInsuranceBadgeCommand extends ViewCommand<MainView> {
        public HideInsuranceBadgeCommand() {
            super("hideInsuranceBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideInsuranceBadge();
        }
    }

    /**
     * Replays showInsuranceBadge on a view being restored.
     */
    public class ShowInsuranceBadgeCommand extends ViewCommand<MainView> {
        public ShowInsuranceBadgeCommand() {
            super("showInsuranceBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showInsuranceBadge();
        }
    }

    /**
     * Replays hideFineBadge.
     */
    public class HideFineBadgeCommand extends ViewCommand<MainView> {
        public HideFineBadgeCommand() {
            super("hideFineBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideFineBadge();
        }
    }

    /**
     * Stores the count so the exact number reaches views that attach later.
     */
    public class ShowFineBadgeCommand extends ViewCommand<MainView> {
        public final int cnt;

        public ShowFineBadgeCommand(int cnt) {
            super("showFineBadge", AddToEndSingleStrategy.class);
            this.cnt = cnt;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showFineBadge(this.cnt);
        }
    }

    /**
     * Replays hideDocsBadge.
     */
    public class HideDocsBadgeCommand extends ViewCommand<MainView> {
        public HideDocsBadgeCommand() {
            super("hideDocsBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideDocsBadge();
        }
    }

    /**
     * Stores cnt for replaying showDocsBadge.
     */
    public class ShowDocsBadgeCommand extends ViewCommand<MainView> {
        public final int cnt;

        public ShowDocsBadgeCommand(int cnt) {
            super("showDocsBadge", AddToEndSingleStrategy.class);
            this.cnt = cnt;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDocsBadge(this.cnt);
        }
    }

    /**
     * One-shot command for the email re-auth screen.
     */
    public class OpenReAuthByEmailCommand extends ViewCommand<MainView> {
        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    /**
     * One-shot command for the SMS re-auth screen.
     */
    public class OpenReAuthBySmsCommand extends ViewCommand<MainView> {
        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }

    /**
     * One-shot command for the network error notice.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<MainView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Keeps title and msg, so a queued error reaches the first view to attach with its original
     * text.
     */
    public class ShowErrorCommand extends ViewCommand<MainView> {
        public final String title;
        public final String msg;

        public ShowErrorCommand(String title, String msg) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.msg = msg;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showError(this.title, this.msg);
        }
    }

    /**
     * One-shot command that dismisses the loader.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<MainView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    /**
     * One-shot command that shows the loader.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<MainView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    /**
     * One-shot command that opens the rate-app screen.
     */
    public class ShowRateAppCommand extends ViewCommand<MainView> {
        public ShowRateAppCommand() {
            super("showRateAppScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showRateAppScreen();
        }
    }

}
