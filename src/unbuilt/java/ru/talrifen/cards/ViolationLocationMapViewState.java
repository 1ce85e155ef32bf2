/*
 * Stands between a presenter and the map screen's views: each view call is recorded as a command,
 * sent at once to every attached view, and kept for views that attach later. Each method builds
 * its command and hands it to viewCommands.beforeApply, so the command's strategy can update the
 * stored queue. If no view is attached, the method stops there. Otherwise it calls the same method
 * on each attached view and then calls afterApply. Most commands use the one-execution strategy
 * and run once, while the two address commands use add-to-end-single, so only the latest value of
 * each is kept for replay.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.fine.Coordinates;

public class ViolationLocationMapViewState extends MvpViewState<ViolationLocationMapView> implements ViolationLocationMapView {
    /**
     * The command's constructor names its parameters message and details but receives title and
     * message in that order, so both values reach the view in the order given here.
     */
    @Override
    public void showError(String title, String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(showErrorCommand);

        // With no attached view the command stays in the queue from beforeApply and is replayed
        // when a view attaches; afterApply is then skipped.
        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.showError(title, message);
        }

        // afterApply runs only after every attached view has received the call, letting a one-shot
        // command be dropped once it has been delivered.
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Add-to-end-single means a newer text replaces any stored one, so a view that attaches later
     * gets only the latest address.
     */
    @Override
    public void setAddressText(String message) {
        SetAddressTextCommand setAddressTextCommand = new SetAddressTextCommand(message);
        viewCommands.beforeApply(setAddressTextCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.setAddressText(message);
        }

        viewCommands.afterApply(setAddressTextCommand);
    }

    /**
     * One-shot: once the coordinates have reached attached views, a view attaching later does not
     * get initMap again.
     */
    @Override
    public void initMap(Coordinates coordinates) {
        InitMapCommand initMapCommand = new InitMapCommand(coordinates);
        viewCommands.beforeApply(initMapCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.initMap(coordinates);
        }

        viewCommands.afterApply(initMapCommand);
    }
    /**
     * Show and dismiss are separate one-shot commands, so undelivered ones replay in the order
     * they were called.
     */
    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderDialogCommand);

    }

    /**
     * Opening a screen is one-shot, so it is not repeated when a view reattaches.
     */
    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailCommand openReAuthByEmailCommand = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(openReAuthByEmailCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailCommand);

    }

    /**
     * One-shot, so the network error is shown once and not repeated on reattach.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);

    }

    /**
     * Kept with add-to-end-single like the address text, so only the latest visibility is
     * replayed.
     */
    @Override
    public void setAddressVisible(boolean visible) {
        SetAddressVisibleCommand setAddressVisibleCommand = new SetAddressVisibleCommand(visible);
        viewCommands.beforeApply(setAddressVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.setAddressVisible(visible);
        }

        viewCommands.afterApply(setAddressVisibleCommand);
    }

    /**
     * Like the email route, this one-shot command opens the screen only once.
     */
    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(openReAuthBySmsCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsCommand);

    }

    /**
     * Pairs with showLoaderDialog; if both are still queued, the dismiss replays after the show.
     */
    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ViolationLocationMapView view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * The string passed to super is the command's tag, and the strategy class decides how the
     * queue keeps or drops it.
     */
    public class ShowErrorCommand extends ViewCommand<ViolationLocationMapView> {
        public final String message;
        public final String details;

        public ShowErrorCommand(String message, String details) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
            this.details = details;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showError(message, details);
        }

    }

    /**
     * Takes no arguments, so every instance has the same effect when applied.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<ViolationLocationMapView> {

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showLoaderDialog();
        }

    }

    /**
     * Holds the coordinates so a queued command can apply them to a view that attaches later.
     */
    public class InitMapCommand extends ViewCommand<ViolationLocationMapView> {
        public final Coordinates coordinates;
        public InitMapCommand(Coordinates coordinates) {
            super("initMap", OneExecutionStateStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.initMap(coordinates);
        }
    }


    /**
     * Replayed only if it was queued while no view was attached.
     */
    public class OpenReAuthByEmailCommand extends ViewCommand<ViolationLocationMapView> {

        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.openReAuthByEmailScreen();
        }

    }

    /**
     * Same one-shot handling as the other error command.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<ViolationLocationMapView> {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.showNetworkError();
        }

    }

    /**
     * Same handling as OpenReAuthByEmailCommand, with its own tag.
     */
    public class OpenReAuthBySmsCommand extends ViewCommand<ViolationLocationMapView> {

        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.openReAuthBySmsScreen();
        }

    }

    /**
     * Queued separately from the show command, so both stay in order until delivered.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<ViolationLocationMapView> {

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.dismissLoaderDialog();
        }

    }

    /**
     * Shares the tag setAddressText with every other instance, which lets add-to-end-single
     * replace an older text.
     */
    public class SetAddressTextCommand extends ViewCommand<ViolationLocationMapView> {

        public final String text;

        public SetAddressTextCommand(String text) {
            super("setAddressText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.setAddressText(text);
        }

    }

    /**
     * Add-to-end-single keeps only the latest visibility flag under its tag.
     */
    public class SetAddressVisibleCommand extends ViewCommand<ViolationLocationMapView> {

        public final boolean visible;

        public SetAddressVisibleCommand(boolean visible) {
            super("setAddressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ViolationLocationMapView mvpView) {
            mvpView.setAddressVisible(visible);
        }

    }

}
