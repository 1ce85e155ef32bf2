/*
 * Moxy view state for the vehicle picker. Each call becomes a command that its strategy queues,
 * that is sent to every attached view, and that the strategy then settles, so a view attaching
 * later is replayed from the queue. The suggest provider stays queued. The three input-error
 * commands replace one another through one shared tag. Navigation, progress and messages are
 * one-shot and are removed once delivered.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PickVehicleViewState extends MvpViewState<PickVehicleView> implements PickVehicleView {
    @Override
    public void setSuggestProvider(ChooseVehicleUseCase provider) {
        // The command holds the provider object, so a view attached later receives the same
        // ChooseVehicleUseCase instance.
        SetSuggestProviderCommand command = new SetSuggestProviderCommand(provider);
        viewCommands.beforeApply(command);

        // With no view attached, the command stays queued for replay and afterApply is skipped.
        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.setSuggestProvider(provider);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInvalidInput() {
        ShowInvalidInputCommand command = new ShowInvalidInputCommand();
        // The tag strategy first removes any queued command tagged input_error, whichever of the
        // three methods made it, and then appends this one.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.showInvalidInput();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearInputError() {
        // Calling showInvalidInput and then clearInputError leaves only the clear command queued,
        // so a recreated view starts without the error.
        ClearInputErrorCommand command = new ClearInputErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.clearInputError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearErrorIfVehicleComplete() {
        // This command takes the same input_error slot. After showInvalidInput and then this call,
        // only this call is replayed, so a recreated view ends up as this method alone leaves it.
        ClearErrorIfVehicleCompleteCommand command = new ClearErrorIfVehicleCompleteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.clearErrorIfVehicleComplete();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openVehicleSearch() {
        // Opening the search is one-shot. With no view it waits in the queue, runs on the first
        // attach, and is then removed.
        OpenVehicleSearchCommand command = new OpenVehicleSearchCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.openVehicleSearch();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openColorPicker() {
        // Receives the same one-shot handling, so recreating the screen does not reopen the color
        // picker.
        OpenColorPickerCommand command = new OpenColorPickerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.openColorPicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag b is delivered once and then dropped from the queue.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // close is one-shot, so it is not repeated on a recreated view.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress is one-shot here, so a replayed view does not receive the last progress state
        // from this queue.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // Both strings travel in the command, so a view that attaches before delivery still shows
        // the message once.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Removed after delivery, like showProgress.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // The empty state is delivered once and is not replayed.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // The error state is delivered once and is not replayed.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued with AddToEndSingleStrategy, so a new provider replaces the earlier command of this
     * class.
     */
    public class SetSuggestProviderCommand extends ViewCommand<PickVehicleView> {
        public final ChooseVehicleUseCase provider;

        SetSuggestProviderCommand(ChooseVehicleUseCase provider) {
            super("setSuggestProvider", AddToEndSingleStrategy.class);

            this.provider = provider;
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.setSuggestProvider(provider);
        }
    }

    /**
     * The tag here is input_error rather than the method name. AddToEndSingleTagStrategy matches
     * on that tag, so changing it in only one of the three classes would let its commands stay
     * queued beside the others.
     */
    public class ShowInvalidInputCommand extends ViewCommand<PickVehicleView> {
        ShowInvalidInputCommand() {
            super("input_error", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.showInvalidInput();
        }
    }

    /**
     * Uses the same input_error tag as ShowInvalidInputCommand; the three classes must keep the
     * tag equal for replacement to work.
     */
    public class ClearInputErrorCommand extends ViewCommand<PickVehicleView> {
        ClearInputErrorCommand() {
            super("input_error", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.clearInputError();
        }
    }

    /**
     * Third holder of the input_error tag, so it evicts either of the other two.
     */
    public class ClearErrorIfVehicleCompleteCommand extends ViewCommand<PickVehicleView> {
        ClearErrorIfVehicleCompleteCommand() {
            super("input_error", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.clearErrorIfVehicleComplete();
        }
    }

    /**
     * The tag is the method name. OneExecutionStateStrategy removes the command itself after apply
     * and does not use the tag.
     */
    public class OpenVehicleSearchCommand extends ViewCommand<PickVehicleView> {
        OpenVehicleSearchCommand() {
            super("openVehicleSearch", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.openVehicleSearch();
        }
    }

    public class OpenColorPickerCommand extends ViewCommand<PickVehicleView> {
        OpenColorPickerCommand() {
            super("openColorPicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.openColorPicker();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<PickVehicleView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        /**
         * Replay calls apply on a newly attached view, if the command is still queued.
         */
        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<PickVehicleView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<PickVehicleView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<PickVehicleView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<PickVehicleView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<PickVehicleView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<PickVehicleView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleView mvpView) {
            mvpView.showError();
        }
    }
}
