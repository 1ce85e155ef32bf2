/*
 * Moxy view state for CardsView. Each call is wrapped in a command, recorded in viewCommands
 * according to that command's strategy, and applied to every attached view. Views that attach
 * later get the recorded commands replayed through each command's apply. Every method follows the
 * same order: beforeApply, return if no view is attached, call each view, afterApply. Three
 * commands share the tag CARDS_TAG so that hideCards, whose strategy works by tag, can clear the
 * loading and list commands. All the other commands use their method name as the tag and
 * OneExecutionStateStrategy.
 */
package ru.talrifen.cards;

import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.domain.card.Card;

public class CardsView$$State extends MvpViewState<CardsView> implements CardsView {
    @Override
    public void showCardsError() {
        ShowCardsErrorCommand command = new ShowCardsErrorCommand();
        // beforeApply runs before the no-view check, so the command is recorded even with no view
        // attached. Under OneExecutionStateStrategy it stays queued until a view attaches and then
        // runs once.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCardsError();
        }

        // afterApply is reached only after the views got the call. For OneExecutionStateStrategy
        // it drops the command, so a view attaching later does not see the error again.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideCards() {
        // The tag strategy removes every recorded command tagged CARDS_TAG. For example, after
        // showCardsLoading, showCards(list) and hideCards, the queue holds only hideCards for a
        // view that attaches later.
        HideCardsCommand command = new HideCardsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.hideCards();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCardsLoading() {
        // AddToEndSingleStrategy removes only earlier commands of this same class, so a recorded
        // ShowCardsCommand stays. After showCards and then showCardsLoading, a new view replays
        // both, with loading last.
        ShowCardsLoadingCommand command = new ShowCardsLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCardsLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNoCards() {
        ShowNoCardsCommand command = new ShowNoCardsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showNoCards();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCardDeleted(Card card) {
        // The deleted card is kept in the command until a view has received it; after that the
        // one-execution strategy drops it.
        ShowCardDeletedCommand command = new ShowCardDeletedCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCardDeleted(card);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCards(List<Card> cards, boolean isEmpty) {
        // The list reference is stored in the command and replayed as is. A later showCards
        // replaces the earlier ShowCardsCommand.
        ShowCardsCommand command = new ShowCardsCommand(cards, isEmpty);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showCards(cards, isEmpty);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        ShowMessageCommand command = new ShowMessageCommand(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CardsView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command carries its call's arguments so that apply can repeat the call on a view
     * attaching afterwards. The first super argument is the tag and the second is the strategy.
     */
    public class ShowCardsErrorCommand extends ViewCommand<CardsView> {
        ShowCardsErrorCommand() {
            super("showCardsError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCardsError();
        }
    }

    public class HideCardsCommand extends ViewCommand<CardsView> {
        HideCardsCommand() {
            // CARDS_TAG combined with the tag strategy is what lets hideCards clear the other two
            // CARDS_TAG commands.
            super("CARDS_TAG", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.hideCards();
        }
    }

    public class ShowCardsLoadingCommand extends ViewCommand<CardsView> {
        ShowCardsLoadingCommand() {
            // The tag matters here only to hideCards, because this command's own strategy compares
            // classes, not tags.
            super("CARDS_TAG", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCardsLoading();
        }
    }

    public class ShowNoCardsCommand extends ViewCommand<CardsView> {
        ShowNoCardsCommand() {
            super("showNoCards", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showNoCards();
        }
    }

    public class ShowCardDeletedCommand extends ViewCommand<CardsView> {
        public final Card card;

        ShowCardDeletedCommand(Card card) {
            super("showCardDeleted", OneExecutionStateStrategy.class);

            this.card = card;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCardDeleted(card);
        }
    }

    public class ShowCardsCommand extends ViewCommand<CardsView> {
        public final List<Card> cards;
        public final boolean isEmpty;

        ShowCardsCommand(List<Card> cards, boolean isEmpty) {
            super("CARDS_TAG", AddToEndSingleStrategy.class);

            this.cards = cards;
            this.isEmpty = isEmpty;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showCards(cards, isEmpty);
        }
    }

    public class ShowProgressCommand extends ViewCommand<CardsView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<CardsView> {
        public final String title;
        public final String message;

        ShowMessageCommand(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<CardsView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<CardsView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand extends ViewCommand<CardsView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.showError();
        }
    }

    public class CloseCommand extends ViewCommand<CardsView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CardsView mvpView) {
            mvpView.close();
        }
    }
}
