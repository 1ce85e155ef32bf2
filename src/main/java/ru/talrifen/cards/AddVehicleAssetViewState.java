/*
 * Relays the vehicle-adding presenter's calls to the attached views: every call becomes a command
 * carrying its arguments, is recorded in Moxy's queue by its strategy, is forwarded to each
 * attached view, and is then passed to afterApply. Three strategies are mixed here.
 * AddToEndSingleStrategy keeps only the newest command of a class, so list, title, loading and
 * content calls survive as lasting state replayed to a view that attaches later.
 * OneExecutionStateStrategy runs a command once and forgets it, while AddToEndSingleTagStrategy
 * keys on the tag, so the three vehicle action commands sharing one tag replace each other. The
 * methods come first and their command classes follow in the same order.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

public class AddVehicleAssetViewState extends MvpViewState<ru.talrifen.cards.AddVehicleAssetView> implements ru.talrifen.cards.AddVehicleAssetView {
    @Override
    public void showDocumentList() {
        ShowDocumentListCommand command = new ShowDocumentListCommand();
        // For AddToEndSingleStrategy this removes a queued ShowDocumentListCommand, then appends
        // this one at the end.
        viewCommands.beforeApply(command);

        // Returning leaves the command queued, so a view attaching later still gets the list
        // shown.
        if (hasNotView()) {
            return;
        }

        // Each attached view gets the call directly; queued commands are for views attaching
        // later.
        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showDocumentList();
        }

        // afterApply leaves replacing commands queued; only one-time commands are removed here.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideDocumentList() {
        HideDocumentListCommand command = new HideDocumentListCommand();
        // Example: showDocumentList, hideDocumentList, showDocumentList leaves hide then show
        // queued, since the second show drops the first and goes to the end; replay ends with the
        // list shown.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.hideDocumentList();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmptyState() {
        ShowEmptyStateCommand command = new ShowEmptyStateCommand();
        // One-time, against a replacing hideEmptyState: hideEmptyState then showEmptyState with a
        // view attached leaves only the hide command queued, so a view attaching later replays
        // hide.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideEmptyState() {
        HideEmptyStateCommand command = new HideEmptyStateCommand();
        // Replacing strategy: the hide stays queued after it runs, unlike showEmptyState.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.hideEmptyState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showRetryButton() {
        ShowRetryButtonCommand command = new ShowRetryButtonCommand();
        // If showRetryButton and hideRetryButton are both called while detached, both wait and run
        // on attach in call order, so the later one decides.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showRetryButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideRetryButton() {
        HideRetryButtonCommand command = new HideRetryButtonCommand();
        // Runs once; after it has run nothing about the retry button is kept in the queue.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.hideRetryButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(String title) {
        // A second showTitle replaces the queued first, so a reattaching view receives only the
        // newest title, null included.
        ShowTitleCommand command = new ShowTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // This one-argument showMessage is lasting state; the two-argument showMessage further
        // down is one-time.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // setLoading(true) then setLoading(false) leaves only the false command queued, so a
        // reattaching view is not restored as loading.
        SetLoadingCommand command = new SetLoadingCommand(isLoading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.setLoading(isLoading);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // One-time through the interface's override annotation, not the replacing default.
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        // showContent and showProgress are different command classes, so both can stay queued; the
        // one called last is replayed last.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // showProgress uses the replacing default, so the newest one stays queued after it has
        // run.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showText(String title) {
        // From showText onward the methods come from the parent view interfaces; showText, both
        // visibility setters and showIcon use the replacing strategy here.
        ShowTextCommand command = new ShowTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showText(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // setTitleVisible(false) then setTitleVisible(true) leaves one command with visible = true
        // to replay.
        SetTitleVisibleCommand command = new SetTitleVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.setTitleVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setImageVisible(boolean visible) {
        // Kept separately from setTitleVisible, so title and image visibility are each held as
        // their own newest value.
        SetImageVisibleCommand command = new SetImageVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.setImageVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showIcon(android.graphics.drawable.Drawable image) {
        // The drawable reference stays in the queued command until a later showIcon replaces it,
        // and is handed to any view that attaches meanwhile.
        ShowIconCommand command = new ShowIconCommand(image);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showIcon(image);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectCarAction() {
        // The three vehicle action commands share the tag vehicle_action under a tag-based
        // strategy: showSelectCarAction then showEditCarAction leaves only the edit-car command
        // queued, so a reattaching view sees the newest action alone.
        ShowSelectCarActionCommand command = new ShowSelectCarActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showSelectCarAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEditCarAction() {
        // Replaces whichever vehicle action is queued, including an earlier edit-car one.
        ShowEditCarActionCommand command = new ShowEditCarActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showEditCarAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEditBikeAction() {
        // A bike edit action replaces a queued car action too, since the tag, not the class,
        // decides.
        ShowEditBikeActionCommand command = new ShowEditBikeActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showEditBikeAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openCarPicker() {
        // Pickers open once; a picker opened with a view attached is not reopened for a view
        // attaching later.
        OpenCarPickerCommand command = new OpenCarPickerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.openCarPicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openBikePicker() {
        // If requested while detached, the bike picker opens once on the next attached view.
        OpenBikePickerCommand command = new OpenBikePickerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.openBikePicker();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void finishWithSuccess() {
        // A finish requested while detached runs on the next attached view, after any commands
        // queued before it.
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.finishWithSuccess();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // One-time here, so an authorization change is not replayed to a later view.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // close follows the same one-time path: queued while detached, run once, then removed.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        // ShowMessage1Command shares the tag showMessage with ShowMessageCommand, but the
        // replacing strategy matches on command class, so the two never remove each other.
        ShowMessage1Command command = new ShowMessage1Command(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showMessage(message, errorCode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress is one-time here: run once, then removed from the queue.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        // showEmpty is a separate one-time command from showEmptyState; neither affects the other
        // in the queue.
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.talrifen.cards.AddVehicleAssetView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDocumentListCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowDocumentListCommand() {
            // The tag is the method name for every command except the vehicle action ones.
            super("showDocumentList", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showDocumentList();
        }
    }

    public class HideDocumentListCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        HideDocumentListCommand() {
            super("hideDocumentList", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.hideDocumentList();
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowEmptyStateCommand() {
            // Matches the one-time annotation on showEmptyState, so it is removed after it runs.
            super("showEmptyState", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class HideEmptyStateCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        HideEmptyStateCommand() {
            // Takes the interface's replacing default and stays queued after it runs.
            super("hideEmptyState", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.hideEmptyState();
        }
    }

    public class ShowRetryButtonCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowRetryButtonCommand() {
            super("showRetryButton", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showRetryButton();
        }
    }

    public class HideRetryButtonCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        HideRetryButtonCommand() {
            super("hideRetryButton", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.hideRetryButton();
        }
    }

    public class ShowTitleCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            // Kept until the next showTitle, so the stored title outlives the call that set it.
            this.title = title;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showTitle(title);
        }
    }

    public class ShowMessageCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        /**
         * Holds the one-argument message; kept until the next one-argument showMessage replaces
         * it.
         */
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public class SetLoadingCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final boolean isLoading;

        SetLoadingCommand(boolean isLoading) {
            super("setLoading", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            // The last loading flag passed is the one a reattaching view receives.
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.setLoading(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowErrorCommand() {
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showError();
        }
    }

    public class ShowContentCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showContent();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowProgressCommand() {
            // Only the newest ShowProgressCommand stays queued; calls of other classes do not
            // remove it.
            super("showProgress", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowTextCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final String title;

        ShowTextCommand(String title) {
            super("showText", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showText(title);
        }
    }

    public class SetTitleVisibleCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        /**
         * Public final, read back by apply unchanged when replayed.
         */
        public final boolean visible;

        SetTitleVisibleCommand(boolean visible) {
            super("setTitleVisible", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.setTitleVisible(visible);
        }
    }

    public class SetImageVisibleCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final boolean visible;

        SetImageVisibleCommand(boolean visible) {
            super("setImageVisible", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            this.visible = visible;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.setImageVisible(visible);
        }
    }

    public class ShowIconCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final android.graphics.drawable.Drawable image;

        ShowIconCommand(android.graphics.drawable.Drawable image) {
            super("showIcon", moxy.viewstate.strategy.AddToEndSingleStrategy.class);

            // Stores the same Drawable object that was passed, not a copy.
            this.image = image;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showIcon(image);
        }
    }

    public class ShowSelectCarActionCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowSelectCarActionCommand() {
            // The tag is vehicle_action rather than the method name, which lets the three action
            // commands replace one another.
            super("vehicle_action", moxy.viewstate.strategy.AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showSelectCarAction();
        }
    }

    public class ShowEditCarActionCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowEditCarActionCommand() {
            super("vehicle_action", moxy.viewstate.strategy.AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showEditCarAction();
        }
    }

    public class ShowEditBikeActionCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowEditBikeActionCommand() {
            super("vehicle_action", moxy.viewstate.strategy.AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showEditBikeAction();
        }
    }

    public class OpenCarPickerCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        OpenCarPickerCommand() {
            // Picker commands use their method names as tags and run once.
            super("openCarPicker", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.openCarPicker();
        }
    }

    public class OpenBikePickerCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        OpenBikePickerCommand() {
            super("openBikePicker", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.openBikePicker();
        }
    }

    public class FinishWithSuccessCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        FinishWithSuccessCommand() {
            // One-time, so a finished screen is not finished again for a view attaching later.
            super("finishWithSuccess", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.finishWithSuccess();
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", moxy.viewstate.strategy.OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        CloseCommand() {
            super("close", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.close();
        }
    }

    public class ShowMessage1Command extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        /**
         * Carries both strings to the two-argument overload; removed once applied.
         */
        public final String message;
        public final String errorCode;

        ShowMessage1Command(String message, String errorCode) {
            super("showMessage", moxy.viewstate.strategy.OneExecutionStateStrategy.class);

            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        HideProgressCommand() {
            super("hideProgress", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<ru.talrifen.cards.AddVehicleAssetView> {
        ShowEmptyCommand() {
            // Last command class; like the others, apply only repeats its call on one view during
            // replay.
            super("showEmpty", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ru.talrifen.cards.AddVehicleAssetView mvpView) {
            mvpView.showEmpty();
        }
    }
}
