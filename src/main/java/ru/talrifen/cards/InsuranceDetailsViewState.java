/*
 * Moxy view state that sits between a presenter and InsuranceDetailsView instances. Each view
 * method wraps its arguments in a ViewCommand, offers it to the viewCommands queue, forwards the
 * call to every attached view, then reports the command as applied. Each command's strategy
 * decides what survives for replay. The single-value show and set methods and showPhotos use
 * AddToEndSingleStrategy. Progress, empty, error, close, two-argument message and payment-offer
 * commands use OneExecutionStateStrategy.
 */
package ru.talrifen.cards;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for InsuranceDetailsView. Every call is recorded as a command before it reaches the attached
 * views, so a view that attaches later gets the recorded commands replayed. The command class
 * names differ from the view methods they invoke; apply() decides which method runs.
 */
public class InsuranceDetailsViewState extends MvpViewState<InsuranceDetailsView> implements InsuranceDetailsView {


  @Override
  public void showCarNumber(String num) {
    // showCarNumber is stored as a SetExpiryDateCommand, and AddToEndSingleStrategy keeps only the
    // newest command of that class. After showCarNumber("A1") then showCarNumber("B2") with no
    // view attached, a view that attaches later receives only "B2".
    SetExpiryDateCommand setExpiryDateCommand = new SetExpiryDateCommand(num);
    // beforeApply comes before the view check, as in every method of this class, so the command
    // reaches the queue even when no view is attached; the strategy decides where it goes.
    viewCommands.beforeApply(setExpiryDateCommand);

    // Returning here skips afterApply, so the command stays queued and is replayed through apply()
    // when a view attaches.
    if (hasNotView()) {
      return;
    }

    // views holds the currently attached views; each one gets the call with the same argument.
    for (InsuranceDetailsView view : views) {
      view.showCarNumber(num);
    }

    // afterApply lets the strategy adjust the queue after delivery. A OneExecutionStateStrategy
    // command is removed here, while an AddToEndSingleStrategy command stays for later replay.
    viewCommands.afterApply(setExpiryDateCommand);
  }

  @Override
  public void showDocumentNumber(String num) {
    // showDocumentNumber is stored as a SetVehicleCommand, which replays showDocumentNumber with
    // the same string.
    SetVehicleCommand setVehicleCommand = new SetVehicleCommand(num);
    viewCommands.beforeApply(setVehicleCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showDocumentNumber(num);
    }

    viewCommands.afterApply(setVehicleCommand);
  }

  @Override
  public void showDate(String num) {
    // showDate goes into a SetInsurerCommand; its apply() calls showDate with the stored string.
    SetInsurerCommand setInsurerCommand = new SetInsurerCommand(num);
    viewCommands.beforeApply(setInsurerCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showDate(num);
    }

    viewCommands.afterApply(setInsurerCommand);
  }

  @Override
  public void showAmount(String num) {
    // showAmount is stored as a SetExpiryDateWarningCommand and replays as showAmount.
    SetExpiryDateWarningCommand setExpiryDateWarningCommand = new SetExpiryDateWarningCommand(num);
    viewCommands.beforeApply(setExpiryDateWarningCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showAmount(num);
    }

    viewCommands.afterApply(setExpiryDateWarningCommand);
  }

  @Override
  public void showMessage(String num) {
    // The single-argument showMessage is kept for replay as a SetSeriesNumberCommand, unlike the
    // two-argument overload further down, which is one-shot.
    SetSeriesNumberCommand setSeriesNumberCommand = new SetSeriesNumberCommand(num);
    viewCommands.beforeApply(setSeriesNumberCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showMessage(num);
    }

    viewCommands.afterApply(setSeriesNumberCommand);
  }

  @Override
  public void showError(String num) {
    // showError(String) is kept for replay as a SetCompanyCommand. The no-argument showError uses
    // a one-shot ShowErrorCommand, which is dropped once a view has received it.
    SetCompanyCommand setCompanyCommand = new SetCompanyCommand(num);
    viewCommands.beforeApply(setCompanyCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showError(num);
    }

    viewCommands.afterApply(setCompanyCommand);
  }

  @Override
  public void setPayButtonEnabled(boolean enabled) {
    // The flag is stored in the command, so a late view gets setPayButtonEnabled with the last
    // value passed, e.g. false after calls with true then false.
    SetExpiryDateWarningVisibleCommand setExpiryDateWarningVisibleCommand = new SetExpiryDateWarningVisibleCommand(enabled);
    viewCommands.beforeApply(setExpiryDateWarningVisibleCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.setPayButtonEnabled(enabled);
    }

    viewCommands.afterApply(setExpiryDateWarningVisibleCommand);
  }

  @Override
  public void setLoading(boolean enabled) {
    // setLoading is stored as a SetProlongationBtnVisibleCommand, so the last loading flag
    // survives for replay.
    SetProlongationBtnVisibleCommand setProlongationBtnVisibleCommand = new SetProlongationBtnVisibleCommand(enabled);
    viewCommands.beforeApply(setProlongationBtnVisibleCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.setLoading(enabled);
    }

    viewCommands.afterApply(setProlongationBtnVisibleCommand);
  }

  @Override
  public void showPhotos(String[] photos) {
    // The command keeps the same array reference, so any change made to the array after this call
    // is what a later replay passes to showPhotos.
    SetDriversCommand setDriversCommand = new SetDriversCommand(photos);
    viewCommands.beforeApply(setDriversCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showPhotos(photos);
    }

    viewCommands.afterApply(setDriversCommand);
  }

  @Override
  public void showPaymentOffer(BuyingQuotes data) {
    // This command is one-shot. With a view attached, the offer is shown once and dropped; with
    // none, it waits in the queue and is dropped after the first view that attaches has received
    // it.
    InsuranceDetailsViewState.NavigateToOsagoCalculationCommand navigateToOsagoCalculationCommand = new InsuranceDetailsViewState.NavigateToOsagoCalculationCommand(data);
    viewCommands.beforeApply(navigateToOsagoCalculationCommand);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showPaymentOffer(data);
    }

    viewCommands.afterApply(navigateToOsagoCalculationCommand);
  }

  /**
   * Command for showPaymentOffer; the tag string given to super is the name it carries in the
   * queue.
   */
  public class NavigateToOsagoCalculationCommand extends ViewCommand<InsuranceDetailsView> {
    public final BuyingQuotes data;

    public NavigateToOsagoCalculationCommand(BuyingQuotes data) {
      super("navigateToOsagoCalculation", OneExecutionStateStrategy.class);
      this.data = data;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showPaymentOffer(data);
    }
  }

  /**
   * Replay form of setLoading; the string passed to super is only the command's tag.
   */
  public class SetProlongationBtnVisibleCommand extends ViewCommand<InsuranceDetailsView> {
    public final boolean enabled;

    public SetProlongationBtnVisibleCommand(boolean enabled) {
      super("setProlongationBtnVisible", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.setLoading(enabled);
    }
  }

  /**
   * Replay form of showPhotos, holding the array passed to it.
   */
  public class SetDriversCommand extends ViewCommand<InsuranceDetailsView> {
    public final String[] driver;

    public SetDriversCommand(String[] driver) {
      super("setDrivers", AddToEndSingleStrategy.class);
      this.driver = driver;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showPhotos(driver);
    }
  }

  public class SetInsurerCommand extends ViewCommand<InsuranceDetailsView> {
    public final String insurer;

    public SetInsurerCommand(String insurer) {
      super("setInsurer", AddToEndSingleStrategy.class);
      this.insurer = insurer;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showDate(insurer);
    }
  }

  public class SetVehicleCommand extends ViewCommand<InsuranceDetailsView> {
    public final String vehicle;

    public SetVehicleCommand(String vehicle) {
      super("setVehicle", AddToEndSingleStrategy.class);
      this.vehicle = vehicle;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showDocumentNumber(vehicle);
    }
  }

  public class SetCompanyCommand extends ViewCommand<InsuranceDetailsView> {
    public final String company;

    public SetCompanyCommand(String company) {
      super("setCompany", AddToEndSingleStrategy.class);
      this.company = company;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showError(company);
    }
  }

  public class SetSeriesNumberCommand extends ViewCommand<InsuranceDetailsView> {
    public final String seriesNumber;

    public SetSeriesNumberCommand(String seriesNumber) {
      super("setSeriesNumber", AddToEndSingleStrategy.class);
      this.seriesNumber = seriesNumber;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showMessage(seriesNumber);
    }
  }

  public class SetExpiryDateWarningCommand extends ViewCommand<InsuranceDetailsView> {
    public final String expiryDateWarning;

    public SetExpiryDateWarningCommand(String expiryDateWarning) {
      super("setExpiryDateWarning", AddToEndSingleStrategy.class);
      this.expiryDateWarning = expiryDateWarning;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showAmount(expiryDateWarning);
    }
  }

  public class SetExpiryDateWarningVisibleCommand extends ViewCommand<InsuranceDetailsView> {
    public final boolean enabled;

    public SetExpiryDateWarningVisibleCommand(boolean enabled) {
      super("setExpiryDateWarningVisible", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.setPayButtonEnabled(enabled);
    }
  }

  public class SetExpiryDateCommand extends ViewCommand<InsuranceDetailsView> {
    public final String expiryDate;

    public SetExpiryDateCommand(String expiryDate) {
      super("setExpiryDate", AddToEndSingleStrategy.class);
      this.expiryDate = expiryDate;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showCarNumber(expiryDate);
    }
  }

  @Override
  public void showProgress() {
    // showProgress has no arguments, so its command carries no state beyond its tag and strategy.
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replays showProgress for a view that attaches before the command leaves the queue.
   */
  public class ShowProgressCommand extends ViewCommand<InsuranceDetailsView> {
    ShowProgressCommand() {
      super("showProgress", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showProgress();
    }
  }

  @Override
  public void showMessage(String message, String errorCode) {
    // The two-argument showMessage gets its own command holding both strings; being one-shot, a
    // delivered message is not shown again when a view re-attaches.
    ShowMessageCommand command = new ShowMessageCommand(message, errorCode);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showMessage(message, errorCode);
    }

    viewCommands.afterApply(command);
  }

  public class ShowMessageCommand extends ViewCommand<InsuranceDetailsView> {
    public final String message;
    public final String errorCode;

    ShowMessageCommand(String message, String errorCode) {
      super("showMessage", OneExecutionStateStrategy.class);

      this.message = message;
      this.errorCode = errorCode;
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showMessage(message, errorCode);
    }
  }

  @Override
  public void hideProgress() {
    // Both progress commands are one-shot, so calls made while no view is attached queue up in
    // order. showProgress then hideProgress replays both, ending hidden.
    HideProgressCommand command = new HideProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(command);
  }

  public class HideProgressCommand extends ViewCommand<InsuranceDetailsView> {
    HideProgressCommand() {
      super("hideProgress", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.hideProgress();
    }
  }

  @Override
  public void showEmpty() {
    ShowEmptyCommand command = new ShowEmptyCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(command);
  }

  public class ShowEmptyCommand extends ViewCommand<InsuranceDetailsView> {
    ShowEmptyCommand() {
      super("showEmpty", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showEmpty();
    }
  }

  @Override
  public void showError() {
    // The no-argument error is one-shot, like the other argument-free commands here.
    ShowErrorCommand command = new ShowErrorCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.showError();
    }

    viewCommands.afterApply(command);
  }

  public class ShowErrorCommand extends ViewCommand<InsuranceDetailsView> {
    ShowErrorCommand() {
      super("showError", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.showError();
    }
  }

  @Override
  public void close() {
    // close is one-shot; called with no view attached, it is replayed once on the next attach and
    // then dropped.
    CloseCommand command = new CloseCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (InsuranceDetailsView view : views) {
      view.close();
    }

    viewCommands.afterApply(command);
  }

  public class CloseCommand extends ViewCommand<InsuranceDetailsView> {
    CloseCommand() {
      super("close", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(InsuranceDetailsView mvpView) {
      mvpView.close();
    }
  }
}
