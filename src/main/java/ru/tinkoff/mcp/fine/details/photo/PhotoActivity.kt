/*
 * Shows a violation's photos in a looping pager and acts on the commands its presenter sends
 * through ViolationPhotoView. Each page change reports the visible photo back to the presenter. A
 * license-plate problem opens the rules screen for a result, and anything but OK closes this
 * screen. The "loaded later" and unknown-error dialogs also close the screen when they are
 * dismissed.
 */
package ru.tinkoff.mcp.fine.details.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_violation_photo.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.PhotoPagerAdapter
import ru.talrifen.cards.R.string as StringIds
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.ViolationPhotoView
import ru.talrifen.cards.setOnClick
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlateActivity
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source

class PhotoActivity : BaseMvpActivity(), ViolationPhotoView, McpAlertDialog.DialogListener {

    companion object {
        fun createIntent(context: Context) = Intent(context, PhotoActivity::class.java)

        /**
         * Dialog tags that onDialogDismiss matches to decide when to close the screen.
         */
        private const val PHOTO_WILL_BE_LOADED_LATER = "photo_will_be_loaded_later"
        private const val UNKNOWN_ERROR = "unknown_error"
        private const val REQUEST_CODE = 1
    }

    @InjectPresenter
    lateinit var presenter: PhotoPresenter

    /**
     * Moxy's generated binder calls this factory to create the presenter from the photo component.
     */
    @ProvidePresenter
    fun providePresenter(): PhotoPresenter = AppUtils.getPhotoComponent().photoPresenter()

    override fun injectDependencies() {
        AppUtils.getAppComponent().inject(this)
    }

    /**
     * Returns the presenter injected by Moxy; because it is lateinit, reading it before Moxy binds
     * it throws.
     */
    override fun createPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_violation_photo)
        closeBtn.setOnClick { close() }
    }

    override fun setSubmitEnabled(show: Boolean) {
        // true shows the progress view while photos load, and false hides it.
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setProgressVisible(show: Boolean) {
        // Toggles the "n of m" label; the presenter passes true only when there are two or more
        // photos.
        photoNumber.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPhotos(photos: List<Photo>, selectedIndex: Int?) {
        val adapter = PhotoPagerAdapter(this@PhotoActivity, photos)
        photoPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The pager reports virtual positions, and the modulo maps them back to a real
                // photo; for example, position 2501 with 3 photos gives index 2, the third photo.
                val itemPosition = position % adapter.photos.size
                val photo = photos[itemPosition]
                // The source label appears only for photos whose source is GIBDD_API.
                photoSource.visibility = if (photo.meta.source == Source.GIBDD_API) View.VISIBLE else View.GONE
                // With a single photo, the number label is left as it is, and the presenter keeps
                // it hidden.
                if (photos.size > 1) {
                    val countPhotos = photos.size
                    photoNumber.text = getString(StringIds.core_photogibdd_photo_number_label, itemPosition + 1, countPhotos)
                }
                // Each page change hands the shown photo to the presenter, which stores it as the
                // selection.
                presenter.selectPhoto(photo)
            }
        })
        // The adapter is set before the start position, and photos must not be empty because the
        // offset divides by their count; with 3 photos the offset is 2500/3 = 833, so
        // selectedIndex 1 gives item 3*833+1 = 2500, which maps back to index 1.
        photoPager.adapter = adapter
        // start near the middle of the looping pager
        val offset = 2500 / adapter.photos.size
        // we shouldn't select photo - instead we set correct position of viewPager page
        photoPager.currentItem = adapter.photos.size * offset + (selectedIndex ?: 0)
    }

    override fun showPhotoRules() {
        // Opens the license-plate rules screen; its result is handled in handleActivityResult
        // under REQUEST_CODE.
        startActivityForResult(InsufficientLicensePlateActivity.createIntent(this@PhotoActivity), REQUEST_CODE)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            // Any result other than OK, such as backing out with a cancelled result, closes this
            // screen too.
            if (resultCode != Activity.RESULT_OK) {
                presenter.viewState.close()
            }
        } else {
            // Results for other request codes go to the base activity.
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Used for both the NoPhoto and GibddNotAvailable states.
     */
    override fun showSubmitSuccess() {
        val builder = McpAlertDialog.Builder(this)
        builder.setMessage(StringRes.fine_details_photo_will_be_loaded_later)
        builder.setPositiveButton(StringIds.common_ok)
        showDialog(builder.build(), PHOTO_WILL_BE_LOADED_LATER)
    }

    override fun showEmptyState() {
        val builder = McpAlertDialog.Builder(this)
        builder.setMessage(StringRes.fine_details_photo_unknown_error)
        builder.setPositiveButton(StringIds.common_ok)
        showDialog(builder.build(), UNKNOWN_ERROR)
    }

    /**
     * Only the two tagged dialogs close the screen; any other tag, including null, is ignored.
     */
    override fun onDialogDismiss(tag: String?) {
        when (tag) {
            PHOTO_WILL_BE_LOADED_LATER,
            UNKNOWN_ERROR -> {
                presenter.viewState.close()
            }
        }
    }

    /**
     * Button clicks need no handling, because the screen closes on dismiss instead.
     */
    override fun onPositiveClick(tag: String?) {}

    override fun onNegativeClick(tag: String?) {}

    override fun onDialogCancel(tag: String?) {}
}
