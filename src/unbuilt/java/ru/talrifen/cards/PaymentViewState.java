package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * View state between the presenter and the attached CardsView2 instances. Each call is wrapped in
 * a command, recorded according to its strategy, forwarded to every attached view and then kept or
 * dropped. A view that attaches later, for example after recreation, receives whatever commands
 * are still queued.
 */
public class PaymentViewState extends MvpViewState<CardsView2> implements CardsView2 {
    @Override
    public void showProgress6() {
        ShowProgress6Command showProgress6Command = new ShowProgress6Command();
        viewCommands.beforeApply(showProgress6Command);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showProgress6();
        }

        viewCommands.afterApply(showProgress6Command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showEmptyCards() {
        ShowEmptyCardsCommand showEmptyCardsCommand = new ShowEmptyCardsCommand();
        viewCommands.beforeApply(showEmptyCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showEmptyCards();
        }

        viewCommands.afterApply(showEmptyCardsCommand);
    }

    @Override
    public void showCardsError() {
        ShowCardsErrorCommand showCardsErrorCommand = new ShowCardsErrorCommand();
        viewCommands.beforeApply(showCardsErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCardsError();
        }

        viewCommands.afterApply(showCardsErrorCommand);
    }

    @Override
    public void showCardDetails(String cvv, String expDate, String holderName) {
        ShowCardDetailsCommand showCardDetailsCommand = new ShowCardDetailsCommand(cvv, expDate, holderName);
        viewCommands.beforeApply(showCardDetailsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCardDetails(cvv, expDate, holderName);
        }

        viewCommands.afterApply(showCardDetailsCommand);
    }

    @Override
    public void showCard(ru.tinkoff.mcp.domain.card.Card card) {
        ShowCardCommand showCardCommand = new ShowCardCommand(card);
        viewCommands.beforeApply(showCardCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCard(card);
        }

        viewCommands.afterApply(showCardCommand);
    }

    @Override
    public void showCards(java.util.List<ru.tinkoff.mcp.domain.card.Card> cards) {
        ShowCardsCommand showCardsCommand = new ShowCardsCommand(cards);
        viewCommands.beforeApply(showCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCards(cards);
        }

        viewCommands.afterApply(showCardsCommand);
    }

    @Override
    public void showMessage(String message) {
        ShowMessageCommand1 showMessageCommand1 = new ShowMessageCommand1(message);
        viewCommands.beforeApply(showMessageCommand1);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(showMessageCommand1);
    }

    @Override
    public void showHeading(String heading) {
        ShowHeadingCommand showHeadingCommand = new ShowHeadingCommand(heading);
        viewCommands.beforeApply(showHeadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showHeading(heading);
        }

        viewCommands.afterApply(showHeadingCommand);
    }

    @Override
    public void setEditable(boolean editable) {
        SetEditableCommand setEditableCommand = new SetEditableCommand(editable);
        viewCommands.beforeApply(setEditableCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setEditable(editable);
        }

        viewCommands.afterApply(setEditableCommand);
    }

    @Override
    public void hideCards() {
        HideCardsCommand hideCardsCommand = new HideCardsCommand();
        viewCommands.beforeApply(hideCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.hideCards();
        }

        viewCommands.afterApply(hideCardsCommand);
    }

    @Override
    public void resetCardInput() {
        ResetCardInputCommand resetCardInputCommand = new ResetCardInputCommand();
        viewCommands.beforeApply(resetCardInputCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.resetCardInput();
        }

        viewCommands.afterApply(resetCardInputCommand);
    }

    @Override
    public void showNumberError(String number) {
        ShowNumberErrorCommand showNumberErrorCommand = new ShowNumberErrorCommand(number);
        viewCommands.beforeApply(showNumberErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showNumberError(number);
        }

        viewCommands.afterApply(showNumberErrorCommand);
    }

    @Override
    public void openFioPay() {
        OpenFioPayCommand openFioPayCommand = new OpenFioPayCommand();
        viewCommands.beforeApply(openFioPayCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.openFioPay();
        }

        viewCommands.afterApply(openFioPayCommand);
    }

    @Override
    public void showAutoPaymentRequired(boolean required) {
        ShowAutoPaymentRequiredCommand showAutoPaymentRequiredCommand = new ShowAutoPaymentRequiredCommand(required);
        viewCommands.beforeApply(showAutoPaymentRequiredCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showAutoPaymentRequired(required);
        }

        viewCommands.afterApply(showAutoPaymentRequiredCommand);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    @Override
    public void showErrorCode(int text) {
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(text);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showErrorCode(text);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void showPaymentSuccess(String publicKey, ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount) {
        ShowPaymentSuccessCommand showPaymentSuccessCommand = new ShowPaymentSuccessCommand(publicKey, amount);
        viewCommands.beforeApply(showPaymentSuccessCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showPaymentSuccess(publicKey, amount);
        }

        viewCommands.afterApply(showPaymentSuccessCommand);
    }

    @Override
    public void showAmount(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount) {
        ShowAmountCommand showAmountCommand = new ShowAmountCommand(amount);
        viewCommands.beforeApply(showAmountCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showAmount(amount);
        }

        viewCommands.afterApply(showAmountCommand);
    }

    @Override
    public void showConfirmation(ru.tinkoff.mcp.payment.base.PayConfirmationHandler handler) {
        ShowConfirmationCommand showConfirmationCommand = new ShowConfirmationCommand(handler);
        viewCommands.beforeApply(showConfirmationCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showConfirmation(handler);
        }

        viewCommands.afterApply(showConfirmationCommand);
    }

    @Override
    public void showFee(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount fee) {
        ShowFeeCommand showFeeCommand = new ShowFeeCommand(fee);
        viewCommands.beforeApply(showFeeCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showFee(fee);
        }

        viewCommands.afterApply(showFeeCommand);
    }

    @Override
    public void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        viewCommands.beforeApply(showTitleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(showTitleCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand1 showErrorCommand1 = new ShowErrorCommand1(error);
        viewCommands.beforeApply(showErrorCommand1);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(showErrorCommand1);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand setProgressVisibleCommand = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(setProgressVisibleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(setProgressVisibleCommand);
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand setButtonEnabledCommand = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(setButtonEnabledCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(setButtonEnabledCommand);
    }

    @Override
    public void setFieldsEnabled(boolean enabled) {
        SetFieldsEnabledCommand setFieldsEnabledCommand = new SetFieldsEnabledCommand(enabled);
        viewCommands.beforeApply(setFieldsEnabledCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setFieldsEnabled(enabled);
        }

        viewCommands.afterApply(setFieldsEnabledCommand);
    }

    @Override
    public void showSaveCardOption(boolean show) {
        ShowSaveCardOptionCommand showSaveCardOptionCommand = new ShowSaveCardOptionCommand(show);
        viewCommands.beforeApply(showSaveCardOptionCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showSaveCardOption(show);
        }

        viewCommands.afterApply(showSaveCardOptionCommand);
    }

    @Override
    public void setCardSaveEnabled(boolean enabled) {
        SetCardSaveEnabledCommand setCardSaveEnabledCommand = new SetCardSaveEnabledCommand(enabled);
        viewCommands.beforeApply(setCardSaveEnabledCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setCardSaveEnabled(enabled);
        }

        viewCommands.afterApply(setCardSaveEnabledCommand);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    @Override
    public void showNoNetwork() {
        ShowNoNetworkCommand showNoNetworkCommand = new ShowNoNetworkCommand();
        viewCommands.beforeApply(showNoNetworkCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showNoNetwork();
        }

        viewCommands.afterApply(showNoNetworkCommand);
    }

    @Override
    public void showCardScreen() {
        ShowCardScreenCommand showCardScreenCommand = new ShowCardScreenCommand();
        viewCommands.beforeApply(showCardScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCardScreen();
        }

        viewCommands.afterApply(showCardScreenCommand);
    }

    @Override
    public void close3() {
        Close3Command close3Command = new Close3Command();
        viewCommands.beforeApply(close3Command);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.close3();
        }

        viewCommands.afterApply(close3Command);
    }

    @Override
    public void showBack() {
        ShowBackCommand showBackCommand = new ShowBackCommand();
        viewCommands.beforeApply(showBackCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showBack();
        }

        viewCommands.afterApply(showBackCommand);
    }

    @Override
    public void showDone() {
        ShowDoneCommand showDoneCommand = new ShowDoneCommand();
        viewCommands.beforeApply(showDoneCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showDone();
        }

        viewCommands.afterApply(showDoneCommand);
    }

    @Override
    public void showCommissionProgress() {
        ShowCommissionProgressCommand showCommissionProgressCommand = new ShowCommissionProgressCommand();
        viewCommands.beforeApply(showCommissionProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showCommissionProgress();
        }

        viewCommands.afterApply(showCommissionProgressCommand);
    }

    @Override
    public void hideTitle() {
        HideTitleCommand hideTitleCommand = new HideTitleCommand();
        viewCommands.beforeApply(hideTitleCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.hideTitle();
        }

        viewCommands.afterApply(hideTitleCommand);
    }

    @Override
    public void hideContent() {
        HideContentCommand hideContentCommand = new HideContentCommand();
        viewCommands.beforeApply(hideContentCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.hideContent();
        }

        viewCommands.afterApply(hideContentCommand);
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand setAuthorizedCommand = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(setAuthorizedCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(setAuthorizedCommand);
    }

    @Override
    public void close() {
        CloseCommand closeCommand = new CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand2 showMessageCommand2 = new ShowMessageCommand2(message, errorCode);
        viewCommands.beforeApply(showMessageCommand2);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(showMessageCommand2);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void showError() {
        ShowErrorCommand0 showErrorCommand0 = new ShowErrorCommand0();
        viewCommands.beforeApply(showErrorCommand0);

        if (hasNotView()) {
            return;
        }

        for (CardsView2 view : views) {
            view.showError();
        }

        viewCommands.afterApply(showErrorCommand0);
    }

    public class ShowProgress6Command extends ViewCommand<CardsView2> {

        ShowProgress6Command() {
            super("showProgress6", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showProgress6();
        }
    }

    public class HideProgressCommand extends ViewCommand<CardsView2> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCardsCommand extends ViewCommand<CardsView2> {

        ShowEmptyCardsCommand() {
            super("showEmptyCards", SkipStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showEmptyCards();
        }
    }

    public class ShowCardsErrorCommand extends ViewCommand<CardsView2> {

        ShowCardsErrorCommand() {
            super("showCardsError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCardsError();
        }
    }

    public class ShowCardDetailsCommand extends ViewCommand<CardsView2> {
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
        public void apply(CardsView2 mvpView) {
            mvpView.showCardDetails(cvv, expDate, holderName);
        }
    }

    public class ShowCardCommand extends ViewCommand<CardsView2> {
        public final ru.tinkoff.mcp.domain.card.Card card;

        ShowCardCommand(ru.tinkoff.mcp.domain.card.Card card) {
            super("showCard", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCard(card);
        }
    }

    public class ShowCardsCommand extends ViewCommand<CardsView2> {
        public final java.util.List<ru.tinkoff.mcp.domain.card.Card> cards;

        ShowCardsCommand(java.util.List<ru.tinkoff.mcp.domain.card.Card> cards) {
            super("showCards", OneExecutionStateStrategy.class);
            this.cards = cards;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCards(cards);
        }
    }

    public class ShowMessageCommand1 extends ViewCommand<CardsView2> {
        public final String message;

        ShowMessageCommand1(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class ShowHeadingCommand extends ViewCommand<CardsView2> {
        public final String heading;

        ShowHeadingCommand(String heading) {
            super("showHeading", OneExecutionStateStrategy.class);
            this.heading = heading;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showHeading(heading);
        }
    }

    public class SetEditableCommand extends ViewCommand<CardsView2> {
        public final boolean editable;

        SetEditableCommand(boolean editable) {
            super("setEditable", AddToEndSingleStrategy.class);
            this.editable = editable;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setEditable(editable);
        }
    }

    public class HideCardsCommand extends ViewCommand<CardsView2> {

        HideCardsCommand() {
            super("hideCards", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.hideCards();
        }
    }

    public class ResetCardInputCommand extends ViewCommand<CardsView2> {

        ResetCardInputCommand() {
            super("resetCardInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.resetCardInput();
        }
    }

    public class ShowNumberErrorCommand extends ViewCommand<CardsView2> {
        public final String number;

        ShowNumberErrorCommand(String number) {
            super("showNumberError", OneExecutionStateStrategy.class);
            this.number = number;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showNumberError(number);
        }
    }

    public class OpenFioPayCommand extends ViewCommand<CardsView2> {

        OpenFioPayCommand() {
            super("openFioPay", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.openFioPay();
        }
    }

    public class ShowAutoPaymentRequiredCommand extends ViewCommand<CardsView2> {
        public final boolean required;

        ShowAutoPaymentRequiredCommand(boolean required) {
            super("showAutoPaymentRequired", OneExecutionStateStrategy.class);
            this.required = required;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showAutoPaymentRequired(required);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<CardsView2> {

        ShowLoadingCommand() {
            super("showLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<CardsView2> {
        public final int text;

        ShowErrorCodeCommand(int text) {
            super("showErrorCode", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showErrorCode(text);
        }
    }

    public class ShowPaymentSuccessCommand extends ViewCommand<CardsView2> {
        public final String publicKey;
        public final ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount;

        ShowPaymentSuccessCommand(String publicKey, ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount) {
            super("showPaymentSuccess", OneExecutionStateStrategy.class);
            this.publicKey = publicKey;
            this.amount = amount;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showPaymentSuccess(publicKey, amount);
        }
    }

    public class ShowAmountCommand extends ViewCommand<CardsView2> {
        public final ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount;

        ShowAmountCommand(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount amount) {
            super("showAmount", AddToEndSingleStrategy.class);
            this.amount = amount;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showAmount(amount);
        }
    }

    public class ShowConfirmationCommand extends ViewCommand<CardsView2> {
        public final ru.tinkoff.mcp.payment.base.PayConfirmationHandler handler;

        ShowConfirmationCommand(ru.tinkoff.mcp.payment.base.PayConfirmationHandler handler) {
            super("showConfirmation", OneExecutionStateStrategy.class);
            this.handler = handler;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showConfirmation(handler);
        }
    }

    public class ShowFeeCommand extends ViewCommand<CardsView2> {
        public final ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount fee;

        ShowFeeCommand(ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount fee) {
            super("showFee", AddToEndSingleStrategy.class);
            this.fee = fee;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showFee(fee);
        }
    }

    public class ShowTitleCommand extends ViewCommand<CardsView2> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showTitle(title);
        }
    }

    public class ShowErrorCommand1 extends ViewCommand<CardsView2> {
        public final String error;

        ShowErrorCommand1(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showError(error);
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<CardsView2> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    public class SetButtonEnabledCommand extends ViewCommand<CardsView2> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    public class SetFieldsEnabledCommand extends ViewCommand<CardsView2> {
        public final boolean enabled;

        SetFieldsEnabledCommand(boolean enabled) {
            super("setFieldsEnabled", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setFieldsEnabled(enabled);
        }
    }

    public class ShowSaveCardOptionCommand extends ViewCommand<CardsView2> {
        public final boolean show;

        ShowSaveCardOptionCommand(boolean show) {
            super("showSaveCardOption", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showSaveCardOption(show);
        }
    }

    public class SetCardSaveEnabledCommand extends ViewCommand<CardsView2> {
        public final boolean enabled;

        SetCardSaveEnabledCommand(boolean enabled) {
            super("setCardSaveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setCardSaveEnabled(enabled);
        }
    }

    public class HideLoadingCommand extends ViewCommand<CardsView2> {

        HideLoadingCommand() {
            super("hideLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowNoNetworkCommand extends ViewCommand<CardsView2> {

        ShowNoNetworkCommand() {
            super("showNoNetwork", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showNoNetwork();
        }
    }

    public class ShowCardScreenCommand extends ViewCommand<CardsView2> {

        ShowCardScreenCommand() {
            super("showCardScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCardScreen();
        }
    }

    public class Close3Command extends ViewCommand<CardsView2> {

        Close3Command() {
            super("close3", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.close3();
        }
    }

    public class ShowBackCommand extends ViewCommand<CardsView2> {

        ShowBackCommand() {
            super("showBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showBack();
        }
    }

    public class ShowDoneCommand extends ViewCommand<CardsView2> {

        ShowDoneCommand() {
            super("showDone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showDone();
        }
    }

    public class ShowCommissionProgressCommand extends ViewCommand<CardsView2> {

        ShowCommissionProgressCommand() {
            super("showCommissionProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showCommissionProgress();
        }
    }

    public class HideTitleCommand extends ViewCommand<CardsView2> {

        HideTitleCommand() {
            super("hideTitle", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.hideTitle();
        }
    }

    public class HideContentCommand extends ViewCommand<CardsView2> {

        HideContentCommand() {
            super("hideContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.hideContent();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<CardsView2> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<CardsView2> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<CardsView2> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand2 extends ViewCommand<CardsView2> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand2(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class ShowEmptyCommand extends ViewCommand<CardsView2> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand0 extends ViewCommand<CardsView2> {

        ShowErrorCommand0() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView2 mvpView) {
            mvpView.showError();
        }
    }
}
