package ru.talrifen.cards;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PaymentView2: every call is recorded as a command before it reaches the
 * attached views, so a view that attaches later can be replayed into the same state.
 */
public class FeedbackViewState extends MvpViewState<PaymentView2> implements PaymentView2 {
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        // The command is queued before the view check, so it is kept even when no view is attached
        // and is replayed on the next attach.
        viewCommands.beforeApply(command);
        // With no attached view the call stops here, and afterApply is skipped; for one-shot
        // commands the queued command stays pending until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.close();
        }
        // afterApply runs only once every attached view has received the call, which lets a
        // OneExecution command drop out of the queue after that single delivery.
        viewCommands.afterApply(command);
    }

    public class CloseCommand extends ViewCommand<PaymentView2> {

        public CloseCommand() {
            // OneExecutionStateStrategy: the command runs once and is then removed, so a recreated
            // view is not closed a second time.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.close();
        }
    }

    @Override
    public void openReAuthByEmailScreen() {
        OpenReAuthByEmailScreenCommand command = new OpenReAuthByEmailScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.openReAuthByEmailScreen();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The tag passed to super is the key the strategy matches on; changing it changes which
     * earlier commands get replaced.
     */
    public class OpenReAuthByEmailScreenCommand extends ViewCommand<PaymentView2> {

        public OpenReAuthByEmailScreenCommand() {
            super("openReAuthByEmailScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.openReAuthByEmailScreen();
        }
    }

    @Override
    public void openReAuthBySmsScreen() {
        OpenReAuthBySmsScreenCommand command = new OpenReAuthBySmsScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.openReAuthBySmsScreen();
        }
        viewCommands.afterApply(command);
    }

    public class OpenReAuthBySmsScreenCommand extends ViewCommand<PaymentView2> {

        public OpenReAuthBySmsScreenCommand() {
            // One-shot navigation, so rotation or re-attach does not open the SMS screen again.
            super("openReAuthBySmsScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.openReAuthBySmsScreen();
        }
    }

    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showNetworkError();
        }
        viewCommands.afterApply(command);
    }

    public class ShowNetworkErrorCommand extends ViewCommand<PaymentView2> {

        public ShowNetworkErrorCommand() {
            // A one-shot error, so it is not shown again after the view is recreated.
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showNetworkError();
        }
    }

    @Override
    public void showEmail(String messageEmail) {
        // The command class and its tag say setEmail while the view method is showEmail; the tag
        // is what keys replacement in the queue.
        SetEmailCommand command = new SetEmailCommand(messageEmail);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showEmail(messageEmail);
        }
        viewCommands.afterApply(command);
    }

    public class SetEmailCommand extends ViewCommand<PaymentView2> {
        public final String email;

        public SetEmailCommand(String email) {
            // AddToEndSingleStrategy keeps only the newest command with this tag, so a re-attached
            // view gets the latest email and not every earlier value.
            super("setEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showEmail(email);
        }
    }

    @Override
    public void showTopics(List<? extends CharSequence> topics) {
        // The list reference is stored, not copied, so changing it after this call also changes
        // what gets replayed.
        ShowTopicsCommand command = new ShowTopicsCommand(topics);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showTopics(topics);
        }
        viewCommands.afterApply(command);
    }

    public class ShowTopicsCommand extends ViewCommand<PaymentView2> {
        public final List<? extends CharSequence> topics;

        public ShowTopicsCommand(List<? extends CharSequence> topics) {
            // Only the most recent topic list survives in the queue.
            super("showTopics", AddToEndSingleStrategy.class);
            this.topics = topics;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showTopics(topics);
        }
    }

    @Override
    public void showEmailError(boolean emailError) {
        // A false value is recorded as well, which lets a later hide replace an earlier show when
        // the view is restored.
        SetEmailErrorVisibleCommand command = new SetEmailErrorVisibleCommand(emailError);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showEmailError(emailError);
        }
        viewCommands.afterApply(command);
    }

    public class SetEmailErrorVisibleCommand extends ViewCommand<PaymentView2> {
        public final boolean visible;

        public SetEmailErrorVisibleCommand(boolean visible) {
            super("setEmailErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showEmailError(visible);
        }
    }

    @Override
    public void setTopicErrorVisible(boolean visible) {
        SetTopicErrorVisibleCommand command = new SetTopicErrorVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.setTopicErrorVisible(visible);
        }
        viewCommands.afterApply(command);
    }

    public class SetTopicErrorVisibleCommand extends ViewCommand<PaymentView2> {
        public final boolean visible;

        public SetTopicErrorVisibleCommand(boolean visible) {
            // The setTopicErrorVisible tag is separate from the email and message error tags, so
            // each error flag keeps its own latest value.
            super("setTopicErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.setTopicErrorVisible(visible);
        }
    }

    @Override
    public void setSelectedTopic(String selectedTopic) {
        SetSelectedTopicCommand command = new SetSelectedTopicCommand(selectedTopic);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.setSelectedTopic(selectedTopic);
        }
        viewCommands.afterApply(command);
    }

    public class SetSelectedTopicCommand extends ViewCommand<PaymentView2> {
        public final String selectedTopic;

        public SetSelectedTopicCommand(String selectedTopic) {
            // A null topic is stored and replayed like any other value; no check is made here.
            super("setSelectedTopic", AddToEndSingleStrategy.class);
            this.selectedTopic = selectedTopic;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.setSelectedTopic(selectedTopic);
        }
    }

    @Override
    public void showMessageError(boolean messageError) {
        SetMessageErrorVisibleCommand command = new SetMessageErrorVisibleCommand(messageError);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showMessageError(messageError);
        }
        viewCommands.afterApply(command);
    }

    public class SetMessageErrorVisibleCommand extends ViewCommand<PaymentView2> {
        public final boolean visible;

        public SetMessageErrorVisibleCommand(boolean visible) {
            // The tag differs from the method name showMessageError; the strategy keys on the tag
            // only.
            super("setMessageErrorVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showMessageError(visible);
        }
    }

    @Override
    public void showMessage(String messageText) {
        SetMessageCommand command = new SetMessageCommand(messageText);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showMessage(messageText);
        }
        viewCommands.afterApply(command);
    }

    public class SetMessageCommand extends ViewCommand<PaymentView2> {
        public final String message;

        public SetMessageCommand(String message) {
            // Only the newest message text is kept for replay.
            super("setMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showMessage(message);
        }
    }

    @Override
    public void showLoading() {
        // The tags showLoaderDialog and dismissLoaderDialog differ, so showing the loader does not
        // drop a queued hide, and the reverse also holds.
        ShowLoaderDialogCommand command = new ShowLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    public class ShowLoaderDialogCommand extends ViewCommand<PaymentView2> {

        public ShowLoaderDialogCommand() {
            // One-shot: a view that attaches later does not get the loader shown again.
            super("showLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        DismissLoaderDialogCommand command = new DismissLoaderDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class DismissLoaderDialogCommand extends ViewCommand<PaymentView2> {

        public DismissLoaderDialogCommand() {
            // One-shot, like the show command; a hide issued while no view is attached stays
            // queued until one attaches.
            super("dismissLoaderDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.hideLoading();
        }
    }

    @Override
    public void showError(String serverError, String clientError) {
        // Both strings go to the view in the same order; the command calls them title and message.
        ShowErrorCommand command = new ShowErrorCommand(serverError, clientError);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showError(serverError, clientError);
        }
        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<PaymentView2> {
        public final String title;
        public final String message;

        public ShowErrorCommand(String title, String message) {
            // Error dialogs are one-shot, so they do not reappear after recreation.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showError(title, message);
        }
    }

    @Override
    public void showFeedbackDescription(int titleMessage, int descriptionMessage) {
        // The two ints go through unchanged; the command fields name them as resource ids.
        ShowFeedbackDescriptionCommand command = new ShowFeedbackDescriptionCommand(titleMessage, descriptionMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showFeedbackDescription(titleMessage, descriptionMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowFeedbackDescriptionCommand extends ViewCommand<PaymentView2> {
        public final int titleResId;
        public final int descriptionResId;

        public ShowFeedbackDescriptionCommand(int titleResId, int descriptionResId) {
            // Kept with AddToEndSingle, so a restored view shows the latest description again.
            super("showFeedbackDescription", AddToEndSingleStrategy.class);
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showFeedbackDescription(titleResId, descriptionResId);
        }
    }

    @Override
    public void showMessageSentToast() {
        ShowMessageSentToastCommand command = new ShowMessageSentToastCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (PaymentView2 view : views) {
            view.showMessageSentToast();
        }
        viewCommands.afterApply(command);
    }

    public class ShowMessageSentToastCommand extends ViewCommand<PaymentView2> {

        public ShowMessageSentToastCommand() {
            // The toast command is kept with AddToEndSingle, not OneExecution, so it stays in the
            // queue and is shown again each time a view attaches.
            super("showMessageSentToast", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PaymentView2 view) {
            view.showMessageSentToast();
        }
    }

}
