/*
 * Moxy view state for MainView: each call is wrapped in a command, queued by its strategy and then
 * forwarded to every attached view. A newly attached view is replayed that queue, so the
 * strategies decide what a recreated view sees. The badges and the insurance-tab-without-badge
 * state keep only their latest call. The three tab switches share the tag "tab", so only the last
 * switch survives. The remaining commands run once on a view and are then dropped. Calls made
 * while no view is attached stay queued and are delivered on attach.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MainView$$State extends MvpViewState<MainView> implements MainView {
    @Override
    public void setFinesBadge(int count) {
        // The count travels inside the command, so a view attached later can be given it.
        SetFinesBadgeCommand command = new SetFinesBadgeCommand(count);
        // Queuing comes first, so the command is kept even with no view attached; for this
        // strategy any earlier badge command of the same type is removed.
        viewCommands.beforeApply(command);

        // With no view attached, the method stops with the command still queued and skips
        // afterApply, so nothing is dropped before a view receives it.
        if (hasNotView()) {
            return;
        }

        // Attached views get the call directly; the queued command is only for views that attach
        // later.
        for (MainView view : views) {
            view.setFinesBadge(count);
        }

        // The strategy's cleanup step: it removes one-execution commands once delivered and leaves
        // the queues of the other strategies unchanged.
        viewCommands.afterApply(command);
    }

    /**
     * e.g. setDocsBadge(2) then setDocsBadge(7) leave only the 7 command queued, so a recreated
     * view shows 7.
     */
    @Override
    public void setDocsBadge(int count) {
        SetDocsBadgeCommand command = new SetDocsBadgeCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.setDocsBadge(count);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tab tag with showDocsTab and selectInsuranceTab, so of several tab switches only
     * the last stays queued.
     */
    @Override
    public void showFinesTab() {
        ShowFinesTabCommand command = new ShowFinesTabCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showFinesTab();
        }

        viewCommands.afterApply(command);
    }

    /**
     * e.g. showFinesTab then showDocsTab: the fines command is removed from the queue, and a
     * recreated view opens on docs.
     */
    @Override
    public void showDocsTab() {
        ShowDocsTabCommand command = new ShowDocsTabCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showDocsTab();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replaces whichever tab command is queued, fines or docs.
     */
    @Override
    public void selectInsuranceTab() {
        SelectInsuranceTabCommand command = new SelectInsuranceTabCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.selectInsuranceTab();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has its own tag and a single-type strategy, so it stays queued next to the latest tab
     * command rather than replacing it.
     */
    @Override
    public void showInsuranceTabWithoutBadge() {
        ShowInsuranceTabWithoutBadgeCommand command = new ShowInsuranceTabWithoutBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showInsuranceTabWithoutBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Runs once on a view, so a view attached later does not reopen the rating screen.
     */
    @Override
    public void openRateApp() {
        OpenRateAppCommand command = new OpenRateAppCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.openRateApp();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution as well: after delivery, the flag is not replayed to a recreated view.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued while no view is attached, so a view that attaches later still closes once.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Show and hide progress are separate one-execution commands, so neither is replayed to a
     * recreated view after delivery.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Title and message are captured in the command, so a message sent with no view attached is
     * shown by the next view.
     */
    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The empty and error states are one-execution too, so a recreated view does not get them back
     * from the queue.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (MainView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the count for replay; the first constructor argument is the command's tag, which this
     * strategy does not use for matching.
     */
    public class SetFinesBadgeCommand extends ViewCommand<MainView> {
        public final int count;

        SetFinesBadgeCommand(int count) {
            super("setFinesBadge", AddToEndSingleStrategy.class);

            this.count = count;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setFinesBadge(count);
        }
    }

    public class SetDocsBadgeCommand extends ViewCommand<MainView> {
        public final int count;

        SetDocsBadgeCommand(int count) {
            super("setDocsBadge", AddToEndSingleStrategy.class);

            this.count = count;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setDocsBadge(count);
        }
    }

    public class ShowFinesTabCommand extends ViewCommand<MainView> {
        ShowFinesTabCommand() {
            // AddToEndSingleTagStrategy removes any queued command with the tag "tab" before
            // adding this one.
            super("tab", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showFinesTab();
        }
    }

    public class ShowDocsTabCommand extends ViewCommand<MainView> {
        ShowDocsTabCommand() {
            super("tab", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showDocsTab();
        }
    }

    public class SelectInsuranceTabCommand extends ViewCommand<MainView> {
        SelectInsuranceTabCommand() {
            super("tab", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.selectInsuranceTab();
        }
    }

    public class ShowInsuranceTabWithoutBadgeCommand extends ViewCommand<MainView> {
        ShowInsuranceTabWithoutBadgeCommand() {
            super("showInsuranceTabWithoutBadge", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showInsuranceTabWithoutBadge();
        }
    }

    public class OpenRateAppCommand extends ViewCommand<MainView> {
        OpenRateAppCommand() {
            // OneExecutionStateStrategy keeps the command queued until a view runs it, then
            // afterApply removes it.
            super("openRateApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openRateApp();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<MainView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<MainView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<MainView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<MainView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<MainView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<MainView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<MainView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showError();
        }
    }
}
