/*
 * Implements EmailEditView as a Moxy view state. Each call is wrapped in a ViewCommand, recorded
 * in viewCommands, forwarded to every attached view and then reported as applied. Commands keep
 * their arguments so they can be replayed to views that attach later. Most commands use
 * OneExecutionStateStrategy. setEmail and setEmailErrorVisible use AddToEndSingleStrategy, which
 * keeps only the latest call for each tag.
 */
package ru.talrifen.cards;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class EmailViewState extends MvpViewState<EmailEditView> implements EmailEditView {

    @Override
    public void closeAndReturnEmail(String email) {
        EmailViewState.CloseAndReturnEmailCommand command = new EmailViewState.CloseAndReturnEmailCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.closeAndReturnEmail(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String title, String message) {
        EmailViewState.ShowErrorCommand command = new EmailViewState.ShowErrorCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.showError(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {
        EmailViewState.DismissLoaderCommand command = new EmailViewState.DismissLoaderCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {
        EmailViewState.ShowLoaderCommand command = new EmailViewState.ShowLoaderCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthByEmailScreen() {
        EmailViewState.OpenReAuthByEmailCommand command = new EmailViewState.OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEmail(String email) {
        SetEmailCommand command = new EmailViewState.SetEmailCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.setEmail(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEmailErrorVisible(boolean flag) {
        EmailViewState.SetEmailErrorVisibleCommand command = new EmailViewState.SetEmailErrorVisibleCommand(flag);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.setEmailErrorVisible(flag);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthBySmsScreen() {
        EmailViewState.OpenReAuthBySmsCommand command = new EmailViewState.OpenReAuthBySmsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        EmailViewState.ShowNetworkErrorCommand command = new EmailViewState.ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EmailEditView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the address so a queued replay passes the same argument as the original call; apply
     * casts because ViewCommand hands over a plain MvpView.
     */
    public class CloseAndReturnEmailCommand extends ViewCommand {
        public final String email;

        public CloseAndReturnEmailCommand(String email) {
            super("closeAndReturnEmail", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).closeAndReturnEmail(this.email);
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
            ((EmailEditView) mvpView).showError(this.title, this.message);
        }
    }

    public class DismissLoaderCommand extends ViewCommand {
        public DismissLoaderCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).dismissLoaderDialog();
        }
    }

    public class ShowLoaderCommand extends ViewCommand {
        public ShowLoaderCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).showLoaderDialog();
        }
    }

    public class OpenReAuthByEmailCommand extends ViewCommand {
        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).openReAuthByEmailScreen();
        }
    }

    /**
     * AddToEndSingleStrategy matches the tag "setEmail" to remove earlier commands of this kind,
     * so the tag must stay distinct from the other tags.
     */
    public class SetEmailCommand extends ViewCommand {
        public final String email;

        public SetEmailCommand(String email) {
            super("setEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).setEmail(this.email);
        }
    }

    /**
     * Stores the flag by value, so a replay restores exactly the last visibility requested.
     */
    public class SetEmailErrorVisibleCommand extends ViewCommand {
        public final boolean visible;

        public SetEmailErrorVisibleCommand(boolean visible) {
            super("setEmailErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).setEmailErrorVisible(this.visible);
        }
    }

    public class OpenReAuthBySmsCommand extends ViewCommand {
        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((EmailEditView) mvpView).showNetworkError();
        }
    }
}
