/*
 * Moxy view state for the violation photo screen: each ViolationPhotoView call becomes a command
 * that is queued, forwarded to every attached view, and replayed to views that attach later. Every
 * view method pairs with a command class of the same shape, so a new method needs both. The
 * strategy given to each command decides how long it stays queued: AddToEndSingle keeps the latest
 * command of its class for every later view, while OneExecution delivers a command once and then
 * drops it.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import java.util.List;
import ru.tinkoff.violationphoto.photo.Photo;

/**
 * Presenters call this object instead of the view, so calls made while no view is attached are
 * kept and delivered later.
 */
public class ViolationPhotoViewState extends MvpViewState<ViolationPhotoView> implements ViolationPhotoView {

    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        // beforeApply queues the command first; under AddToEndSingle it first removes any earlier
        // command of the same class.
        viewCommands.beforeApply(command);
        // With no attached view the command stays queued and is applied when a view attaches.
        if (hasNotView()) {
            return;
        }
        // Attached views are called directly with the arguments rather than through the command's
        // apply.
        for (ViolationPhotoView view : views) {
            view.setProgressVisible(visible);
        }
        // afterApply lets the strategy finish; AddToEndSingle keeps the command, while
        // OneExecution removes it here.
        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<ViolationPhotoView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // Only the newest visibility is kept, so setProgressVisible(true) followed by
            // setProgressVisible(false) replays just false to a view that attaches later.
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            // Used when the queue is replayed to a newly attached view, with the stored argument.
            mvpView.setProgressVisible(visible);
        }
    }

    @Override
    public void showPhotos(List<Photo> photos, Integer failedPhotos) {
        ShowPhotosCommand command = new ShowPhotosCommand(photos, failedPhotos);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showPhotos(photos, failedPhotos);
        }
        viewCommands.afterApply(command);
    }

    public class ShowPhotosCommand extends ViewCommand<ViolationPhotoView> {
        public final List<Photo> photos;
        /**
         * Boxed Integer, so a null count passes through to the view unchanged.
         */
        public final Integer failedPhotos;

        ShowPhotosCommand(List<Photo> photos, Integer failedPhotos) {
            // Only the latest photo list is kept, so a reattached view shows the current photos
            // once instead of every earlier list.
            super("showPhotos", AddToEndSingleStrategy.class);
            this.photos = photos;
            this.failedPhotos = failedPhotos;
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showPhotos(photos, failedPhotos);
        }
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyStateCommand extends ViewCommand<ViolationPhotoView> {

        ShowEmptyStateCommand() {
            // Delivered once; if no view is attached it waits for the next one and is then
            // dropped.
            super("showEmptyState", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.setSubmitEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    public class SetSubmitEnabledCommand extends ViewCommand<ViolationPhotoView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            // The latest enabled flag survives reattachment, the same way progress visibility
            // does.
            super("setSubmitEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.setSubmitEnabled(enabled);
        }
    }

    @Override
    public void showSubmitSuccess() {
        ShowSubmitSuccessCommand command = new ShowSubmitSuccessCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showSubmitSuccess();
        }
        viewCommands.afterApply(command);
    }

    public class ShowSubmitSuccessCommand extends ViewCommand<ViolationPhotoView> {

        ShowSubmitSuccessCommand() {
            // Delivered once, so a view that attaches after success was shown does not receive it
            // again.
            super("showSubmitSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showSubmitSuccess();
        }
    }

    @Override
    public void showPhotoRules() {
        ShowPhotoRulesCommand command = new ShowPhotoRulesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showPhotoRules();
        }
        viewCommands.afterApply(command);
    }

    public class ShowPhotoRulesCommand extends ViewCommand<ViolationPhotoView> {

        ShowPhotoRulesCommand() {
            // The rules are shown once; a later view gets them only if no view received them
            // first.
            super("showPhotoRules", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showPhotoRules();
        }
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.setAuthorized(b);
        }
        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<ViolationPhotoView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            // Unlike setProgressVisible and setSubmitEnabled, this flag is delivered once, so a
            // view attaching after it was applied does not receive it.
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<ViolationPhotoView> {

        CloseCommand() {
            // Closing is a one-time action and is not replayed after it reaches a view.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.close();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<ViolationPhotoView> {

        ShowProgressCommand() {
            // Delivered once, so after a reattach the spinner comes only from setProgressVisible
            // or from showProgress and hideProgress calls that are still queued.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViolationPhotoView view : views) {
            view.showMessage(message, errorCode);
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ViolationPhotoView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            // The message and its code are shown once; a view attaching later gets them only if no
            // view received them before.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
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
        for (ViolationPhotoView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ViolationPhotoView> {

        HideProgressCommand() {
            // Delivered once, like showProgress, so neither call is replayed after it reaches a
            // view.
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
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
        for (ViolationPhotoView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<ViolationPhotoView> {

        ShowEmptyCommand() {
            // Delivered once, like showEmptyState.
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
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
        for (ViolationPhotoView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<ViolationPhotoView> {

        ShowErrorCommand() {
            // Delivered once, so an error already shown is not repeated on a reattached view.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationPhotoView mvpView) {
            mvpView.showError();
        }
    }
}

