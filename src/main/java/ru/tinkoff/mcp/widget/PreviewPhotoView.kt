/*
 * A compound view that shows a timed progress bar while photos load, then either a horizontal list
 * of thumbnails or a failure message with an optional action button. Callers drive it through
 * setState, and each State subclass sets which child views are visible. The two finishing states
 * first run the bar to full over one second before swapping views. The animator built for Loading
 * is kept in a field and handed to later states so they can cancel it. Taps on list items or the
 * action button are forwarded to the two public listener properties.
 */
package ru.tinkoff.mcp.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_preview_photo.view.*
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CornerRadiusTransformation
import ru.talrifen.cards.R.dimen as DimenIds
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.SpacingItemDecoration
import ru.talrifen.cards.R.id as ViewIds
import ru.tinkoff.mcp.list.SmartViewHolder
import ru.tinkoff.violationphoto.photo.Photo

class PreviewPhotoView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyleAttr: Int = 0

) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the tapped view when checkPhotoView is clicked; while null, taps do nothing.
     */
    var checkPhotoClickListener: ((View) -> Unit)? = null

    /**
     * Receives the Photo behind a tapped thumbnail; it is read at click time, so it can be
     * assigned after construction.
     */
    var onPhotoClickListener: ((Photo) -> Unit)? = null

    private val photoAdapter: PhotoAdapter

    /**
     * Only a Loading state assigns this; later states receive whatever the most recent Loading
     * call stored, or null if there has been none.
     */
    private var progressAnimator: ObjectAnimator? = null

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(LayoutIds.view_preview_photo, this)

        AppUtils.setClickListener(checkPhotoView) {
            checkPhotoClickListener?.invoke(it)
        }

        with(recyclerView) {
            layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(context))
        }
        // The lambda reads onPhotoClickListener on every click instead of capturing its current
        // value, so later assignments take effect.
        photoAdapter = PhotoAdapter(context) {
            onPhotoClickListener?.invoke(it)
        }
        recyclerView.adapter = photoAdapter

        with(photoLoadingView) {
            // Progress uses a 0–10000 scale, so 9500 in setState is 95% and 10000 in
            // finishProgressAnimation is full.
            max = 10000
        }
    }

    fun setState(state: State) {
        // For example, durationSeconds = 30 gives a 30000 ms animation from the current progress
        // up to 9500.
        if (state is State.Loading) {
            // While loading, progress only runs up to 95%; the rest is filled in when loading finishes
            progressAnimator = ObjectAnimator
                .ofInt(photoLoadingView, "progress", 9500)
                .setDuration(TimeUnit.SECONDS.toMillis(state.durationSeconds.toLong()))
        }
        // Success and failure states use this animator only to cancel it before running their own
        // fill animation.
        state.applyTransform(this, progressAnimator)
    }

    sealed class State {

        abstract fun applyTransform(rootView: PreviewPhotoView, animator: ObjectAnimator?)

        /**
         * If the container is visible, progress is animated to 10000 over 1000 ms, and action plus
         * the reset to 0 run in onAnimationEnd. Otherwise they run at once, so the views are
         * swapped only after the bar looks complete.
         */
        protected fun finishProgressAnimation(photoLoadingContainer: ViewGroup, photoLoadingView: ProgressBar, action: () -> Unit) {
            fun stopProgress() {
                action()
                photoLoadingView.progress = 0
            }
            // When nothing was loading, for example a failure shown directly, the fill animation
            // is skipped.
            if (photoLoadingContainer.visibility == VISIBLE) {
                val animator = ObjectAnimator
                    .ofInt(photoLoadingView, "progress", 10000)
                    .setDuration(1000L)
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        stopProgress()
                    }
                })
                animator.start()
            } else {
                stopProgress()
            }
        }

        class Loading(val durationSeconds: Int) : State() {
            override fun applyTransform(rootView: PreviewPhotoView, animator: ObjectAnimator?) {
                with(rootView) {
                    photoLoadingContainer.visibility = View.VISIBLE
                    animator?.start()
                    recyclerView.visibility = View.GONE
                    checkPhotoView.visibility = View.GONE
                    descriptionView.visibility = View.GONE
                }
            }
        }

        class PhotoLoadingSuccess(val photos: List<Photo>) : State() {
            override fun applyTransform(rootView: PreviewPhotoView, animator: ObjectAnimator?) {
                // Cancelling first stops the timed Loading animator from writing progress while
                // the fill animation drives the same property.
                animator?.cancel()
                finishProgressAnimation(rootView.photoLoadingContainer, rootView.photoLoadingView) {
                    with(rootView) {
                        photoLoadingContainer.visibility = View.GONE
                        photoAdapter.setPhotos(photos)
                        recyclerView.visibility = View.VISIBLE
                        checkPhotoView.visibility = View.GONE
                        descriptionView.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * actionVisible alone decides whether checkPhotoView is shown alongside the description
         * text.
         */
        class PhotoLoadingFailed(
            private val description: String,
            private val actionVisible: Boolean
        ) : State() {
            override fun applyTransform(rootView: PreviewPhotoView, animator: ObjectAnimator?) {
                animator?.cancel()
                finishProgressAnimation(rootView.photoLoadingContainer, rootView.photoLoadingView) {
                    with(rootView) {
                        photoLoadingContainer.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        descriptionView.text = description
                        descriptionView.visibility = View.VISIBLE
                        checkPhotoView.visibility = if (actionVisible) View.VISIBLE else View.GONE
                    }
                }
            }
        }

    }

    private class PhotoAdapter(
        context: Context,
        val onPhotoClickListener: (Photo) -> Unit,
    ) : RecyclerView.Adapter<SmartViewHolder>() {

        private var photos = emptyList<Photo>()

        /**
         * Resolved on the first bind and then shared by every item, so resources are read once per
         * adapter.
         */
        private val photoRadius: Int by lazy {
            context.resources.getDimensionPixelSize(DimenIds.photo_radius_corners)
        }
        fun setPhotos(photos: List<Photo>) {
            this.photos = photos
            // Rebinds the whole list; the adapter keeps the caller's list reference rather than a
            // copy of its items.
            notifyDataSetChanged()
        }

        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: SmartViewHolder, position: Int) {
            val photo = photos[position]
            // fit() defers loading until the ImageView has a size, so the image can then be
            // center-cropped and given rounded corners of photoRadius pixels.
            val photoPicasso = Picasso.get().load(photo.file)
            photoPicasso.fit()
            photoPicasso.centerCrop()
            photoPicasso.transform(CornerRadiusTransformation(photoRadius))
            photoPicasso.into(holder.containerView.findViewById<ImageView>(ViewIds.photo))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutIds.list_item_photo, parent, false)
            val holder = SmartViewHolder(view)
            AppUtils.setClickListener(holder.itemView) {
                // The position is read at click time, so it indexes the current photos list even
                // after setPhotos. NO_POSITION, which can occur while the holder is being removed,
                // is ignored.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onPhotoClickListener.invoke(photos[position])
                }
            }
            return holder
        }

    }

}
