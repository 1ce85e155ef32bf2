/*
 * Moxy view state for the payment result screen. Each call builds a command, lets the command's
 * strategy update the queue in viewCommands, forwards the call to every attached view, and then
 * lets the strategy settle the command. A view attached later is replayed from that queue, so the
 * screen can be rebuilt after its view is recreated. AddToEndSingleStrategy commands stay queued
 * and replace an earlier command of the same class. OneExecutionStateStrategy commands are removed
 * once they have reached a view. With no view attached, a call only updates the queue.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Every override below runs the same four steps in the same order. A method added to
 * PaymentResultView needs a matching override and command class here, because this class
 * implements that interface.
 */
public class PaymentResultView$$State extends MvpViewState<PaymentResultView> implements PaymentResultView {
    @Override
    public void showLoading() {
        // The command is built and queued before any view is checked, so the call is remembered
        // even when no view is attached yet.
        ShowLoadingCommand command = new ShowLoadingCommand();
        // beforeApply lets AddToEndSingleStrategy drop a queued ShowLoadingCommand and append this
        // one, so at most one of them is ever queued.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the command stays in the queue and is applied when a
        // view attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the call, not just the first one.
        for (PaymentResultView view : views) {
            view.showLoading();
        }

        // afterApply runs only after delivery; for AddToEndSingleStrategy it leaves the queue as
        // it is.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // Show and hide loading are separate command classes, so both can sit in the queue at
        // once. For example, the calls show, hide, show leave the queue as hide, show, and a
        // replayed view ends with loading shown.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showIcon(Drawable icon) {
        // The command holds the Drawable itself, so a view attached later receives the same icon
        // object.
        ShowIconCommand command = new ShowIconCommand(icon);
        // A new icon replaces the queued ShowIconCommand, so only the latest icon is replayed.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showIcon(icon);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCardName(String name) {
        // The name is stored in the command; a second call with another name evicts the first, so
        // replay shows only the newest name.
        ShowCardNameCommand command = new ShowCardNameCommand(name);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showCardName(name);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideCardName() {
        // Hiding does not evict a queued ShowCardNameCommand. After showCardName and then
        // hideCardName, both are replayed in that order, so the name ends hidden.
        HideCardNameCommand command = new HideCardNameCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.hideCardName();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentError(String bankName) {
        // The view declares bankName nullable, so a null can arrive here; it is stored and passed
        // on unchanged.
        ShowPaymentErrorCommand command = new ShowPaymentErrorCommand(bankName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showPaymentError(bankName);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOfferWithFines(OfferWithFines offer) {
        // The offer-with-fines and offer-without-fines commands are distinct classes, so showing
        // one offer does not evict the other from the queue. A replayed view gets both, in the
        // order of the last call of each.
        ShowOfferWithFinesCommand command = new ShowOfferWithFinesCommand(offer);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showOfferWithFines(offer);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOfferWithoutFines(OfferWithoutFines offer) {
        ShowOfferWithoutFinesCommand command = new ShowOfferWithoutFinesCommand(offer);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showOfferWithoutFines(offer);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideOffer() {
        // hideOffer is its own class as well. Replay order follows the last call of each kind, so
        // whichever of show or hide was called most recently decides what the view ends with.
        HideOfferCommand command = new HideOfferCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.hideOffer();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSentSuccess() {
        // OneExecutionStateStrategy queues this notice. It reaches the views attached now, or the
        // first view to attach, exactly once, and is then removed.
        ShowReceiptSentSuccessCommand command = new ShowReceiptSentSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showReceiptSentSuccess();
        }

        // This is where the one-shot command leaves the queue; it is reached only when a view
        // received the call.
        viewCommands.afterApply(command);
    }

    @Override
    public void showReceiptSentError() {
        // Receives the same one-shot handling as the success notice, so a recreated view does not
        // show the receipt error again.
        ShowReceiptSentErrorCommand command = new ShowReceiptSentErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showReceiptSentError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // The flag b is kept in the command, so a view that attaches later still receives it once
        // before it is dropped.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // close is one-shot: once delivered, it leaves the queue, so a recreated view is not
        // closed a second time.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Unlike showLoading, progress commands are one-shot. Neither stays queued after delivery,
        // so a newly attached view does not get the last progress state from this queue.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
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

        for (PaymentResultView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Removed after delivery, like showProgress, so the show and hide pair is never replayed.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // The empty state is delivered once and is not replayed to a later view.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // The error state is one-shot too; after delivery nothing of it remains queued.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentResultView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The first constructor argument is the command's tag, here the method name; the strategy
     * class decides how the command sits in the queue.
     */
    public class ShowLoadingCommand extends ViewCommand<PaymentResultView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        /**
         * Replay calls apply on a newly attached view; it repeats the same view method as the
         * direct call above.
         */
        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<PaymentResultView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowIconCommand extends ViewCommand<PaymentResultView> {
        /**
         * The public final fields hold the call's arguments for replay.
         */
        public final Drawable icon;

        ShowIconCommand(Drawable icon) {
            super("showIcon", AddToEndSingleStrategy.class);

            this.icon = icon;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showIcon(icon);
        }
    }

    public class ShowCardNameCommand extends ViewCommand<PaymentResultView> {
        /**
         * Holds the name passed to showCardName until the command is evicted by a newer one.
         */
        public final String name;

        ShowCardNameCommand(String name) {
            super("showCardName", AddToEndSingleStrategy.class);

            this.name = name;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showCardName(name);
        }
    }

    public class HideCardNameCommand extends ViewCommand<PaymentResultView> {
        HideCardNameCommand() {
            super("hideCardName", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.hideCardName();
        }
    }

    public class ShowPaymentErrorCommand extends ViewCommand<PaymentResultView> {
        /**
         * May hold null, as passed to showPaymentError.
         */
        public final String bankName;

        ShowPaymentErrorCommand(String bankName) {
            super("showPaymentError", AddToEndSingleStrategy.class);

            this.bankName = bankName;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showPaymentError(bankName);
        }
    }

    /**
     * Holds the offer to show when this command is replayed.
     */
    public class ShowOfferWithFinesCommand extends ViewCommand<PaymentResultView> {
        public final OfferWithFines offer;

        ShowOfferWithFinesCommand(OfferWithFines offer) {
            super("showOfferWithFines", AddToEndSingleStrategy.class);

            this.offer = offer;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showOfferWithFines(offer);
        }
    }

    /**
     * A separate class from ShowOfferWithFinesCommand, so the two are never evicted by each other.
     */
    public class ShowOfferWithoutFinesCommand extends ViewCommand<PaymentResultView> {
        public final OfferWithoutFines offer;

        ShowOfferWithoutFinesCommand(OfferWithoutFines offer) {
            super("showOfferWithoutFines", AddToEndSingleStrategy.class);

            this.offer = offer;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showOfferWithoutFines(offer);
        }
    }

    /**
     * Carries no data, because hiding needs none.
     */
    public class HideOfferCommand extends ViewCommand<PaymentResultView> {
        HideOfferCommand() {
            super("hideOffer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.hideOffer();
        }
    }

    /**
     * From here down, commands use OneExecutionStateStrategy, and afterApply removes each one
     * after it has reached a view.
     */
    public class ShowReceiptSentSuccessCommand extends ViewCommand<PaymentResultView> {
        ShowReceiptSentSuccessCommand() {
            super("showReceiptSentSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showReceiptSentSuccess();
        }
    }

    public class ShowReceiptSentErrorCommand extends ViewCommand<PaymentResultView> {
        ShowReceiptSentErrorCommand() {
            super("showReceiptSentError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showReceiptSentError();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<PaymentResultView> {
        /**
         * Kept only until the command is delivered, not for later views.
         */
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * Not replayed after delivery, so recreating the view cannot close it again.
     */
    public class CloseCommand extends ViewCommand<PaymentResultView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.close();
        }
    }

    /**
     * One-shot, in contrast to ShowLoadingCommand above.
     */
    public class ShowProgressCommand extends ViewCommand<PaymentResultView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Both strings are kept together, so a queued message replays with its title.
     */
    public class ShowMessageCommand extends ViewCommand<PaymentResultView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    /**
     * One-shot like ShowProgressCommand.
     */
    public class HideProgressCommand extends ViewCommand<PaymentResultView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Dropped after its first delivery.
     */
    public class ShowEmptyCommand extends ViewCommand<PaymentResultView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Dropped after its first delivery, like ShowEmptyCommand.
     */
    public class ShowErrorCommand extends ViewCommand<PaymentResultView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentResultView mvpView) {
            mvpView.showError();
        }
    }
}
