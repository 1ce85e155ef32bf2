/*
 * Stands between a presenter and its InsufficientLicensePlateView instances. Each view call
 * becomes a Moxy ViewCommand that goes into the view-command queue and is then forwarded to every
 * attached view. Queued commands are replayed to views that attach later, filtered by each
 * command's strategy. Text and error-visibility commands keep only their latest value. Closing,
 * loaders, errors and re-auth navigation are one-shot commands.
 */
package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class LicensePlateViewState2 extends MvpViewState<InsufficientLicensePlateView> implements InsufficientLicensePlateView {
    /**
     * Every method here runs in the same order. It queues the command, returns early when no view
     * is attached, and calls afterApply only after delivery. Because afterApply is skipped with no
     * view, the command stays queued and reaches the next view that attaches.
     */
    @Override
    public void setLicensePlateText(String text) {
        SetLicensePlateTextCommand command = new SetLicensePlateTextCommand(text);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.setLicensePlateText(text);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command tag is the method name. AddToEndSingleStrategy keeps only the newest command
     * with this tag in the queue, so a reattached view receives just the last text set.
     */
    public class SetLicensePlateTextCommand extends ViewCommand {
        public final String text;

        public SetLicensePlateTextCommand(String text) {
            super("setLicensePlateText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        /**
         * Replay calls apply on each newly attached view, and it repeats the original call with
         * the text captured in the field.
         */
        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).setLicensePlateText(text);
        }
    }

    /**
     * This uses the same keep-latest strategy, so only the most recent visible flag is replayed,
     * whatever sequence of toggles came before.
     */
    @Override
    public void setVisibilityLicensePlateError(boolean visible) {
        SetErrorVisibilityCommand command = new SetErrorVisibilityCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.setVisibilityLicensePlateError(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetErrorVisibilityCommand extends ViewCommand {
        public final boolean visible;

        public SetErrorVisibilityCommand(boolean visible) {
            super("setVisibilityLicensePlateError", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).setVisibilityLicensePlateError(visible);
        }
    }

    /**
     * This command is one-shot. With a view attached, afterApply lets the strategy remove it once
     * delivered, so a recreated view does not close again. With no view, it waits and runs once on
     * attach.
     */
    @Override
    public void closeWithResult(boolean success) {
        CloseWithResultCommand command = new CloseWithResultCommand(success);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.closeWithResult(success);
        }
        viewCommands.afterApply(command);
    }

    public class CloseWithResultCommand extends ViewCommand {
        public final boolean success;

        public CloseWithResultCommand(boolean success) {
            super("closeWithResult", OneExecutionStateStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).closeWithResult(success);
        }
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderCommand command = new DismissLoaderCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.dismissLoaderDialog();
        }
        viewCommands.afterApply(command);
    }

    public class DismissLoaderCommand extends ViewCommand {

        public DismissLoaderCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).dismissLoaderDialog();
        }
    }

    /**
     * Showing and dismissing the loader are separate one-shot commands with different tags. While
     * no view is attached, both can sit in the queue and replay in call order.
     */
    @Override
    public void showLoaderDialog() {
        ShowLoaderCommand command = new ShowLoaderCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.showLoaderDialog();
        }
        viewCommands.afterApply(command);
    }

    public class ShowLoaderCommand extends ViewCommand {

        public ShowLoaderCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).showLoaderDialog();
        }
    }

    /**
     * A one-shot navigation command. Once a view has received it, it is not replayed, so the
     * re-auth screen is opened once per call.
     */
    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailCommand command = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.openReAuthByEmailScreen();
        }
        viewCommands.afterApply(command);
    }

    public class OpenReAuthByEmailCommand extends ViewCommand {

        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).openReAuthByEmailScreen();
        }
    }

    /**
     * Each call queues its own one-shot command. Repeated calls made while detached are all
     * delivered when a view attaches.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.showNetworkError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowNetworkErrorCommand extends ViewCommand {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).showNetworkError();
        }
    }

    /**
     * The title and message are stored in the command, so a deferred replay shows the texts passed
     * at call time.
     */
    @Override
    public void showError(String title, String message) {
        ShowErrorCommand command = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.showError(title, message);
        }
        viewCommands.afterApply(command);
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
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).showError(title, message);
        }
    }

    /**
     * Like the email variant, this is delivered once, either immediately or on the next attach.
     */
    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsCommand command = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (InsufficientLicensePlateView view : views) {
            view.openReAuthBySmsScreen();
        }
        viewCommands.afterApply(command);
    }

    public class OpenReAuthBySmsCommand extends ViewCommand {

        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((InsufficientLicensePlateView) view).openReAuthBySmsScreen();
        }
    }
}
