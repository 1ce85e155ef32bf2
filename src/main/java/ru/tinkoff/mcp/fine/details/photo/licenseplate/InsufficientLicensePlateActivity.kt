/*
 * Builds the plate entry screen. onCreate inflates the layout, then wires the ready button, the
 * close button and the plate field to the presenter, which Moxy creates through the
 * @ProvidePresenter factory. Typed text flows to the presenter, and the presenter's view-state
 * calls come back through showMessage and setProgressVisible, which both act on the same plate
 * field.
 */
package ru.tinkoff.mcp.fine.details.photo.licenseplate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.IconProvider
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.InsufficientLicensePlateView
import ru.talrifen.cards.click
import ru.tinkoff.mcp.widget.LicensePlateEditText

/**
 * Screen for re-entering a license plate; the view contract is InsufficientLicensePlateView, so its
 * progress and message calls are reused to drive plate error and plate text.
 */
class InsufficientLicensePlateActivity : BaseMvpActivity(), InsufficientLicensePlateView {

    companion object Launcher {

        fun createIntent(context: Context): Intent = Intent(context, InsufficientLicensePlateActivity::class.java)
    }

    /**
     * Lateinit with no assignment in this class, so it has to be set, presumably through
     * injectDependencies, before onCreate reaches the plate image line, or reading it throws.
     */
    lateinit var licensePlateProvider: IconProvider

    @InjectPresenter
    lateinit var presenter: InsufficientLicensePlatePresenter

    @ProvidePresenter
    fun providePresenter() = AppUtils.presenterComponent().insufficientLicensePlatePresenter()

    override fun injectDependencies() {
        AppUtils.appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_insufficient_license_plate)

        val approveButton: Button = findViewById(IdRes.btnReady)!!

        // A valid plate clears the field error, starts loading photos with true and marks the view
        // authorized. An invalid plate shows the field error through setProgressVisible(true).
        approveButton.click {
            if (presenter.photosUseCase.isLicensePlateValid()) {
                presenter.viewState.setProgressVisible(false)
                presenter.photosUseCase.loadPhotos(true)
                presenter.viewState.setAuthorized(true)
            } else {
                presenter.viewState.setProgressVisible(true)
            }
        }

        val closeButton: ImageView = findViewById(IdRes.closeBtn)!!

        closeButton.click {
            finish()
        }

        // Each text change goes to the presenter, which passes it on to
        // photosUseCase.enterLicensePlate.
        findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!
            .addTextWatcher { presenter.onLicensePlateEntered(it) }

        findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!
            .setCenterTextAlign(true)

        findViewById<ImageView>(IdRes.licensePlateImage)!!
            .setImageDrawable(licensePlateProvider.getIcon())
    }

    override fun createPresenter() = presenter

    override fun showMessage(message: String) {
        // The presenter calls this on first attach with the stored plate, or an empty string, so
        // the text lands in the plate field instead of being shown as a message.
        findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.setTextSilently(message)
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.showInvalidValueError()
        } else {
            findViewById<LicensePlateEditText>(IdRes.licensePlateView)!!.clearError()
        }
    }
}
