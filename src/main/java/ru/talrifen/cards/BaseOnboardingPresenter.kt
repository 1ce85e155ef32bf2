/*
 * Presenter for the onboarding screen that starts the vehicle-adding flow of the onboarding use
 * case as soon as it is built. On the first view attach it hands two listeners to the
 * vehicle-licence input use case, and these turn its validation results into progress and
 * form-enabled changes on the view. It then reports an Onb_Shown event and sets the button. The
 * two submit methods pass the raw text to the onboarding use case.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.analytic.UiAnalyticRepository

open class BaseOnboardingPresenter<V : OnboardingView>(
  val onboardingUseCase: OnboardingUseCase,
  private val uiAnalyticRepository: UiAnalyticRepository,
  private val instantAppManager: InstantAppManager,
  deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<V>(deauthorizeUserUseCase) {
  /**
   * проверка на первое открытие экрана онбординга
   */
  var firstLaunch = false

  override fun onPresenterReady() = Util.handle(Util.defaultValue())

  init {
    firstLaunch = true
    // The subscription is registered for disposal with the presenter; its errors go to
    // handleError.
    addToDisposables(
      onboardingUseCase.modificationDocumentsUseCase.addVehicle().subscribe({}, {
        handleError(it)
      })
    )
  }

  override fun onFirstViewAttach() {
    // Listeners are attached on the first view attach, so progress and form state reach the
    // current view state.
    onboardingUseCase
      .modificationDocumentsUseCase
      .inputVehicleLicenseUseCase
      .inputView =
        object : InputVehicleListener {
          override fun onLicensePlateValid() {
            viewState.setProgressVisible(false)
          }

          override fun onLicensePlateInvalid() {
            viewState.setProgressVisible(true)
          }
        }
    onboardingUseCase
      .modificationDocumentsUseCase
      .inputVehicleLicenseUseCase
      .existingDocumentView =
          object: InputVehicleLicenseUseCase.ConfirmationListener {
              override fun onSeriesNumberValid() {
                  viewState.setFormEnabled(false)
              }

              override fun onSeriesNumberInvalid() {
                  viewState.setFormEnabled(true)
              }

              override fun onConfirmed() {
                  viewState.setFormEnabled(true)
              }
          }
    (uiAnalyticRepository as FineAnalyticsReporter).finesSpec.trackEvent("Onb_Shown")
    // The button is disabled in the instant-app build.
    viewState.setButtonEnabled(!instantAppManager.isInstantApp)
  }

  /** передача номеров СТС */
  fun submitVehicleLicense(text: String) {
    onboardingUseCase.submitVehicleLicense(text)
  }

  /** передача гос.номера */
  fun submitLicensePlate(text: String) {
    onboardingUseCase.submitLicensePlate(text)
  }

  fun isFirstLaunch(): Boolean {
    return firstLaunch
  }

  private companion object
}
