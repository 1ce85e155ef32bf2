/*
 * Picks which payment offer to show, if any, and acts on the offer the user takes.
 * checkAndShowOffer and processOffer each run their work on threadScheduler, deliver on
 * postExecutionThread and register the subscription through addToDisposables. They share per-offer
 * preference keys built by buildPrefsKey. recordOfferShown writes the show count and last show
 * time, processOffer writes the processed flag, and the go-abroad check reads them back. Results
 * reach resultView and view, both nullable, so nothing is delivered while they are unset.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer
import io.reactivex.Scheduler
import io.reactivex.Single

class PaymentOfferUseCase(private val payUseCase: PayUseCase, private val securityUseCase: StatefulSecurityUseCase,
                            private val configRepository: ConfigRepository, private val deliveryChannelsRepository: DeliveryChannelStore,
                            private val prefsRepository: PreferencesRepository, cardsUseCase: CardsUseCase,
                            private val deliveryChannelsUseCase: DeliveryChannelsUseCase, threadScheduler: Scheduler,
                            postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), FineListItem {

  /**
   * Receives the outcome of checkAndShowOffer. If it is left null, the chosen offer is computed
   * and then dropped.
   */
  var resultView: PaymentOfferCallback? = null
  /**
   * Receives the progress and results of processOffer. All calls on it are safe calls, so a null
   * view skips them.
   */
  var view: FineDetailsContract? = null

  /**
   * The callable returns a PaymentOfferState describing what the view must do, and the subscriber
   * turns it into one view call followed by onSuccess. For SIGN_UP with an authorized user,
   * loadDefaultChannels runs inside the callable on threadScheduler.
   */
  fun processOffer(offer: PaymentOffer) {
    // doOnSubscribe calls view's onStart when processOffer subscribes. This happens on the calling
    // thread, before the callable runs on threadScheduler.
    val disposable = Single.fromCallable {
      // Marks the offer as processed before any branch runs, so a later failure still keeps the
      // go-abroad offer from being picked again.
      prefsRepository[buildPrefsKey(offer, "PaymentOfferUseCase.offer_processed")] = true
      // Only one flag is expected to be set per offer; the result handler checks them in a fixed
      // order and acts on the first match.
      class PaymentOfferState {
        var closeScreen: Boolean = false
        var abroadUrl: String? = null
        var hideProgress: Boolean = false
        var driveCardUrl: String? = null
      }
      val state = PaymentOfferState()
      when (offer) {
        PaymentOffer.SIGN_UP -> {
          // Only authorized users get the default delivery channels loaded; anyone else has the
          // screen closed.
          if (securityUseCase.isAuthorized(false)) {
            deliveryChannelsUseCase.loadDefaultChannels()
            state.hideProgress = true
          } else {
            state.closeScreen = true
          }
        }
        PaymentOffer.GO_ABROAD -> state.abroadUrl = configRepository.offerConfig.obtainGoAbroad().url
        PaymentOffer.TINKOFF_DRIVE_CARD -> state.driveCardUrl = configRepository.offerConfig.tDrive().url
        else -> Unit
      }
      state
    }.subscribeOn(threadScheduler).observeOn(postExecutionThread).doOnSubscribe { view?.onStart() }.subscribe({ 
      // The checks follow a fixed priority. For SIGN_UP, an unauthorized user gets closeScreen and
      // an authorized one has progress hidden; GO_ABROAD and the drive-card offer open their
      // configured URLs.
      when {
        it.closeScreen -> view?.closeScreen()
        it.abroadUrl != null -> view?.openAbroadUrl(it.abroadUrl!!)
        it.hideProgress -> view?.setProgressVisible(false)
        it.driveCardUrl != null -> view?.openDriveCardUrl(it.driveCardUrl!!)
      }
      // onSuccess runs after every handled result, including when no flag was set.
      view?.onSuccess()
    }, {
      AppUtils.logError(it)
      // Any exception from the callable, including one from config or preference access, lands
      // here and skips onSuccess.
      view?.onError(it)
    })
    addToDisposables(disposable)
  }

  /**
   * Writes the two keys that the go-abroad check in checkAndShowOffer reads. For other offers, the
   * stored values are read back only through getShowCount.
   */
  fun recordOfferShown(offer: PaymentOffer) {
    // Records the time in milliseconds since the epoch, the unit the show-interval check compares
    // against.
    prefsRepository[buildPrefsKey(offer, "PaymentOfferUseCase.offer_last_show_time")] = System.currentTimeMillis()
    // Each call adds one to the stored count, so calling twice for one display counts it twice.
    prefsRepository[buildPrefsKey(offer, "PaymentOfferUseCase.offer_show_count")] = getShowCount(offer) + 1
  }

  fun checkAndShowOffer() {
      val disposable = Single.fromCallable {
          val paymentOffer: PaymentOffer? = when {
              // A successful payment by an authorized, unsubscribed user always wins over the
              // go-abroad and drive-card offers.
              isPaymentSuccessful() && securityUseCase.isAuthorized(false) && !deliveryChannelsRepository.isSubscribed() -> PaymentOffer.SIGN_UP
              else -> {
                  val conf = configRepository.offerConfig.obtainGoAbroad()
                  val lastShowTime: Long? = prefsRepository[buildPrefsKey(PaymentOffer.GO_ABROAD, "PaymentOfferUseCase.offer_last_show_time")]
                  // The go-abroad offer respects the show interval, the show limit and whether it was already processed
                  when {
                      // A missing last show time means the offer was never shown, so the interval
                      // check passes.
                      conf.enabled
                              && (lastShowTime == null || System.currentTimeMillis() - lastShowTime > conf.showInterval)
                              && getShowCount(PaymentOffer.GO_ABROAD) < conf.maxShowCount
                              && !prefsRepository.getOrDefault(buildPrefsKey(PaymentOffer.GO_ABROAD, "PaymentOfferUseCase.offer_processed"), false) -> {
                          // Worked case: showInterval is 3000, the offer was last shown at 1000,
                          // and now is 5000. That gives 5000 − 1000 = 4000 > 3000. With a count of
                          // 1 below a maxShowCount of 2 and no processed flag, GO_ABROAD is
                          // chosen.
                          PaymentOffer.GO_ABROAD
                      }
                      else -> {
                          val driveConfig = configRepository.offerConfig.tDrive()
                          // The drive-card offer has no interval, count or processed check; it is
                          // chosen whenever its config is enabled.
                          if (driveConfig.enabled) {
                              PaymentOffer.TINKOFF_DRIVE_CARD
                          } else {
                              null
                          }
                      }
                  }
              }
          }
          // Payment status is read again here, separately from the check above, and passed on with
          // the chosen offer.
          paymentOffer to isPaymentSuccessful()
        }.observeOn(postExecutionThread).subscribeOn(threadScheduler).subscribe({ (paymentOffer, isPaymentSuccessful) ->
            when {
                // A null offer means nothing to show, so fines loading starts instead.
                paymentOffer != null -> resultView?.obtainOffer(paymentOffer, isPaymentSuccessful)
                else -> resultView?.startLoadingFines(isPaymentSuccessful)
            }
        }, {
            // Errors are only logged: resultView gets neither an offer nor startLoadingFines.
            AppUtils.logError(it)
        })
      addToDisposables(disposable)
  }

  /**
   * Returns 0 for an offer that was never shown. Whatever number type is stored is narrowed with
   * toInt.
   */
  fun getShowCount(offer: PaymentOffer): Int {
    return prefsRepository.getOrDefault(buildPrefsKey(offer, "PaymentOfferUseCase.offer_show_count"), 0).toInt()
  }

  /**
   * For example, the key "PaymentOfferUseCase.offer_show_count" with GO_ABROAD gives
   * "PaymentOfferUseCase.offer_show_count_go_abroad".
   */
  fun buildPrefsKey(offer: PaymentOffer, key: String): String {
    return "${key}_${offer.name.toLowerCase()}"
  }

  /**
   * True only while the pay use case reports SUCCESS; any other status counts as unsuccessful.
   */
  fun isPaymentSuccessful() = payUseCase.observePayStatus() == PayUseCase.PayStatus.SUCCESS
}
