package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ProfileView2: each view call is recorded as a command, so views that attach
 * later get the same state replayed.
 */
public class VehicleFormViewState extends MvpViewState<ProfileView2> implements ProfileView2 {

    /**
     * One-shot command: OneExecutionStateStrategy drops it after it runs once, so reattached views
     * do not open the screen again.
     */
    public class OpenReAuthByEmailCommand extends ViewCommand<ProfileView2> {
        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    public class OpenReAuthBySmsCommand extends ViewCommand<ProfileView2> {
        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }

    /**
     * Показать сообщение об ошибке
     */
    public class ShowNetworkErrorCommand extends ViewCommand<ProfileView2> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Показать сообщение об ошибке
     */
    public class ShowErrorCommand extends ViewCommand<ProfileView2> {
        /**
         * Title and message are kept on the command so they can be passed again when it is
         * applied.
         */
        public final String title;
        public final String message;

        public ShowErrorCommand(final String title, final String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showError(title, message);
        }
    }

    /**
     * Скрыть лоадер
     */
    public class DismissLoaderDialogCommand extends ViewCommand<ProfileView2> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    /**
     * Показать лоадер
     */
    public class ShowLoaderDialogCommand extends ViewCommand<ProfileView2> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    /**
     * Закрыть экран
     */
    public class CloseCommand extends ViewCommand<ProfileView2> {
        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.close();
        }
    }

    /**
     * Command tag "setCarMode" is kept as it stands; apply calls hideDialog, and
     * AddToEndSingleStrategy keeps only the latest command with this tag.
     */
    public class SetCarModeCommand extends ViewCommand<ProfileView2> {
        public SetCarModeCommand() {
            super("setCarMode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.hideDialog();
        }
    }

    /**
     * Tag "setBikeMode" maps to showDone; being AddToEndSingle, the last call stays in the queue
     * and is replayed to new views.
     */
    public class SetBikeModeCommand extends ViewCommand<ProfileView2> {
        public SetBikeModeCommand() {
            super("setBikeMode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showDone();
        }
    }

    /**
     * The tag and the method called differ by name: apply calls setVisible, so the stored flag is
     * what setVisible last received.
     */
    public class SetSaveButtonVisibleCommand extends ViewCommand<ProfileView2> {
        public final boolean visible;

       public SetSaveButtonVisibleCommand(final boolean visible) {
            super("setSaveButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.setVisible(visible);
        }
    }

    /**
     * Keyed "setSeriesNumberEnabled" but applied through setSaveEnabled; a later call replaces the
     * earlier one in the queue.
     */
    public class SetSeriesNumberEnabledCommand extends ViewCommand<ProfileView2> {
        public final boolean enabled;

        public SetSeriesNumberEnabledCommand(final boolean enabled) {
            super("setSeriesNumberEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.setSaveEnabled(enabled);
        }
    }

    /**
     * Applied as setLoading; only the last loading flag survives for replay.
     */
    public class SetVehicleNameErrorVisibleCommand extends ViewCommand<ProfileView2> {
        public final boolean visible;

        public SetVehicleNameErrorVisibleCommand(final boolean visible) {
            super("setVehicleNameErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.setLoading(visible);
        }
    }

    /**
     * Applied as setButtonEnabled; field names follow the tag, not the view method.
     */
    public class SetLicensePlateErrorVisibleCommand extends ViewCommand<ProfileView2> {
        public final boolean visible;

        public SetLicensePlateErrorVisibleCommand(final boolean visible) {
            super("setLicensePlateErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.setButtonEnabled(visible);
        }
    }

    /**
     * Applied as showPhone with the stored string, which may be null if the caller passed null.
     */
    public class SetVehicleNameCommand extends ViewCommand<ProfileView2> {
        public final String vehicleName;

        public SetVehicleNameCommand(final String vehicleName) {
            super("setVehicleName", AddToEndSingleStrategy.class);
            this.vehicleName = vehicleName;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showPhone(vehicleName);
        }
    }

    /**
     * Applied as showName; only the most recent value is replayed.
     */
    public class SetLicensePlateCommand extends ViewCommand<ProfileView2> {
        public final String licensePlate;

        public SetLicensePlateCommand(final String licensePlate) {
            super("setLicensePlate", AddToEndSingleStrategy.class);
            this.licensePlate = licensePlate;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showName(licensePlate);
        }
    }

    /**
     * Applied as showEmail; only the most recent value is replayed.
     */
    public class SetSeriesNumberCommand extends ViewCommand<ProfileView2> {
        public final String seriesNumber;

        public SetSeriesNumberCommand(final String seriesNumber) {
            super("setSeriesNumber", AddToEndSingleStrategy.class);
            this.seriesNumber = seriesNumber;
        }

        @Override
        public void apply(ProfileView2 mvpView) {
            mvpView.showEmail(seriesNumber);
        }
    }

    @Override
    public void openReAuthBySmsScreen() {

        OpenReAuthBySmsCommand command = new OpenReAuthBySmsCommand();
        // The command is queued before the check below, so it is still recorded when no view is
        // attached and runs on attach.
        viewCommands.beforeApply(command);

        // With no views, afterApply is skipped; the queue decides when the command is dropped.
        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.openReAuthBySmsScreen();
        }

        // Must come after the loop: for one-shot commands this removes the command once the views
        // have handled it.
        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthByEmailScreen() {

        OpenReAuthByEmailCommand command = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(final String title, final String message) {

        ShowErrorCommand command = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showError(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {

        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {

        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {

        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmail(final String seriesNumber) {

        SetSeriesNumberCommand command = new SetSeriesNumberCommand(seriesNumber);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showEmail(seriesNumber);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showName(final String licensePlate) {

        SetLicensePlateCommand command = new SetLicensePlateCommand(licensePlate);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showName(licensePlate);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPhone(final String vehicleName) {

        SetVehicleNameCommand command = new SetVehicleNameCommand(vehicleName);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showPhone(vehicleName);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setButtonEnabled(final boolean enabled) {

        SetLicensePlateErrorVisibleCommand command = new SetLicensePlateErrorVisibleCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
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

        for (ProfileView2 obj : views) {
            obj.setLoading(loading);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setSaveEnabled(final boolean cabinetEnabled) {

        SetSeriesNumberEnabledCommand command = new SetSeriesNumberEnabledCommand(cabinetEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.setSaveEnabled(cabinetEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setVisible(final boolean visible) {

        SetSaveButtonVisibleCommand command = new SetSaveButtonVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.setVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDialog() {

        SetCarModeCommand command = new SetCarModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.hideDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDone() {

        SetBikeModeCommand command = new SetBikeModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.showDone();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {

        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ProfileView2 obj : views) {
            obj.close();
        }

        viewCommands.afterApply(command);
    }
}
