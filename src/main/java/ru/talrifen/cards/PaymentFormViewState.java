package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import ru.tinkoff.mcp.domain.document.Name;

public class PaymentFormViewState extends MvpViewState<PaymentFormView> implements PaymentFormView {
    @Override
    public void setSubmitEnabled(boolean enabled) {
        SetSubmitEnabledCommand command = new SetSubmitEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setSubmitEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showName(Name name) {
        ShowNameCommand command = new ShowNameCommand(name);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showName(name);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showError(error);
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

        for (PaymentFormView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLoading(boolean loading) {
        SetLoadingCommand command = new SetLoadingCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setLoading(loading);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setVisible(boolean visible) {
        SetVisibleCommand command = new SetVisibleCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setChecked(boolean checked) {
        SetCheckedCommand command = new SetCheckedCommand(checked);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setChecked(checked);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEditable(boolean editable) {
        SetEditableCommand command = new SetEditableCommand(editable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setEditable(editable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setAuthorized(boolean b) {
        SetAuthorizedCommand command = new SetAuthorizedCommand(b);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.setAuthorized(b);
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

        for (PaymentFormView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message, String errorCode) {
        ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showMessage(message, errorCode);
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

        for (PaymentFormView view : views) {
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

        for (PaymentFormView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowError2Command command = new ShowError2Command();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentFormView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    public class SetSubmitEnabledCommand extends ViewCommand<PaymentFormView> {
        public final boolean enabled;

        SetSubmitEnabledCommand(boolean enabled) {
            super("setSubmitEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setSubmitEnabled(enabled);
        }
    }

    public class ShowNameCommand extends ViewCommand<PaymentFormView> {
        public final Name name;

        ShowNameCommand(Name name) {
            super("showName", SkipStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showName(name);
        }
    }

    public class ShowErrorCommand extends ViewCommand<PaymentFormView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showError(error);
        }
    }

    public class CloseCommand extends ViewCommand<PaymentFormView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.close();
        }
    }

    public class SetLoadingCommand extends ViewCommand<PaymentFormView> {
        public final boolean loading;

        SetLoadingCommand(boolean loading) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setLoading(loading);
        }
    }

    public class SetVisibleCommand extends ViewCommand<PaymentFormView> {
        public final boolean visible;

        SetVisibleCommand(boolean visible) {
            super("setVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setVisible(visible);
        }
    }

    public class SetCheckedCommand extends ViewCommand<PaymentFormView> {
        public final boolean checked;

        SetCheckedCommand(boolean checked) {
            super("setChecked", AddToEndSingleStrategy.class);
            this.checked = checked;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setChecked(checked);
        }
    }

    public class SetEditableCommand extends ViewCommand<PaymentFormView> {
        public final boolean editable;

        SetEditableCommand(boolean editable) {
            super("setEditable", AddToEndSingleStrategy.class);
            this.editable = editable;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setEditable(editable);
        }
    }

    public class SetAuthorizedCommand extends ViewCommand<PaymentFormView> {
        public final boolean b;

        SetAuthorizedCommand(boolean b) {
            super("setAuthorized", OneExecutionStateStrategy.class);
            this.b = b;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.setAuthorized(b);
        }
    }

    public class ShowProgressCommand extends ViewCommand<PaymentFormView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<PaymentFormView> {
        public final String message;
        public final String errorCode;

        ShowMessageCommand(String message, String errorCode) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showMessage(message, errorCode);
        }
    }

    public class HideProgressCommand extends ViewCommand<PaymentFormView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowEmptyCommand extends ViewCommand<PaymentFormView> {

        ShowEmptyCommand() {
            super("showEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showEmpty();
        }
    }

    public class ShowError2Command extends ViewCommand<PaymentFormView> {

        ShowError2Command() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PaymentFormView mvpView) {
            mvpView.showError();
        }
    }
}
