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
 * View state between the presenter and the attached CardsView2 instances. Each call is wrapped in
 * a command, recorded according to its strategy, forwarded to every attached view and then kept or
 * dropped. A view that attaches later, for example after recreation, receives whatever commands
 * are still queued.
 */
public class PaymentViewState extends MvpViewState<CardsView2> implements CardsView2{
    @Override
    public void showCommissionError() {
        // A new command is built on every call so its arguments can be replayed later without the
        // caller.
        ShowCommissionErrorCommand showCommissionErrorCommand = new ShowCommissionErrorCommand();
        // Recording has to come before the early return. Otherwise a call made while no view is
        // attached would be lost instead of replayed on attach.
        viewCommands.beforeApply(showCommissionErrorCommand);

        // With no view attached nothing is forwarded and afterApply is skipped, so the command
        // stays queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showCommissionError();
        }

        // Reached only after every attached view has handled the call. For one-shot strategies
        // this is where the command leaves the queue.
        viewCommands.afterApply(showCommissionErrorCommand);
    }

    /**
     * One-shot navigation. If no view is attached it waits and runs once on the next attach. After
     * delivery it is removed, so a recreated view does not navigate again.
     */
    @Override
    public void goToFioScreen() {
        GoToFioScreenCommand goToFioScreenCommand = new GoToFioScreenCommand();
        viewCommands.beforeApply(goToFioScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.goToFioScreen();
        }

        viewCommands.afterApply(goToFioScreenCommand);
    }

    /**
     * One-shot, like the navigation calls. A view attached after delivery is not asked for new
     * card input again.
     */
    @Override
    public void requestNewCardInput() {
        RequestNewCardInputCommand requestNewCardInputCommand = new RequestNewCardInputCommand();
        viewCommands.beforeApply(requestNewCardInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.requestNewCardInput();
        }

        viewCommands.afterApply(requestNewCardInputCommand);
    }

    /**
     * Kept only until it has been applied to a view once, so it never repeats on reattach.
     */
    public class GoToFioScreenCommand extends ViewCommand<CardsView2> {
        public GoToFioScreenCommand() {
            super("goToFioScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.goToFioScreen();
        }
    }

    /**
     * Stays queued after delivery, so each newly attached view shows the error again until a later
     * command of this type replaces it.
     */
    public class ShowCommissionErrorCommand extends ViewCommand<CardsView2> {
        public ShowCommissionErrorCommand() {
            super("showCommissionError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCommissionError();
        }
    }

    public class RequestNewCardInputCommand extends ViewCommand<CardsView2> {
        public RequestNewCardInputCommand() {
            super("requestNewCardInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.requestNewCardInput();
        }
    }

    /**
     * SkipStrategy records nothing. A call made while no view is attached is dropped and never
     * replayed.
     */
    @Override
    public void enterOtherName() {
        EnterOtherNameCommand enterOtherNameCommand = new EnterOtherNameCommand();
        viewCommands.beforeApply(enterOtherNameCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.enterOtherName();
        }

        viewCommands.afterApply(enterOtherNameCommand);
    }

    /**
     * One-shot screen start. It is queued while detached and removed after the first delivery.
     */
    @Override
    public void startGroupPayErrorScreen() {
        StartGroupPayErrorScreenCommand startGroupPayErrorScreenCommand = new StartGroupPayErrorScreenCommand();
        viewCommands.beforeApply(startGroupPayErrorScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.startGroupPayErrorScreen();
        }

        viewCommands.afterApply(startGroupPayErrorScreenCommand);
    }

    /**
     * One-shot. A view attached after delivery does not receive this card again.
     */
    @Override
    public void setCard(Card card) {
        SetCardCommand setCardCommand = new SetCardCommand(card);
        viewCommands.beforeApply(setCardCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCard(card);
        }

        viewCommands.afterApply(setCardCommand);
    }

    /**
     * Only the latest amount of this type is kept, and it is replayed to every view that attaches.
     */
    @Override
    public void setFinesMoneyAmount(MoneyAmount finesMoneyAmount) {
        SetFinesMoneyAmountCommand setFinesMoneyAmountCommand = new SetFinesMoneyAmountCommand(finesMoneyAmount);
        viewCommands.beforeApply(setFinesMoneyAmountCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setFinesMoneyAmount(finesMoneyAmount);
        }

        viewCommands.afterApply(setFinesMoneyAmountCommand);
    }

    /**
     * The command holds the caller's list itself, not a copy. Changes made to the list before a
     * queued replay are what the view receives.
     */
    @Override
    public void showOtherCards(List<Card> list) {
        ShowOtherCardsCommand showOtherCardsCommand = new ShowOtherCardsCommand(list);
        viewCommands.beforeApply(showOtherCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showOtherCards(list);
        }

        viewCommands.afterApply(showOtherCardsCommand);
    }

    /**
     * Only the latest text of this type is kept. The default-text call uses a different command,
     * so both may stay queued and replay in call order, the later one applied last.
     */
    @Override
    public void setPayBtnTextWithMoney(String text) {
        SetPayBtnTextWithMoneyCommand setPayBtnTextWithMoneyCommand = new SetPayBtnTextWithMoneyCommand(text);
        viewCommands.beforeApply(setPayBtnTextWithMoneyCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setPayBtnTextWithMoney(text);
        }

        viewCommands.afterApply(setPayBtnTextWithMoneyCommand);
    }

    /**
     * One-shot. A network error raised while detached is shown once on attach, not on every
     * reattach.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    /**
     * Only the latest flag is kept, so a reattached view gets the final shown or hidden state, not
     * every toggle.
     */
    @Override
    public void showErrorCard(boolean show) {
        ShowErrorCardCommand showErrorCardCommand = new ShowErrorCardCommand(show);
        viewCommands.beforeApply(showErrorCardCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showErrorCard(show);
        }

        viewCommands.afterApply(showErrorCardCommand);
    }

    /**
     * One-shot. The card id is delivered once and is not re-sent to a recreated view.
     */
    @Override
    public void setCardWithRequiredCvc(String cardId) {
        SetCardWithRequiredCvcCommand setCardWithRequiredCvcCommand = new SetCardWithRequiredCvcCommand(cardId);
        viewCommands.beforeApply(setCardWithRequiredCvcCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCardWithRequiredCvc(cardId);
        }

        viewCommands.afterApply(setCardWithRequiredCvcCommand);
    }

    /**
     * One-shot alert. The flag travels with it, and it is removed once shown.
     */
    @Override
    public void showPaymentAmountChangedAlert(boolean flag) {
        ShowPaymentAmountChangedAlertCommand showPaymentAmountChangedAlertCommand = new ShowPaymentAmountChangedAlertCommand(flag);
        viewCommands.beforeApply(showPaymentAmountChangedAlertCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showPaymentAmountChangedAlert(flag);
        }

        viewCommands.afterApply(showPaymentAmountChangedAlertCommand);
    }

    /**
     * One-shot. A view attached after delivery does not get the payer again.
     */
    @Override
    public void showPayer(String payer) {
        ShowPayerCommand showPayerCommand = new ShowPayerCommand(payer);
        viewCommands.beforeApply(showPayerCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showPayer(payer);
        }

        viewCommands.afterApply(showPayerCommand);
    }

    /**
     * The latest visibility is kept and reapplied to every view that attaches.
     */
    @Override
    public void setGooglePaySectionVisible(boolean visible) {
        SetGooglePaySectionVisibleCommand setGooglePaySectionVisibleCommand = new SetGooglePaySectionVisibleCommand(visible);
        viewCommands.beforeApply(setGooglePaySectionVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setGooglePaySectionVisible(visible);
        }

        viewCommands.afterApply(setGooglePaySectionVisibleCommand);
    }

    /**
     * The latest visibility is kept and reapplied to every view that attaches.
     */
    @Override
    public void setGooglePayProgressVisible(boolean visible) {
        SetGooglePayProgressVisibleCommand setGooglePayProgressVisibleCommand = new SetGooglePayProgressVisibleCommand(visible);
        viewCommands.beforeApply(setGooglePayProgressVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setGooglePayProgressVisible(visible);
        }

        viewCommands.afterApply(setGooglePayProgressVisibleCommand);
    }

    /**
     * Kept after delivery until another default-text call replaces it. See the note on the
     * text-with-money call about replay order.
     */
    @Override
    public void setPayBtnDefaultText() {
        SetPayBtnDefaultTextCommand setPayBtnDefaultTextCommand = new SetPayBtnDefaultTextCommand();
        viewCommands.beforeApply(setPayBtnDefaultTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setPayBtnDefaultText();
        }

        viewCommands.afterApply(setPayBtnDefaultTextCommand);
    }

    /**
     * Kept after delivery, so a reattached view shows the progress again until a later command of
     * this type replaces it.
     */
    @Override
    public void showCommissionProgress() {
        ShowCommissionProgressCommand showCommissionProgressCommand = new ShowCommissionProgressCommand();
        viewCommands.beforeApply(showCommissionProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showCommissionProgress();
        }

        viewCommands.afterApply(showCommissionProgressCommand);
    }

    /**
     * Kept after delivery and reapplied on attach until a later command of this type replaces it.
     */
    @Override
    public void setCommissionDetailsDefaultText() {
        SetCommissionDetailsDefaultTextCommand setCommissionDetailsDefaultTextCommand = new SetCommissionDetailsDefaultTextCommand();
        viewCommands.beforeApply(setCommissionDetailsDefaultTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCommissionDetailsDefaultText();
        }

        viewCommands.afterApply(setCommissionDetailsDefaultTextCommand);
    }

    /**
     * The latest visibility is kept and reapplied on attach.
     */
    @Override
    public void setCardSelectorVisible(boolean visible) {
        SetCardSelectorVisibleCommand setCardSelectorVisibleCommand = new SetCardSelectorVisibleCommand(visible);
        viewCommands.beforeApply(setCardSelectorVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCardSelectorVisible(visible);
        }

        viewCommands.afterApply(setCardSelectorVisibleCommand);
    }

    /**
     * One-shot alert, shown at most once even if the view is recreated.
     */
    @Override
    public void showGooglePayErrorAlert() {
        ShowGooglePayErrorAlertCommand showGooglePayErrorAlertCommand = new ShowGooglePayErrorAlertCommand();
        viewCommands.beforeApply(showGooglePayErrorAlertCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showGooglePayErrorAlert();
        }

        viewCommands.afterApply(showGooglePayErrorAlertCommand);
    }

    /**
     * One-shot screen start, so the result screen is not reopened on reattach.
     */
    @Override
    public void startResultScreen() {
        StartResultScreenCommand startResultScreenCommand = new StartResultScreenCommand();
        viewCommands.beforeApply(startResultScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.startResultScreen();
        }

        viewCommands.afterApply(startResultScreenCommand);
    }

    /**
     * One-shot. The availability check is triggered once per call, not on every attach.
     */
    @Override
    public void startCheckServiceGooglePayAvailable() {
        StartCheckServiceGooglePayAvailableCommand startCheckServiceGooglePayAvailableCommand = new StartCheckServiceGooglePayAvailableCommand();
        viewCommands.beforeApply(startCheckServiceGooglePayAvailableCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.startCheckServiceGooglePayAvailable();
        }

        viewCommands.afterApply(startCheckServiceGooglePayAvailableCommand);
    }

    /**
     * One-shot. The invalid-scan message is shown once.
     */
    @Override
    public void showScannedInvalid() {
        ShowScannedInvalidCommand showScannedInvalidCommand = new ShowScannedInvalidCommand();
        viewCommands.beforeApply(showScannedInvalidCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showScannedInvalid();
        }

        viewCommands.afterApply(showScannedInvalidCommand);
    }

    /**
     * Separate overload from setCard(Card) with its own command class. Both are one-shot.
     */
    @Override
    public void setCard(String cardName, String cardNumber, String cardExpiry) {
        SetCardDetailsCommand setCardDetailsCommand = new SetCardDetailsCommand(cardName, cardNumber, cardExpiry);
        viewCommands.beforeApply(setCardDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCard(cardName, cardNumber, cardExpiry);
        }

        viewCommands.afterApply(setCardDetailsCommand);
    }

    /**
     * One-shot. If show and dismiss are both issued while detached, both replay in call order on
     * attach, so the dialog ends dismissed.
     */
    @Override
    public void dismissLoaderDialog() {
        DismissLoaderDialogCommand dismissLoaderDialogCommand = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(dismissLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderDialogCommand);
    }

    /**
     * One-shot. See the dismiss call for how the two interleave while detached.
     */
    @Override
    public void showLoaderDialog() {
        ShowLoaderDialogCommand showLoaderDialogCommand = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(showLoaderDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderDialogCommand);
    }

    /**
     * One-shot navigation, not repeated for a recreated view.
     */
    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand openReAuthByEmailScreenCommand = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(openReAuthByEmailScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailScreenCommand);
    }

    /**
     * The latest description is kept and reapplied on attach.
     */
    @Override
    public void setFineDescription(String description) {
        SetFineDescriptionCommand setFineDescriptionCommand = new SetFineDescriptionCommand(description);
        viewCommands.beforeApply(setFineDescriptionCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setFineDescription(description);
        }

        viewCommands.afterApply(setFineDescriptionCommand);
    }

    /**
     * The latest visibility is kept and reapplied on attach.
     */
    @Override
    public void setGooglePayButtonVisible(boolean visible) {
        SetGooglePayButtonVisibleCommand setGooglePayButtonVisibleCommand = new SetGooglePayButtonVisibleCommand(visible);
        viewCommands.beforeApply(setGooglePayButtonVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setGooglePayButtonVisible(visible);
        }

        viewCommands.afterApply(setGooglePayButtonVisibleCommand);
    }

    /**
     * The latest count is kept and reapplied on attach.
     */
    @Override
    public void setFinesCount(int count) {
        SetFinesCountCommand setFinesCountCommand = new SetFinesCountCommand(count);
        viewCommands.beforeApply(setFinesCountCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setFinesCount(count);
        }

        viewCommands.afterApply(setFinesCountCommand);
    }

    /**
     * The latest amount is kept and reapplied on attach.
     */
    @Override
    public void setCommissionAmount(MoneyAmount moneyAmount) {
        SetCommissionAmountCommand setCommissionAmountCommand = new SetCommissionAmountCommand(moneyAmount);
        viewCommands.beforeApply(setCommissionAmountCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.setCommissionAmount(moneyAmount);
        }

        viewCommands.afterApply(setCommissionAmountCommand);
    }

    /**
     * One-shot. The handler reference stays in the queue until delivered, then is released with
     * the command.
     */
    @Override
    public void startPayConfirmation(PayConfirmationHandler payConfirmationHandler) {
        StartPayConfirmationCommand startPayConfirmationCommand = new StartPayConfirmationCommand(payConfirmationHandler);
        viewCommands.beforeApply(startPayConfirmationCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.startPayConfirmation(payConfirmationHandler);
        }

        viewCommands.afterApply(startPayConfirmationCommand);
    }

    /**
     * One-shot. The request id and total are delivered once and not re-sent on reattach.
     */
    @Override
    public void startGooglePayPaymentProcess(String requestId, MoneyAmount commissionTotalAmount) {
        StartGooglePayPaymentProcessCommand startGooglePayPaymentProcessCommand = new StartGooglePayPaymentProcessCommand(requestId, commissionTotalAmount);
        viewCommands.beforeApply(startGooglePayPaymentProcessCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.startGooglePayPaymentProcess(requestId, commissionTotalAmount);
        }

        viewCommands.afterApply(startGooglePayPaymentProcessCommand);
    }

    /**
     * One-shot. Title and message are shown once.
     */
    @Override
    public void showError(String title, String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.showError(title, message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * One-shot navigation, not repeated for a recreated view.
     */
    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand openReAuthBySmsScreenCommand = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(openReAuthBySmsScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 control : views) {
            control.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsScreenCommand);
    }

    public class SetCardWithRequiredCvcCommand extends ViewCommand<CardsView2> {
        public final String cardId;

        public SetCardWithRequiredCvcCommand(String cardId) {
            super("setCardWithRequiredCvc", OneExecutionStateStrategy.class);
            this.cardId = cardId;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCardWithRequiredCvc(cardId);
        }
    }

    /**
     * Never stored, so this command is applied only directly to views attached at call time.
     */
    public class EnterOtherNameCommand extends ViewCommand<CardsView2> {
        public EnterOtherNameCommand() {
            super("enterOtherName", SkipStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.enterOtherName();
        }
    }

    public class StartGroupPayErrorScreenCommand extends ViewCommand<CardsView2> {
        public StartGroupPayErrorScreenCommand() {
            super("startGroupPayErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.startGroupPayErrorScreen();
        }
    }

    /**
     * Holds the card until applied once.
     */
    public class SetCardCommand extends ViewCommand<CardsView2> {
        public final Card card;

        public SetCardCommand(Card card) {
            super("setCard", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCard(card);
        }
    }

    public class SetFinesMoneyAmountCommand extends ViewCommand<CardsView2> {
        public final MoneyAmount finesMoneyAmount;

        public SetFinesMoneyAmountCommand(MoneyAmount finesMoneyAmount) {
            super("setFinesMoneyAmount", AddToEndSingleStrategy.class);
            this.finesMoneyAmount = finesMoneyAmount;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setFinesMoneyAmount(finesMoneyAmount);
        }
    }

    /**
     * Holds the caller's list reference until applied once.
     */
    public class ShowOtherCardsCommand extends ViewCommand<CardsView2> {
        public final List<Card> cards;

        public ShowOtherCardsCommand(List<Card> cards) {
            super("showOtherCards", OneExecutionStateStrategy.class);
            this.cards = cards;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showOtherCards(cards);
        }
    }

    /**
     * Replaced by the next command of this type. The latest text is replayed on every attach.
     */
    public class SetPayBtnTextWithMoneyCommand extends ViewCommand<CardsView2> {
        public final String text;

        public SetPayBtnTextWithMoneyCommand(String text) {
            super("setPayBtnTextWithMoney", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setPayBtnTextWithMoney(text);
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<CardsView2> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Replaced by the next command of this type. The latest flag is replayed on every attach.
     */
    public class ShowErrorCardCommand extends ViewCommand<CardsView2> {
        public final boolean show;

        public ShowErrorCardCommand(boolean show) {
            super("showErrorCard", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showErrorCard(show);
        }
    }

    public class ShowPaymentAmountChangedAlertCommand extends ViewCommand<CardsView2> {
        public final boolean flag;

        public ShowPaymentAmountChangedAlertCommand(boolean flag) {
            super("showPaymentAmountChangedAlert", OneExecutionStateStrategy.class);
            this.flag = flag;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showPaymentAmountChangedAlert(flag);
        }
    }

    public class ShowPayerCommand extends ViewCommand<CardsView2> {
        public final String payer;

        public ShowPayerCommand(String payer) {
            super("showPayer", OneExecutionStateStrategy.class);
            this.payer = payer;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showPayer(payer);
        }
    }

    public class SetGooglePaySectionVisibleCommand extends ViewCommand<CardsView2> {
        public final boolean visible;

        public SetGooglePaySectionVisibleCommand(boolean visible) {
            super("setGooglePaySectionVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setGooglePaySectionVisible(visible);
        }
    }

    public class SetGooglePayProgressVisibleCommand extends ViewCommand<CardsView2> {
        public final boolean visible;

        public SetGooglePayProgressVisibleCommand(boolean visible) {
            super("setGooglePayProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setGooglePayProgressVisible(visible);
        }
    }

    public class SetPayBtnDefaultTextCommand extends ViewCommand<CardsView2> {
        public SetPayBtnDefaultTextCommand() {
            super("setPayBtnDefaultText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setPayBtnDefaultText();
        }
    }

    public class ShowCommissionProgressCommand extends ViewCommand<CardsView2> {
        public ShowCommissionProgressCommand() {
            super("showCommissionProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCommissionProgress();
        }
    }

    public class SetCommissionDetailsDefaultTextCommand extends ViewCommand<CardsView2> {
        public SetCommissionDetailsDefaultTextCommand() {
            super("setCommissionDetailsDefaultText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCommissionDetailsDefaultText();
        }
    }

    public class SetCardSelectorVisibleCommand extends ViewCommand<CardsView2> {
        public final boolean visible;

        public SetCardSelectorVisibleCommand(boolean visible) {
            super("setCardSelectorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCardSelectorVisible(visible);
        }
    }

    public class ShowGooglePayErrorAlertCommand extends ViewCommand<CardsView2> {
        public ShowGooglePayErrorAlertCommand() {
            super("showGooglePayErrorAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showGooglePayErrorAlert();
        }
    }

    public class StartResultScreenCommand extends ViewCommand<CardsView2> {
        public StartResultScreenCommand() {
            super("startResultScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.startResultScreen();
        }
    }

    public class StartCheckServiceGooglePayAvailableCommand extends ViewCommand<CardsView2> {
        public StartCheckServiceGooglePayAvailableCommand() {
            super("startCheckServiceGooglePayAvailable", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.startCheckServiceGooglePayAvailable();
        }
    }

    public class ShowScannedInvalidCommand extends ViewCommand<CardsView2> {
        public ShowScannedInvalidCommand() {
            super("showScannedInvalid", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showScannedInvalid();
        }
    }

    public class SetCardDetailsCommand extends ViewCommand<CardsView2> {
        public final String cardName;
        public final String cardNumber;
        public final String cardExpiry;

        public SetCardDetailsCommand(String cardName, String cardNumber, String cardExpiry) {
            super("setCard", OneExecutionStateStrategy.class);
            this.cardName = cardName;
            this.cardNumber = cardNumber;
            this.cardExpiry = cardExpiry;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCard(cardName, cardNumber, cardExpiry);
        }
    }

    public class DismissLoaderDialogCommand extends ViewCommand<CardsView2> {
        public DismissLoaderDialogCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    public class ShowLoaderDialogCommand extends ViewCommand<CardsView2> {
        public ShowLoaderDialogCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    public class OpenReAuthByEmailScreenCommand extends ViewCommand<CardsView2> {
        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }

    public class SetFineDescriptionCommand extends ViewCommand<CardsView2> {
        public final String description;

        public SetFineDescriptionCommand(String description) {
            super("setFineDescription", AddToEndSingleStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setFineDescription(description);
        }
    }

    public class SetGooglePayButtonVisibleCommand extends ViewCommand<CardsView2> {
        public final boolean visible;

        public SetGooglePayButtonVisibleCommand(boolean visible) {
            super("setGooglePayButtonVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setGooglePayButtonVisible(visible);
        }
    }

    public class SetFinesCountCommand extends ViewCommand<CardsView2> {
        public final int count;

        public SetFinesCountCommand(int count) {
            super("setFinesCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setFinesCount(count);
        }
    }

    public class SetCommissionAmountCommand extends ViewCommand<CardsView2> {
        public final MoneyAmount moneyAmount;

        public SetCommissionAmountCommand(MoneyAmount moneyAmount) {
            super("setCommissionAmount", AddToEndSingleStrategy.class);
            this.moneyAmount = moneyAmount;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCommissionAmount(moneyAmount);
        }
    }

    public class StartPayConfirmationCommand extends ViewCommand<CardsView2> {
        public final PayConfirmationHandler payConfirmationHandler;

        public StartPayConfirmationCommand(PayConfirmationHandler payConfirmationHandler) {
            super("startPayConfirmation", OneExecutionStateStrategy.class);
            this.payConfirmationHandler = payConfirmationHandler;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.startPayConfirmation(payConfirmationHandler);
        }
    }

    /**
     * Holds both arguments until applied once.
     */
    public class StartGooglePayPaymentProcessCommand extends ViewCommand<CardsView2> {
        public final String requestId;
        public final MoneyAmount commissionTotalAmount;

        public StartGooglePayPaymentProcessCommand(String requestId, MoneyAmount commissionTotalAmount) {
            super("startGooglePayPaymentProcess", OneExecutionStateStrategy.class);
            this.requestId = requestId;
            this.commissionTotalAmount = commissionTotalAmount;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.startGooglePayPaymentProcess(requestId, commissionTotalAmount);
        }
    }

    public class ShowErrorCommand extends ViewCommand<CardsView2> {
        public final String title;

        public final String message;

    public ShowErrorCommand(String title, String message) {
        super("showError", OneExecutionStateStrategy.class);
        this.title = title;
        this.message = message;
    }

    @Override
    public void apply(CardsView2 mvpView) {
        mvpView.showError(title, message);
    }
}

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<CardsView2> {
        public OpenReAuthBySmsScreenCommand() {
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }
}
