/*
 * Records each EditVehicleLicenseView call as a tagged command, hands it to every attached view,
 * and lets the command's strategy decide what stays queued for views that attach later. All screen
 * methods, showDone and hideDialog included, use AddToEndSingleStrategy. The queue therefore holds
 * at most one entry per tag, and the latest of each replays on every attach. close and the
 * AuthorizationView calls are one-shot and leave the queue once delivered. Each apply calls the
 * same view method that built its command, whatever the command's class name or tag.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for EditVehicleLicenseView: each view call is recorded as a command, so views that attach
 * later get the same state replayed.
 */
public class EditVehicleLicenseViewState extends MvpViewState<EditVehicleLicenseView> implements EditVehicleLicenseView {
    /**
     * Закрыть экран
     */
    public class CloseCommand extends ViewCommand<EditVehicleLicenseView> {
        /**
         * Tagged close with OneExecutionStateStrategy, the only one-shot command among this
         * screen's own methods.
         */
        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Command tag "setCarMode" is kept as it stands; apply calls hideDialog, and
     * AddToEndSingleStrategy keeps only the latest command with this tag.
     */
    public class SetCarModeCommand extends ViewCommand<EditVehicleLicenseView> {
        public SetCarModeCommand() {
            super("setCarMode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.hideDialog();
        }
    }

    /**
     * Tag "setBikeMode" maps to showDone; being AddToEndSingle, the last call stays in the queue
     * and is replayed to new views.
     */
    public class SetBikeModeCommand extends ViewCommand<EditVehicleLicenseView> {
        public SetBikeModeCommand() {
            super("setBikeMode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showDone();
        }
    }

    /**
     * The tag and the method called differ by name: apply calls setVisible, so the stored flag is
     * what setVisible last received.
     */
    public class SetSaveButtonVisibleCommand extends ViewCommand<EditVehicleLicenseView> {
        public final boolean visible;

       /**
        * Only the flag passed to setVisible is stored, and a false value replays just as a true
        * one does.
        */
       public SetSaveButtonVisibleCommand(final boolean visible) {
            super("setSaveButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.setVisible(visible);
        }
    }

    /**
     * Keyed "setSeriesNumberEnabled" but applied through setSaveEnabled; a later call replaces the
     * earlier one in the queue.
     */
    public class SetSeriesNumberEnabledCommand extends ViewCommand<EditVehicleLicenseView> {
        public final boolean enabled;

        public SetSeriesNumberEnabledCommand(final boolean enabled) {
            super("setSeriesNumberEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    /**
     * Applied as setLoading; only the last loading flag survives for replay.
     */
    public class SetVehicleNameErrorVisibleCommand extends ViewCommand<EditVehicleLicenseView> {
        public final boolean visible;

        public SetVehicleNameErrorVisibleCommand(final boolean visible) {
            super("setVehicleNameErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.setLoading(visible);
        }
    }

    /**
     * Applied as setButtonEnabled; field names follow the tag, not the view method.
     */
    public class SetLicensePlateErrorVisibleCommand extends ViewCommand<EditVehicleLicenseView> {
        public final boolean visible;

        public SetLicensePlateErrorVisibleCommand(final boolean visible) {
            super("setLicensePlateErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.setButtonEnabled(visible);
        }
    }

    /**
     * Applied as showPhone with the stored string, which may be null if the caller passed null.
     */
    public class SetVehicleNameCommand extends ViewCommand<EditVehicleLicenseView> {
        public final String vehicleName;

        public SetVehicleNameCommand(final String vehicleName) {
            super("setVehicleName", AddToEndSingleStrategy.class);
            this.vehicleName = vehicleName;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showPhone(vehicleName);
        }
    }

    /**
     * Applied as showName; only the most recent value is replayed.
     */
    public class SetLicensePlateCommand extends ViewCommand<EditVehicleLicenseView> {
        public final String licensePlate;

        public SetLicensePlateCommand(final String licensePlate) {
            super("setLicensePlate", AddToEndSingleStrategy.class);
            this.licensePlate = licensePlate;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showName(licensePlate);
        }
    }

    /**
     * Applied as showEmail; only the most recent value is replayed.
     */
    public class SetSeriesNumberCommand extends ViewCommand<EditVehicleLicenseView> {
        public final String seriesNumber;

        public SetSeriesNumberCommand(final String seriesNumber) {
            super("setSeriesNumber", AddToEndSingleStrategy.class);
            this.seriesNumber = seriesNumber;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showEmail(seriesNumber);
        }
    }

    /**
     * Recording comes first so that a detached call is kept. The loop then reaches every attached
     * view, and afterApply runs last. Every method below follows the same order.
     */
    @Override
    public void showEmail(final String seriesNumber) {

        SetSeriesNumberCommand command = new SetSeriesNumberCommand(seriesNumber);
        viewCommands.beforeApply(command);

        // The early return skips afterApply. For AddToEndSingle commands that changes nothing,
        // because they stay queued either way.
        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.showEmail(seriesNumber);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replacement example: calling showName with one value and then another while detached leaves
     * a single setLicensePlate entry, and the next view gets only the second value.
     */
    @Override
    public void showName(final String licensePlate) {

        SetLicensePlateCommand command = new SetLicensePlateCommand(licensePlate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.showName(licensePlate);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The value is stored unchecked and passed alike to every view and to any later replay.
     */
    @Override
    public void showPhone(final String vehicleName) {

        SetVehicleNameCommand command = new SetVehicleNameCommand(vehicleName);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.showPhone(vehicleName);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stored under setLicensePlateErrorVisible. setLoading, setSaveEnabled and setVisible each
     * have their own tag, so all four flags replay side by side without replacing one another.
     */
    @Override
    public void setButtonEnabled(final boolean enabled) {

        SetLicensePlateErrorVisibleCommand command = new SetLicensePlateErrorVisibleCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(final boolean loading) {

        // The setLoading flag is stored under the vehicle name error tag; replay calls setLoading
        // with it.
        SetVehicleNameErrorVisibleCommand command = new SetVehicleNameErrorVisibleCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.setLoading(loading);
        }

        viewCommands.afterApply(command);
    }

    /**
     * setSaveEnabled(true), setVisible(false), setSaveEnabled(false) while detached replays
     * setVisible(false) and then setSaveEnabled(false), because a replaced command moves to the
     * end of the queue.
     */
    @Override
    public void setSaveEnabled(final boolean cabinetEnabled) {

        // cabinetEnabled is passed unchanged both to the views and to the command's enabled field.
        SetSeriesNumberEnabledCommand command = new SetSeriesNumberEnabledCommand(cabinetEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.setSaveEnabled(cabinetEnabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The visibility flag replays to every new view until another setVisible replaces it.
     */
    @Override
    public void setVisible(final boolean visible) {

        SetSaveButtonVisibleCommand command = new SetSaveButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.setVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Persistent rather than one-shot: every later attach gets hideDialog again, not just the
     * first one after the call.
     */
    @Override
    public void hideDialog() {

        // The command holds no data, so the tag alone identifies it, and a second hideDialog
        // simply replaces the first.
        SetCarModeCommand command = new SetCarModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.hideDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Having no arguments, repeated showDone calls collapse into one queued entry that replays on
     * each attach.
     */
    @Override
    public void showDone() {

        SetBikeModeCommand command = new SetBikeModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.showDone();
        }

        viewCommands.afterApply(command);
    }

    /**
     * If views are attached, afterApply removes the close right after delivery. If not, it waits
     * and closes the next view that attaches, once.
     */
    @Override
    public void close() {

        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (EditVehicleLicenseView obj : views) {
            obj.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * From here on the methods are inherited through AuthorizationView, and each is one-shot under
     * its own tag. A delivered call is removed at once, while a detached call waits for exactly
     * one replay.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showProgress. It stores nothing.
     */
    public class ShowProgressCommand extends ViewCommand<EditVehicleLicenseView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Detached showMessage calls are not merged: three calls before an attach produce three
     * showMessage calls on the next view, in order.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged showMessage with OneExecutionStateStrategy, so queued instances are kept one per call
     * rather than one per tag.
     */
    public class ShowMessageCommand extends ViewCommand<EditVehicleLicenseView> {
        public final String message;
        public final String errorCode;

        /**
         * Both strings are stored as passed, nulls included, and apply sends them back in the same
         * order.
         */
        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * showProgress and hideProgress have separate tags, so a detached show then hide replays in
     * call order and the view ends with progress hidden.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The constructor is package-private, so only code in this package builds it.
     */
    public class HideProgressCommand extends ViewCommand<EditVehicleLicenseView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Once delivered, it leaves nothing behind, so a recreated view does not show the empty state
     * again from replay.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showEmpty with no stored arguments.
     */
    public class ShowEmptyCommand extends ViewCommand<EditVehicleLicenseView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Same as showEmpty: delivered once, then dropped from the queue.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot carrier for showError with no stored arguments.
     */
    public class ShowErrorCommand extends ViewCommand<EditVehicleLicenseView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * One-shot: a view attaching after this call was delivered gets no authorization flag from
     * this view state. Only a call made while detached reaches the next view.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleLicenseView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The flag in b is kept exactly as passed, for the single replay that happens when no view was
     * attached.
     */
    public class SetAuthorizedCommand extends ViewCommand<EditVehicleLicenseView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(EditVehicleLicenseView mvpView) {
            mvpView.setAuthorized(b);
        }
    }
}
