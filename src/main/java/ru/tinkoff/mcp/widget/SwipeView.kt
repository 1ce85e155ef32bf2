/*
 * A swipeable row with a back panel and a front panel, both inflated from layouts given in the
 * front_layout and back_layout XML attributes. The front panel sits behind an invisible stub that
 * onLayout keeps as wide as the back panel. open() scrolls the inner
 * ObservableHorizontalScrollView by the back panel's width and asks sibling SwipeViews to close,
 * while close() scrolls back to zero. Touch listeners track isSwiping and close the row when a
 * second finger comes down.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import ru.talrifen.cards.R

internal class SwipeView : FrameLayout {

	var onFrontClick: (() -> Unit)? = null
	var onBackClick: (() -> Unit)? = null
	private lateinit var backView: View
	private lateinit var frontView: View
	private lateinit var invisibleStubView: View
	var isSwiping = false

	constructor(context: Context) : this(context, null, 0)
	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		inflate(context, R.layout.view_swipe, this)
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeView)
		val front = typedArray.getResourceId(R.styleable.SwipeView_front_layout, -1)
		val back = typedArray.getResourceId(R.styleable.SwipeView_back_layout, -1)
		typedArray.recycle()

		// -1 is the default passed to getResourceId, so both layout attributes are required.
		if (front == -1 || back == -1) {
			throw IllegalStateException("LayoutIds must be added")
		}
		// Inflated with a null root so the views stay detached until they are added to their
		// containers below.
		backView = inflate(context, back, null)
		frontView = inflate(context, front, null)
		invisibleStubView = View(context)

		findViewById<FrameLayout>(R.id.backLayout)!!.apply {
			addView(backView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
		}
		findViewById<LinearLayout>(R.id.frontLayout)!!.apply {
			addView(frontView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		}
		findViewById<LinearLayout>(R.id.frontLayout)!!.apply {
			// The stub goes in at index 0, before the front view, with width 0 until onLayout
			// widens it.
			addView(invisibleStubView, 0, ViewGroup.LayoutParams.MATCH_PARENT)
		}

		// addView gave the front view layout params, so its width can be set to the full screen
		// width here.
		frontView.apply {
			layoutParams = layoutParams.apply {
				width = context.resources.displayMetrics.widthPixels
			}
		}

		findViewById<ObservableHorizontalScrollView>(R.id.scrollView)!!.apply {
			isSmoothScrollingEnabled = true
			// The listener returns false, so the scroll view still gets every touch and scrolls
			// normally.
			setOnTouchListener(SwipeTouchListener {
				close()
			})
			onEndScrollListener = SwipeScrollListener()
		}
		frontView.setOnClickListener { onFrontClick?.invoke() }
		backView.setOnClickListener { onBackClick?.invoke() }
		invisibleStubView.setOnTouchListener(SwipeTouchListener {
			close()
		})
	}

	fun open() {
		// Posting waits for a later pass, when the back view has a measured width to scroll by.
		post {
			findViewById<ObservableHorizontalScrollView>(R.id.scrollView)!!.smoothScrollTo(backView.measuredWidth, 0)
		}
		(parent as ViewGroup).children
				.filter {
					it is SwipeView && it != this
				}
				.forEach {
					(it as SwipeView).close()
				}
	}

	fun close() {
		post {
			findViewById<ObservableHorizontalScrollView>(R.id.scrollView)!!.smoothScrollTo(0, 0)
		}
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// The stub in front of the front view must be exactly as wide as the back view
		if (invisibleStubView.measuredWidth != backView.measuredWidth)
			// Params are set only when the widths differ, because setting layoutParams requests
			// another layout. For example, a back view measured at 240 px and a stub at 0 sets the
			// stub to 240 once, and later passes skip this.
			invisibleStubView.apply {
				layoutParams = layoutParams.apply {
					width = backView.measuredWidth
				}
			}
	}

	private inner class SwipeTouchListener(val onPointerDownTask: () -> Unit) : View.OnTouchListener {

		/**
		 * Never consumes the event. A second finger resets isSwiping and runs the task, which
		 * closes the row.
		 */
		override fun onTouch(v: View, event: MotionEvent): Boolean {
			if (event.actionMasked == MotionEvent.ACTION_DOWN) isSwiping = false
			if (event.actionMasked == MotionEvent.ACTION_MOVE) isSwiping = true
			if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
				isSwiping = false
				onPointerDownTask.invoke()
			}
			return false
		}
	}

	private inner class SwipeScrollListener : ObservableHorizontalScrollView.OnEndScrollListener {

		override fun onEndScroll(isPreviousShown: Boolean) {
			if (isPreviousShown) {
				// Lets the scroll view's parents intercept touch events again once a scroll ends
				// with isPreviousShown true.
				post {
					findViewById<ObservableHorizontalScrollView>(R.id.scrollView)!!.requestDisallowInterceptTouchEvent(false)
				}
			}
		}
	}
}
