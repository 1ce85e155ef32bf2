/*
 * Records each call on the vehicle-color screen's view as a command object and forwards it to the
 * attached views, so Moxy can restore the screen when a view attaches again. Each public method
 * builds a command holding its arguments, queues it with beforeApply, returns early if no view is
 * attached, and otherwise calls the same method on every attached view before calling afterApply.
 * The nested command classes carry the arguments and a strategy class, and their apply repeats the
 * original call on one view during replay. All methods share the inherited viewCommands queue and
 * views set.
 */
package ru.talrifen.cards;

import android.graphics.drawable.Drawable;
import java.util.List;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import ru.tinkoff.mcp.domain.document.VehicleColor;

/**
 * Implements the view interface itself, so a presenter can call it like a view whether or not a
 * screen is attached. The strategy class named in each command decides what is still queued for
 * the next attach.
 */
public class PickVehicleColorView$$State extends MvpViewState<PickVehicleColorView> implements PickVehicleColorView {
    @Override
    public void showPhoto(Drawable photo) {
        // The command keeps the Drawable reference for as long as it stays queued. Under
        // AddToEndSingleStrategy a newer photo replaces the queued one, so only the latest photo
        // is replayed.
        ShowPhotoCommand command = new ShowPhotoCommand(photo);
        // The command is queued before the view check, so a call made while no view is attached is
        // still delivered on the next attach.
        viewCommands.beforeApply(command);

        // With no view attached the method stops here and skips afterApply, which leaves the
        // command queued for replay.
        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showPhoto(photo);
        }

        // afterApply lets the strategy finish its work. For the one-shot commands used by
        // showLoading, close and the like, this is where the command leaves the queue, so it is
        // not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void showVehicleColors(List<ColorContainer> list, VehicleColor current) {
        // The list and the current color are stored as given. The list is not copied here, so a
        // replay shows the list in whatever state it is in at that moment.
        ShowVehicleColorsCommand command = new ShowVehicleColorsCommand(list, current);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showVehicleColors(list, current);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // A showLoading call made with no view attached waits in the queue. It reaches the first
        // view that attaches once and is then removed.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // If showLoading and then hideLoading are called while no view is attached, the next view
        // receives both, in that order, and ends with loading hidden.
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only the latest flag is kept. Calling true and then false with no view attached leaves
        // just the false command, so the next view stops refreshing.
        SetRefreshingCommand command = new SetRefreshingCommand(refreshing);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.setRefreshing(refreshing);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String text) {
        // The single-text message is replayed on every attach until a newer single-text message
        // replaces it. The two-argument showMessage works differently, because it is one-shot.
        ShowMessageCommand command = new ShowMessageCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showMessage(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        // As with showMessage(text), the error text is kept and replayed on each attach. The
        // no-argument showError is a separate one-shot command.
        ShowErrorCommand command = new ShowErrorCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        // This command is one-shot even though it carries a flag. Once the flag has been
        // delivered, a view that attaches later does not get it from here again.
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.setAuthorized(b);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // A close requested while no view is attached is delivered once to the next view that
        // attaches.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.close();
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

        for (PickVehicleColorView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String title, String message) {
        // This call gets its own one-shot command class, separate from the single-text showMessage
        // command, and title and message pass through unchanged.
        ShowMessageCommand2 command = new ShowMessageCommand2(title, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showMessage(title, message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // hideProgress and showProgress are both one-shot. With no view attached, they queue up in
        // call order, so the next view ends in whichever state was requested last.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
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

        for (PickVehicleColorView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand0 command = new ShowErrorCommand0();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PickVehicleColorView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The call's arguments are held in public final fields. apply repeats the call on a given view
     * when the queue is replayed, while the live path in showPhoto calls each view directly.
     */
    public class ShowPhotoCommand extends ViewCommand<PickVehicleColorView> {
        public final Drawable photo;

        ShowPhotoCommand(Drawable photo) {
            super("showPhoto", AddToEndSingleStrategy.class);

            this.photo = photo;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showPhoto(photo);
        }
    }

    /**
     * The name and strategy passed to super set how this command sits in the queue. With
     * AddToEndSingleStrategy only the newest command of this kind is kept.
     */
    public class ShowVehicleColorsCommand extends ViewCommand<PickVehicleColorView> {
        public final List<ColorContainer> list;
        public final VehicleColor current;

        ShowVehicleColorsCommand(List<ColorContainer> list, VehicleColor current) {
            super("showVehicleColors", AddToEndSingleStrategy.class);

            this.list = list;
            this.current = current;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showVehicleColors(list, current);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<PickVehicleColorView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showLoading();
        }
    }

    public class HideLoadingCommand extends ViewCommand<PickVehicleColorView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class SetRefreshingCommand extends ViewCommand<PickVehicleColorView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);

            this.refreshing = refreshing;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.setRefreshing(refreshing);
        }
    }

    public class ShowMessageCommand extends ViewCommand<PickVehicleColorView> {
        public final String text;

        ShowMessageCommand(String text) {
            super("showMessage", AddToEndSingleStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showMessage(text);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PickVehicleColorView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showError(message);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<PickVehicleColorView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);

            this.b = b;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class CloseCommand extends ViewCommand<PickVehicleColorView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.close();
        }
    }

    public class ShowProgressCommand extends ViewCommand<PickVehicleColorView> {
        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * This class shares the name string of ShowMessageCommand but has a different class and
     * strategy, so the two showMessage overloads are queued independently.
     */
    public class ShowMessageCommand2 extends ViewCommand<PickVehicleColorView> {
        public final String title;
        public final String message;

        ShowMessageCommand2(String title, String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showMessage(title, message);
        }
    }

    public class HideProgressCommand extends ViewCommand<PickVehicleColorView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<PickVehicleColorView> {
        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowErrorCommand0 extends ViewCommand<PickVehicleColorView> {
        ShowErrorCommand0() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PickVehicleColorView mvpView) {
            mvpView.showError();
        }
    }
}
