/*
 * Turns every call on the edit-vehicle view into a Moxy command and sends it to all attached
 * views, so a view that attaches later can be brought up to date. Each public method follows the
 * same order: build a command that holds the arguments, pass it to viewCommands.beforeApply so its
 * strategy can queue it, return early when no view is attached, otherwise call the same method on
 * each view, then call afterApply. OneExecutionStateStrategy commands (navigation, dialogs,
 * errors, loaders, mode switches) are delivered once and then dropped. AddToEndSingleStrategy
 * commands (title, image, model action, init data) keep only the newest instance of their class so
 * it can be replayed when a view attaches again.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The type argument and the implemented interface are the same view type, so this object can stand
 * in for the view when the presenter calls it, and can also loop over the real views of that type.
 */
public class InsuranceReminderViewState extends MvpViewState<EditVehicleAssetViewState> implements EditVehicleAssetViewState {

    @Override
    public void showInsuranceReminderMenu() {
        // A new command object is built on every call; because it uses OneExecutionStateStrategy
        // it stays queued only until a view has received it.
        ShowInsuranceReminderMenuCommand command = new ShowInsuranceReminderMenuCommand();
        // beforeApply must run before the view check, so that with no view attached the request is
        // still held and is delivered when a view attaches.
        viewCommands.beforeApply(command);

        // hasNotView is true when no view is attached; returning here also skips afterApply, so
        // the command stays in the queue for the next attach.
        if(hasNotView()) return;

        // Attached views get the call directly here; the queued command's apply is used only when
        // a view attaches later.
        for (EditVehicleAssetViewState view : views) {
            view.showInsuranceReminderMenu();
        }

        // afterApply lets the strategy drop the command now that the views have run it, so a
        // one-shot command is not replayed on the next attach.
        viewCommands.afterApply(command);    }

    @Override
    public void showEditDriverScreen() {
        // One-shot navigation command: once a view has received it, a view that attaches later
        // does not open the driver editor a second time.
        ShowEditDriverScreenCommand command = new ShowEditDriverScreenCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showEditDriverScreen();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showCarPicker() {
        // Same one-shot flow as showBikePicker; the two pickers are separate command classes, so a
        // pending car picker and a pending bike picker can both wait in the queue at once.
        ShowCarPickerCommand command = new ShowCarPickerCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showCarPicker();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showBikePicker() {
        // If no view is attached, the bike picker request waits in the queue and is delivered
        // after any commands queued before it.
        ShowBikePickerCommand command = new ShowBikePickerCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showBikePicker();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void initDriver(DriverLicenseUi driver) {
        // The command keeps the driver reference for replay; under AddToEndSingleStrategy an
        // earlier InitDriverCommand is removed from the queue, so only the last driver is
        // replayed.
        InitDriverCommand command = new InitDriverCommand(driver);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.initDriver(driver);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void dismissLoaderDialog() {
        // Show and dismiss for the loader are separate one-shot classes; if both are called while
        // detached, both stay queued and are replayed in call order, so the loader ends up
        // dismissed.
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleTitle(String title) {
        // Only the newest SetVehicleTitleCommand stays queued, so a view that attaches later sees
        // the last title set and none of the earlier ones.
        SetVehicleTitleCommand command = new SetVehicleTitleCommand(title);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleTitle(title);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void close() {
        // One-shot: if close is called while no view is attached, the command waits and the first
        // view to attach runs close.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.close();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleTitleVisible(boolean visible) {
        // Visibility is its own command class, separate from the title text, so the latest text
        // and the latest visibility flag are both kept for replay.
        SetVehicleTitleVisibleCommand command = new SetVehicleTitleVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleTitleVisible(visible);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showNetworkError() {
        // A network error reported while detached is shown once, on the next attach, and not again
        // after that.
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showFullAppInstallOffer() {
        // Like the other one-shot prompts, the install offer leaves the queue after one delivery.
        ShowFullAppInstallOfferCommand command = new ShowFullAppInstallOfferCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showFullAppInstallOffer();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showDeleteConfirmationDialog() {
        // One-shot: the confirmation dialog is not shown again when a view attaches after the
        // dialog was already delivered.
        ShowDeleteConfirmationDialogCommand command = new ShowDeleteConfirmationDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showDeleteConfirmationDialog();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleModelActionSelectCar() {
        // The three model-action setters are three command classes under AddToEndSingleStrategy,
        // so each keeps its own newest instance; calling one does not remove the others from the
        // replay queue.
        SetVehicleModelActionSelectCarCommand command = new SetVehicleModelActionSelectCarCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleModelActionSelectCar();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleModelActionBike() {
        // Replaces only an earlier SetVehicleModelActionBikeCommand in the queue; any queued
        // select-car or change-car action stays and is replayed in queue order.
        SetVehicleModelActionBikeCommand command = new SetVehicleModelActionBikeCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleModelActionBike();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleModelActionChangeCar() {
        // Kept for replay like the other model actions; the order of the queued action commands
        // decides which one a newly attached view applies last.
        SetVehicleModelActionChangeCarCommand command = new SetVehicleModelActionChangeCarCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleModelActionChangeCar();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setBikeMode() {
        // Mode switches are one-shot, unlike the model-action setters, so after a view has
        // received them they are not replayed to a view that attaches later.
        SetBikeModeCommand command = new SetBikeModeCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setBikeMode();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setCarMode() {
        // Same one-shot handling as setBikeMode; a car mode and a bike mode set while detached are
        // both delivered, in call order.
        SetCarModeCommand command = new SetCarModeCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setCarMode();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showAddDriverScreen() {
        // One-shot navigation command, delivered once to the attached views or to the next view
        // that attaches.
        ShowAddDriverScreenCommand command = new ShowAddDriverScreenCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showAddDriverScreen();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showVehicleEditor() {
        // One-shot: the editor opens once and is not reopened on re-attach.
        ShowVehicleEditorCommand command = new ShowVehicleEditorCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showVehicleEditor();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showInsuranceReminderScreen() {
        // One-shot navigation to the insurance reminder screen, separate from the reminder menu
        // command.
        ShowInsuranceReminderScreenCommand command = new ShowInsuranceReminderScreenCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showInsuranceReminderScreen();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void initVehicle(VehicleDisplayModel vehicle) {
        // The newest vehicle replaces any earlier InitVehicleCommand in the queue, so a
        // re-attached view is rebuilt from the most recent vehicle only.
        InitVehicleCommand command = new InitVehicleCommand(vehicle);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.initVehicle(vehicle);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleImageVisible(boolean visible) {
        // Only the latest image-visibility flag is kept for replay; it is independent of the image
        // command itself.
        SetVehicleImageVisibleCommand command = new SetVehicleImageVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleImageVisible(visible);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void openReAuthByEmailScreen() {
        // One-shot navigation to email re-authentication; the SMS variant is a separate command,
        // so both can be queued.
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void initInsurance(Integer insurance) {
        // insurance is a boxed Integer and is passed on as given, null included; only the last
        // value is kept for replay.
        InitInsuranceCommand command = new InitInsuranceCommand(insurance);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.initInsurance(insurance);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showLoaderDialog() {
        // One-shot: the loader is shown once; a later dismissLoaderDialog call is needed to remove
        // it.
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showPickDriverDialog(List<DriverLicenseUi> drivers, boolean cancelable, boolean isShowNewDriver) {
        // The command keeps the same list reference and passes it to every view, so if the caller
        // changes that list before a delayed delivery, the view sees the changed contents.
        ShowPickDriverDialogCommand command = new ShowPickDriverDialogCommand(drivers, cancelable, isShowNewDriver);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showPickDriverDialog(drivers, cancelable, isShowNewDriver);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void setVehicleImage(Drawable image) {
        // The Drawable is kept for replay, and the same instance is handed to each attached view.
        SetVehicleImageCommand command = new SetVehicleImageCommand(image);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.setVehicleImage(image);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void showError(String text, String buttonText) {
        // text and buttonText are stored in the command's title and message fields and passed back
        // in that order when it is replayed.
        ShowErrorCommand command = new ShowErrorCommand(text, buttonText);
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.showError(text, buttonText);
        }

        viewCommands.afterApply(command);    }

    @Override
    public void openReAuthBySmsScreen() {
        // One-shot navigation to SMS re-authentication, handled like the email variant.
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);

        if(hasNotView()) return;

        for (EditVehicleAssetViewState view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);    }

    /**
     * Each nested command pairs a tag string with a strategy class, and its apply repeats the view
     * call; apply is what runs when a queued command is replayed to a view.
     */
    public class ShowFullAppInstallOfferCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowFullAppInstallOfferCommand() {
            super("showFullAppInstallOffer", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showFullAppInstallOffer();
        }
    }

    public class ShowBikePickerCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowBikePickerCommand() {
            super("showBikePicker", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showBikePicker();
        }
    }

    public class ShowCarPickerCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowCarPickerCommand() {
            super("showCarPicker", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showCarPicker();
        }
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand<EditVehicleAssetViewState> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<EditVehicleAssetViewState> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showNetworkError();
        }
    }

    public class ShowErrorCommand extends ViewCommand<EditVehicleAssetViewState> {
        /**
         * Holds the text argument of showError.
         */
        public final String title;
        /**
         * Holds the buttonText argument of showError.
         */
        public final String message;

        public ShowErrorCommand(String text, String buttonText) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = text;
            this.message = buttonText;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showError(this.title, this.message);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<EditVehicleAssetViewState> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    public class CloseCommand extends ViewCommand<EditVehicleAssetViewState> {
        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.close();
        }
    }

    /**
     * Replay command: AddToEndSingleStrategy keeps only the newest instance of this class in the
     * queue.
     */
    public class SetVehicleImageVisibleCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final boolean visible;

        public SetVehicleImageVisibleCommand(boolean visible) {
            super("setVehicleImageVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleImageVisible(this.visible);
        }
    }

    /**
     * Holds the Drawable for as long as the command stays queued, which under
     * AddToEndSingleStrategy is until a newer image command replaces it.
     */
    public class SetVehicleImageCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final Drawable image;

        public SetVehicleImageCommand(Drawable image) {
            super("setVehicleImage", AddToEndSingleStrategy.class);
            this.image = image;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleImage(this.image);
        }
    }

    public class SetVehicleModelActionBikeCommand extends ViewCommand<EditVehicleAssetViewState> {
        public SetVehicleModelActionBikeCommand() {
            super("setVehicleModelActionBike", AddToEndSingleStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleModelActionBike();
        }
    }

    public class SetVehicleModelActionChangeCarCommand extends ViewCommand<EditVehicleAssetViewState> {
        public SetVehicleModelActionChangeCarCommand() {
            super("setVehicleModelActionChangeCar", AddToEndSingleStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleModelActionChangeCar();
        }
    }

    public class SetVehicleModelActionSelectCarCommand extends ViewCommand<EditVehicleAssetViewState> {
        public SetVehicleModelActionSelectCarCommand() {
            super("setVehicleModelActionSelectCar", AddToEndSingleStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleModelActionSelectCar();
        }
    }

    public class SetVehicleTitleVisibleCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final boolean visible;

        public SetVehicleTitleVisibleCommand(boolean visible) {
            super("setVehicleTitleVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleTitleVisible(this.visible);
        }
    }

    public class SetVehicleTitleCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final String title;

        public SetVehicleTitleCommand(String title) {
            super("setVehicleTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setVehicleTitle(this.title);
        }
    }

    /**
     * Built with OneExecutionStateStrategy, so it is removed from the queue once applied.
     */
    public class SetCarModeCommand extends ViewCommand<EditVehicleAssetViewState> {
        public SetCarModeCommand() {
            super("setCarMode", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setCarMode();
        }
    }

    public class SetBikeModeCommand extends ViewCommand<EditVehicleAssetViewState> {
        public SetBikeModeCommand() {
            super("setBikeMode", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.setBikeMode();
        }
    }

    public class ShowInsuranceReminderMenuCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowInsuranceReminderMenuCommand() {
            super("showInsuranceReminderMenu", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showInsuranceReminderMenu();
        }
    }

    public class ShowInsuranceReminderScreenCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowInsuranceReminderScreenCommand() {
            super("showInsuranceReminderScreen", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showInsuranceReminderScreen();
        }
    }

    public class ShowEditDriverScreenCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowEditDriverScreenCommand() {
            super("showEditDriverScreen", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showEditDriverScreen();
        }
    }

    public class ShowAddDriverScreenCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowAddDriverScreenCommand() {
            super("showAddDriverScreen", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showAddDriverScreen();
        }
    }

    public class ShowVehicleEditorCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowVehicleEditorCommand() {
            super("showVehicleEditor", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showVehicleEditor();
        }
    }

    public class ShowDeleteConfirmationDialogCommand extends ViewCommand<EditVehicleAssetViewState> {
        public ShowDeleteConfirmationDialogCommand() {
            super("showDeleteConfirmationDialog", OneExecutionStateStrategy.class);
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showDeleteConfirmationDialog();
        }
    }

    /**
     * Keeps all three dialog arguments so a delayed delivery shows the dialog with the same
     * options.
     */
    public class ShowPickDriverDialogCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final List<DriverLicenseUi> drivers;
        public final boolean cancelable;
        public final boolean isShowNewDriver;

        public ShowPickDriverDialogCommand(List<DriverLicenseUi> drivers, boolean cancelable, boolean isShowNewDriver) {
            super("showPickDriverDialog", OneExecutionStateStrategy.class);
            this.drivers = drivers;
            this.cancelable = cancelable;
            this.isShowNewDriver = isShowNewDriver;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.showPickDriverDialog(this.drivers, this.cancelable, this.isShowNewDriver);
        }
    }

    /**
     * Stores the nullable Integer unchanged; apply forwards it as it is.
     */
    public class InitInsuranceCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final Integer insurance;

        public InitInsuranceCommand(Integer insurance) {
            super("initInsurance", AddToEndSingleStrategy.class);
            this.insurance = insurance;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.initInsurance(this.insurance);
        }
    }

    /**
     * The newest instance replaces any earlier one, so only one vehicle is ever waiting for
     * replay.
     */
    public class InitVehicleCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final VehicleDisplayModel vehicle;

        public InitVehicleCommand(VehicleDisplayModel vehicle) {
            super("initVehicle", AddToEndSingleStrategy.class);
            this.vehicle = vehicle;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.initVehicle(this.vehicle);
        }
    }

    /**
     * Replay command for the current driver; same single-newest-instance rule as
     * InitVehicleCommand.
     */
    public class InitDriverCommand extends ViewCommand<EditVehicleAssetViewState> {
        public final DriverLicenseUi driver;

        public InitDriverCommand(DriverLicenseUi driver) {
            super("initDriver", AddToEndSingleStrategy.class);
            this.driver = driver;
        }

        public void apply(EditVehicleAssetViewState mvpView) {
            mvpView.initDriver(this.driver);
        }
    }

}
