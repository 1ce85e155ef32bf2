/*
 * Records each call on the vehicle edit screen's view as a Moxy command and forwards it to every
 * attached view, so a view that attaches later gets the queued commands replayed. Each interface
 * method builds its command and hands it to viewCommands.beforeApply. It then returns early if no
 * view is attached; otherwise it calls the same method on each view and then afterApply. The
 * nested command classes pair a tag with a strategy class, which decides which earlier commands a
 * new one replaces and whether it stays queued after running. The inherited viewCommands queue and
 * views set are the only shared state.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements the view interface itself so a presenter can call it like a view. Every override
 * keeps the same order: build, beforeApply, view check, dispatch, afterApply. Changing that order
 * changes what gets replayed.
 */
public class EditVehicleAssetView$$State extends MvpViewState<EditVehicleAssetView> implements EditVehicleAssetView {
    @Override
    public void showInsuranceReminderMenu() {
        // The command is built before any view check so the queue receives it even while the
        // screen is detached.
        ShowInsuranceReminderMenuCommand command = new ShowInsuranceReminderMenuCommand();
        // beforeApply puts the command into the queue as its strategy dictates; a one-shot command
        // like this one stays there until afterApply runs.
        viewCommands.beforeApply(command);

        // With no view attached the method stops before afterApply, so this one-shot command stays
        // queued and runs once when a view attaches. Without the earlier beforeApply the call
        // would simply be lost.
        if (hasNotView()) {
            return;
        }

        // Every attached view receives the call, not only the first one.
        for (EditVehicleAssetView view : views) {
            view.showInsuranceReminderMenu();
        }

        // afterApply lets the strategy update the queue after the views ran;
        // OneExecutionStateStrategy drops the command here so a later attach does not repeat it.
        viewCommands.afterApply(command);
    }

    @Override
    public void openInsuranceReminder() {
        // Same pattern as above: the command waits in the queue while detached and is removed once
        // views have run it.
        OpenInsuranceReminderCommand command = new OpenInsuranceReminderCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.openInsuranceReminder();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showVehicleEditor() {
        ShowVehicleEditorCommand command = new ShowVehicleEditorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showVehicleEditor();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInsuranceReminderMonth(Integer month) {
        // The month, null included, is captured in the command so a replay passes the same value.
        // AddToEndSingleStrategy removes an earlier command of this class, so calling with 3 and
        // then 7 leaves only the 7 to replay.
        ShowInsuranceReminderMonthCommand command = new ShowInsuranceReminderMonthCommand(month);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showInsuranceReminderMonth(month);
        }

        // For AddToEndSingleStrategy afterApply leaves the command queued, so a view that attaches
        // after this ran still gets the latest month.
        viewCommands.afterApply(command);
    }

    @Override
    public void showDriverLicenseEditor() {
        // Editor and picker openings are one-shot: queued while detached, run once on attach, and
        // gone after any view has run them.
        ShowDriverLicenseEditorCommand command = new ShowDriverLicenseEditorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showDriverLicenseEditor();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openDriverLicenseEditor() {
        OpenDriverLicenseEditorCommand command = new OpenDriverLicenseEditorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.openDriverLicenseEditor();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDriver(DriverLicenseUi driver) {
        // The interface allows a null driver, and the command keeps whatever reference is passed;
        // being AddToEndSingle, only the newest driver is replayed.
        ShowDriverCommand command = new ShowDriverCommand(driver);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showDriver(driver);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDrivers(List<DriverLicenseUi> drivers, boolean validate, boolean editable) {
        // The list is stored as given, not copied here, so a change to it before a replay shows up
        // in the replayed call.
        ShowDriversCommand command = new ShowDriversCommand(drivers, validate, editable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            // Because this command is one-shot, a view attaching after it ran gets no driver list,
            // while the last showDriver call is still replayed.
            view.showDrivers(drivers, validate, editable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteConfirmation() {
        ShowDeleteConfirmationCommand command = new ShowDeleteConfirmationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showDeleteConfirmation();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBike() {
        // ShowBikeCommand and ShowCarCommand share the vehicle_mode tag, so each replaces the
        // other in the queue: showBike then showCar leaves only ShowCarCommand to replay.
        ShowBikeCommand command = new ShowBikeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showBike();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCar() {
        ShowCarCommand command = new ShowCarCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showCar();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showVehicle(VehicleDisplayModel vehicle) {
        // Only the newest vehicle stays queued, and it remains there after dispatch for later
        // attaches.
        ShowVehicleCommand command = new ShowVehicleCommand(vehicle);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showVehicle(vehicle);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showText(String title) {
        // Only the newest title is kept for replay.
        ShowTextCommand command = new ShowTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showText(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // Title and image visibility are separate command classes, so setting one never removes
        // the queued value of the other.
        SetTitleVisibleCommand command = new SetTitleVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.setTitleVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setImageVisible(boolean visible) {
        SetImageVisibleCommand command = new SetImageVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.setImageVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showIcon(Drawable image) {
        // The same Drawable object goes to each attached view and to any replay, since the command
        // holds the reference.
        ShowIconCommand command = new ShowIconCommand(image);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showIcon(image);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectCarAction() {
        // The select car, edit car and edit bike actions share the vehicle_action tag, so only the
        // last of the three is replayed.
        ShowSelectCarActionCommand command = new ShowSelectCarActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showSelectCarAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEditCarAction() {
        ShowEditCarActionCommand command = new ShowEditCarActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showEditCarAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEditBikeAction() {
        ShowEditBikeActionCommand command = new ShowEditBikeActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showEditBikeAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openCarPicker() {
        OpenCarPickerCommand command = new OpenCarPickerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.openCarPicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openBikePicker() {
        OpenBikePickerCommand command = new OpenBikePickerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.openBikePicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishWithSuccess() {
        // One-shot, so a view recreated after this ran is not told to finish again.
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.finishWithSuccess();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // setAuthorized is one-shot, so its value is not restored when a view reattaches after it
        // ran.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are both one-shot and do not replace each other. If both
        // are called while detached, both wait and run in call order when a view attaches.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // Both strings are held in the command, and the message is shown once.
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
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

        for (EditVehicleAssetView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // Empty and error states are one-shot and are not restored on reattach once shown.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (EditVehicleAssetView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each nested command keeps one method's arguments and repeats the call in apply. The first
     * constructor argument is its tag and the second is the strategy class that manages it in the
     * queue.
     */
    public class ShowInsuranceReminderMenuCommand extends ViewCommand<EditVehicleAssetView> {
        ShowInsuranceReminderMenuCommand() {
            // The tag is the method name and the strategy is one-shot, matching the annotation on
            // the interface method.
            super("showInsuranceReminderMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showInsuranceReminderMenu();
        }
    }

    public class OpenInsuranceReminderCommand extends ViewCommand<EditVehicleAssetView> {
        OpenInsuranceReminderCommand() {
            super("openInsuranceReminder", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.openInsuranceReminder();
        }
    }

    public class ShowVehicleEditorCommand extends ViewCommand<EditVehicleAssetView> {
        ShowVehicleEditorCommand() {
            super("showVehicleEditor", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showVehicleEditor();
        }
    }

    public class ShowInsuranceReminderMonthCommand extends ViewCommand<EditVehicleAssetView> {
        /**
         * A boxed Integer so the null that the Kotlin signature allows can be stored.
         */
        public final Integer month;

        ShowInsuranceReminderMonthCommand(Integer month) {
            // AddToEndSingleStrategy removes an earlier command of this class when this one is
            // queued.
            super("showInsuranceReminderMonth", AddToEndSingleStrategy.class);

            this.month = month;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showInsuranceReminderMonth(month);
        }
    }

    public class ShowDriverLicenseEditorCommand extends ViewCommand<EditVehicleAssetView> {
        ShowDriverLicenseEditorCommand() {
            super("showDriverLicenseEditor", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showDriverLicenseEditor();
        }
    }

    public class OpenDriverLicenseEditorCommand extends ViewCommand<EditVehicleAssetView> {
        OpenDriverLicenseEditorCommand() {
            super("openDriverLicenseEditor", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.openDriverLicenseEditor();
        }
    }

    public class ShowDriverCommand extends ViewCommand<EditVehicleAssetView> {
        public final DriverLicenseUi driver;

        ShowDriverCommand(DriverLicenseUi driver) {
            // The newest driver replaces an older queued ShowDriverCommand.
            super("showDriver", AddToEndSingleStrategy.class);

            this.driver = driver;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showDriver(driver);
        }
    }

    public class ShowDriversCommand extends ViewCommand<EditVehicleAssetView> {
        /**
         * These fields hold the call's arguments exactly as passed, for a single replay.
         */
        public final List<DriverLicenseUi> drivers;
        public final boolean validate;
        public final boolean editable;

        ShowDriversCommand(List<DriverLicenseUi> drivers, boolean validate, boolean editable) {
            super("showDrivers", OneExecutionStateStrategy.class);

            this.drivers = drivers;
            this.validate = validate;
            this.editable = editable;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showDrivers(drivers, validate, editable);
        }
    }

    public class ShowDeleteConfirmationCommand extends ViewCommand<EditVehicleAssetView> {
        ShowDeleteConfirmationCommand() {
            super("showDeleteConfirmation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showDeleteConfirmation();
        }
    }

    public class ShowBikeCommand extends ViewCommand<EditVehicleAssetView> {
        ShowBikeCommand() {
            // The tag is vehicle_mode rather than the method name, because
            // AddToEndSingleTagStrategy replaces queued commands with an equal tag and
            // ShowCarCommand uses the same one.
            super("vehicle_mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showBike();
        }
    }

    public class ShowCarCommand extends ViewCommand<EditVehicleAssetView> {
        ShowCarCommand() {
            // Same tag as ShowBikeCommand, so bike and car mode exclude each other in the queue.
            super("vehicle_mode", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showCar();
        }
    }

    public class ShowVehicleCommand extends ViewCommand<EditVehicleAssetView> {
        public final VehicleDisplayModel vehicle;

        ShowVehicleCommand(VehicleDisplayModel vehicle) {
            // The vehicle command is kept after it runs and replaced only by a newer vehicle.
            super("showVehicle", AddToEndSingleStrategy.class);

            this.vehicle = vehicle;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showVehicle(vehicle);
        }
    }

    public class ShowTextCommand extends ViewCommand<EditVehicleAssetView> {
        public final String title;

        ShowTextCommand(String title) {
            super("showText", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showText(title);
        }
    }

    public class SetTitleVisibleCommand extends ViewCommand<EditVehicleAssetView> {
        public final boolean visible;

        SetTitleVisibleCommand(boolean visible) {
            // Keyed by its own class, so title visibility and image visibility are queued
            // independently.
            super("setTitleVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.setTitleVisible(visible);
        }
    }

    public class SetImageVisibleCommand extends ViewCommand<EditVehicleAssetView> {
        public final boolean visible;

        SetImageVisibleCommand(boolean visible) {
            super("setImageVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.setImageVisible(visible);
        }
    }

    public class ShowIconCommand extends ViewCommand<EditVehicleAssetView> {
        public final Drawable image;

        ShowIconCommand(Drawable image) {
            super("showIcon", AddToEndSingleStrategy.class);

            this.image = image;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showIcon(image);
        }
    }

    public class ShowSelectCarActionCommand extends ViewCommand<EditVehicleAssetView> {
        ShowSelectCarActionCommand() {
            // Shares vehicle_action with the two edit action commands, so whichever is queued last
            // wins.
            super("vehicle_action", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showSelectCarAction();
        }
    }

    public class ShowEditCarActionCommand extends ViewCommand<EditVehicleAssetView> {
        ShowEditCarActionCommand() {
            super("vehicle_action", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showEditCarAction();
        }
    }

    public class ShowEditBikeActionCommand extends ViewCommand<EditVehicleAssetView> {
        ShowEditBikeActionCommand() {
            super("vehicle_action", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showEditBikeAction();
        }
    }

    public class OpenCarPickerCommand extends ViewCommand<EditVehicleAssetView> {
        OpenCarPickerCommand() {
            // One-shot: removed from the queue once a view has opened the picker.
            super("openCarPicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.openCarPicker();
        }
    }

    public class OpenBikePickerCommand extends ViewCommand<EditVehicleAssetView> {
        OpenBikePickerCommand() {
            super("openBikePicker", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.openBikePicker();
        }
    }

    public class FinishWithSuccessCommand extends ViewCommand<EditVehicleAssetView> {
        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.finishWithSuccess();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<EditVehicleAssetView> {
        /**
         * Holds the value passed to setAuthorized for the one replay this command may get.
         */
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<EditVehicleAssetView> {
        CloseCommand() {
            // One-shot, so the close reaches a view at most once after it is queued.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<EditVehicleAssetView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<EditVehicleAssetView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            // Title and message are replayed together as one command.
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<EditVehicleAssetView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<EditVehicleAssetView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<EditVehicleAssetView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditVehicleAssetView mvpView) {
            mvpView.showError();
        }
    }
}
