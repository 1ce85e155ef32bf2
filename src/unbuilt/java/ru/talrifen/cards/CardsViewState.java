/*
 * Moxy view state for the cards screen: each CardsView call becomes a ViewCommand, is recorded in
 * viewCommands, and is then forwarded to every attached view. The library replays recorded
 * commands to a view that attaches later. The strategy each command passes to its constructor
 * decides what stays recorded: one-shot navigation, dialog and error commands leave the queue once
 * applied. The three card-list commands share the CARDS_TAG tag, so only the latest list state
 * survives. Every public method follows the same record, check, forward and finish order.
 */
package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.tinkoff.mcp.domain.card.Card;

public class CardsViewState extends MvpViewState<CardsView> implements CardsView {

    @Override
    public void startAddCardScreen() {
        // beforeApply runs before the view check, so the command is recorded even when no view is
        // attached.
        final StartAddCardCommand startAddCardCommand = new StartAddCardCommand();
        viewCommands.beforeApply(startAddCardCommand);

        // Returning here skips afterApply, so a one-execution command stays queued and is
        // delivered once, when a view next attaches.
        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.startAddCardScreen();
        }

        // afterApply lets the one-execution strategy drop the command, so a view attaching later
        // does not reopen the add-card screen.
        viewCommands.afterApply(startAddCardCommand);
    }

    @Override
    public void showSyncErrorDialog() {
        final ShowSyncErrorCommand showSyncErrorCommand = new ShowSyncErrorCommand();
        viewCommands.beforeApply(showSyncErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showSyncErrorDialog();
        }

        viewCommands.afterApply(showSyncErrorCommand);
    }

    @Override
    public void hideCards() {
        // This command applies hideCards; its tag strategy removes every queued command tagged
        // CARDS_TAG, including loading and list commands, before adding itself.
        final ShowCardsTaggedCommand showCardsTaggedCommand = new ShowCardsTaggedCommand();
        viewCommands.beforeApply(showCardsTaggedCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.hideCards();
        }

        viewCommands.afterApply(showCardsTaggedCommand);
    }

    @Override
    public void showCardsLoading() {
        // ShowCardsCommand applies showCardsLoading, and its strategy replaces only an earlier
        // ShowCardsCommand, leaving other CARDS_TAG commands in place.
        final ShowCardsCommand showCardsCommand = new ShowCardsCommand();
        viewCommands.beforeApply(showCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCardsLoading();
        }

        viewCommands.afterApply(showCardsCommand);
    }

    @Override
    public void showCards(List<Card> cardList, boolean isForced) {
        // isForced is stored as withListClean, and the command keeps the same list reference. For
        // example, showCards(a, false) followed by showCards(b, true) leaves only the second call
        // recorded.
        final SetCardsCommand setCardsCommand = new SetCardsCommand(cardList, isForced);
        viewCommands.beforeApply(setCardsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCards(cardList, isForced);
        }

        viewCommands.afterApply(setCardsCommand);
    }

    @Override
    public void showDeleteDialog(Card card) {
        // The card is kept in the command, so a view attaching before it is applied still gets the
        // dialog for that same card.
        final ShowDeleteDialogCommand showDeleteDialogCommand = new ShowDeleteDialogCommand(card);
        viewCommands.beforeApply(showDeleteDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showDeleteDialog(card);
        }

        viewCommands.afterApply(showDeleteDialogCommand);
    }

    @Override
    public void showLoaderDialog() {
        // With no view attached, showLoaderDialog followed by dismissLoaderDialog queues both
        // commands, and a later attach replays them in that order.
        final ShowLoaderCommand showLoaderCommand = new ShowLoaderCommand();
        viewCommands.beforeApply(showLoaderCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showLoaderDialog();
        }

        viewCommands.afterApply(showLoaderCommand);
    }

    @Override
    public void openReAuthByEmailScreen() {
        final OpenReAuthByEmailCommand openReAuthByEmailCommand = new OpenReAuthByEmailCommand();
        viewCommands.beforeApply(openReAuthByEmailCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.openReAuthByEmailScreen();
        }

        viewCommands.afterApply(openReAuthByEmailCommand);
    }

    @Override
    public void showNetworkError() {
        final ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(showNetworkErrorCommand);
    }

    @Override
    public void showError(String title, String message) {
        // Each error call with no view attached queues its own command, so a view attaching later
        // sees every error in call order.
        final ShowErrorCommand showErrorCommand = new ShowErrorCommand(title, message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showError(title, message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void dismissLoaderDialog() {
        final DismissLoaderCommand dismissLoaderCommand = new DismissLoaderCommand();
        viewCommands.beforeApply(dismissLoaderCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.dismissLoaderDialog();
        }

        viewCommands.afterApply(dismissLoaderCommand);
    }

    @Override
    public void openReAuthBySmsScreen() {
        final OpenReAuthBySmsCommand openReAuthBySmsCommand = new OpenReAuthBySmsCommand();
        viewCommands.beforeApply(openReAuthBySmsCommand);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.openReAuthBySmsScreen();
        }

        viewCommands.afterApply(openReAuthBySmsCommand);
    }


    /**
     * Each inner command binds one view method to a tag and a strategy; apply repeats the original
     * call when the library replays the queue.
     */
    public class StartAddCardCommand extends ViewCommand<CardsView> {
        public StartAddCardCommand() {
            super("startAddCardScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.startAddCardScreen();
        }
    }

    public class ShowSyncErrorCommand extends ViewCommand<CardsView> {
        public ShowSyncErrorCommand() {
            super("showSyncErrorDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showSyncErrorDialog();
        }
    }

    public class ShowCardsTaggedCommand extends ViewCommand<CardsView> {
        public ShowCardsTaggedCommand() {
            // AddToEndSingleTagStrategy matches by tag, so this is the one CARDS_TAG command that
            // clears the others from the queue.
            super("CARDS_TAG", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.hideCards();
        }
    }

    /**
     * Holds the arguments of showCards; apply passes them to the view unchanged.
     */
    public class SetCardsCommand extends ViewCommand<CardsView> {
        public final List<Card> cards;
        public final boolean withListClean;

        public SetCardsCommand(List<Card> cards, boolean withListClean) {
            // AddToEndSingleStrategy matches by command class, so a new list replaces an earlier
            // SetCardsCommand, while a queued hide or loading command stays ahead of it.
            super("CARDS_TAG", AddToEndSingleStrategy.class);
            this.cards = cards;
            this.withListClean = withListClean;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCards(cards, withListClean);
        }
    }

    public class ShowCardsCommand extends ViewCommand<CardsView> {
        public ShowCardsCommand() {
            // Shares CARDS_TAG so that a later hide command removes it too.
            super("CARDS_TAG", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCardsLoading();
        }
    }

    public class ShowLoaderCommand extends ViewCommand<CardsView> {
        public ShowLoaderCommand() {
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showLoaderDialog();
        }
    }

    public class DismissLoaderCommand extends ViewCommand<CardsView> {
        public DismissLoaderCommand() {
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.dismissLoaderDialog();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CardsView> {
        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showError(title, message);
        }
    }

    public class ShowDeleteDialogCommand extends ViewCommand<CardsView> {
        public final Card card;

        public ShowDeleteDialogCommand(Card card) {
            // The method name serves as the tag; under the one-execution strategy the command is
            // dropped after it is applied, whatever its tag.
            super("showDeleteDialog", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showDeleteDialog(card);
        }
    }


    public class ShowNetworkErrorCommand extends ViewCommand<CardsView> {
        public ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showNetworkError();
        }
    }

    public class OpenReAuthBySmsCommand extends ViewCommand<CardsView> {
        public OpenReAuthBySmsCommand() {
            // The two re-auth commands are one-shot, so a call navigates the attached views once
            // and is not replayed after that.
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.openReAuthBySmsScreen();
        }
    }

    public class OpenReAuthByEmailCommand extends ViewCommand<CardsView> {
        public OpenReAuthByEmailCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.openReAuthByEmailScreen();
        }
    }
}
