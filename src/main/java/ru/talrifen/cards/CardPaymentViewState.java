/*
 * Relays every CardPaymentView call from the presenter to the attached views through Moxy's
 * command queue. Each method runs the same fixed steps. It builds a command holding the arguments,
 * calls beforeApply so the strategy can queue it, returns early if no view is attached, calls each
 * attached view, then calls afterApply so one-shot commands leave the queue. The command classes
 * keep the arguments in final fields and replay them in apply when a view attaches. Only the
 * strategy class passed to each command's super constructor differs, so changing how a call
 * behaves on reattach means changing that argument, in step with the annotation in
 * CardPaymentView.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.tinkoff.mcp.domain.card.Card;
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount;
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler;

/**
 * View state between the presenter and the attached CardPaymentView instances. Each call is wrapped in
 * a command, recorded according to its strategy, forwarded to every attached view and then kept or
 * dropped. A view that attaches later, for example after recreation, receives whatever commands
 * are still queued.
 */
public class CardPaymentViewState extends MvpViewState<CardPaymentView> implements CardPaymentView {
    /**
     * Kept after delivery, so a reattached view shows the progress again until a later command of
     * this type replaces it.
     */
    @Override
    public void showCommissionProgress() {
        ShowCommissionProgressCommand showCommissionProgressCommand = new ShowCommissionProgressCommand();
        // Called before the view check, so the command is queued even with no view attached. Under
        // AddToEndSingleStrategy, any earlier ShowCommissionProgressCommand still queued is
        // removed and this one is appended at the end.
        viewCommands.beforeApply(showCommissionProgressCommand);

        // With no view attached the method stops here. The command stays queued for the next view
        // that attaches, and because afterApply is skipped, even a one-shot command waits until
        // then.
        if (hasNotView()) {
            return;
        }

        // Views that are already attached get the call directly, not through apply, so they are
        // not sent the whole queue again.
        for (CardPaymentView control : views) {
            control.showCommissionProgress();
        }

        // Runs only after every attached view has been called. For a one-shot strategy it removes
        // the command from the queue, and for add-to-end-single it leaves it in place for later
        // attaches.
        viewCommands.afterApply(showCommissionProgressCommand);
    }

    /**
     * The string passed to super is the command's tag and the class is its strategy. Every command
     * class below follows this shape, differing only in the arguments it stores.
     */
    public class ShowCommissionProgressCommand extends ViewCommand<CardPaymentView> {
        public ShowCommissionProgressCommand() {
            super("showCommissionProgress", AddToEndSingleStrategy.class);
        }

        /**
         * Run when the queue restores this command onto a view that attaches later, whereas the
         * live path above calls views directly.
         */
        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCommissionProgress();
        }
    }

    /**
     * One-shot, so it is never replayed to a view recreated after delivery. If no view is
     * attached, it reaches the first view to attach and is then dropped.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<CardPaymentView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * This is the two-argument overload. The one-argument showMessage uses ShowMessage1Command
     * with the same tag and strategy, so both are one-shot and neither displaces the other in the
     * queue.
     */
    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<CardPaymentView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    /**
     * One-shot, unlike showEmptyCards, which uses SkipStrategy. A showEmpty made with no view
     * attached still reaches the next view to attach, but a showEmptyCards made then reaches no
     * view.
     */
    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<CardPaymentView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * The no-argument showError is one-shot, while showError(String) keeps its last message
     * queued. The two use different command classes, so queuing one never removes the other.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<CardPaymentView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showError();
        }
    }

    /**
     * One-shot even though it carries a flag. The value b is delivered once and not restored on
     * reattach, so a recreated view does not get the authorized state from this queue.
     */
    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    public class SetAuthorizedCommand extends ViewCommand<CardPaymentView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    /**
     * One-shot: a close issued while no view is attached goes to the next view that attaches, then
     * leaves the queue.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<CardPaymentView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.close();
        }
    }

    /**
     * showLoading and hideLoading are separate add-to-end-single classes, so each keeps its own
     * last entry and their order in the queue decides the final state on reattach. For example,
     * showLoading then hideLoading leaves [ShowLoading, HideLoading], so a reattached view shows
     * and then hides loading. A further showLoading removes the first entry and gives
     * [HideLoading, ShowLoading], so loading ends up shown.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand<CardPaymentView> {
        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Keeps only the latest code. After showErrorCode(1) and then showErrorCode(2), the queue
     * holds just the second command, so a reattached view is given 2.
     */
    @Override
    public void showErrorCode(int text) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showErrorCode(text);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCodeCommand extends ViewCommand<CardPaymentView> {
        public final int text;

        ShowErrorCodeCommand(int text) {
            super("showErrorCode", AddToEndSingleStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showErrorCode(text);
        }
    }

    /**
     * One-shot, so a recreated view is not told of the success again. The publicKey and amount
     * stay in the queue only until one view receives the command.
     */
    @Override
    public void showPaymentSuccess(String publicKey, MoneyAmount amount) {
        ShowPaymentSuccessCommand command = new ShowPaymentSuccessCommand(publicKey, amount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showPaymentSuccess(publicKey, amount);
        }

        viewCommands.afterApply(command);
    }

    public class ShowPaymentSuccessCommand extends ViewCommand<CardPaymentView> {
        public final String publicKey;
        public final MoneyAmount amount;

        ShowPaymentSuccessCommand(String publicKey, MoneyAmount amount) {
            super("showPaymentSuccess", OneExecutionStateStrategy.class);

            this.publicKey = publicKey;
            this.amount = amount;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showPaymentSuccess(publicKey, amount);
        }
    }

    /**
     * The latest amount stays queued and is applied again on every attach. A newer showAmount
     * replaces the older command rather than adding a second one.
     */
    @Override
    public void showAmount(MoneyAmount amount) {
        ShowAmountCommand command = new ShowAmountCommand(amount);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showAmount(amount);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAmountCommand extends ViewCommand<CardPaymentView> {
        public final MoneyAmount amount;

        ShowAmountCommand(MoneyAmount amount) {
            super("showAmount", AddToEndSingleStrategy.class);

            this.amount = amount;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showAmount(amount);
        }
    }

    /**
     * One-shot: the handler reference is held in the queue only until a view receives it, then it
     * is dropped along with the command.
     */
    @Override
    public void showConfirmation(PayConfirmationHandler handler) {
        ShowConfirmationCommand command = new ShowConfirmationCommand(handler);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showConfirmation(handler);
        }

        viewCommands.afterApply(command);
    }

    public class ShowConfirmationCommand extends ViewCommand<CardPaymentView> {
        public final PayConfirmationHandler handler;

        ShowConfirmationCommand(PayConfirmationHandler handler) {
            super("showConfirmation", OneExecutionStateStrategy.class);

            this.handler = handler;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showConfirmation(handler);
        }
    }

    /**
     * Add-to-end-single like showAmount but with its own class, so both the last fee and the last
     * amount are restored on reattach, in the order they were last sent.
     */
    @Override
    public void showFee(MoneyAmount fee) {
        ShowFeeCommand command = new ShowFeeCommand(fee);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showFee(fee);
        }

        viewCommands.afterApply(command);
    }

    public class ShowFeeCommand extends ViewCommand<CardPaymentView> {
        public final MoneyAmount fee;

        ShowFeeCommand(MoneyAmount fee) {
            super("showFee", AddToEndSingleStrategy.class);

            this.fee = fee;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showFee(fee);
        }
    }

    /**
     * showTitle and hideTitle each keep a single queued entry. If hideTitle came after the last
     * showTitle, a reattached view is given the title and then hides it. The reverse order leaves
     * the title shown.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class ShowTitleCommand extends ViewCommand<CardPaymentView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showTitle(title);
        }
    }

    /**
     * Shares its tag with the no-argument showError, but add-to-end-single matches by command
     * class, so this command replaces only an earlier showError(String). The last message is
     * replayed on each attach.
     */
    @Override
    public void showError(String error) {
        ShowError1Command command = new ShowError1Command(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowError1Command extends ViewCommand<CardPaymentView> {
        public final String error;

        ShowError1Command(String error) {
            super("showError", AddToEndSingleStrategy.class);

            this.error = error;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * Only the last visibility flag is kept. After setProgressVisible(true) and then
     * setProgressVisible(false), only the false command remains, so a reattached view is given
     * false. showProgress and hideProgress are one-shot, so among these three, only this flag
     * reaches a view after recreation.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    public class SetProgressVisibleCommand extends ViewCommand<CardPaymentView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    /**
     * The last enabled flag is kept and applied again whenever a view attaches.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<CardPaymentView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * One-shot, unlike setButtonEnabled and setCardSaveEnabled. This enabled value reaches a view
     * once and is not restored after recreation.
     */
    @Override
    public void setFieldsEnabled(boolean enabled) {
        SetFieldsEnabledCommand command = new SetFieldsEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setFieldsEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetFieldsEnabledCommand extends ViewCommand<CardPaymentView> {
        public final boolean enabled;

        SetFieldsEnabledCommand(boolean enabled) {
            super("setFieldsEnabled", OneExecutionStateStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setFieldsEnabled(enabled);
        }
    }

    /**
     * Add-to-end-single, so a later call replaces the queued flag and the newest value is restored
     * on reattach.
     */
    @Override
    public void showSaveCardOption(boolean show) {
        ShowSaveCardOptionCommand command = new ShowSaveCardOptionCommand(show);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showSaveCardOption(show);
        }

        viewCommands.afterApply(command);
    }

    public class ShowSaveCardOptionCommand extends ViewCommand<CardPaymentView> {
        public final boolean show;

        ShowSaveCardOptionCommand(boolean show) {
            super("showSaveCardOption", AddToEndSingleStrategy.class);

            this.show = show;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showSaveCardOption(show);
        }
    }

    /**
     * Same replacement rule as showSaveCardOption, but with its own class, so each of the two
     * flags keeps its own latest value.
     */
    @Override
    public void setCardSaveEnabled(boolean enabled) {
        SetCardSaveEnabledCommand command = new SetCardSaveEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setCardSaveEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetCardSaveEnabledCommand extends ViewCommand<CardPaymentView> {
        public final boolean enabled;

        SetCardSaveEnabledCommand(boolean enabled) {
            super("setCardSaveEnabled", AddToEndSingleStrategy.class);

            this.enabled = enabled;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setCardSaveEnabled(enabled);
        }
    }

    /**
     * Ordered against ShowLoadingCommand as traced in showLoading.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    public class HideLoadingCommand extends ViewCommand<CardPaymentView> {
        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * Add-to-end-single with no argument, so repeated calls leave a single entry. No code in this
     * class removes that entry, so it is replayed on each later attach while it stays queued.
     */
    @Override
    public void showNoNetwork() {
        ShowNoNetworkCommand command = new ShowNoNetworkCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showNoNetwork();
        }

        viewCommands.afterApply(command);
    }

    public class ShowNoNetworkCommand extends ViewCommand<CardPaymentView> {
        ShowNoNetworkCommand() {
            super("showNoNetwork", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showNoNetwork();
        }
    }

    /**
     * Repeated calls collapse into one queued entry, which is applied again on every attach.
     */
    @Override
    public void showCardScreen() {
        ShowCardScreenCommand command = new ShowCardScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCardScreen();
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardScreenCommand extends ViewCommand<CardPaymentView> {
        ShowCardScreenCommand() {
            super("showCardScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCardScreen();
        }
    }

    /**
     * One-shot, so opening the result happens once even if the view is later recreated. With no
     * view attached, it waits for the first view that attaches.
     */
    @Override
    public void openPaymentResult() {
        OpenPaymentResultCommand command = new OpenPaymentResultCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.openPaymentResult();
        }

        viewCommands.afterApply(command);
    }

    public class OpenPaymentResultCommand extends ViewCommand<CardPaymentView> {
        OpenPaymentResultCommand() {
            super("openPaymentResult", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.openPaymentResult();
        }
    }

    /**
     * One-shot and delivered once, in the same way as showDone.
     */
    @Override
    public void showBack() {
        ShowBackCommand command = new ShowBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showBack();
        }

        viewCommands.afterApply(command);
    }

    public class ShowBackCommand extends ViewCommand<CardPaymentView> {
        ShowBackCommand() {
            super("showBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showBack();
        }
    }

    /**
     * One-shot: once delivered, it is gone from the queue.
     */
    @Override
    public void showDone() {
        ShowDoneCommand command = new ShowDoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showDone();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDoneCommand extends ViewCommand<CardPaymentView> {
        ShowDoneCommand() {
            super("showDone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showDone();
        }
    }

    /**
     * Paired with showTitle as traced there.
     */
    @Override
    public void hideTitle() {
        HideTitleCommand command = new HideTitleCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.hideTitle();
        }

        viewCommands.afterApply(command);
    }

    public class HideTitleCommand extends ViewCommand<CardPaymentView> {
        HideTitleCommand() {
            super("hideTitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.hideTitle();
        }
    }

    /**
     * One-shot, so replay from this queue never hides the content again on a recreated view,
     * unlike hideTitle, which stays queued.
     */
    @Override
    public void hideContent() {
        HideContentCommand command = new HideContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.hideContent();
        }

        viewCommands.afterApply(command);
    }

    public class HideContentCommand extends ViewCommand<CardPaymentView> {
        HideContentCommand() {
            super("hideContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.hideContent();
        }
    }

    /**
     * One-shot, matching the annotation in CardPaymentView.
     */
    @Override
    public void showCardLoadingProgress() {
        ShowCardLoadingProgressCommand command = new ShowCardLoadingProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCardLoadingProgress();
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardLoadingProgressCommand extends ViewCommand<CardPaymentView> {
        ShowCardLoadingProgressCommand() {
            super("showCardLoadingProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCardLoadingProgress();
        }
    }

    /**
     * One-shot, like showProgress, so neither call survives delivery. A view recreated while
     * progress is running does not get either command from the queue.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<CardPaymentView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Under SkipStrategy, beforeApply does not queue the command. If no view is attached, the
     * early return means no view ever receives it. If views are attached, they are called directly
     * and afterApply has nothing to remove.
     */
    @Override
    public void showEmptyCards() {
        ShowEmptyCardsCommand command = new ShowEmptyCardsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showEmptyCards();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Because this command is never queued, its apply is not reached through restoring the queue.
     */
    public class ShowEmptyCardsCommand extends ViewCommand<CardPaymentView> {
        ShowEmptyCardsCommand() {
            super("showEmptyCards", SkipStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showEmptyCards();
        }
    }

    @Override
    public void showCardsError() {
        ShowCardsErrorCommand command = new ShowCardsErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCardsError();
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardsErrorCommand extends ViewCommand<CardPaymentView> {
        ShowCardsErrorCommand() {
            super("showCardsError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCardsError();
        }
    }

    /**
     * The three values stay in the queue only while no view has received them, and afterApply
     * removes the command once it is delivered.
     */
    @Override
    public void showCardDetails(String cvv, String expDate, String holderName) {
        ShowCardDetailsCommand command = new ShowCardDetailsCommand(cvv, expDate, holderName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCardDetails(cvv, expDate, holderName);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardDetailsCommand extends ViewCommand<CardPaymentView> {
        public final String cvv;
        public final String expDate;
        public final String holderName;

        ShowCardDetailsCommand(String cvv, String expDate, String holderName) {
            super("showCardDetails", OneExecutionStateStrategy.class);

            this.cvv = cvv;
            this.expDate = expDate;
            this.holderName = holderName;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCardDetails(cvv, expDate, holderName);
        }
    }

    /**
     * One-shot: the card reference reaches the first view to get the command and is not kept
     * afterward.
     */
    @Override
    public void showCard(Card card) {
        ShowCardCommand command = new ShowCardCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCard(card);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardCommand extends ViewCommand<CardPaymentView> {
        public final Card card;

        ShowCardCommand(Card card) {
            super("showCard", OneExecutionStateStrategy.class);

            this.card = card;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCard(card);
        }
    }

    /**
     * The command keeps the same list reference that was passed in. A caller that changes that
     * list before a view attaches therefore changes what that view receives.
     */
    @Override
    public void showCards(List<Card> cards) {
        ShowCardsCommand command = new ShowCardsCommand(cards);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showCards(cards);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCardsCommand extends ViewCommand<CardPaymentView> {
        public final List<Card> cards;

        ShowCardsCommand(List<Card> cards) {
            super("showCards", OneExecutionStateStrategy.class);

            this.cards = cards;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showCards(cards);
        }
    }

    /**
     * One-argument overload with its own one-shot class. See the two-argument showMessage.
     */
    @Override
    public void showMessage(String message) {
        ShowMessage1Command command = new ShowMessage1Command(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessage1Command extends ViewCommand<CardPaymentView> {
        public final String message;

        ShowMessage1Command(String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showMessage(message);
        }
    }

    /**
     * One-shot, so the heading is not restored on reattach unless showHeading is called again.
     */
    @Override
    public void showHeading(String heading) {
        ShowHeadingCommand command = new ShowHeadingCommand(heading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showHeading(heading);
        }

        viewCommands.afterApply(command);
    }

    public class ShowHeadingCommand extends ViewCommand<CardPaymentView> {
        public final String heading;

        ShowHeadingCommand(String heading) {
            super("showHeading", OneExecutionStateStrategy.class);

            this.heading = heading;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showHeading(heading);
        }
    }

    /**
     * Among the calls CardPaymentView itself declares, this is the only add-to-end-single one. For
     * example, setEditable(false) followed by setEditable(true) leaves a single queued command
     * with true.
     */
    @Override
    public void setEditable(boolean editable) {
        SetEditableCommand command = new SetEditableCommand(editable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.setEditable(editable);
        }

        viewCommands.afterApply(command);
    }

    public class SetEditableCommand extends ViewCommand<CardPaymentView> {
        public final boolean editable;

        SetEditableCommand(boolean editable) {
            super("setEditable", AddToEndSingleStrategy.class);

            this.editable = editable;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.setEditable(editable);
        }
    }

    /**
     * One-shot: a hide issued with no view attached reaches the next view that attaches and is
     * then dropped.
     */
    @Override
    public void hideCards() {
        HideCardsCommand command = new HideCardsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.hideCards();
        }

        viewCommands.afterApply(command);
    }

    public class HideCardsCommand extends ViewCommand<CardPaymentView> {
        HideCardsCommand() {
            super("hideCards", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.hideCards();
        }
    }

    /**
     * One-shot, so a reset sent before a view attaches is applied once to that view, and not again
     * on later recreation.
     */
    @Override
    public void resetCardInput() {
        ResetCardInputCommand command = new ResetCardInputCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.resetCardInput();
        }

        viewCommands.afterApply(command);
    }

    public class ResetCardInputCommand extends ViewCommand<CardPaymentView> {
        ResetCardInputCommand() {
            super("resetCardInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.resetCardInput();
        }
    }

    /**
     * The number is held in the queue only until a view receives it. The one-shot strategy then
     * removes the command.
     */
    @Override
    public void showNumberError(String number) {
        ShowNumberErrorCommand command = new ShowNumberErrorCommand(number);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showNumberError(number);
        }

        viewCommands.afterApply(command);
    }

    public class ShowNumberErrorCommand extends ViewCommand<CardPaymentView> {
        public final String number;

        ShowNumberErrorCommand(String number) {
            super("showNumberError", OneExecutionStateStrategy.class);

            this.number = number;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showNumberError(number);
        }
    }

    /**
     * One-shot: delivered to the attached views, or held for the first view that attaches.
     */
    @Override
    public void openFioPay() {
        OpenFioPayCommand command = new OpenFioPayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.openFioPay();
        }

        viewCommands.afterApply(command);
    }

    public class OpenFioPayCommand extends ViewCommand<CardPaymentView> {
        OpenFioPayCommand() {
            super("openFioPay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.openFioPay();
        }
    }

    /**
     * One-shot, so the required flag reaches a view once. A recreated view needs a new call to get
     * it again.
     */
    @Override
    public void showAutoPaymentRequired(boolean required) {
        ShowAutoPaymentRequiredCommand command = new ShowAutoPaymentRequiredCommand(required);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardPaymentView view : views) {
            view.showAutoPaymentRequired(required);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAutoPaymentRequiredCommand extends ViewCommand<CardPaymentView> {
        public final boolean required;

        ShowAutoPaymentRequiredCommand(boolean required) {
            super("showAutoPaymentRequired", OneExecutionStateStrategy.class);
            this.required = required;
        }

        @Override
        public void apply(CardPaymentView mvpView) {
            mvpView.showAutoPaymentRequired(required);
        }
    }
}
