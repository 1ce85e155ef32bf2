/*
 * Records each call made on the fine details view interface and forwards it to the views that are
 * attached, so that a view attached later can be brought back to the same state. Each public
 * method wraps its arguments in a matching ViewCommand, passes it to the inherited viewCommands
 * queue through beforeApply, calls the same method on every attached view, and then calls
 * afterApply. The strategy class named in each command's constructor decides what the queue keeps.
 * It can keep the latest command of that class, the latest command with that tag, a command held
 * only until it has run once, or nothing at all. When a view attaches, Moxy replays the queued
 * commands through each command's apply method, in queue order. The only shared state is the queue
 * and the set of views, both inherited from MvpViewState.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.tinkoff.mcp.domain.fine.BailiffInfo;
import ru.tinkoff.mcp.domain.fine.Coordinates;
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;
import ru.tinkoff.violationphoto.photo.Photo;

/**
 * Implements FineDetailsView itself, so a presenter can call it just as it would call a real view.
 * It has no fields beyond those it inherits. Every interface method takes the same four steps, and
 * each one has a nested command class that can replay the call later. The command's strategy, not
 * the method, decides how long the call is remembered.
 */
public class PenaltyDetailsViewState extends MvpViewState<FineDetailsView> implements FineDetailsView {


    /**
     * Records the licence plate text and pushes it to the attached views. A later call replaces
     * the recorded one, so a view attached afterwards gets only the most recent text.
     */
    @Override
    public void setLicensePlateInfoText(String licensePlateInfo) {
        // The command captures the argument now, so a replay after a later attach passes this same
        // String even if the presenter has moved on.
        SetLicensePlateInfoTextCommand command = new SetLicensePlateInfoTextCommand(licensePlateInfo);
        // beforeApply runs before the view check so that the call is recorded even when no view is
        // attached. Here AddToEndSingleStrategy drops any earlier SetLicensePlateInfoTextCommand
        // and appends this one.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here. Nothing is shown now, and the queued
        // command is what a view sees when it next attaches. afterApply is skipped on this path.
        if (hasNotView()) return;

        // Each attached view gets the call directly, not through the command's apply method. The
        // live path and the replay path must therefore be kept in step whenever either one
        // changes.
        for (FineDetailsView view : views) {
            view.setLicensePlateInfoText(licensePlateInfo);
        }

        // afterApply lets the strategy trim the queue once the call has run. For
        // AddToEndSingleStrategy it does nothing, while for the one-shot commands in this class it
        // removes the command here.
        viewCommands.afterApply(command);
    }

    /**
     * Same pattern for the offence date text. The date arrives as a String and is passed through
     * unchanged, both now and on replay.
     */
    @Override
    public void setOffenceDateText(String date) {
        SetOffenceDateTextCommand command = new SetOffenceDateTextCommand(date);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setOffenceDateText(date);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The date's visibility is a separate command from its text, so both stay queued. A replay
     * restores the text and the visibility independently, each with its latest value.
     */
    @Override
    public void setOffenceDateVisibility(boolean visible) {
        SetOffenceDateVisibilityCommand command = new SetOffenceDateVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setOffenceDateVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The paid, unpaid, marked-as-paid and passed-to-bailiff statuses each use their own command
     * class, so AddToEndSingleStrategy keeps one of each rather than one in total. Replay runs
     * them in the order of their latest calls. For example, after setPenaltyUnpaidStatus and then
     * setPenaltyPaidStatus, the queue ends with the paid command, and a new view applies that one
     * last.
     */
    @Override
    public void setPenaltyPaidStatus() {
        SetPenaltyPaidStatusCommand command = new SetPenaltyPaidStatusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPenaltyPaidStatus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The address text is recorded apart from setViolationAddressVisibility, and each of the two
     * replays with its own latest value.
     */
    @Override
    public void setViolationAddressText(String address) {
        SetViolationAddressTextCommand command = new SetViolationAddressTextCommand(address);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setViolationAddressText(address);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records whether the location block is shown. Each call replaces the earlier value in the
     * queue, so calling with true and then false leaves only false for a new view.
     */
    @Override
    public void setLocationBlockVisibility(boolean visible) {
        SetLocationBlockVisibilityCommand command = new SetLocationBlockVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setLocationBlockVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showContent and showShimmer are separate classes, so both may sit in the queue. Each call
     * moves its own command to the end. For example, calling showShimmer, showContent and then
     * showShimmer leaves the queue as showContent followed by showShimmer, so a new view ends on
     * the shimmer.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Toggles the fine status line. Its text comes from setFineStatusText, which is a different
     * command, so neither replaces the other in the queue.
     */
    @Override
    public void setFineStatusTextVisibility(boolean visible) {
        SetFineStatusTextVisibilityCommand command = new SetFineStatusTextVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setFineStatusTextVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot call: OneExecutionStateStrategy appends the command in beforeApply and removes it
     * in afterApply. If no view is attached, the early return skips afterApply. The command then
     * waits in the queue and runs once on the next attach.
     */
    @Override
    public void startPaymentFailedDetails() {
        StartPaymentFailedDetailsCommand command = new StartPaymentFailedDetailsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startPaymentFailedDetails();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Address visibility and address text replay separately. A new view gets the latest value of
     * each, in the order in which those latest calls were made.
     */
    @Override
    public void setViolationAddressVisibility(boolean visible) {
        SetViolationAddressVisibilityCommand command = new SetViolationAddressVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setViolationAddressVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy never stores the command, so the questions screen opens only if a view is
     * attached at the moment of the call. With no view attached, the request is dropped and never
     * replayed.
     */
    @Override
    public void startFineDetailsQuestionsScreen() {
        StartFineDetailsQuestionsScreenCommand command = new StartFineDetailsQuestionsScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startFineDetailsQuestionsScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Header visibility is independent of the header text and image, which use their own commands.
     * All three are replayed with their latest values.
     */
    @Override
    public void setHeaderVisible(boolean headerVisible) {
        SetHeaderVisibleCommand command = new SetHeaderVisibleCommand(headerVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setHeaderVisible(headerVisible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each call replaces the earlier recorded driver licence text, so repeated updates never make
     * the queue grow.
     */
    @Override
    public void setSeriesNumberDriverLicenceInfoText(String driverLicence) {
        SetSeriesNumberDriverLicenceInfoTextCommand command = new SetSeriesNumberDriverLicenceInfoTextCommand(driverLicence);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setSeriesNumberDriverLicenceInfoText(driverLicence);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Success and error for sending a receipt are separate one-shot commands. If both happen while
     * no view is attached, both stay queued, and a new view sees each of them once, in call order.
     */
    @Override
    public void showReceiptSentSuccess() {
        ShowReceiptSentSuccessCommand command = new ShowReceiptSentSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showReceiptSentSuccess();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Header text is recorded with AddToEndSingleStrategy, like the other header setters, so only
     * the newest text survives in the queue.
     */
    @Override
    public void setHeaderText(String text) {
        SetHeaderTextCommand command = new SetHeaderTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setHeaderText(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Visibility of the document series and number uses a class separate from the driver and
     * vehicle text commands, so each of them keeps its own latest value.
     */
    @Override
    public void setSeriesNumberDocumentInfoTextVisibility(boolean visible) {
        SetSeriesNumberDocumentInfoTextVisibilityCommand command = new SetSeriesNumberDocumentInfoTextVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setSeriesNumberDocumentInfoTextVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot error for sending a receipt. Once it has been shown to an attached view it is
     * removed in afterApply, and it is not shown again on a later attach.
     */
    @Override
    public void showReceiptSentError() {
        ShowReceiptSentErrorCommand command = new ShowReceiptSentErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showReceiptSentError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot error for saving a receipt. It is held in the queue only while no view is
     * attached, and then it is shown once.
     */
    @Override
    public void showReceiptSavedError() {
        ShowReceiptSavedErrorCommand command = new ShowReceiptSavedErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showReceiptSavedError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records whether the receipt button is shown. The latest value wins on replay.
     */
    @Override
    public void setReceiptBtnVisibility(boolean visible) {
        SetReceiptBtnVisibilityCommand command = new SetReceiptBtnVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setReceiptBtnVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Photo block visibility has its own class and is not tagged photo_progress. Calls to the
     * photo setters that share that tag therefore never remove it.
     */
    @Override
    public void setPhotoBlockVisibility(boolean visible) {
        SetPhotoBlockVisibilityCommand command = new SetPhotoBlockVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPhotoBlockVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Map visibility is kept apart from the coordinates set by setViolationLocationMap, and both
     * are replayed.
     */
    @Override
    public void setViolationLocationMapVisibility(boolean visible) {
        SetViolationLocationMapVisibilityCommand command = new SetViolationLocationMapVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setViolationLocationMapVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Intruder info visibility is replayed with its latest value, independently of
     * setIntruderInfoText.
     */
    @Override
    public void setIntruderInfoVisibility(boolean visible) {
        SetIntruderInfoVisibilityCommand command = new SetIntruderInfoVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setIntruderInfoVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like the other screen starters that use SkipStrategy, this reaches only the views attached
     * at call time. A map screen request made while no view is attached is lost.
     */
    @Override
    public void startViolationMapScreen() {
        StartViolationMapScreenCommand command = new StartViolationMapScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startViolationMapScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The BailiffInfo is handed to attached views only. SkipStrategy keeps no reference to the
     * command, so this state holds nothing once the call returns.
     */
    @Override
    public void startBailiffDetailsScreen(BailiffInfo bailiffInfo) {
        StartBailiffDetailsScreenCommand command = new StartBailiffDetailsScreenCommand(bailiffInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startBailiffDetailsScreen(bailiffInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The Drawable is stored by reference in the queued command, so it stays reachable until a
     * later setHeaderImage replaces that command.
     */
    @Override
    public void setHeaderImage(Drawable drawable) {
        SetHeaderImageCommand command = new SetHeaderImageCommand(drawable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setHeaderImage(drawable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Opens the photos screen only when a view is attached at call time. With SkipStrategy nothing
     * is queued.
     */
    @Override
    public void startPhotosScreen() {
        StartPhotosScreenCommand command = new StartPhotosScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startPhotosScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Normal price and discount price use different commands, so both may be queued. Replay
     * applies them in the order of their latest calls.
     */
    @Override
    public void setNormalPrice(MoneyAmount price) {
        SetNormalPriceCommand command = new SetNormalPriceCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setNormalPrice(price);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Works together with showContent: whichever of the two was called later is replayed later,
     * which decides whether a new view ends on the shimmer or on the content.
     */
    @Override
    public void showShimmer() {
        ShowShimmerCommand command = new ShowShimmerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showShimmer();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot call: if no view is attached it waits in the queue, runs once when a view
     * attaches, and is then removed.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The parameter is named drawable here and is stored in the command's icon field. It is the
     * same value under a different name.
     */
    @Override
    public void showFineIcon(Drawable drawable) {
        ShowFineIconCommand command = new ShowFineIconCommand(drawable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showFineIcon(drawable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * setPhotos, setPhotoCount, setPhotoStatusText and setPhotoProgress all use the tag
     * photo_progress with AddToEndSingleTagStrategy, so the queue holds at most one of them. For
     * example, setPhotoCount(3) followed by setPhotos(list) leaves only the photos command, and a
     * view attached afterwards never receives the count of 3.
     */
    @Override
    public void setPhotos(List<Photo> photos) {
        SetPhotosCommand command = new SetPhotosCommand(photos);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPhotos(photos);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Plate visibility is separate from the plate text command and replays with its own latest
     * value.
     */
    @Override
    public void setLicensePlateInfoTextVisibility(boolean visible) {
        SetLicensePlateInfoTextVisibilityCommand command = new SetLicensePlateInfoTextVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setLicensePlateInfoTextVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records whether the questions entry is shown. Each call replaces the earlier value.
     */
    @Override
    public void setFineQuestionsVisibility(boolean visible) {
        SetFineQuestionsVisibilityCommand command = new SetFineQuestionsVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setFineQuestionsVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unpaid status is one of several status commands kept side by side in the queue. Replay order
     * among them follows the order of their latest calls, as described for setPenaltyPaidStatus.
     */
    @Override
    public void setPenaltyUnpaidStatus() {
        SetPenaltyUnpaidStatusCommand command = new SetPenaltyUnpaidStatusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPenaltyUnpaidStatus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot call: it is queued if no view is attached and runs once on attach. The screen
     * starters that use SkipStrategy instead drop the call.
     */
    @Override
    public void startOffenceDetails() {
        StartOffenceDetailsCommand command = new StartOffenceDetailsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startOffenceDetails();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Protocol details text. Each call replaces the value recorded before it.
     */
    @Override
    public void setProtocolDetailsInfoText(String protocolDetailsInfo) {
        SetProtocolDetailsInfoTextCommand command = new SetProtocolDetailsInfoTextCommand(protocolDetailsInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setProtocolDetailsInfoText(protocolDetailsInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The mark-as-unpaid and mark-as-paid switch texts are separate classes, so both can be
     * queued. The one called last is replayed last.
     */
    @Override
    public void setPenaltySwitchMarkAsUnpaidText() {
        SetPenaltySwitchMarkAsUnpaidTextCommand command = new SetPenaltySwitchMarkAsUnpaidTextCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPenaltySwitchMarkAsUnpaidText();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Vehicle licence series and number text, recorded under its own class and kept apart from the
     * driver licence text.
     */
    @Override
    public void setSeriesNumberVehicleLicenseInfoText(String number) {
        SetSeriesNumberVehicleLicenseInfoTextCommand command = new SetSeriesNumberVehicleLicenseInfoTextCommand(number);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setSeriesNumberVehicleLicenseInfoText(number);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Although it carries a visible flag, this is a one-shot command. Each call is queued
     * separately while no view is attached. For example, showReceiptMenu(true) followed by
     * showReceiptMenu(false) both replay, in that order, on the next attach.
     */
    @Override
    public void showReceiptMenu(boolean visible) {
        ShowReceiptMenuCommand command = new ShowReceiptMenuCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showReceiptMenu(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Pairs with setPenaltySwitchMarkAsUnpaidText. Each of the two keeps one queued entry, and the
     * one called last is replayed last.
     */
    @Override
    public void setPenaltySwitchMarkAsPaidText() {
        SetPenaltySwitchMarkAsPaidTextCommand command = new SetPenaltySwitchMarkAsPaidTextCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPenaltySwitchMarkAsPaidText();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Offence text. The latest call replaces earlier ones in the queue.
     */
    @Override
    public void setOffenceText(String offenceText) {
        SetOffenceTextCommand command = new SetOffenceTextCommand(offenceText);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setOffenceText(offenceText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The passed-to-bailiff status and its hide call are separate classes, so both can sit in the
     * queue. Calling set and then hide leaves hide at the end, so a new view applies set and then
     * hide.
     */
    @Override
    public void setPassedToBailiffPenaltyStatus() {
        SetPassedToBailiffPenaltyStatusCommand command = new SetPassedToBailiffPenaltyStatusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPassedToBailiffPenaltyStatus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Intruder info text, replayed with its latest value.
     */
    @Override
    public void setIntruderInfoText(String intruderInfo) {
        SetIntruderInfoTextCommand command = new SetIntruderInfoTextCommand(intruderInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setIntruderInfoText(intruderInfo);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Pairs with setPassedToBailiffPenaltyStatus. Whichever of the two was called last is replayed
     * last.
     */
    @Override
    public void hidePassedToBailiffPenaltyStatus() {
        HidePassedToBailiffPenaltyStatusCommand command = new HidePassedToBailiffPenaltyStatusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.hidePassedToBailiffPenaltyStatus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The date String is passed through unchanged. This command replaces any earlier
     * marked-as-paid command, but it does not replace the paid or unpaid status commands.
     */
    @Override
    public void setPenaltyMarkedAsPaidStatus(String date) {
        SetPenaltyMarkedAsPaidStatusCommand command = new SetPenaltyMarkedAsPaidStatusCommand(date);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPenaltyMarkedAsPaidStatus(date);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Commission visibility is kept separate from the commission amount set by
     * setPaymentCommission.
     */
    @Override
    public void setPaymentCommissionVisibility(boolean visible) {
        SetPaymentCommissionVisibilityCommand command = new SetPaymentCommissionVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPaymentCommissionVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the photo_progress tag, so recording a status text removes any queued photos, count
     * or progress command.
     */
    @Override
    public void setPhotoStatusText(String photoStatusText) {
        SetPhotoStatusTextCommand command = new SetPhotoStatusTextCommand(photoStatusText);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPhotoStatusText(photoStatusText);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Switch mark visibility. The latest value wins on replay.
     */
    @Override
    public void setSwitchMarkVisibility(boolean visible) {
        SetSwitchMarkVisibilityCommand command = new SetSwitchMarkVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setSwitchMarkVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Payment status visibility and setPaymentStatus are different classes, so both are queued.
     * They replay in the order of their latest calls.
     */
    @Override
    public void setPaymentStatusVisibility(boolean visible) {
        SetPaymentStatusVisibilityCommand command = new SetPaymentStatusVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPaymentStatusVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Visibility of the failed payment status, queued independently of the other payment status
     * commands.
     */
    @Override
    public void setPaymentFailedStatusVisibility(boolean visible) {
        SetPaymentFailedStatusVisibilityCommand command = new SetPaymentFailedStatusVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPaymentFailedStatusVisibility(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The ReadyForPayStatus reaches attached views only. With SkipStrategy, a call made while no
     * view is attached is lost, so the next screen does not open later.
     */
    @Override
    public void startNextPayScreen(PayUseCase.ReadyForPayStatus payment) {
        StartNextPayScreenCommand command = new StartNextPayScreenCommand(payment);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.startNextPayScreen(payment);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both amounts travel in one command, so a replay always passes them as the pair from the same
     * call. A later call replaces both at once.
     */
    @Override
    public void setDiscountPrice(MoneyAmount price, MoneyAmount discountPrice) {
        SetDiscountPriceCommand command = new SetDiscountPriceCommand(price, discountPrice);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setDiscountPrice(price, discountPrice);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Showing and dismissing the loader dialog are both one-shot. With no view attached,
     * showLoaderDialog followed by dismissLoaderDialog both stay queued and replay in that order,
     * so a new view opens the dialog and then closes it again.
     */
    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Commission amount. Each call replaces the previous one in the queue.
     */
    @Override
    public void setPaymentCommission(MoneyAmount paymentCommission) {
        SetPaymentCommissionCommand command = new SetPaymentCommissionCommand(paymentCommission);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPaymentCommission(paymentCommission);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot network error. It is shown once to the views attached when it runs, and is then
     * dropped from the queue.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The File is held by the queued command until a view runs it. It is then removed together
     * with the command in afterApply.
     */
    @Override
    public void showReceiptSavedSuccess(File path) {
        ShowReceiptSavedSuccessCommand command = new ShowReceiptSavedSuccessCommand(path);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showReceiptSavedSuccess(path);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Pairs with showLoaderDialog. When both are queued while no view is attached, they replay in
     * call order.
     */
    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The count shares the photo_progress tag. A later setPhotos, setPhotoStatusText or
     * setPhotoProgress call evicts this command from the queue, and this call evicts theirs.
     */
    @Override
    public void setPhotoCount(int count) {
        SetPhotoCountCommand command = new SetPhotoCountCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPhotoCount(count);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes a CharSequence rather than a String, so any styling carried by the text object is
     * passed through as given.
     */
    @Override
    public void setFineStatusText(CharSequence text) {
        SetFineStatusTextCommand command = new SetFineStatusTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setFineStatusText(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot call, like openReAuthBySmsScreen. Each call is queued while no view is attached,
     * so two such calls open the screen twice on the next attach.
     */
    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The flag and the text travel together and are replaced together by the next call.
     */
    @Override
    public void setPaymentStatus(boolean visible, String text) {
        SetPaymentStatusCommand command = new SetPaymentStatusCommand(visible, text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPaymentStatus(visible, text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the photo_progress tag. Only the most recent command among the four photo progress
     * setters survives in the queue.
     */
    @Override
    public void setPhotoProgress(String text, boolean show) {
        SetPhotoProgressCommand command = new SetPhotoProgressCommand(text, show);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setPhotoProgress(text, show);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Coordinates for the map, held in the queue by reference until the next call replaces them.
     */
    @Override
    public void setViolationLocationMap(Coordinates coordinates) {
        SetViolationLocationMapCommand command = new SetViolationLocationMapCommand(coordinates);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.setViolationLocationMap(coordinates);
        }

        viewCommands.afterApply(command);
    }

    /**
     * A one-shot call: the title and description are shown once and are not repeated when a view
     * attaches later.
     */
    @Override
    public void showError(String title, String description) {
        ShowErrorCommand command = new ShowErrorCommand(title, description);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.showError(title, description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued while no view is attached and run once when a view attaches.
     */
    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the offence text for replay. Because it is an inner class, each instance also keeps a
     * reference to the enclosing view state.
     */
    public class SetOffenceTextCommand extends ViewCommand {

        public final String text;

        public SetOffenceTextCommand(String text) {
            // The first argument is the tag. AddToEndSingleStrategy matches earlier commands by
            // class rather than by tag, so this string does not affect which command is replaced.
            super("setOffenceText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        /**
         * Called for each queued command when a view attaches. The cast relies on the view being a
         * FineDetailsView, which the state's type parameter requires.
         */
        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setOffenceText(text);
        }

    }

    /**
     * Replays the status line visibility flag captured at call time. A newer instance of this
     * class removes this one from the queue.
     */
    public class SetFineStatusTextVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetFineStatusTextVisibilityCommand(boolean visible) {
            super("setFineStatusTextVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setFineStatusTextVisibility(visible);
        }

    }

    /**
     * The field is final, so the plate text replayed is exactly the one passed at call time.
     */
    public class SetLicensePlateInfoTextCommand extends ViewCommand {

        public final String licensePlateInfo;

        public SetLicensePlateInfoTextCommand(String licensePlateInfo) {
            super("setLicensePlateInfoText", AddToEndSingleStrategy.class);
            this.licensePlateInfo = licensePlateInfo;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setLicensePlateInfoText(licensePlateInfo);
        }

    }

    /**
     * Keeps the date string for replay until a newer date command replaces it.
     */
    public class SetOffenceDateTextCommand extends ViewCommand {

        public final String date;

        public SetOffenceDateTextCommand(String date) {
            super("setOffenceDateText", AddToEndSingleStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setOffenceDateText(date);
        }

    }

    /**
     * Keeps the date visibility flag, queued apart from the date text command.
     */
    public class SetOffenceDateVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetOffenceDateVisibilityCommand(boolean visible) {
            super("setOffenceDateVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setOffenceDateVisibility(visible);
        }

    }

    /**
     * Carries no data. Only its class matters, since the class is what AddToEndSingleStrategy
     * compares.
     */
    public class SetPenaltyPaidStatusCommand extends ViewCommand {

        public SetPenaltyPaidStatusCommand() {
            super("setPenaltyPaidStatus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPenaltyPaidStatus();
        }

    }

    /**
     * Keeps the address text, queued apart from the address visibility command.
     */
    public class SetViolationAddressTextCommand extends ViewCommand {

        public final String address;

        public SetViolationAddressTextCommand(String address) {
            super("setViolationAddressText", AddToEndSingleStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setViolationAddressText(address);
        }

    }

    /**
     * Keeps the location block flag, and is replaced by each newer instance.
     */
    public class SetLocationBlockVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetLocationBlockVisibilityCommand(boolean visible) {
            super("setLocationBlockVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setLocationBlockVisibility(visible);
        }

    }

    /**
     * Carries no data. Its position in the queue relative to ShowShimmerCommand decides the final
     * state after replay.
     */
    public class ShowContentCommand extends ViewCommand {

        public ShowContentCommand() {
            super("showContent", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showContent();
        }

    }

    /**
     * Carries no data. It is ordered against ShowContentCommand in the same way.
     */
    public class ShowShimmerCommand extends ViewCommand {

        public ShowShimmerCommand() {
            super("showShimmer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showShimmer();
        }

    }

    /**
     * One-shot: removed from the queue right after it runs on an attached view.
     */
    public class CloseCommand extends ViewCommand {

        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).close();
        }

    }

    /**
     * The field is named icon, though the interface method's parameter is named drawable.
     */
    public class ShowFineIconCommand extends ViewCommand {

        public final Drawable icon;

        public ShowFineIconCommand(Drawable icon) {
            super("showFineIcon", AddToEndSingleStrategy.class);
            this.icon = icon;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showFineIcon(icon);
        }

    }

    /**
     * Kept for replay only while no other photo_progress command has been recorded after it.
     */
    public class SetPhotosCommand extends ViewCommand {

        public final List<Photo> photos;

        public SetPhotosCommand(List<Photo> photos) {
            // The shared tag photo_progress, not the method name, is what
            // AddToEndSingleTagStrategy compares. So this command replaces, and is replaced by,
            // SetPhotoCountCommand, SetPhotoStatusTextCommand and SetPhotoProgressCommand.
            super("photo_progress", AddToEndSingleTagStrategy.class);
            this.photos = photos;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPhotos(photos);
        }

    }

    /**
     * Keeps the plate visibility flag, queued apart from the plate text.
     */
    public class SetLicensePlateInfoTextVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetLicensePlateInfoTextVisibilityCommand(boolean visible) {
            super("setLicensePlateInfoTextVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setLicensePlateInfoTextVisibility(visible);
        }

    }

    /**
     * Keeps the questions visibility flag, replaced by each newer instance.
     */
    public class SetFineQuestionsVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetFineQuestionsVisibilityCommand(boolean visible) {
            super("setFineQuestionsVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setFineQuestionsVisibility(visible);
        }

    }

    /**
     * Carries no data. It is one of the status commands kept side by side in the queue.
     */
    public class SetPenaltyUnpaidStatusCommand extends ViewCommand {

        public SetPenaltyUnpaidStatusCommand() {
            super("setPenaltyUnpaidStatus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPenaltyUnpaidStatus();
        }

    }

    /**
     * One-shot: it stays queued only until its first run on an attached view.
     */
    public class StartOffenceDetailsCommand extends ViewCommand {

        public StartOffenceDetailsCommand() {
            super("startOffenceDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startOffenceDetails();
        }

    }

    /**
     * Keeps the protocol details text until a newer instance replaces it.
     */
    public class SetProtocolDetailsInfoTextCommand extends ViewCommand {

        public final String protocolDetailsInfo;

        public SetProtocolDetailsInfoTextCommand(String protocolDetailsInfo) {
            super("setProtocolDetailsInfoText", AddToEndSingleStrategy.class);
            this.protocolDetailsInfo = protocolDetailsInfo;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setProtocolDetailsInfoText(protocolDetailsInfo);
        }

    }

    /**
     * Carries no data. The call itself is what gets replayed.
     */
    public class SetPenaltySwitchMarkAsUnpaidTextCommand extends ViewCommand {

        public SetPenaltySwitchMarkAsUnpaidTextCommand() {
            super("setPenaltySwitchMarkAsUnpaidText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPenaltySwitchMarkAsUnpaidText();
        }

    }

    /**
     * Keeps the vehicle licence text under its own class, so it never displaces the driver licence
     * text.
     */
    public class SetSeriesNumberVehicleLicenseInfoTextCommand extends ViewCommand {

        public final String number;

        public SetSeriesNumberVehicleLicenseInfoTextCommand(String number) {
            super("setSeriesNumberVehicleLicenseInfoText", AddToEndSingleStrategy.class);
            this.number = number;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setSeriesNumberVehicleLicenseInfoText(number);
        }

    }

    /**
     * One-shot notice that a receipt was sent, removed after it runs.
     */
    public class ShowReceiptSentSuccessCommand extends ViewCommand {

        public ShowReceiptSentSuccessCommand() {
            super("showReceiptSentSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showReceiptSentSuccess();
        }

    }

    /**
     * Keeps the header visibility flag, apart from the header text and image.
     */
    public class SetHeaderVisibleCommand extends ViewCommand {

        public final boolean headerVisible;

        public SetHeaderVisibleCommand(boolean headerVisible) {
            super("setHeaderVisible", AddToEndSingleStrategy.class);
            this.headerVisible = headerVisible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setHeaderVisible(headerVisible);
        }

    }

    /**
     * Keeps the header text until the next header text call replaces it.
     */
    public class SetHeaderTextCommand extends ViewCommand {

        public final String text;

        public SetHeaderTextCommand(String text) {
            super("setHeaderText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setHeaderText(text);
        }

    }

    /**
     * Keeps the document info visibility flag for replay.
     */
    public class SetSeriesNumberDocumentInfoTextVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetSeriesNumberDocumentInfoTextVisibilityCommand(boolean visible) {
            super("setSeriesNumberDocumentInfoTextVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setSeriesNumberDocumentInfoTextVisibility(visible);
        }

    }

    /**
     * Keeps the driver licence text, apart from the vehicle licence text.
     */
    public class SetSeriesNumberDriverLicenceInfoTextCommand extends ViewCommand {

        public final String driverLicence;

        public SetSeriesNumberDriverLicenceInfoTextCommand(String driverLicence) {
            super("setSeriesNumberDriverLicenceInfoText", AddToEndSingleStrategy.class);
            this.driverLicence = driverLicence;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setSeriesNumberDriverLicenceInfoText(driverLicence);
        }

    }

    /**
     * With SkipStrategy it never enters the queue, so replay never reaches its apply method.
     */
    public class StartBailiffDetailsScreenCommand extends ViewCommand {

        public final BailiffInfo bailiffInfo;

        public StartBailiffDetailsScreenCommand(BailiffInfo bailiffInfo) {
            super("startBailiffDetailsScreen", SkipStrategy.class);
            this.bailiffInfo = bailiffInfo;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startBailiffDetailsScreen(bailiffInfo);
        }

    }

    /**
     * Keeps the header Drawable by reference for replay.
     */
    public class SetHeaderImageCommand extends ViewCommand {

        public final Drawable image;

        public SetHeaderImageCommand(Drawable image) {
            super("setHeaderImage", AddToEndSingleStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setHeaderImage(image);
        }

    }

    /**
     * One-shot receipt save error, removed after its first run.
     */
    public class ShowReceiptSavedErrorCommand extends ViewCommand {

        public ShowReceiptSavedErrorCommand() {
            super("showReceiptSavedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showReceiptSavedError();
        }

    }

    /**
     * Keeps the saved receipt File until the command runs and is removed.
     */
    public class ShowReceiptSavedSuccessCommand extends ViewCommand {

        public final File file;

        public ShowReceiptSavedSuccessCommand(File file) {
            super("showReceiptSavedSuccess", OneExecutionStateStrategy.class);
            this.file = file;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showReceiptSavedSuccess(file);
        }

    }

    /**
     * One-shot receipt send error, removed after its first run.
     */
    public class ShowReceiptSentErrorCommand extends ViewCommand {

        public ShowReceiptSentErrorCommand() {
            super("showReceiptSentError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showReceiptSentError();
        }

    }

    /**
     * One-shot even though it carries a flag, so every queued call is replayed rather than only
     * the latest one.
     */
    public class ShowReceiptMenuCommand extends ViewCommand {

        public final boolean visible;

        public ShowReceiptMenuCommand(boolean visible) {
            super("showReceiptMenu", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showReceiptMenu(visible);
        }

    }

    /**
     * One-shot call for failed payment details, removed after its first run.
     */
    public class StartPaymentFailedDetailsCommand extends ViewCommand {

        public StartPaymentFailedDetailsCommand() {
            super("startPaymentFailedDetails", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startPaymentFailedDetails();
        }

    }

    /**
     * With SkipStrategy the instance is created and passed to the queue, which keeps nothing.
     */
    public class StartFineDetailsQuestionsScreenCommand extends ViewCommand {

        public StartFineDetailsQuestionsScreenCommand() {
            super("startFineDetailsQuestionsScreen", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startFineDetailsQuestionsScreen();
        }

    }

    /**
     * Keeps the marked-as-paid date text for replay.
     */
    public class SetPenaltyMarkedAsPaidStatusCommand extends ViewCommand {

        public final String date;

        public SetPenaltyMarkedAsPaidStatusCommand(String date) {
            super("setPenaltyMarkedAsPaidStatus", AddToEndSingleStrategy.class);
            this.date = date;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPenaltyMarkedAsPaidStatus(date);
        }

    }

    /**
     * With SkipStrategy it holds the payment only for the duration of the call.
     */
    public class StartNextPayScreenCommand extends ViewCommand {

        public final PayUseCase.ReadyForPayStatus payment;

        public StartNextPayScreenCommand(PayUseCase.ReadyForPayStatus payment) {
            super("startNextPayScreen", SkipStrategy.class);
            this.payment = payment;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startNextPayScreen(payment);
        }

    }

    /**
     * Keeps the commission amount, apart from its visibility command.
     */
    public class SetPaymentCommissionCommand extends ViewCommand {

        public final MoneyAmount paymentCommission;

        public SetPaymentCommissionCommand(MoneyAmount paymentCommission) {
            super("setPaymentCommission", AddToEndSingleStrategy.class);
            this.paymentCommission = paymentCommission;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPaymentCommission(paymentCommission);
        }

    }

    /**
     * Carries no data. It shares the queue with SetPassedToBailiffPenaltyStatusCommand, and call
     * order decides which of them runs last.
     */
    public class HidePassedToBailiffPenaltyStatusCommand extends ViewCommand {

        public HidePassedToBailiffPenaltyStatusCommand() {
            super("hidePassedToBailiffPenaltyStatus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).hidePassedToBailiffPenaltyStatus();
        }

    }

    /**
     * Keeps the intruder info text for replay.
     */
    public class SetIntruderInfoTextCommand extends ViewCommand {

        public final String intruderInfo;

        public SetIntruderInfoTextCommand(String intruderInfo) {
            super("setIntruderInfoText", AddToEndSingleStrategy.class);
            this.intruderInfo = intruderInfo;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setIntruderInfoText(intruderInfo);
        }

    }

    /**
     * Carries no data. It is ordered against the hide command by its latest call.
     */
    public class SetPassedToBailiffPenaltyStatusCommand extends ViewCommand {

        public SetPassedToBailiffPenaltyStatusCommand() {
            super("setPassedToBailiffPenaltyStatus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPassedToBailiffPenaltyStatus();
        }

    }

    /**
     * One-shot re-authentication by email, removed after its first run.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand {

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).openReAuthByEmailScreen();
        }

    }

    /**
     * Keeps the normal price, queued apart from SetDiscountPriceCommand.
     */
    public class SetNormalPriceCommand extends ViewCommand {

        public final MoneyAmount price;

        public SetNormalPriceCommand(MoneyAmount price) {
            super("setNormalPrice", AddToEndSingleStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setNormalPrice(price);
        }

    }

    /**
     * Keeps both amounts in one command, so a replay never pairs a price with a stale discount.
     */
    public class SetDiscountPriceCommand extends ViewCommand {

        public final MoneyAmount price;

        public final MoneyAmount discountPrice;

        public SetDiscountPriceCommand(MoneyAmount price, MoneyAmount discountPrice) {
            super("setDiscountPrice", AddToEndSingleStrategy.class);
            this.price = price;
            this.discountPrice = discountPrice;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setDiscountPrice(price, discountPrice);
        }

    }

    /**
     * Keeps the commission visibility flag for replay.
     */
    public class SetPaymentCommissionVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetPaymentCommissionVisibilityCommand(boolean visible) {
            super("setPaymentCommissionVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPaymentCommissionVisibility(visible);
        }

    }

    /**
     * Keeps the photo count. Because it shares the photo_progress tag, any later photo progress
     * command evicts it.
     */
    public class SetPhotoCountCommand extends ViewCommand {

        public final int count;

        public SetPhotoCountCommand(int count) {
            super("photo_progress", AddToEndSingleTagStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPhotoCount(count);
        }

    }

    /**
     * Keeps the photo status text under the photo_progress tag.
     */
    public class SetPhotoStatusTextCommand extends ViewCommand {

        public final String photoStatusText;

        public SetPhotoStatusTextCommand(String photoStatusText) {
            super("photo_progress", AddToEndSingleTagStrategy.class);
            this.photoStatusText = photoStatusText;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPhotoStatusText(photoStatusText);
        }

    }

    /**
     * Keeps the payment status visibility flag, apart from SetPaymentStatusCommand.
     */
    public class SetPaymentStatusVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetPaymentStatusVisibilityCommand(boolean visible) {
            super("setPaymentStatusVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPaymentStatusVisibility(visible);
        }

    }

    /**
     * Keeps the failed status visibility flag for replay.
     */
    public class SetPaymentFailedStatusVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetPaymentFailedStatusVisibilityCommand(boolean visible) {
            super("setPaymentFailedStatusVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPaymentFailedStatusVisibility(visible);
        }

    }

    /**
     * With SkipStrategy it runs only on the views attached at call time.
     */
    public class StartPhotosScreenCommand extends ViewCommand {

        public StartPhotosScreenCommand() {
            super("startPhotosScreen", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startPhotosScreen();
        }

    }

    /**
     * One-shot network error notice, removed after its first run.
     */
    public class ShowNetworkErrorCommand extends ViewCommand {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showNetworkError();
        }

    }

    /**
     * Keeps the text and the flag together under the photo_progress tag.
     */
    public class SetPhotoProgressCommand extends ViewCommand {

        public final String text;

        public final boolean show;

        public SetPhotoProgressCommand(String text, boolean show) {
            super("photo_progress", AddToEndSingleTagStrategy.class);
            this.text = text;
            this.show = show;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPhotoProgress(text, show);
        }

    }

    /**
     * Keeps the flag and the text as one unit for replay.
     */
    public class SetPaymentStatusCommand extends ViewCommand {

        public final boolean visible;

        public final String text;

        public SetPaymentStatusCommand(boolean visible, String text) {
            super("setPaymentStatus", AddToEndSingleStrategy.class);
            this.visible = visible;
            this.text = text;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPaymentStatus(visible, text);
        }

    }

    /**
     * One-shot re-authentication by SMS, removed after its first run.
     */
    public class OpenReAuthBySmsScreenCommand extends ViewCommand {

        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).openReAuthBySmsScreen();
        }

    }

    /**
     * One-shot error carrying a title and a description.
     */
    public class ShowErrorCommand extends ViewCommand {

        public final String title;

        public final String description;

        public ShowErrorCommand(String title, String description) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showError(title, description);
        }

    }

    /**
     * One-shot dismissal. It replays after ShowLoaderDialogCommand when both were queued in that
     * order.
     */
    public class DismissLoaderDialogCommand extends ViewCommand {

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).dismissLoaderDialog();
        }

    }

    /**
     * Keeps the Coordinates for replay until the next call replaces them.
     */
    public class SetViolationLocationMapCommand extends ViewCommand {

        public final Coordinates coordinates;

        public SetViolationLocationMapCommand(Coordinates coordinates) {
            super("setViolationLocationMap", AddToEndSingleStrategy.class);
            this.coordinates = coordinates;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setViolationLocationMap(coordinates);
        }

    }

    /**
     * With SkipStrategy it is not stored for replay.
     */
    public class StartViolationMapScreenCommand extends ViewCommand {

        public StartViolationMapScreenCommand() {
            super("startViolationMapScreen", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).startViolationMapScreen();
        }

    }

    /**
     * Keeps the intruder info visibility flag for replay.
     */
    public class SetIntruderInfoVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetIntruderInfoVisibilityCommand(boolean visible) {
            super("setIntruderInfoVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setIntruderInfoVisibility(visible);
        }

    }

    /**
     * Keeps the map visibility flag, apart from the coordinates command.
     */
    public class SetViolationLocationMapVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetViolationLocationMapVisibilityCommand(boolean visible) {
            super("setViolationLocationMapVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setViolationLocationMapVisibility(visible);
        }

    }

    /**
     * Carries no data. It is kept apart from the mark-as-unpaid text command.
     */
    public class SetPenaltySwitchMarkAsPaidTextCommand extends ViewCommand {

        public SetPenaltySwitchMarkAsPaidTextCommand() {
            super("setPenaltySwitchMarkAsPaidText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPenaltySwitchMarkAsPaidText();
        }

    }

    /**
     * Keeps the switch mark visibility flag for replay.
     */
    public class SetSwitchMarkVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetSwitchMarkVisibilityCommand(boolean visible) {
            super("setSwitchMarkVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setSwitchMarkVisibility(visible);
        }

    }

    /**
     * Keeps the receipt button visibility flag for replay.
     */
    public class SetReceiptBtnVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetReceiptBtnVisibilityCommand(boolean visible) {
            super("setReceiptBtnVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setReceiptBtnVisibility(visible);
        }

    }

    /**
     * Keeps the photo block visibility flag. It is not tagged photo_progress, so the photo
     * progress commands never evict it.
     */
    public class SetPhotoBlockVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetPhotoBlockVisibilityCommand(boolean visible) {
            super("setPhotoBlockVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setPhotoBlockVisibility(visible);
        }

    }

    /**
     * One-shot call to show the loader dialog, removed after its first run.
     */
    public class ShowLoaderDialogCommand extends ViewCommand {

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).showLoaderDialog();
        }

    }

    /**
     * Keeps the address visibility flag, queued apart from the address text.
     */
    public class SetViolationAddressVisibilityCommand extends ViewCommand {

        public final boolean visible;

        public SetViolationAddressVisibilityCommand(boolean visible) {
            super("setViolationAddressVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((FineDetailsView) mvpView).setViolationAddressVisibility(visible);
        }

    }
}
