package ru.talrifen.cards

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.transition.Transition
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Checkable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Plays a user on a device: taps the launcher icon, follows the activities the app starts (each intent resolved by the
 * package manager and parcelled, as Android hands it over), gives a finished activity's result back to the one that asked,
 * and reads, types into and taps what the top screen (and a dialog over it) shows.
 */
class Device {

    /**
     * One activity on the stack: the intent as the app sent it, which a result is matched to, and
     * the request code, negative when no result goes back.
     */
    private class Screen(val controller: ActivityController<out Activity>, val sent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()

    /**
     * Throws before launch or open, when the stack is empty.
     */
    val top: Activity get() = stack.last().activity

    /** Taps the launcher icon: MAIN/LAUNCHER resolved by the package manager. */
    fun launch(): Device {
        val tap = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        return open(tap)
    }

    /** Starts [intent] as the system would for a tap outside the app (a link, a notification, a shortcut). */
    fun open(intent: Intent): Device {
        push(intent, -1)
        return settle()
    }

    /** Lets time pass on the main thread and follows the screens the app starts and finishes, until nothing happens. */
    fun settle(quietMillis: Long = 400): Device {
        // 20 s is the cap whatever happens; quiet adds up only over 25 ms rounds in a row with no
        // screen coming or going, so the default 400 ms needs 16 such rounds.
        val deadline = System.currentTimeMillis() + 20_000
        var quiet = 0L
        while (quiet < quietMillis && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            frame()
            // Any screen coming or going starts the quiet count again.
            if (follow()) quiet = 0 else {
                Thread.sleep(25)
                quiet += 25
            }
        }
        return this
    }

    /** Waits until [probe] gives a value, following screens meanwhile. */
    fun <T : Any> waitFor(probe: Device.() -> T?): T {
        // 600 rounds of 25 ms: about 15 s of looper time, and as much again of sleep.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            frame()
            follow()
            probe()?.let { return it }
            Thread.sleep(25)
        }
        // The top screen's texts go into the message, to show where it got stuck.
        throw AssertionError("timed out on ${top.javaClass.simpleName}: ${texts()}")
    }

    inline fun <reified T : Activity> waitForScreen(): T = waitFor { top as? T }

    fun back(): Device {
        top.onBackPressed()
        return settle()
    }

    /** Texts of the shown views, top dialog first, then the top screen. */
    fun texts(): List<String> = roots().flatMap { root -> shown(root).filterIsInstance<TextView>().map { it.text.toString() } }
        .filter { it.isNotBlank() }

    /** The shown view (dialogs first) whose text is [text], once it can take a tap; taps its clickable self or parent. */
    fun tap(text: String): Device = tap(waitFor { find(text)?.takeIf { clickTarget(it)?.isEnabled != false } })

    /**
     * Taps [view] as a finger would: scrolled onto the screen if need be, it clicks its clickable self or parent, else
     * touches its middle (lists that take taps by touch). A view off the screen or disabled can't be tapped.
     */
    fun tap(view: View): Device {
        check(onScreen(view) || scrollTo(view)) { "$view is not on the screen" }
        val target = clickTarget(view) ?: return touch(view)
        check(target.isEnabled) { "$target is disabled: a tap does nothing" }
        // a tick box answers a tap by changing, with no click listener of its own
        check(target.performClick() || target is Checkable) { "nothing happens on a tap of $view" }
        return settle()
    }

    private fun clickTarget(view: View): View? {
        var target: View? = view
        // Walks up until a clickable view; past the root it gives null.
        while (target != null && !target.isClickable) target = target.parent as? View
        return target
    }

    /** Whether a part of [view] is on the screen (not clipped away, e.g. on a pager's page that is off the screen). */
    private fun onScreen(view: View): Boolean = view.isShown && view.getGlobalVisibleRect(Rect())

    /** Scrolls [view]'s scrolling parents so that it comes onto the screen, as a user's swipe would. */
    private fun scrollTo(view: View): Boolean {
        // immediate is true, so the scroll is done without animation and the check just after it
        // sees the result.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        return onScreen(view)
    }

    /**
     * Touches [view] where it is on screen, at its middle, drags the finger [dx] pixels sideways (negative: to the left, a swipe)
     * and [dy] down (a pull), lifts it.
     */
    fun touch(view: View, dx: Float = 0f, dy: Float = 0f): Device {
        // The event goes to the window's root, so the position is taken within the window.
        val at = IntArray(2).also(view::getLocationInWindow)
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        val down = SystemClock.uptimeMillis()
        // A plain tap sends only down and up; a drag sends 10 moves 16 ms apart, e.g. dx -300
        // moves the finger 30 px left a step.
        val steps = if (dx == 0f && dy == 0f) 0 else 10
        fun send(action: Int, step: Int) {
            val event = MotionEvent.obtain(down, down + step * 16L, action, x + dx * step / 10, y + dy * step / 10, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..steps) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, steps)
        return settle()
    }

    fun tapId(id: Int): Device = tap(waitFor { view<View>(id) })

    fun type(id: Int, text: String): Device {
        val field = waitFor { view<View>(id) }
        // An id on a wrapper: the first shown EditText inside it is typed into; first() throws if
        // it holds none.
        val edit = field as? EditText ?: shown(field).filterIsInstance<EditText>().first()
        edit.requestFocus()
        // The whole text is replaced at once, not typed key by key.
        edit.setText(text)
        return settle()
    }

    /** Types into the shown field whose hint is [hint] (fields without an id of their own). */
    fun type(hint: String, text: String): Device {
        // A field with no hint never matches.
        val edit = waitFor { roots().flatMap { shown(it) }.firstOrNull { it is EditText && it.hint?.toString() == hint } as EditText? }
        edit.requestFocus()
        edit.setText(text)
        return settle()
    }

    /** The shown view whose text is [text], on the screen first, else one that scrolling brings onto it. */
    fun find(text: String): View? = roots().flatMap { shown(it) }.filter { it is TextView && it.text.toString() == text }
        .let { all -> all.firstOrNull(::onScreen) ?: all.firstOrNull(::scrollTo) }

    @Suppress("UNCHECKED_CAST")
    fun <V : View> view(id: Int): V? = roots().flatMap { shown(it) }.firstOrNull { it.id == id } as V?

    /** Saves what the top screen shows as target/screens/[name].png (tests that call it run in native graphics mode). */
    fun screenshot(name: String): File {
        val root = top.window.decorView
        // At least 1×1, since createBitmap refuses a zero size (a window not laid out yet).
        val png = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(png))
        return File("target/screens/$name.png").apply {
            parentFile.mkdirs()
            outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Reused across frames and replaced only when a window is bigger than it.
     */
    private var frameBitmap: Bitmap? = null

    /** One frame of the display: each window is drawn, which moves on what drawing drives (a pager's or a list's scroll). */
    private fun frame() = roots().filter { it.width > 0 && it.height > 0 }.forEach { root ->
        val bitmap = frameBitmap?.takeIf { it.width >= root.width && it.height >= root.height }
            ?: Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { frameBitmap = it }
        root.draw(Canvas(bitmap))
    }

    private fun roots(): List<View> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).reversed().mapNotNull { it.window?.decorView } +
            listOfNotNull(stack.lastOrNull()?.activity?.window?.decorView)

    private fun shown(view: View): List<View> =
        if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shown(group.getChildAt(it)) } } ?: emptyList())

    /** One step of the system's part: a started activity comes on top, finished ones go, results go back. */
    private fun follow(): Boolean {
        // Robolectric hands the last started first: all are taken and come on top in the order they were started
        // (startActivities starts several at once, the root first)
        val top = stack.lastOrNull()
        // Only the top screen's starts are read; a start made by an activity below the top is not
        // followed.
        val started = generateSequence { top?.let { shadowOf(it.activity).nextStartedActivityForResult } }.toList().asReversed()
            // the system's permission question stays with the test (it answers through onRequestPermissionsResult)
            .filter { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        if (started.isNotEmpty()) {
            started.forEach {
                shadowOf(app).nextStartedActivity
                push(it.intent, it.requestCode, it.options)
            }
            return true
        }
        // The topmost finishing activity goes first, one per step; settle calls again for the
        // rest.
        val finished = stack.lastOrNull { it.activity.isFinishing } ?: return false
        val index = stack.indexOf(finished)
        stack.removeAt(index)
        surfacesGone(finished.activity.window.decorView)
        // Paused, stopped and destroyed in the order Android uses.
        finished.controller.pause().stop().destroy()
        val below = stack.getOrNull(index - 1)
        // Only when the top finished does the one below come back and get a result; a finished
        // activity further down just goes.
        if (index == stack.size && below != null) {
            // as Android does: the result comes between onStart and onResume
            below.controller.restart()
            if (finished.requestCode >= 0) {
                val result = shadowOf(finished.activity)
                // The result intent is parcelled as well, as it would be between processes.
                shadowOf(below.activity).receiveResult(finished.sent, result.resultCode, result.resultIntent?.let(::parcelled))
            }
            below.controller.resume()
        }
        return true
    }

    private fun push(intent: Intent, requestCode: Int, options: Bundle? = null): Device {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: throw AssertionError("no activity in the manifest for $intent")
        // A parcelled copy with an explicit class: the activity never shares the app's Intent
        // object, and extras that can't be parcelled fail here.
        val delivered = parcelled(intent).setClassName(info.packageName, info.name)
        val flags = intent.flags
        // CLEAR_TASK empties the whole stack before the new activity comes.
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) clear(0)
        // The last activity of the same class, which CLEAR_TOP or SINGLE_TOP may reuse.
        val same = stack.indexOfLast { it.activity.javaClass.name == info.name }
        val singleTop = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        if (same >= 0 && (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || singleTop && same == stack.size - 1)) {
            // CLEAR_TOP alone on a standard activity finishes the old one and makes a new one for the intent
            if (!singleTop && info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) clear(same) else {
                clear(same + 1)
                stack[same].controller.newIntent(delivered)
                return this
            }
        }
        // The old top is paused and stopped before the new one is created.
        stack.lastOrNull()?.controller?.pause()?.stop()
        val type = Class.forName(info.name).asSubclass(Activity::class.java)
        // The intent as sent is kept, not the delivered copy: receiveResult gets it back for a
        // result.
        stack += Screen(Robolectric.buildActivity(type, delivered).setup(), intent, requestCode)
        statusBarBackground(top)
        // started with a scene transition (ActivityOptions.ANIM_SCENE_TRANSITION): its window's enter transition plays
        // once the screen is shown, and Robolectric draws no frames, so it ends at once, as Transition.end tells its listeners
        if (options?.getInt("android:activity.animType") == 5) top.window.enterTransition?.let { transition ->
            listOf("start", "end").forEach { Transition::class.java.getDeclaredMethod(it).apply { isAccessible = true }.invoke(transition) }
        }
        return this
    }

    /** The status bar's background that a phone's window has (its DecorView adds it for the status bar's inset). */
    private fun statusBarBackground(activity: Activity) {
        val decor = activity.window.decorView as ViewGroup
        // Added once per window, so a reused activity gets no second one.
        if (decor.findViewById<View>(android.R.id.statusBarBackground) != null) return
        decor.addView(View(activity).apply {
            id = android.R.id.statusBarBackground
            transitionName = Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP))
    }

    private fun clear(from: Int) {
        // Cleared from the top down, each one's surfaces going before it is destroyed.
        while (stack.size > from) stack.removeAt(stack.size - 1).apply { surfacesGone(activity.window.decorView) }.controller.pause().stop().destroy()
    }

    /** As a closed window's surfaces go: each SurfaceView's callbacks hear surfaceDestroyed (a camera screen stops its scanning). */
    private fun surfacesGone(view: View) {
        // The callbacks are copied first: one may remove itself in surfaceDestroyed while they are
        // run.
        if (view is SurfaceView) shadowOf(view).fakeSurfaceHolder.let { holder -> holder.callbacks.toList().forEach { it.surfaceDestroyed(holder) } }
        if (view is ViewGroup) (0 until view.childCount).forEach { surfacesGone(view.getChildAt(it)) }
    }

    private fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        try {
            intent.writeToParcel(parcel, 0)
            // Reading starts where writing started, at position 0.
            parcel.setDataPosition(0)
            // The app's class loader, so extras of the app's own Parcelable classes can be read
            // back.
            return Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(app.classLoader) }
        } finally {
            // Recycled whether reading succeeded or not.
            parcel.recycle()
        }
    }
}
