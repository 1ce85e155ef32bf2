package ru.talrifen.cards;

import android.graphics.drawable.Drawable;

import java.io.File;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;

/**
 * Moxy view state for FineDetailsView3. Every view call is wrapped in a ViewCommand, so views that
 * attach later receive whatever their strategy kept. Each method follows the same order:
 * beforeApply records the command, the attached views are called, then afterApply lets the
 * strategy drop or keep it.
 */
public class PaymentResultViewState extends MvpViewState<FineDetailsView3> implements FineDetailsView3 {

    @Override
    public void startSmsSubscriptionScreen() {
        StartSmsSubscriptionScreenCommand command = new StartSmsSubscriptionScreenCommand();
        // beforeApply must run before the hasNotView check so the command is stored even when no
        // view is attached. In that case afterApply is skipped, and the command waits in the queue
        // to be replayed on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        // views can hold several attached views. Each is called directly with the same arguments
        // rather than through command.apply.
        for (FineDetailsView3 view : views) {
            view.startSmsSubscriptionScreen();
        }

        // This command uses OneExecutionStateStrategy, so afterApply removes it and the screen is
        // not opened again when the view re-attaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSentBtn(boolean buttonVisibility) {
        // With AddToEndSingleStrategy, an earlier command of the same class is replaced. A
        // re-attached view gets only the last visibility passed here, not every toggle.
        ShowReceiptSentButtonCommand command = new ShowReceiptSentButtonCommand(buttonVisibility);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptSentBtn(buttonVisibility);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setReceiptOnEmailDescription(String email) {
        // The string is kept in the command exactly as passed, null included, and is handed back
        // unchanged on replay.
        SetReceiptOnEmailDescriptionCommand command = new SetReceiptOnEmailDescriptionCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.setReceiptOnEmailDescription(email);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSentSuccess() {
        ShowReceiptSentSuccessCommand command = new ShowReceiptSentSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptSentSuccess();
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showCardName(String name) {
        ShowCardNameCommand command = new ShowCardNameCommand(name);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showCardName(name);
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showReceiptOnEmailDescription(boolean visible) {
        ShowReceiptOnEmailDescriptionCommand command = new ShowReceiptOnEmailDescriptionCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptOnEmailDescription(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSentError() {
        ShowReceiptSentErrorCommand command = new ShowReceiptSentErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptSentError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSavedError() {
        ShowReceiptSavedErrorCommand command = new ShowReceiptSavedErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptSavedError();
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showNotificationOffer(boolean visible) {
        ShowNotificationOfferCommand command = new ShowNotificationOfferCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showNotificationOffer(visible);
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showSuccessInfo(MoneyAmount sum, MoneyAmount credit) {
        // Both amounts are stored together in one command, so a replay always shows a matching
        // pair from the latest call.
        ShowSuccessInfoCommand command = new ShowSuccessInfoCommand(sum, credit);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showSuccessInfo(sum, credit);
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showErrorInfo(Throwable error) {
        // The Throwable stays referenced by the stored command until a newer showErrorInfo
        // replaces it.
        ShowErrorInfoCommand command = new ShowErrorInfoCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showErrorInfo(error);
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void showCardIcon(Drawable icon) {
        // The Drawable is held by the stored command and replayed to any view that attaches later.
        ShowCardIconCommand command = new ShowCardIconCommand(icon);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showCardIcon(icon);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // close is one-shot. With no view attached it is delivered once on the next attach and
        // then dropped.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }


    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailCommand command = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startEnterEmailScreen() {
        StartEnterEmailScreenCommand command = new StartEnterEmailScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.startEnterEmailScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyCardName() {
        ShowEmptyCardNameCommand command = new ShowEmptyCardNameCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showEmptyCardName();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startGoAbroadWebScreen(String url) {
        // The url is stored in the command's phoneNumber field and passed back unchanged.
        StartGoAbroadWebScreenCommand command = new StartGoAbroadWebScreenCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.startGoAbroadWebScreen(url);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorBankName(String bankName) {
        ShowErrorBankNameCommand command = new ShowErrorBankNameCommand(bankName);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showErrorBankName(bankName);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptMenu(boolean visible) {
        ShowReceiptMenuCommand command = new ShowReceiptMenuCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptMenu(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideOffer() {
        HideOfferCommand command = new HideOfferCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.hideOffer();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startTdriveWebScreen(String url) {
        // The url is stored in the command's phoneNumber field and passed back unchanged.
        StartTdriveWebScreenCommand command = new StartTdriveWebScreenCommand(url);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.startTdriveWebScreen(url);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOffer(Offer goabroadStartInfo) {
        // goabroadStartInfo becomes ShowOfferCommand.offer and is replayed as the same object.
        ShowOfferCommand command = new ShowOfferCommand(goabroadStartInfo);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showOffer(goabroadStartInfo);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTdriveOffer(TdriveOffer tdriveOffer) {
        ShowTdriveOfferCommand command = new ShowTdriveOfferCommand(tdriveOffer);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showTdriveOffer(tdriveOffer);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSavedSuccess(File shareFile) {
        ShowReceiptSavedSuccessCommand command = new ShowReceiptSavedSuccessCommand(shareFile);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showReceiptSavedSuccess(shareFile);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String errorTitle, String errorMessage) {
        ShowErrorCommand command = new ShowErrorCommand(errorTitle, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.showError(errorTitle, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsCommand command = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (FineDetailsView3 view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(command);
    }


    /**
     * The first super argument is the command tag, here the view method name. The strategy class
     * decides whether the command stays queued after delivery.
     */
    public class OpenReAuthBySmsCommand extends ViewCommand<FineDetailsView3> {

        public OpenReAuthBySmsCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }


    /**
     * One-shot, so a network error shown once is not shown again after re-attach.
     */
    public class ShowNetworkErrorCommand extends ViewCommand<FineDetailsView3> {

        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showNetworkError();
        }
    }


    /**
     * One-shot. Title and message are captured together and delivered as one pair.
     */
    public class ShowErrorCommand extends ViewCommand<FineDetailsView3> {

        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showError(title, message);
        }
    }

    /**
     * Loader show and dismiss are separate one-shot commands. If both are queued while no view is
     * attached, they are delivered in call order.
     */
    public class DismissLoaderDialogCommand extends ViewCommand<FineDetailsView3> {

        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }


    public class ShowLoaderDialogCommand extends ViewCommand<FineDetailsView3> {

        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showLoaderDialog();
        }
    }


    public class CloseCommand extends ViewCommand<FineDetailsView3> {

        public CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.close();
        }
    }

    /**
     * The file reference is delivered once and then released by the strategy.
     */
    public class ShowReceiptSavedSuccessCommand extends ViewCommand<FineDetailsView3> {

        public final File file;

        public ShowReceiptSavedSuccessCommand(File file) {
            super("showReceiptSavedSuccess", OneExecutionStateStrategy.class);
            this.file = file;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptSavedSuccess(file);
        }
    }


    public class ShowReceiptSavedErrorCommand extends ViewCommand<FineDetailsView3> {

        public ShowReceiptSavedErrorCommand() {
            super("showReceiptSavedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptSavedError();
        }
    }


    /**
     * Kept with AddToEndSingleStrategy and replaced by newer calls, so only the latest description
     * is replayed.
     */
    public class SetReceiptOnEmailDescriptionCommand extends ViewCommand<FineDetailsView3> {

        public final String description;

        public SetReceiptOnEmailDescriptionCommand(String email) {
            super("setReceiptOnEmailDescription", AddToEndSingleStrategy.class);
            description = email;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.setReceiptOnEmailDescription(description);
        }
    }


    public class ShowReceiptOnEmailDescriptionCommand extends ViewCommand<FineDetailsView3> {

        public final boolean visibility;

        public ShowReceiptOnEmailDescriptionCommand(boolean visible) {
            super("showReceiptOnEmailDescription", AddToEndSingleStrategy.class);
            visibility = visible;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptOnEmailDescription(visibility);
        }
    }

    /**
     * Replacement works per command class, so this does not remove a stored
     * ShowReceiptSentSuccessCommand. Both can be replayed, in queue order.
     */
    public class ShowReceiptSentErrorCommand extends ViewCommand<FineDetailsView3> {

        public ShowReceiptSentErrorCommand() {
            super("showReceiptSentError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptSentError();
        }
    }

    public class ShowReceiptSentSuccessCommand extends ViewCommand<FineDetailsView3> {

        public ShowReceiptSentSuccessCommand() {
            super("showReceiptSentSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptSentSuccess();
        }
    }


    /**
     * Only the latest visibility flag survives for re-attached views.
     */
    public class ShowNotificationOfferCommand extends ViewCommand<FineDetailsView3> {

        public final boolean visibility;

        public ShowNotificationOfferCommand(boolean visible) {
            super("showNotificationOffer", AddToEndSingleStrategy.class);
            visibility = visible;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showNotificationOffer(visibility);
        }
    }


    public class ShowReceiptSentButtonCommand extends ViewCommand<FineDetailsView3> {

        public final boolean visibility;

        public ShowReceiptSentButtonCommand(boolean visible) {
            super("showReceiptSentBtn", AddToEndSingleStrategy.class);
            this.visibility = visible;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptSentBtn(visibility);
        }
    }


    public class ShowCardIconCommand extends ViewCommand<FineDetailsView3> {

        public final Drawable image;

        public ShowCardIconCommand(Drawable icon) {
            super("showCardIcon", AddToEndSingleStrategy.class);
            image = icon;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showCardIcon(image);
        }
    }

    /**
     * HideOfferCommand and ShowOfferCommand are different classes, so hiding does not remove a
     * stored show command. On replay, queue order decides the final state.
     */
    public class HideOfferCommand extends ViewCommand<FineDetailsView3> {

        public HideOfferCommand() {
            super("hideOffer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.hideOffer();
        }
    }

    public class ShowTdriveOfferCommand extends ViewCommand<FineDetailsView3> {
        public final TdriveOffer tdriveOffer;

        public ShowTdriveOfferCommand(TdriveOffer tdriveOffer) {
            super("showTdriveOffer", AddToEndSingleStrategy.class);
            this.tdriveOffer = tdriveOffer;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showTdriveOffer(tdriveOffer);
        }
    }


    public class ShowOfferCommand extends ViewCommand<FineDetailsView3> {
        public final Offer offer;

        public ShowOfferCommand(Offer offer) {
            super("showOffer", AddToEndSingleStrategy.class);
            this.offer = offer;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showOffer(offer);
        }
    }


    public class ShowErrorInfoCommand extends ViewCommand<FineDetailsView3> {

        public final Throwable throwable;

        public ShowErrorInfoCommand(Throwable error) {
            super("showErrorInfo", AddToEndSingleStrategy.class);
            throwable = error;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showErrorInfo(throwable);
        }
    }

    public class ShowErrorBankNameCommand extends ViewCommand<FineDetailsView3> {

        public final String bankName;

        public ShowErrorBankNameCommand(String bankName) {
            super("showErrorBankName", AddToEndSingleStrategy.class);
            this.bankName = bankName;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showErrorBankName(bankName);
        }
    }


    /**
     * Stored separately from ShowCardNameCommand, so both may be replayed, in queue order.
     */
    public class ShowEmptyCardNameCommand extends ViewCommand<FineDetailsView3> {

        public ShowEmptyCardNameCommand() {
            super("showEmptyCardName", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showEmptyCardName();
        }
    }


    public class ShowCardNameCommand extends ViewCommand<FineDetailsView3> {

        public final String title;

        public ShowCardNameCommand(String name) {
            super("showCardName", AddToEndSingleStrategy.class);
            title = name;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showCardName(title);
        }
    }


    /**
     * Field amount receives the sum argument.
     */
    public class ShowSuccessInfoCommand extends ViewCommand<FineDetailsView3> {

        public final MoneyAmount amount;
        public final MoneyAmount credit;

        public ShowSuccessInfoCommand(MoneyAmount sum, MoneyAmount credit) {
            super("showSuccessInfo", AddToEndSingleStrategy.class);
            amount = sum;
            this.credit = credit;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showSuccessInfo(amount, credit);
        }
    }

    public class ShowReceiptMenuCommand extends ViewCommand<FineDetailsView3> {

        public final boolean visibility;

        /**
         * Unlike the other visibility setters here, this uses OneExecutionStateStrategy, so the
         * flag is not reapplied after re-attach.
         */
        public ShowReceiptMenuCommand(boolean visible) {
            super("showReceiptMenu", OneExecutionStateStrategy.class);
            this.visibility = visible;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.showReceiptMenu(visibility);
        }
    }

    public class StartTdriveWebScreenCommand extends ViewCommand<FineDetailsView3> {

        public final String phoneNumber;

        /**
         * phoneNumber holds whatever string startTdriveWebScreen received.
         */
        public StartTdriveWebScreenCommand(String phone) {
            super("startTdriveWebScreen", OneExecutionStateStrategy.class);
            this.phoneNumber = phone;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.startTdriveWebScreen(phoneNumber);
        }
    }

    public class StartGoAbroadWebScreenCommand extends ViewCommand<FineDetailsView3> {

        public final String phoneNumber;

        /**
         * phoneNumber holds whatever string startGoAbroadWebScreen received.
         */
        public StartGoAbroadWebScreenCommand(String phone) {
            super("startGoAbroadWebScreen", OneExecutionStateStrategy.class);
            this.phoneNumber = phone;
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.startGoAbroadWebScreen(phoneNumber);
        }
    }

    /**
     * Screen navigation is one-shot so that re-attaching does not open the screen twice.
     */
    public class StartSmsSubscriptionScreenCommand extends ViewCommand<FineDetailsView3> {

        public StartSmsSubscriptionScreenCommand() {
            super("startSmsSubscriptionScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.startSmsSubscriptionScreen();
        }
    }

    public class OpenReAuthByEmailCommand extends ViewCommand<FineDetailsView3> {

        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    public class StartEnterEmailScreenCommand extends ViewCommand<FineDetailsView3> {

        public StartEnterEmailScreenCommand() {
            super("startEnterEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FineDetailsView3 mvpView) {
            mvpView.startEnterEmailScreen();
        }
    }
}
