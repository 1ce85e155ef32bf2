/*
 * Moxy view state for ViolationLocationMapView. Every call is wrapped in a command, registered
 * with viewCommands.beforeApply, sent directly to each attached view, and then given to
 * afterApply. If no view is attached, the method stops after registering, so the queue decides
 * what a later view receives. The one-string showMessage and setProgressVisible use
 * AddToEndSingleStrategy and survive delivery. All other commands, including the two-string
 * showMessage and showCoordinates, use OneExecutionStateStrategy and run once.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.domain.fine.Coordinates;

/**
 * views holds the currently attached views and viewCommands holds the queue, both inherited from
 * MvpViewState.
 */
public class FineDetailsViewState extends MvpViewState<ViolationLocationMapView> implements ViolationLocationMapView {

    @Override
    public void showMessage(String message) {
        ShowMessageCommand command = new ShowMessageCommand(message);
        // Registering before the no-view check lets a message sent while detached reach the view
        // later.
        viewCommands.beforeApply(command);
        // When no view is attached, afterApply is skipped along with delivery.
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.showMessage(message);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ViolationLocationMapView> {
        public final String message;

        ShowMessageCommand(String message) {
            // AddToEndSingleStrategy drops any earlier queued command of this class, so only the
            // newest one-string message remains to replay.
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void showCoordinates(Coordinates coordinates) {
        ShowCoordinatesCommand command = new ShowCoordinatesCommand(coordinates);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.showCoordinates(coordinates);
        }
        // For a one-execution command, afterApply removes it from the queue, so delivered
        // coordinates are not replayed to a recreated view.
        viewCommands.afterApply(command);
    }

    public class ShowCoordinatesCommand extends ViewCommand<ViolationLocationMapView> {
        public final Coordinates coordinates;

        ShowCoordinatesCommand(Coordinates coordinates) {
            // Coordinates sent while no view is attached stay queued and are shown once by the
            // next view.
            super("showCoordinates", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showCoordinates(coordinates);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Worked case: setProgressVisible(true) then setProgressVisible(false) while detached
        // leaves only the false command queued, so a reattached view hides its progress.
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.setProgressVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<ViolationLocationMapView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // The command is kept after delivery, so a recreated view restores the last progress
            // visibility.
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    @Override
    public void showProgress() {
        // This is separate from setProgressVisible: the one-shot command does not replace a queued
        // SetProgressVisibleCommand.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<ViolationLocationMapView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // ShowMessage1Command sits beside the one-string ShowMessageCommand and shares its
        // showMessage tag, but it is one-shot, so a message with an error code is not replayed
        // after delivery.
        ShowMessage1Command command = new ShowMessage1Command(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessage1Command extends ViewCommand<ViolationLocationMapView> {
        public final String message;
        /**
         * errorCode is passed along unchanged, and nothing here checks it for null.
         */
        public final String errorCode;

        ShowMessage1Command(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.hideProgress();
        }
        // This is queued after any pending showProgress, so a view attaching later runs both in
        // call order.
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ViolationLocationMapView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            // Every attached view receives the call, not only the most recent one.
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<ViolationLocationMapView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<ViolationLocationMapView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            // apply is what the queue uses when it replays this command to a view that attaches
            // later.
            mvpView.showError();
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationLocationMapView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<ViolationLocationMapView> {

        CloseCommand() {
            // close is not kept after delivery, so reattaching views are not closed a second time.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.close();
        }
    }
}

