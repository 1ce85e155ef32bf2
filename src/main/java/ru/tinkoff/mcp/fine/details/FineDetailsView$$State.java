/*
 * Moxy view state for the fine details screen. It implements FineDetailsView so the presenter can
 * call it at any time, whether or not a screen is attached. Each method wraps its arguments in a
 * command, lets the command's strategy update the queue in viewCommands, forwards the call to
 * every attached view, and then lets the strategy finish. Commands left in the queue are replayed
 * to a view when it attaches. So each command class's strategy decides what a new or recreated
 * screen sees: the latest command of its class, the latest command of its tag group, or a one-shot
 * action delivered once.
 */
package ru.tinkoff.mcp.fine.details;

import android.graphics.drawable.Drawable;
import java.io.File;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.domain.fine.BailiffInfo;
import ru.tinkoff.mcp.domain.fine.Coordinates;
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;
import ru.tinkoff.violationphoto.photo.Photo;

public class FineDetailsView$$State extends MvpViewState<FineDetailsView> implements FineDetailsView {
    /**
     * One-shot: the expand flag reaches the attached views now, or the next view to attach, and is
     * then dropped from the queue.
     */
    @Override
    public void showReceiptOptions(boolean expand) {
        ShowReceiptOptionsCommand command = new ShowReceiptOptionsCommand(expand);
        // Queues the command first, so that even with no view attached it is kept for the next
        // one.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, not only the first.
        for (FineDetailsView view : views) {
            view.showReceiptOptions(expand);
        }

        // Lets the strategy finish. For a one-shot command this removes it, so it is not replayed
        // later.
        viewCommands.afterApply(command);
    }

    /**
     * Navigation is one-shot, so a screen recreated after it ran does not open the offence details
     * again.
     */
    @Override
    public void openOffenceDetails() {
        OpenOffenceDetailsCommand command = new OpenOffenceDetailsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openOffenceDetails();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Also one-shot: a call made while no screen is attached opens the map once the next screen
     * attaches.
     */
    @Override
    public void openViolationMap() {
        OpenViolationMapCommand command = new OpenViolationMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openViolationMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot. Two calls made while detached are both queued and both replayed, in call order, to
     * the next view.
     */
    @Override
    public void openQuestions() {
        OpenQuestionsCommand command = new OpenQuestionsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openQuestions();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The BailiffInfo is held in the command until it is delivered once; after that, the state
     * keeps no reference to it.
     */
    @Override
    public void openBailiffInfo(BailiffInfo bailiffInfo) {
        OpenBailiffInfoCommand command = new OpenBailiffInfoCommand(bailiffInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openBailiffInfo(bailiffInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot with no arguments. It is replayed to a newly attached view only if no view was
     * attached when it was called.
     */
    @Override
    public void openPhotos() {
        OpenPhotosCommand command = new OpenPhotosCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openPhotos();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the newest price: a new ShowActualCostCommand replaces the queued one and stays
     * to be replayed to every later view.
     */
    @Override
    public void showActualCost(MoneyAmount price) {
        ShowActualCostCommand command = new ShowActualCostCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showActualCost(price);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Delivered once; unlike the visibility setters, it is not kept for screens that attach later.
     */
    @Override
    public void openPaymentFailedDetails() {
        OpenPaymentFailedDetailsCommand command = new OpenPaymentFailedDetailsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openPaymentFailedDetails();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest title stays queued, so a recreated screen shows the title without the presenter
     * sending it again.
     */
    @Override
    public void showTitle(String label) {
        ShowTitleCommand command = new ShowTitleCommand(label);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showTitle(label);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The queued command holds the Drawable itself, so the last image is handed to every view that
     * attaches later.
     */
    @Override
    public void showVehicleImage(Drawable drawable) {
        ShowVehicleImageCommand command = new ShowVehicleImageCommand(drawable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showVehicleImage(drawable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "photo" tag with the loading, failure and plate-error commands, so queuing it
     * drops whichever of those was queued before.
     */
    @Override
    public void showPhotos(List<Photo> photos) {
        ShowPhotosCommand command = new ShowPhotosCommand(photos);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPhotos(photos);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Also tagged "photo": after a failure, a newly attached view sees only the failure and not
     * the earlier loading state.
     */
    @Override
    public void showPhotoLoadingFailed(String description, boolean isRetryAvailable) {
        ShowPhotoLoadingFailedCommand command = new ShowPhotoLoadingFailedCommand(description, isRetryAvailable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPhotoLoadingFailed(description, isRetryAvailable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the last plate text is kept for replay. This is independent of setLicensePlateVisible,
     * which has its own command class.
     */
    @Override
    public void showLicensePlate(String description) {
        ShowLicensePlateCommand command = new ShowLicensePlateCommand(description);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showLicensePlate(description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "loading" together with hideShimmer; whichever of the two was called last is the one
     * replayed.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replaces a queued showLoading, so a view that attaches after loading ended never sees the
     * shimmer.
     */
    @Override
    public void hideShimmer() {
        HideShimmerCommand command = new HideShimmerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.hideShimmer();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the latest offence text; each call drops the previous ShowShortOffenceCommand
     * from the queue.
     */
    @Override
    public void showShortOffence(String offence) {
        ShowShortOffenceCommand command = new ShowShortOffenceCommand(offence);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showShortOffence(offence);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each visibility setter keeps one queued command. Calling with true and then false leaves
     * only false to replay.
     */
    @Override
    public void setLicensePlateVisible(boolean visible) {
        SetLicensePlateVisibleCommand command = new SetLicensePlateVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setLicensePlateVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has its own command class, so it does not displace setAddressVisible or any other visibility
     * flag.
     */
    @Override
    public void setOffenceDateVisible(boolean visible) {
        SetOffenceDateVisibleCommand command = new SetOffenceDateVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setOffenceDateVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replayed to late views with the most recent value; toggling it often never grows the queue
     * beyond one entry.
     */
    @Override
    public void setAddressVisible(boolean visible) {
        SetAddressVisibleCommand command = new SetAddressVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setAddressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept apart from setAddressVisible, so a new view restores both the section visibility and
     * the address line visibility.
     */
    @Override
    public void setAddressSectionVisible(boolean visible) {
        SetAddressSectionVisibleCommand command = new SetAddressSectionVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setAddressSectionVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The newest value replaces the queued one and is kept for every view that attaches later.
     */
    @Override
    public void setCarouselsVisible(boolean visible) {
        SetCarouselsVisibleCommand command = new SetCarouselsVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setCarouselsVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Independent of showCoordinates. Both are replayed, in the order in which their latest
     * commands were queued.
     */
    @Override
    public void setMapVisible(boolean visible) {
        SetMapVisibleCommand command = new SetMapVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setMapVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not part of the "photo" tag group, so hiding the section does not remove the queued photo
     * content.
     */
    @Override
    public void setPhotoSectionVisible(boolean visible) {
        SetPhotoSectionVisibleCommand command = new SetPhotoSectionVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setPhotoSectionVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept separately from the "mark_paid" tag group, which decides which mark-paid state is
     * replayed.
     */
    @Override
    public void setSwitchMarkPaidVisible(boolean visible) {
        SetSwitchMarkPaidVisibleCommand command = new SetSwitchMarkPaidVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setSwitchMarkPaidVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest flag survives screen recreation, alongside the latest showIntruder text.
     */
    @Override
    public void setIntruderVisible(boolean visible) {
        SetIntruderVisibleCommand command = new SetIntruderVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setIntruderVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Occupies at most one queue entry, holding the most recent flag.
     */
    @Override
    public void setFineStatusVisible(boolean visible) {
        SetFineStatusVisibleCommand command = new SetFineStatusVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setFineStatusVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Follows the same latest-wins rule. A repeated call with the same value still moves the
     * command to the end of the queue.
     */
    @Override
    public void setStatusPaymentFailedVisible(boolean visible) {
        SetStatusPaymentFailedVisibleCommand command = new SetStatusPaymentFailedVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setStatusPaymentFailedVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the last value for late views; the openQuestions navigation itself is not kept.
     */
    @Override
    public void setFineQuestionsVisible(boolean visible) {
        SetFineQuestionsVisibleCommand command = new SetFineQuestionsVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setFineQuestionsVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Separate from showPaymentCommission, so a view can receive an amount while the row is
     * hidden.
     */
    @Override
    public void setPaymentCommissionVisible(boolean visible) {
        SetPaymentCommissionVisibleCommand command = new SetPaymentCommissionVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setPaymentCommissionVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest value is replayed on attach; earlier calls leave no trace in the queue.
     */
    @Override
    public void setSeriesNumberVisible(boolean visible) {
        SetSeriesNumberVisibleCommand command = new SetSeriesNumberVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setSeriesNumberVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not in the "payment" tag group; its flag is replayed next to whichever payment command
     * survived there.
     */
    @Override
    public void setPaymentStatusVisible(boolean visible) {
        SetPaymentStatusVisibleCommand command = new SetPaymentStatusVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setPaymentStatusVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest-wins flag for the payment action, kept for screens that attach later.
     */
    @Override
    public void setPaymentActionVisible(boolean visible) {
        SetPaymentActionVisibleCommand command = new SetPaymentActionVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setPaymentActionVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "payment" with hidePassedToBailiffAndPayment and showPaymentResult; only the last of
     * the three is replayed.
     */
    @Override
    public void showPaymentStatusMessage(String status) {
        ShowPaymentStatusMessageCommand command = new ShowPaymentStatusMessageCommand(status);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPaymentStatusMessage(status);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest description is replayed to every later view.
     */
    @Override
    public void showIntruder(String description) {
        ShowIntruderCommand command = new ShowIntruderCommand(description);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showIntruder(description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the "document" tag with showVehicleDocument, so a new view sees only whichever
     * document was shown last.
     */
    @Override
    public void showDriverLicence(String seriesNumber) {
        ShowDriverLicenceCommand command = new ShowDriverLicenceCommand(seriesNumber);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showDriverLicence(seriesNumber);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queuing it drops a queued showDriverLicence, and the reverse also holds.
     */
    @Override
    public void showVehicleDocument(String seriesNumber) {
        ShowVehicleDocumentCommand command = new ShowVehicleDocumentCommand(seriesNumber);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showVehicleDocument(seriesNumber);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the latest address text, replacing it on each call.
     */
    @Override
    public void showAddress(String address) {
        ShowAddressCommand command = new ShowAddressCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showAddress(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The date is passed as a String; only the last one is kept for replay.
     */
    @Override
    public void showOffenceDate(String date) {
        ShowOffenceDateCommand command = new ShowOffenceDateCommand(date);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showOffenceDate(date);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes a CharSequence, so any spans it carries are kept in the queued command and replayed as
     * given.
     */
    @Override
    public void showFineStatus(CharSequence status) {
        ShowFineStatusCommand command = new ShowFineStatusCommand(status);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showFineStatus(status);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both prices travel in one command, so a new call replaces the pair, not a single price.
     */
    @Override
    public void showPrices(MoneyAmount oldPrice, MoneyAmount newPrice) {
        ShowPricesCommand command = new ShowPricesCommand(oldPrice, newPrice);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPrices(oldPrice, newPrice);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the last Drawable for replay, like showVehicleImage, but under its own command class.
     */
    @Override
    public void showPenaltyIcon(Drawable drawable) {
        ShowPenaltyIconCommand command = new ShowPenaltyIconCommand(drawable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPenaltyIcon(drawable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "mark_paid" with showMarkAsPaid, so the two replace each other and a new view gets
     * only the latest state.
     */
    @Override
    public void showMarkAsUnpaid() {
        ShowMarkAsUnpaidCommand command = new ShowMarkAsUnpaidCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showMarkAsUnpaid();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calling showMarkAsUnpaid and then showMarkAsPaid leaves just this command queued.
     */
    @Override
    public void showMarkAsPaid() {
        ShowMarkAsPaidCommand command = new ShowMarkAsPaidCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showMarkAsPaid();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The last Coordinates value is replayed to each view that attaches.
     */
    @Override
    public void showCoordinates(Coordinates coordinates) {
        ShowCoordinatesCommand command = new ShowCoordinatesCommand(coordinates);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showCoordinates(coordinates);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps only the last description, replacing it on each call.
     */
    @Override
    public void showProtocolDetails(String description) {
        ShowProtocolDetailsCommand command = new ShowProtocolDetailsCommand(description);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showProtocolDetails(description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: the saved File reaches a view once, so a recreated screen does not announce the
     * same receipt again.
     */
    @Override
    public void showReceiptSaved(File file) {
        ShowReceiptSavedCommand command = new ShowReceiptSavedCommand(file);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showReceiptSaved(file);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot notice: queued while detached and dropped once shown.
     */
    @Override
    public void showReceiptSentSuccess() {
        ShowReceiptSentSuccessCommand command = new ShowReceiptSentSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showReceiptSentSuccess();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, like the other receipt notices. A send error and a success called while detached
     * are both replayed, in order.
     */
    @Override
    public void showReceiptSendError() {
        ShowReceiptSendErrorCommand command = new ShowReceiptSendErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showReceiptSendError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Delivered once. It does not replace a queued showReceiptSaved; both run in call order.
     */
    @Override
    public void showReceiptSaveError() {
        ShowReceiptSaveErrorCommand command = new ShowReceiptSaveErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showReceiptSaveError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The newest amount replaces the queued one and is replayed to later views.
     */
    @Override
    public void showPaymentCommission(MoneyAmount amount) {
        ShowPaymentCommissionCommand command = new ShowPaymentCommissionCommand(amount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPaymentCommission(amount);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "payment", not "bailiff". It replaces a queued payment message or result, but a
     * queued showPassedToBailiff stays.
     */
    @Override
    public void hidePassedToBailiffAndPayment() {
        HidePassedToBailiffAndPaymentCommand command = new HidePassedToBailiffAndPaymentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.hidePassedToBailiffAndPayment();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "bailiff" with hidePassedToBailiff; the later of the two is the one replayed.
     */
    @Override
    public void showPassedToBailiff() {
        ShowPassedToBailiffCommand command = new ShowPassedToBailiffCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPassedToBailiff();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replaces a queued showPassedToBailiff, so a new view does not show the bailiff notice.
     */
    @Override
    public void hidePassedToBailiff() {
        HidePassedToBailiffCommand command = new HidePassedToBailiffCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.hidePassedToBailiff();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so the payment screen opens once with the given status and not again when the view
     * is recreated.
     */
    @Override
    public void openPayment(PayUseCase.ReadyForPayStatus isReadyForPayStatus) {
        OpenPaymentCommand command = new OpenPaymentCommand(isReadyForPayStatus);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.openPayment(isReadyForPayStatus);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Part of the "photo" group, so it replaces queued photos or a queued loading state for later
     * views.
     */
    @Override
    public void showPhotoLicensePlateError(String description) {
        ShowPhotoLicensePlateErrorCommand command = new ShowPhotoLicensePlateErrorCommand(description);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPhotoLicensePlateError(description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Example: showPhotoLoading(30) followed by showPhotos(list) while detached leaves only the
     * photos command, so the next view skips the loading state.
     */
    @Override
    public void showPhotoLoading(int photoMaxTimeSeconds) {
        ShowPhotoLoadingCommand command = new ShowPhotoLoadingCommand(photoMaxTimeSeconds);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPhotoLoading(photoMaxTimeSeconds);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tagged "payment", so it displaces a queued status message or hide command in that group.
     */
    @Override
    public void showPaymentResult() {
        ShowPaymentResultCommand command = new ShowPaymentResultCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPaymentResult();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has its own command class outside the "payment" group, so it is replayed alongside the
     * surviving payment command.
     */
    @Override
    public void showPaymentState(boolean isProcessing, String details) {
        ShowPaymentStateCommand command = new ShowPaymentStateCommand(isProcessing, details);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showPaymentState(isProcessing, details);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike the visibility setters, this flag is one-shot and is not restored to a screen created
     * later.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: a close issued while detached closes the next screen that attaches.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot. If showProgress and then hideProgress are called while detached, both are
     * replayed, so the new view ends without progress.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The message is shown once; title and message are kept only until they are delivered.
     */
    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot counterpart of showProgress. The two are not grouped, so each call is queued on its
     * own.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so it is not restored when the screen is recreated.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so a screen recreated afterwards does not show the error again.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (FineDetailsView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Captures expand at call time; apply replays it on whichever view the queue is handed to.
     */
    public class ShowReceiptOptionsCommand extends ViewCommand<FineDetailsView> {
        public final boolean expand;

        ShowReceiptOptionsCommand(boolean expand) {
            // The first argument is the command's tag, here the method name; the second chooses
            // the strategy class Moxy applies to the queue.
            super("showReceiptOptions", OneExecutionStateStrategy.class);

            this.expand = expand;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showReceiptOptions(expand);
        }
    }

    /**
     * Carries no data; apply only repeats the navigation call on the view.
     */
    public class OpenOffenceDetailsCommand extends ViewCommand<FineDetailsView> {
        OpenOffenceDetailsCommand() {
            super("openOffenceDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openOffenceDetails();
        }
    }

    /**
     * Has no arguments to store; a new instance is created for each openViolationMap call.
     */
    public class OpenViolationMapCommand extends ViewCommand<FineDetailsView> {
        OpenViolationMapCommand() {
            super("openViolationMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openViolationMap();
        }
    }

    /**
     * Each openQuestions call makes a new instance, so two calls mean two queued entries.
     */
    public class OpenQuestionsCommand extends ViewCommand<FineDetailsView> {
        OpenQuestionsCommand() {
            super("openQuestions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openQuestions();
        }
    }

    /**
     * Holds the BailiffInfo reference for as long as the command waits in the queue.
     */
    public class OpenBailiffInfoCommand extends ViewCommand<FineDetailsView> {
        public final BailiffInfo bailiffInfo;

        OpenBailiffInfoCommand(BailiffInfo bailiffInfo) {
            super("openBailiffInfo", OneExecutionStateStrategy.class);

            this.bailiffInfo = bailiffInfo;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openBailiffInfo(bailiffInfo);
        }
    }

    /**
     * Stateless command, replayed by calling openPhotos.
     */
    public class OpenPhotosCommand extends ViewCommand<FineDetailsView> {
        OpenPhotosCommand() {
            super("openPhotos", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openPhotos();
        }
    }

    /**
     * Stores the price to replay. AddToEndSingleStrategy finds the queued command to replace by
     * this class, not by the tag.
     */
    public class ShowActualCostCommand extends ViewCommand<FineDetailsView> {
        public final MoneyAmount price;

        ShowActualCostCommand(MoneyAmount price) {
            super("showActualCost", AddToEndSingleStrategy.class);

            this.price = price;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showActualCost(price);
        }
    }

    /**
     * Stateless one-shot command for the payment failure details.
     */
    public class OpenPaymentFailedDetailsCommand extends ViewCommand<FineDetailsView> {
        OpenPaymentFailedDetailsCommand() {
            super("openPaymentFailedDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openPaymentFailedDetails();
        }
    }

    /**
     * Holds the label; ShowTitleCommand instances replace each other in the queue.
     */
    public class ShowTitleCommand extends ViewCommand<FineDetailsView> {
        public final String label;

        ShowTitleCommand(String label) {
            super("showTitle", AddToEndSingleStrategy.class);

            this.label = label;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showTitle(label);
        }
    }

    /**
     * Holds the Drawable reference while queued, so the drawable stays reachable as long as the
     * command does.
     */
    public class ShowVehicleImageCommand extends ViewCommand<FineDetailsView> {
        public final Drawable drawable;

        ShowVehicleImageCommand(Drawable drawable) {
            super("showVehicleImage", AddToEndSingleStrategy.class);

            this.drawable = drawable;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showVehicleImage(drawable);
        }
    }

    /**
     * The tag "photo" is what AddToEndSingleTagStrategy compares; the method name plays no part
     * here.
     */
    public class ShowPhotosCommand extends ViewCommand<FineDetailsView> {
        public final List<Photo> photos;

        ShowPhotosCommand(List<Photo> photos) {
            super("photo", AddToEndSingleTagStrategy.class);

            this.photos = photos;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPhotos(photos);
        }
    }

    /**
     * Stores both the description and whether retry is offered, and replays them together.
     */
    public class ShowPhotoLoadingFailedCommand extends ViewCommand<FineDetailsView> {
        public final String description;
        public final boolean isRetryAvailable;

        ShowPhotoLoadingFailedCommand(String description, boolean isRetryAvailable) {
            super("photo", AddToEndSingleTagStrategy.class);

            this.description = description;
            this.isRetryAvailable = isRetryAvailable;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPhotoLoadingFailed(description, isRetryAvailable);
        }
    }

    /**
     * Replays the plate text and is replaced by class.
     */
    public class ShowLicensePlateCommand extends ViewCommand<FineDetailsView> {
        public final String description;

        ShowLicensePlateCommand(String description) {
            super("showLicensePlate", AddToEndSingleStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showLicensePlate(description);
        }
    }

    /**
     * Stateless; its "loading" tag ties it to HideShimmerCommand.
     */
    public class ShowLoadingCommand extends ViewCommand<FineDetailsView> {
        ShowLoadingCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Stateless, with the same "loading" tag as ShowLoadingCommand, so the two never sit in the
     * queue together.
     */
    public class HideShimmerCommand extends ViewCommand<FineDetailsView> {
        HideShimmerCommand() {
            super("loading", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.hideShimmer();
        }
    }

    /**
     * Holds the short offence text until a newer command of this class replaces it.
     */
    public class ShowShortOffenceCommand extends ViewCommand<FineDetailsView> {
        public final String offence;

        ShowShortOffenceCommand(String offence) {
            super("showShortOffence", AddToEndSingleStrategy.class);

            this.offence = offence;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showShortOffence(offence);
        }
    }

    /**
     * Stores one flag. The next command of this same class replaces it, while visibility commands
     * of other classes are untouched.
     */
    public class SetLicensePlateVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetLicensePlateVisibleCommand(boolean visible) {
            super("setLicensePlateVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setLicensePlateVisible(visible);
        }
    }

    public class SetOffenceDateVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetOffenceDateVisibleCommand(boolean visible) {
            super("setOffenceDateVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setOffenceDateVisible(visible);
        }
    }

    public class SetAddressVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetAddressVisibleCommand(boolean visible) {
            super("setAddressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setAddressVisible(visible);
        }
    }

    public class SetAddressSectionVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetAddressSectionVisibleCommand(boolean visible) {
            super("setAddressSectionVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setAddressSectionVisible(visible);
        }
    }

    public class SetCarouselsVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetCarouselsVisibleCommand(boolean visible) {
            super("setCarouselsVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setCarouselsVisible(visible);
        }
    }

    /**
     * The map flag is kept in the queue separately from the ShowCoordinatesCommand entry.
     */
    public class SetMapVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetMapVisibleCommand(boolean visible) {
            super("setMapVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setMapVisible(visible);
        }
    }

    /**
     * Although the word photo is in its name, its tag is its own method name and not the "photo"
     * group tag.
     */
    public class SetPhotoSectionVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetPhotoSectionVisibleCommand(boolean visible) {
            super("setPhotoSectionVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setPhotoSectionVisible(visible);
        }
    }

    /**
     * Its tag differs from "mark_paid", so it is not affected by the mark-paid commands.
     */
    public class SetSwitchMarkPaidVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetSwitchMarkPaidVisibleCommand(boolean visible) {
            super("setSwitchMarkPaidVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setSwitchMarkPaidVisible(visible);
        }
    }

    public class SetIntruderVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetIntruderVisibleCommand(boolean visible) {
            super("setIntruderVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setIntruderVisible(visible);
        }
    }

    public class SetFineStatusVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetFineStatusVisibleCommand(boolean visible) {
            super("setFineStatusVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setFineStatusVisible(visible);
        }
    }

    public class SetStatusPaymentFailedVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetStatusPaymentFailedVisibleCommand(boolean visible) {
            super("setStatusPaymentFailedVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setStatusPaymentFailedVisible(visible);
        }
    }

    public class SetFineQuestionsVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetFineQuestionsVisibleCommand(boolean visible) {
            super("setFineQuestionsVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setFineQuestionsVisible(visible);
        }
    }

    public class SetPaymentCommissionVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetPaymentCommissionVisibleCommand(boolean visible) {
            super("setPaymentCommissionVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setPaymentCommissionVisible(visible);
        }
    }

    public class SetSeriesNumberVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetSeriesNumberVisibleCommand(boolean visible) {
            super("setSeriesNumberVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setSeriesNumberVisible(visible);
        }
    }

    /**
     * Replaying it restores only visibility; the payment state text comes from
     * ShowPaymentStateCommand.
     */
    public class SetPaymentStatusVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetPaymentStatusVisibleCommand(boolean visible) {
            super("setPaymentStatusVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setPaymentStatusVisible(visible);
        }
    }

    public class SetPaymentActionVisibleCommand extends ViewCommand<FineDetailsView> {
        public final boolean visible;

        SetPaymentActionVisibleCommand(boolean visible) {
            super("setPaymentActionVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setPaymentActionVisible(visible);
        }
    }

    /**
     * The tag "payment" groups it with the hide and result commands; the status string travels
     * with it.
     */
    public class ShowPaymentStatusMessageCommand extends ViewCommand<FineDetailsView> {
        public final String status;

        ShowPaymentStatusMessageCommand(String status) {
            super("payment", AddToEndSingleTagStrategy.class);

            this.status = status;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPaymentStatusMessage(status);
        }
    }

    /**
     * Holds the intruder description for replay.
     */
    public class ShowIntruderCommand extends ViewCommand<FineDetailsView> {
        public final String description;

        ShowIntruderCommand(String description) {
            super("showIntruder", AddToEndSingleStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showIntruder(description);
        }
    }

    /**
     * The tag "document", rather than the method name, links it with ShowVehicleDocumentCommand.
     */
    public class ShowDriverLicenceCommand extends ViewCommand<FineDetailsView> {
        public final String seriesNumber;

        ShowDriverLicenceCommand(String seriesNumber) {
            super("document", AddToEndSingleTagStrategy.class);

            this.seriesNumber = seriesNumber;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showDriverLicence(seriesNumber);
        }
    }

    /**
     * Has the same "document" tag and field name as the driver licence command; only apply
     * differs.
     */
    public class ShowVehicleDocumentCommand extends ViewCommand<FineDetailsView> {
        public final String seriesNumber;

        ShowVehicleDocumentCommand(String seriesNumber) {
            super("document", AddToEndSingleTagStrategy.class);

            this.seriesNumber = seriesNumber;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showVehicleDocument(seriesNumber);
        }
    }

    /**
     * Holds the address string until a newer one replaces it.
     */
    public class ShowAddressCommand extends ViewCommand<FineDetailsView> {
        public final String address;

        ShowAddressCommand(String address) {
            super("showAddress", AddToEndSingleStrategy.class);

            this.address = address;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showAddress(address);
        }
    }

    /**
     * Holds the date string until a newer one replaces it.
     */
    public class ShowOffenceDateCommand extends ViewCommand<FineDetailsView> {
        public final String date;

        ShowOffenceDateCommand(String date) {
            super("showOffenceDate", AddToEndSingleStrategy.class);

            this.date = date;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showOffenceDate(date);
        }
    }

    /**
     * Keeps the CharSequence as it was passed; a mutable one that is changed later would be
     * replayed in its changed form.
     */
    public class ShowFineStatusCommand extends ViewCommand<FineDetailsView> {
        public final CharSequence status;

        ShowFineStatusCommand(CharSequence status) {
            super("showFineStatus", AddToEndSingleStrategy.class);

            this.status = status;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showFineStatus(status);
        }
    }

    /**
     * Holds the old price and the new price together.
     */
    public class ShowPricesCommand extends ViewCommand<FineDetailsView> {
        public final MoneyAmount oldPrice;
        public final MoneyAmount newPrice;

        ShowPricesCommand(MoneyAmount oldPrice, MoneyAmount newPrice) {
            super("showPrices", AddToEndSingleStrategy.class);

            this.oldPrice = oldPrice;
            this.newPrice = newPrice;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPrices(oldPrice, newPrice);
        }
    }

    /**
     * Holds the penalty icon reference while it is queued.
     */
    public class ShowPenaltyIconCommand extends ViewCommand<FineDetailsView> {
        public final Drawable drawable;

        ShowPenaltyIconCommand(Drawable drawable) {
            super("showPenaltyIcon", AddToEndSingleStrategy.class);

            this.drawable = drawable;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPenaltyIcon(drawable);
        }
    }

    /**
     * The tag "mark_paid" joins it with ShowMarkAsPaidCommand.
     */
    public class ShowMarkAsUnpaidCommand extends ViewCommand<FineDetailsView> {
        ShowMarkAsUnpaidCommand() {
            super("mark_paid", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showMarkAsUnpaid();
        }
    }

    /**
     * Stateless; shares "mark_paid" with ShowMarkAsUnpaidCommand.
     */
    public class ShowMarkAsPaidCommand extends ViewCommand<FineDetailsView> {
        ShowMarkAsPaidCommand() {
            super("mark_paid", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showMarkAsPaid();
        }
    }

    /**
     * Holds the Coordinates value passed in.
     */
    public class ShowCoordinatesCommand extends ViewCommand<FineDetailsView> {
        public final Coordinates coordinates;

        ShowCoordinatesCommand(Coordinates coordinates) {
            super("showCoordinates", AddToEndSingleStrategy.class);

            this.coordinates = coordinates;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showCoordinates(coordinates);
        }
    }

    /**
     * Holds the protocol description for replay.
     */
    public class ShowProtocolDetailsCommand extends ViewCommand<FineDetailsView> {
        public final String description;

        ShowProtocolDetailsCommand(String description) {
            super("showProtocolDetails", AddToEndSingleStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showProtocolDetails(description);
        }
    }

    /**
     * Holds the File until the view receives it once.
     */
    public class ShowReceiptSavedCommand extends ViewCommand<FineDetailsView> {
        public final File file;

        ShowReceiptSavedCommand(File file) {
            super("showReceiptSaved", OneExecutionStateStrategy.class);

            this.file = file;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showReceiptSaved(file);
        }
    }

    /**
     * Stateless one-shot success notice.
     */
    public class ShowReceiptSentSuccessCommand extends ViewCommand<FineDetailsView> {
        ShowReceiptSentSuccessCommand() {
            super("showReceiptSentSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showReceiptSentSuccess();
        }
    }

    /**
     * Stateless one-shot send-error notice.
     */
    public class ShowReceiptSendErrorCommand extends ViewCommand<FineDetailsView> {
        ShowReceiptSendErrorCommand() {
            super("showReceiptSendError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showReceiptSendError();
        }
    }

    /**
     * Stateless one-shot save-error notice.
     */
    public class ShowReceiptSaveErrorCommand extends ViewCommand<FineDetailsView> {
        ShowReceiptSaveErrorCommand() {
            super("showReceiptSaveError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showReceiptSaveError();
        }
    }

    /**
     * Holds the commission amount for replay.
     */
    public class ShowPaymentCommissionCommand extends ViewCommand<FineDetailsView> {
        public final MoneyAmount amount;

        ShowPaymentCommissionCommand(MoneyAmount amount) {
            super("showPaymentCommission", AddToEndSingleStrategy.class);

            this.amount = amount;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPaymentCommission(amount);
        }
    }

    /**
     * Its tag is "payment", so despite its name it competes only with the payment commands, not
     * with the bailiff ones.
     */
    public class HidePassedToBailiffAndPaymentCommand extends ViewCommand<FineDetailsView> {
        HidePassedToBailiffAndPaymentCommand() {
            super("payment", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.hidePassedToBailiffAndPayment();
        }
    }

    /**
     * Tag "bailiff", shared with HidePassedToBailiffCommand.
     */
    public class ShowPassedToBailiffCommand extends ViewCommand<FineDetailsView> {
        ShowPassedToBailiffCommand() {
            super("bailiff", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPassedToBailiff();
        }
    }

    /**
     * Stateless; the "bailiff" tag makes it replace a queued show command.
     */
    public class HidePassedToBailiffCommand extends ViewCommand<FineDetailsView> {
        HidePassedToBailiffCommand() {
            super("bailiff", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.hidePassedToBailiff();
        }
    }

    /**
     * Keeps the ReadyForPayStatus to pass on when the payment screen is opened.
     */
    public class OpenPaymentCommand extends ViewCommand<FineDetailsView> {
        public final PayUseCase.ReadyForPayStatus isReadyForPayStatus;

        OpenPaymentCommand(PayUseCase.ReadyForPayStatus isReadyForPayStatus) {
            super("openPayment", OneExecutionStateStrategy.class);

            this.isReadyForPayStatus = isReadyForPayStatus;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.openPayment(isReadyForPayStatus);
        }
    }

    /**
     * Holds the plate-error description under the "photo" tag.
     */
    public class ShowPhotoLicensePlateErrorCommand extends ViewCommand<FineDetailsView> {
        public final String description;

        ShowPhotoLicensePlateErrorCommand(String description) {
            super("photo", AddToEndSingleTagStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPhotoLicensePlateError(description);
        }
    }

    /**
     * Stores the seconds value as a plain int under the "photo" tag.
     */
    public class ShowPhotoLoadingCommand extends ViewCommand<FineDetailsView> {
        public final int photoMaxTimeSeconds;

        ShowPhotoLoadingCommand(int photoMaxTimeSeconds) {
            super("photo", AddToEndSingleTagStrategy.class);

            this.photoMaxTimeSeconds = photoMaxTimeSeconds;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPhotoLoading(photoMaxTimeSeconds);
        }
    }

    /**
     * Stateless; the "payment" tag places it in that group.
     */
    public class ShowPaymentResultCommand extends ViewCommand<FineDetailsView> {
        ShowPaymentResultCommand() {
            super("payment", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPaymentResult();
        }
    }

    /**
     * Holds both the processing flag and the details text, which are replaced as a pair.
     */
    public class ShowPaymentStateCommand extends ViewCommand<FineDetailsView> {
        public final boolean isProcessing;
        public final String details;

        ShowPaymentStateCommand(boolean isProcessing, String details) {
            super("showPaymentState", AddToEndSingleStrategy.class);

            this.isProcessing = isProcessing;
            this.details = details;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showPaymentState(isProcessing, details);
        }
    }

    /**
     * Stores the single flag named b and replays it once.
     */
    public class SetAuthorizedCommand extends ViewCommand<FineDetailsView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * Stateless; replayed by calling close on the view.
     */
    public class CloseCommand extends ViewCommand<FineDetailsView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Stateless one-shot; not grouped with HideProgressCommand.
     */
    public class ShowProgressCommand extends ViewCommand<FineDetailsView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Holds the title and message until they are delivered.
     */
    public class ShowMessageCommand extends ViewCommand<FineDetailsView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    /**
     * Stateless one-shot; each hideProgress call queues its own instance.
     */
    public class HideProgressCommand extends ViewCommand<FineDetailsView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Stateless one-shot; one instance is created per showEmpty call.
     */
    public class ShowEmptyCommand extends ViewCommand<FineDetailsView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Stateless one-shot; one instance is created per showError call.
     */
    public class ShowErrorCommand extends ViewCommand<FineDetailsView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView mvpView) {
            mvpView.showError();
        }
    }
}
