/*
 * Sits between a presenter and its attached InnView instances, implementing the same interface so
 * each call can be queued and replayed. Every method wraps its arguments in a ViewCommand, passes
 * it to viewCommands.beforeApply, and stops there if no view is attached. Otherwise it calls the
 * method on each view in views and then calls afterApply. All nine commands use
 * OneExecutionStateStrategy, so a call made while no view is attached stays queued and is
 * delivered once through the command's apply when a view attaches. A call that has already been
 * delivered is dropped rather than replayed again.
 */
package ru.talrifen.cards;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class InnViewState extends MvpViewState<InnView> implements InnView {
    /**
     * Opening the completion screen is a navigation event, and queuing it lets a view that is
     * detached at call time still navigate once after it attaches.
     */
    @Override // ru.talrifen.cards.InnView
    public void openInnCompleteScreen() {
        InnViewState.OpenInnCompleteScreenCommand command = new InnViewState.OpenInnCompleteScreenCommand();
        // beforeApply must come before the hasNotView check so the command is queued even when the
        // method returns early, since that queued copy is what gets replayed.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        // Each attached view gets the call directly here, not through the command's apply.
        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().openInnCompleteScreen();
        }

        // afterApply runs only after all views got the call and takes the command off the queue;
        // without it the same call would replay on the next attach.
        viewCommands.afterApply(command);
    }

    /**
     * The inn string is captured in SetInnValueCommand so a later replay passes the same value,
     * and a null inn is stored and forwarded as is.
     */
    @Override // ru.talrifen.cards.InnView
    public void setInnValue(String inn) {
        InnViewState.SetInnValueCommand command = new InnViewState.SetInnValueCommand(inn);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().setInnValue(inn);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both strings are kept in the command, and with this strategy a second showError queued
     * before any view attaches sits beside the first, so both replay in call order.
     */
    @Override // ru.talrifen.cards.InnView
    public void showError(String title, String message) {
        InnViewState.ShowErrorCommand command = new InnViewState.ShowErrorCommand(title, message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().showError(title, message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Show and dismiss are separate commands with the same strategy, so while detached a show
     * followed by a dismiss replays as a show then a dismiss, leaving no loader visible.
     */
    @Override // ru.talrifen.cards.InnView
    public void dismissLoaderDialog() {
        InnViewState.DismissLoaderDialogCommand command = new InnViewState.DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override // ru.talrifen.cards.InnView
    public void showLoaderDialog() {
        InnViewState.ShowLoaderDialogCommand command = new InnViewState.ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like the other screen openings, this is queued only until one delivery, so a re-attached
     * view does not reopen the email re-auth screen.
     */
    @Override // ru.talrifen.cards.InnView
    public void openReAuthByEmailScreen() {
        InnViewState.OpenReAuthByEmailScreenCommand command = new InnViewState.OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A network error raised while detached is shown once on attach, not on every later attach.
     */
    @Override // ru.talrifen.cards.InnView
    public void showNetworkError() {
        InnViewState.ShowNetworkErrorCommand command = new InnViewState.ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The boolean is captured per call, so if true and then false are queued while detached, both
     * replay in order and false is what the view ends with.
     */
    @Override // ru.talrifen.cards.InnView
    public void setInnErrorVisible(boolean visible) {
        InnViewState.SetInnErrorVisibleCommand command = new InnViewState.SetInnErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().setInnErrorVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same delivery rule as the email variant, with its own command tag.
     */
    @Override // ru.talrifen.cards.InnView
    public void openReAuthBySmsScreen() {
        InnViewState.OpenReAuthBySmsScreenCommand command = new InnViewState.OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator<InnView> iterator = views.iterator();
        while (iterator.hasNext()) {
            iterator.next().openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command passes its method name as the tag and OneExecutionStateStrategy to ViewCommand,
     * and apply repeats the original call on one view during replay.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<InnView> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<InnView> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<InnView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.showNetworkError();
        }
    }

    public class SetInnErrorVisibleCommand extends ViewCommand<InnView> {
        /**
         * Holds the value from the original call so replay uses it rather than any newer state.
         */
        public final boolean visible;

        public SetInnErrorVisibleCommand(boolean visible) {
            super("setInnErrorVisible", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.setInnErrorVisible(this.visible);
        }
    }

    /**
     * Both strings are stored final at construction, so a queued error keeps the text it was
     * created with.
     */
    public class ShowErrorCommand extends ViewCommand<InnView> {
        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.showError(this.title, this.message);
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<InnView> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.showLoaderDialog();
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<InnView> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.dismissLoaderDialog();
        }
    }

    /**
     * Stores the inn argument for replay.
     */
    public class SetInnValueCommand extends ViewCommand<InnView> {
        public final String inn;

        public SetInnValueCommand(String inn) {
            super("setInnValue", OneExecutionStateStrategy.class);
            this.inn = inn;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.setInnValue(this.inn);
        }
    }

    public class OpenInnCompleteScreenCommand extends ViewCommand<InnView> {
        public OpenInnCompleteScreenCommand() {
            super("openInnCompleteScreen", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(InnView innView) {
            innView.openInnCompleteScreen();
        }
    }
}
