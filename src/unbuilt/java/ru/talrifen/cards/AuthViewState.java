/*
 * Records each AuthView call as a Moxy ViewCommand and forwards it to the attached views. Each
 * method builds its command, passes it to viewCommands.beforeApply so the command's strategy can
 * store it, returns early when no view is attached, otherwise calls the same method on each view
 * in views, then passes the command to afterApply. Commands keep their arguments so Moxy can
 * replay them to views that attach later. The strategy class given in each command constructor
 * decides whether a command stays for replay or is dropped after one execution.
 */
package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AuthViewState extends MvpViewState<AuthView> implements AuthView {

    @Override
    public void hideErrorForVehicleInputField() {
        HideErrorForVehicleInputFieldCommand hideErrorForVehicleInputFieldCommand = new HideErrorForVehicleInputFieldCommand();
        // beforeApply runs before any view is touched, so the strategy records the command even
        // when the early return below skips delivery.
        viewCommands.beforeApply(hideErrorForVehicleInputFieldCommand);

        // With no view attached, nothing is delivered now and afterApply is skipped, which leaves
        // the command in viewCommands for replay when a view attaches.
        if (hasNotView()) return;

        // Every attached view receives the call, not only the first one.
        for (AuthView viewshow : views) {
            viewshow.hideErrorForVehicleInputField();
        }

        // afterApply lets the strategy drop a delivered command: one-execution commands are
        // removed here, while add-to-end-single ones stay for later replay.
        viewCommands.afterApply(hideErrorForVehicleInputFieldCommand);
    }

    @Override
    public void showErrorForVehicleInputField() {
        ShowErrorForVehicleInputFieldCommand showErrorForVehicleInputFieldCommand = new ShowErrorForVehicleInputFieldCommand();
        viewCommands.beforeApply(showErrorForVehicleInputFieldCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.showErrorForVehicleInputField();
        }

        viewCommands.afterApply(showErrorForVehicleInputFieldCommand);
    }

    @Override
    public void openAuthScreen() {
        OpenAuthScreenCommand openAuthScreenCommand = new OpenAuthScreenCommand();
        viewCommands.beforeApply(openAuthScreenCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.openAuthScreen();
        }

        viewCommands.afterApply(openAuthScreenCommand);
    }

    @Override
    public void init(Filter params) {
        // The Filter is captured in InitCommand, so a view attached later is initialised with the
        // same params object.
        InitCommand initCommand = new InitCommand(params);
        viewCommands.beforeApply(initCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.init(params);
        }

        viewCommands.afterApply(initCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(openReAuthByEmailScreenCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    @Override
    public void showPickColorScreen() {
        ShowPickColorScreenCommand showPickColorScreenCommand = new ShowPickColorScreenCommand();
        viewCommands.beforeApply(showPickColorScreenCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.showPickColorScreen();
        }

        viewCommands.afterApply(showPickColorScreenCommand);
    }

    @Override
    public void closeWithResult(boolean result) {
        // The boolean is stored in the command, so a replayed close passes the same result.
        CloseWithResultCommand closeWithResultCommand = new CloseWithResultCommand(result);
        viewCommands.beforeApply(closeWithResultCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.closeWithResult(result);
        }

        viewCommands.afterApply(closeWithResultCommand);
    }

    @Override
    public void showError(String title, String message) {
        // Title and message are both kept in the command so a replay shows the same text.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.showError(title, message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(openReAuthBySmsScreenCommand);

        if (hasNotView()) return;

        for (AuthView viewshow : views) {
            viewshow.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    /**
     * Add-to-end-single strategy: a new command of this kind replaces the older queued one, so
     * only the most recent hide is kept for replay.
     */
    public class HideErrorForVehicleInputFieldCommand extends ViewCommand {
        public HideErrorForVehicleInputFieldCommand() {
            super("hideErrorForVehicleInputField", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).hideErrorForVehicleInputField();
        }
    }

    /**
     * Show and hide are separate command kinds, so one of each can be queued. Each new call moves
     * its kind to the end of the queue, so replay finishes with whichever of the two was called
     * last.
     */
    public class ShowErrorForVehicleInputFieldCommand extends ViewCommand {
        public ShowErrorForVehicleInputFieldCommand() {
            super("showErrorForVehicleInputField", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).showErrorForVehicleInputField();
        }
    }

    /**
     * One-execution strategy: the command is delivered to a view once and then removed, and if no
     * view was attached it waits in the queue for the next one.
     */
    public class OpenAuthScreenCommand extends ViewCommand {
        public OpenAuthScreenCommand() {
            super("openAuthScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).openAuthScreen();
        }
    }

    public class InitCommand extends ViewCommand {
        public final Filter params;

        public InitCommand(Filter params) {
            // Add-to-end-single, so views attached later are re-initialised only with the latest
            // Filter, not with every earlier one.
            super("init", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).init(params);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand {
        /**
         * Loader show and dismiss are one-execution commands, so neither is replayed once it has
         * reached a view.
         */
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).showLoaderDialog();
        }
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).showNetworkError();
        }
    }

    public class ShowPickColorScreenCommand extends ViewCommand {
        public ShowPickColorScreenCommand() {
            super("showPickColorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).showPickColorScreen();
        }
    }

    public class CloseWithResultCommand extends ViewCommand {
        public final boolean result;

        public CloseWithResultCommand(boolean result) {
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).closeWithResult(result);
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        public final String title;

        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((AuthView) mvpView).showError(title, message);
        }
    }
}
