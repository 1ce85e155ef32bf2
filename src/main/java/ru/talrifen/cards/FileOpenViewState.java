/*
 * Moxy view state for FileOpenView: each view method wraps its arguments in a command, passes it
 * to the command queue, then forwards the call to every attached view. All seven commands use
 * OneExecutionStateStrategy, so a call made while no view is attached waits in the queue, reaches
 * the next view that attaches, and is not replayed after that.
 */
package ru.talrifen.cards;

import android.net.Uri;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FileOpenViewState extends MvpViewState<FileOpenView> implements FileOpenView {

    @Override
    public void showUri(Uri uri) {
        ShowUriCommand command = new ShowUriCommand(uri);
        // beforeApply runs before the view check so the command is queued even with no view
        // attached and can reach a view that attaches later.
        viewCommands.beforeApply(command);
        // With no attached view the method stops here, leaving the command queued and skipping
        // afterApply.
        if (hasNotView()) {
            return;
        }
        for (FileOpenView view : views) {
            view.showUri(uri);
        }
        // afterApply after delivery lets the strategy drop the command, so a URI already shown is
        // not replayed when a view reattaches.
        viewCommands.afterApply(command);
    }

    /**
     * The command is both the queue entry and the replay: apply calls the same view method with
     * the arguments captured here.
     */
    public class ShowUriCommand extends ViewCommand<FileOpenView> {
        public final Uri uri;

        ShowUriCommand(Uri uri) {
            // The first argument is the tag naming the command in the queue; the strategy class
            // decides how queued commands are kept.
            super("showUri", OneExecutionStateStrategy.class);
            this.uri = uri;
        }

        @Override
        public void apply(FileOpenView mvpView) {
            mvpView.showUri(uri);
        }
    }

    @Override
    public void showProgress() {
        // Commands without arguments still get a fresh instance on every call, so each call is its
        // own queue entry.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FileOpenView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<FileOpenView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FileOpenView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // message and errorCode are stored as given, null included, and passed unchanged to each
        // view.
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FileOpenView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<FileOpenView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(FileOpenView mvpView) {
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
        for (FileOpenView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<FileOpenView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FileOpenView mvpView) {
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
        for (FileOpenView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<FileOpenView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FileOpenView mvpView) {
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
        for (FileOpenView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<FileOpenView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FileOpenView mvpView) {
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
        // Every attached view is closed, not just one; the loop covers all views the state holds.
        for (FileOpenView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<FileOpenView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FileOpenView mvpView) {
            mvpView.close();
        }
    }
}
