/*
 * Records each DocumentsView call as a ViewCommand in viewCommands and forwards it to every
 * attached view, so a view that attaches later can be brought up to date. The strategy decides
 * replay. An OneExecutionStateStrategy command waits for one delivery and is then removed. An
 * AddToEndSingleStrategy command stays queued and replaces any queued command of the same class.
 * Command class names and tags often describe a different action than the view method their apply
 * calls, and apply is what decides what a view receives. showError and close skip the queue
 * entirely.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for DocumentsView. It uses the same queue-then-dispatch pattern: beforeApply
 * always queues, views get the call only if attached, and afterApply lets the strategy drop
 * one-shot commands.
 */
public class DocumentsViewState extends MvpViewState<DocumentsView> implements DocumentsView {

    /**
     * One-shot commands are not merged. Two calls made while detached queue two commands, and on
     * attach the view receives both messages in call order.
     */
    @Override
    public void showMessage(String title, String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        // This must stay ahead of hasNotView(). Otherwise an error raised while detached would be
        // lost instead of shown on the next attach.
        viewCommands.beforeApply(showErrorCommand);

        // A detached state returns before afterApply, so the one-shot command remains pending
        // until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call before afterApply runs, so with two views attached
        // both see the message before it leaves the queue.
        for (DocumentsView view : views) {
            view.showMessage(title, message);
        }

        // Under OneExecutionStateStrategy this removes the command queued above, so a view that
        // attaches later does not see the message again.
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The command tagged dismissLoaderDialog replays hideProgress. Because it is one-shot, a hide
     * issued while detached is applied once on the next attach.
     */
    @Override
    public void hideProgress() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * Uses a one-shot command, so progress shown here is not restored after the view is recreated.
     * A recreated view gets it only if this method is called again.
     */
    @Override
    public void showProgress() {
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(openReAuthBySmsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    /**
     * The email string is captured in the command so that a replay passes the same value as this
     * call.
     */
    @Override
    public void showSubtitle(String email) {
        ShowDisablingEmailChannelConfirmationDialogCommand showDisablingEmailChannelConfirmationDialogCommand = new ShowDisablingEmailChannelConfirmationDialogCommand(email);
        viewCommands.beforeApply(showDisablingEmailChannelConfirmationDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showSubtitle(email);
        }

        viewCommands.afterApply(showDisablingEmailChannelConfirmationDialogCommand);
    }

    /**
     * hideSubtitle and showSubtitle use unrelated one-shot classes. When both are called while
     * detached, neither cancels the other and both replay in call order.
     */
    @Override
    public void hideSubtitle() {
        GoToSubscribeEmailScreenCommand goToSubscribeEmailScreenCommand = new GoToSubscribeEmailScreenCommand();
        viewCommands.beforeApply(goToSubscribeEmailScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.hideSubtitle();
        }

        viewCommands.afterApply(goToSubscribeEmailScreenCommand);
    }

    /**
     * One-shot. hideWarning adds a sticky command of a different class and does not remove a
     * pending showWarning.
     */
    @Override
    public void showWarning() {
        ShowSubscriptionRequiresNonEmptyDocumentsDialogCommand showSubscriptionRequiresNonEmptyDocumentsDialogCommand = new ShowSubscriptionRequiresNonEmptyDocumentsDialogCommand();
        viewCommands.beforeApply(showSubscriptionRequiresNonEmptyDocumentsDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showWarning();
        }

        viewCommands.afterApply(showSubscriptionRequiresNonEmptyDocumentsDialogCommand);
    }

    /**
     * Sticky state: under AddToEndSingleStrategy only the latest vehicles list is replayed. The
     * list reference is kept as given.
     */
    @Override
    public void showAttachments(List<VehicleIconInfo> vehicles) {
        // Calling this with listA and then listB leaves only the command for listB, now at the end
        // of the queue, so it replays after commands queued earlier.
        ShowNonEmptyVehiclesCommand showNonEmptyVehiclesCommand = new ShowNonEmptyVehiclesCommand(vehicles);
        viewCommands.beforeApply(showNonEmptyVehiclesCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showAttachments(vehicles);
        }

        viewCommands.afterApply(showNonEmptyVehiclesCommand);
    }

    /**
     * Does not remove a queued ShowNonEmptyVehiclesCommand. A reattached view therefore still
     * receives showAttachments with the last list, while this call itself is not repeated.
     */
    @Override
    public void hideAttachments() {
        GoToSubscribeSmsScreenCommand goToSubscribeSmsScreenCommand = new GoToSubscribeSmsScreenCommand();
        viewCommands.beforeApply(goToSubscribeSmsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.hideAttachments();
        }

        viewCommands.afterApply(goToSubscribeSmsScreenCommand);
    }

    /**
     * showConfirm and hideConfirm each have their own one-shot class. A pending one never cancels
     * the other, and neither is replayed after delivery.
     */
    @Override
    public void showConfirm() {
        GoToAddDriverScreenCommand goToAddDriverScreenCommand = new GoToAddDriverScreenCommand();
        viewCommands.beforeApply(goToAddDriverScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showConfirm();
        }

        viewCommands.afterApply(goToAddDriverScreenCommand);
    }

    @Override
    public void hideConfirm() {
        GoToEditDriverScreenCommand goToEditDriverScreenCommand = new GoToEditDriverScreenCommand();
        viewCommands.beforeApply(goToEditDriverScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.hideConfirm();
        }

        viewCommands.afterApply(goToEditDriverScreenCommand);
    }

    /**
     * One-shot GoToAddVehicleScreenCommand. A loader shown this way is not shown again on a
     * reattach that follows its delivery.
     */
    @Override
    public void showLoader() {
        GoToAddVehicleScreenCommand goToAddVehicleScreenCommand = new GoToAddVehicleScreenCommand();
        viewCommands.beforeApply(goToAddVehicleScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showLoader();
        }

        viewCommands.afterApply(goToAddVehicleScreenCommand);
    }

    /**
     * Sticky state: the last subscriptions object passed here is the one a reattached view
     * receives.
     */
    @Override
    public void showDocument(DeliveryChannelsData subscriptions) {
        // A replaced command moves to the end of the queue, so on reattach these subscriptions are
        // applied after the commands that were queued before this call.
        ShowDeliveryChannelsSubscriptionsCommand showDeliveryChannelsSubscriptionsCommand = new ShowDeliveryChannelsSubscriptionsCommand(subscriptions);
        viewCommands.beforeApply(showDeliveryChannelsSubscriptionsCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showDocument(subscriptions);
        }

        viewCommands.afterApply(showDeliveryChannelsSubscriptionsCommand);
    }

    /**
     * The boolean is kept by a sticky command, so the latest enabled flag survives view
     * recreation.
     */
    @Override
    public void setButtonEnabled(boolean documentsLoading) {
        // For example, setButtonEnabled(true) while detached and then setButtonEnabled(false)
        // replays only false on attach.
        ShowDocumentsLoadingCommand showDocumentsLoadingCommand = new ShowDocumentsLoadingCommand(documentsLoading);
        viewCommands.beforeApply(showDocumentsLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.setButtonEnabled(documentsLoading);
        }

        viewCommands.afterApply(showDocumentsLoadingCommand);
    }

    /**
     * A payment error raised while detached waits in the queue and reaches the first view that
     * attaches, once.
     */
    @Override
    public void showPaymentError() {
        GoToVehicleDetailsScreenCommand goToVehicleDetailsScreenCommand = new GoToVehicleDetailsScreenCommand();
        viewCommands.beforeApply(goToVehicleDetailsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showPaymentError();
        }

        viewCommands.afterApply(goToVehicleDetailsScreenCommand);
    }

    /**
     * The phone string, null included, is stored in the command and passed unchanged both to live
     * views and to a pending replay.
     */
    @Override
    public void showTitle(String phone) {
        ShowDisablingSmsChannelConfirmationDialogCommand showDisablingSmsChannelConfirmationDialogCommand = new ShowDisablingSmsChannelConfirmationDialogCommand(phone);
        viewCommands.beforeApply(showDisablingSmsChannelConfirmationDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showTitle(phone);
        }

        viewCommands.afterApply(showDisablingSmsChannelConfirmationDialogCommand);
    }

    /**
     * This is a sticky command with no arguments. Repeated calls leave one queued entry because a
     * newer one replaces the older one.
     */
    @Override
    public void showSuccess() {
        HideTaxesBannerCommand hideTaxesBannerCommand = new HideTaxesBannerCommand();
        viewCommands.beforeApply(hideTaxesBannerCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(hideTaxesBannerCommand);
    }

    /**
     * This is sticky too, unlike most no-argument calls here. A reattached view gets showRetry
     * again.
     */
    @Override
    public void showRetry() {
        ShowEmptyDriversCommand showEmptyDriversCommand = new ShowEmptyDriversCommand();
        viewCommands.beforeApply(showEmptyDriversCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(showEmptyDriversCommand);
    }

    /**
     * Only the most recent value is replayed. For example, calling true then false leaves just
     * false queued.
     */
    @Override
    public void setRefreshing(boolean visible) {
        // ShowTaxesBannerCommand and HideTaxesBannerCommand are separate classes. A queued
        // showSuccess therefore survives this call, and both replay in the order of their latest
        // calls.
        ShowTaxesBannerCommand showTaxesBannerCommand = new ShowTaxesBannerCommand(visible);
        viewCommands.beforeApply(showTaxesBannerCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.setRefreshing(visible);
        }

        viewCommands.afterApply(showTaxesBannerCommand);
    }

    /**
     * This overload differs from showMessage(String, String) and uses its own one-shot command.
     * The title is stored in that command's email field.
     */
    @Override
    public void showMessage(boolean visible, String title) {
        // Queued separately from showMessage(String, String), so both can be pending at once and
        // they replay in call order.
        ShowEmailSheetDialogCommand showEmailSheetDialogCommand = new ShowEmailSheetDialogCommand(visible, title);
        viewCommands.beforeApply(showEmailSheetDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showMessage(visible, title);
        }

        viewCommands.afterApply(showEmailSheetDialogCommand);
    }

    /**
     * Kept apart from both showMessage commands, so a network error and a titled message queued
     * while detached both arrive, in call order.
     */
    @Override
    public void showNetworkErrorMessage() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showNetworkErrorMessage();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    /**
     * Sticky, so the last hideWarning stays in the queue and is replayed on attach.
     */
    @Override
    public void hideWarning() {
        // A pending one-shot showWarning is left in place. Calling showWarning and then
        // hideWarning while detached replays showWarning, then hideWarning, and afterwards only
        // hideWarning stays queued.
        ShowEmptyVehiclesCommand showEmptyVehiclesCommand = new ShowEmptyVehiclesCommand();
        viewCommands.beforeApply(showEmptyVehiclesCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.hideWarning();
        }

        viewCommands.afterApply(showEmptyVehiclesCommand);
    }

    /**
     * Sticky drivers list. Only the newest list is replayed, passed by reference.
     */
    @Override
    public void showDetailsList(List<DriverLicenseUi> drivers) {
        // The ShowEmptyDriversCommand from showRetry is a different class and stays queued. After
        // showRetry and then showDetailsList(list), a reattach replays showRetry first and the
        // list second.
        ShowNonEmptyDriversCommand showNonEmptyDriversCommand = new ShowNonEmptyDriversCommand(drivers);
        viewCommands.beforeApply(showNonEmptyDriversCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showDetailsList(drivers);
        }

        viewCommands.afterApply(showNonEmptyDriversCommand);
    }

    /**
     * One-shot, so the screen is requested once per call and not again when the view is recreated.
     */
    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(openReAuthByEmailScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    /**
     * Not kept after delivery, so an empty state set this way is gone after a reattach. Sticky
     * commands such as the one from showAttachments still replay.
     */
    @Override
    public void showEmpty() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    /**
     * One-shot confirmation: it is not shown again after the view has received it once.
     */
    @Override
    public void showEmptyState() {
        ShowDisablingPushChannelConfirmationDialogCommand showDisablingPushChannelConfirmationDialogCommand = new ShowDisablingPushChannelConfirmationDialogCommand();
        viewCommands.beforeApply(showDisablingPushChannelConfirmationDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (DocumentsView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(showDisablingPushChannelConfirmationDialogCommand);
    }

    /**
     * No command is queued. With no view attached the loop does nothing and the call is lost, and
     * a later attach never replays it.
     */
    @Override
    public void showError() {
        for (DocumentsView view : views) {
            view.showError();
        }
    }

    /**
     * Also unqueued, so only the views attached at the moment of the call receive close.
     */
    @Override
    public void close() {
        for (DocumentsView view : views) {
            view.close();
        }
    }

    /**
     * The tag "showError" is shared by name with the QuestionsViewState command but belongs
     * to a separate queue, since each view state owns its own.
     */
    public class ShowErrorCommand extends ViewCommand<DocumentsView>{

        /**
         * Both strings are kept so that a delayed delivery passes exactly the title and message
         * given to showMessage.
         */
        public final String title;

        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showMessage(title, message);
        }
    }

    /**
     * Has no fields, so pending instances are interchangeable; two queued instances produce two
     * hideProgress calls.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<DocumentsView>{

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.hideProgress();
        }
    }

    /**
     * apply calls showProgress, so the tag openReAuthBySmsScreen labels a progress call in the
     * queue.
     */
    public class OpenReAuthBySmsScreenCommand extends ViewCommand<DocumentsView> {

        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showProgress();
        }
    }

    public class ShowDisablingEmailChannelConfirmationDialogCommand extends ViewCommand<DocumentsView>{

        public final String email;

        public ShowDisablingEmailChannelConfirmationDialogCommand(String email) {
            super("showDisablingEmailChannelConfirmationDialog", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showSubtitle(email);
        }
    }

    /**
     * apply calls hideSubtitle; it is one-shot like its showSubtitle counterpart.
     */
    public class GoToSubscribeEmailScreenCommand extends ViewCommand<DocumentsView> {

        public GoToSubscribeEmailScreenCommand() {
            super("goToSubscribeEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.hideSubtitle();
        }
    }

    /**
     * apply calls showWarning, and the command is removed after its first delivery.
     */
    public class ShowSubscriptionRequiresNonEmptyDocumentsDialogCommand extends ViewCommand<DocumentsView>{

        public ShowSubscriptionRequiresNonEmptyDocumentsDialogCommand() {
            super("showSubscriptionRequiresNonEmptyDocumentsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showWarning();
        }
    }

    /**
     * AddToEndSingleStrategy keeps this command in the queue after delivery, so rotation or
     * reattach restores the list.
     */
    public class ShowNonEmptyVehiclesCommand extends ViewCommand<DocumentsView>{

        public final List<VehicleIconInfo> vehicles;

        public ShowNonEmptyVehiclesCommand(List<VehicleIconInfo> vehicles) {
            super("showNonEmptyVehicles", AddToEndSingleStrategy.class);
            this.vehicles = vehicles;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showAttachments(vehicles);
        }
    }

    /**
     * apply calls hideAttachments and leaves any queued vehicles command untouched.
     */
    public class GoToSubscribeSmsScreenCommand extends ViewCommand<DocumentsView> {

        public GoToSubscribeSmsScreenCommand() {
            super("goToSubscribeSmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.hideAttachments();
        }
    }

    /**
     * apply calls showConfirm, and the command is removed after its first delivery.
     */
    public class GoToAddDriverScreenCommand extends ViewCommand<DocumentsView> {

        public GoToAddDriverScreenCommand() {
            super("goToAddDriverScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showConfirm();
        }
    }

    /**
     * apply calls hideConfirm, and the command is removed after its first delivery.
     */
    public class GoToEditDriverScreenCommand extends ViewCommand<DocumentsView> {

        public GoToEditDriverScreenCommand() {
            super("goToEditDriverScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.hideConfirm();
        }
    }

    /**
     * apply calls showLoader, and the command is dropped after one delivery.
     */
    public class GoToAddVehicleScreenCommand extends ViewCommand<DocumentsView> {

        public GoToAddVehicleScreenCommand() {
            super("goToAddVehicleScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showLoader();
        }
    }

    /**
     * apply calls showPaymentError, and the command is dropped after one delivery.
     */
    public class GoToVehicleDetailsScreenCommand extends ViewCommand<DocumentsView>{

        public GoToVehicleDetailsScreenCommand() {
            super("goToVehicleDetailsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showPaymentError();
        }
    }

    /**
     * Carries the phone so that a delayed showTitle call gets the value captured when the command
     * was created.
     */
    public class ShowDisablingSmsChannelConfirmationDialogCommand extends ViewCommand<DocumentsView>{

        public final String phone;

        public ShowDisablingSmsChannelConfirmationDialogCommand(String phone) {
            super("showDisablingSmsChannelConfirmationDialog", OneExecutionStateStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showTitle(phone);
        }
    }

    /**
     * Has no payload; apply calls showEmptyState once per queued instance.
     */
    public class ShowDisablingPushChannelConfirmationDialogCommand extends ViewCommand<DocumentsView>{

        public ShowDisablingPushChannelConfirmationDialogCommand() {
            super("showDisablingPushChannelConfirmationDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showEmptyState();
        }
    }

    /**
     * apply calls showNetworkErrorMessage once per queued instance, and each instance is then
     * removed.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<DocumentsView>{

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showNetworkErrorMessage();
        }
    }

    /**
     * visible and email are both stored so that the one-time delivery uses the values from the
     * original call.
     */
    public class ShowEmailSheetDialogCommand extends ViewCommand<DocumentsView>{

        public final boolean visible;

        public final String email;

        public ShowEmailSheetDialogCommand(boolean visible, String email) {
            super("showEmailSheetDialog", OneExecutionStateStrategy.class);
            this.visible = visible;
            this.email = email;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showMessage(visible, email);
        }
    }

    /**
     * Named for a banner, but apply calls setRefreshing. Replay goes through that method with the
     * stored flag.
     */
    public class ShowTaxesBannerCommand extends ViewCommand<DocumentsView>{

        public final boolean visible;

        public ShowTaxesBannerCommand(boolean visible) {
            super("showTaxesBanner", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(DocumentsView view) {
            view.setRefreshing(visible);
        }
    }

    /**
     * A sticky command with no payload. Its presence in the queue alone decides whether showRetry
     * is replayed.
     */
    public class ShowEmptyDriversCommand extends ViewCommand<DocumentsView>{

        public ShowEmptyDriversCommand() {
            super("showEmptyDrivers", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showRetry();
        }
    }

    /**
     * Replaced only by a newer instance of this class; calls to the other sticky methods leave it
     * queued.
     */
    public class ShowDeliveryChannelsSubscriptionsCommand extends ViewCommand<DocumentsView>{

        public final DeliveryChannelsData subscriptions;

        public ShowDeliveryChannelsSubscriptionsCommand(DeliveryChannelsData subscriptions) {
            super("showDeliveryChannelsSubscriptions", AddToEndSingleStrategy.class);
            this.subscriptions = subscriptions;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showDocument(subscriptions);
        }
    }

    /**
     * apply calls showSuccess. Being sticky, it is replayed on every reattach while it stays
     * queued.
     */
    public class HideTaxesBannerCommand extends ViewCommand<DocumentsView>{

        public HideTaxesBannerCommand() {
            super("hideTaxesBanner", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showSuccess();
        }
    }

    /**
     * apply calls hideWarning. Replacement is per class, so this command coexists with
     * ShowNonEmptyVehiclesCommand and both may replay.
     */
    public class ShowEmptyVehiclesCommand extends ViewCommand<DocumentsView>{

        public ShowEmptyVehiclesCommand() {
            super("showEmptyVehicles", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.hideWarning();
        }
    }

    /**
     * Only another showDetailsList call replaces it, and showRetry adds its own command beside it.
     */
    public class ShowNonEmptyDriversCommand extends ViewCommand<DocumentsView>{

        public final List<DriverLicenseUi> drivers;

        public ShowNonEmptyDriversCommand(List<DriverLicenseUi> drivers) {
            super("showNonEmptyDrivers", AddToEndSingleStrategy.class);
            this.drivers = drivers;
        }

        @Override
        public void apply(DocumentsView view) {
            view.showDetailsList(drivers);
        }
    }

    /**
     * Stores the flag under documentsLoading. apply forwards it to setButtonEnabled as given,
     * without inverting it.
     */
    public class ShowDocumentsLoadingCommand extends ViewCommand<DocumentsView>{

        public final boolean documentsLoading;

        public ShowDocumentsLoadingCommand(boolean documentsLoading) {
            super("showDocumentsLoading", AddToEndSingleStrategy.class);
            this.documentsLoading = documentsLoading;
        }

        @Override
        public void apply(DocumentsView view) {
            view.setButtonEnabled(documentsLoading);
        }
    }

    /**
     * apply calls openReAuthByEmailScreen, and the command is removed after its first delivery.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<DocumentsView>{

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.openReAuthByEmailScreen();
        }
    }

    /**
     * One-shot: apply calls showEmpty once and the command is then dropped.
     */
    public class ShowLoaderDialogCommand extends ViewCommand<DocumentsView>{

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentsView view) {
            view.showEmpty();
        }
    }
}
