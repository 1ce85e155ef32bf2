/*
 * Opens the make/model picker from a stored car's screen and checks what is shown and stored after
 * the pick, under Robolectric with a BankApiStub on port 8080 and the config synced.
 * openPickerForAStoredCar saves a car, makes it the edited one, builds the car screen, clicks its
 * vehicle action and builds the picker from the started intent. It also keeps carScreen and opened
 * for handing results back later. Picks are made by typing into the picker's input and by tapping
 * suggestion rows with touch events. Results go back along the chain through receiveResult,
 * because Robolectric does not return them itself.
 */
package ru.tinkoff.mcp.document

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.talrifen.cards.AppProcessRule
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.R
import ru.tinkoff.mcp.document.carreference.PickBikeActivity
import ru.tinkoff.mcp.document.carreference.PickVehicleActivity
import ru.tinkoff.mcp.document.carreference.colorpick.PickVehicleColorActivity
import ru.tinkoff.mcp.document.details.EditVehicleAssetActivity
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.widget.McpEditText
import stubs.server.BankApiStub

/** A stored car's make and model picked from the car reference (the insurance SDK's catalogue). */
@RunWith(RobolectricTestRunner::class)
class PickVehicleForStoredCarTest {

    @get:Rule
    val appProcess = AppProcessRule()

    private lateinit var bank: BankApiStub

    @Before
    fun startBank() {
        bank = BankApiStub(8080).start()
        onIo { AppUtils.appComponent().syncConfigUseCase().sync().blockingAwait() }
    }

    @After
    fun stopBank() = bank.stop()

    /**
     * Set by openPickerForAStoredCar and used afterwards to hand results back to the car screen,
     * so that helper must run first in every test.
     */
    private lateinit var carScreen: EditVehicleAssetActivity
    private lateinit var opened: Intent

    /** The stored car's (or bike's) screen opens the picker from its make/model action. */
    private fun <T : Activity> openPickerForAStoredCar(picker: Class<T>, license: VehicleLicense = VehicleLicense("7700123456")): T {
        // The car is saved and marked as edited before the car screen is built, because the screen
        // is built with no intent.
        val car = onIo { AppUtils.appComponent().saveDocumentUseCase().addVehicleAsset(VehicleAsset(license)) }
        onIo { AppUtils.appComponent().modificationDocumentUseCase().editVehicle(car).blockingAwait() }
        carScreen = Robolectric.buildActivity(EditVehicleAssetActivity::class.java).setup().get()
        carScreen.findViewById<View>(R.id.vehicleAction)!!.performClick()
        opened = awaitOnMain { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        // The license decides the expected picker: the default license opens PickVehicleActivity,
        // and a license with a moto subscription opens PickBikeActivity.
        assertEquals(picker.name, opened.component?.className)
        // visible() attaches the activity's window so that its views are laid out, which the touch
        // taps in tap rely on.
        return Robolectric.buildActivity(picker, opened).setup().visible().get()
    }

    @Test
    fun nextOnAnUnfinishedPickMarksTheInputAndKeepsThePickerOpen() {
        val picker = openPickerForAStoredCar(PickVehicleActivity::class.java)
        val field = picker.findViewById<McpEditText>(R.id.vehicleInput)!!
        // Two letters are typed, and the wait expects the input to grow to the full maker name,
        // the single match taken on its own.
        field.editText.append("Ki")
        awaitOnMain { field.editText.text.toString().contains("Kia").takeIf { it } }
        // Next is pressed before a model and year are picked, so the input must get an error and
        // the picker must stay open.
        picker.findViewById<View>(R.id.btnNext)!!.performClick()
        assertNotNull(awaitOnMain { field.findViewById<TextInputLayout>(R.id.textInputLayout)!!.error })
        assertFalse(picker.isFinishing)
    }

    @Test
    fun makerAndModelPickedForAStoredCarAreShownAndStored() {
        val picker = openPickerForAStoredCar(PickVehicleActivity::class.java)
        val input = picker.findViewById<McpEditText>(R.id.vehicleInput)!!.editText
        input.append("Ki")
        val suggests = picker.findViewById<RecyclerView>(R.id.suggestsRecycler)!!
        // a single match is taken on its own: "Ki" picks Kia, and Rio's one modification its autobox, engine and gearbox
        listOf("Rio", "2019").forEach { tap(suggests, input, it) }
        val choose = AppUtils.appComponent().modificationDocumentUseCase().chooseVehicleUseCase
        // Next is pressed only once the use case reports the pick as complete.
        assertNotNull("the picked car is not complete", awaitOnMain { choose.isVehicleComplete().takeIf { it } })
        picker.findViewById<View>(R.id.btnNext)!!.performClick()
        // then the colour screen, whose "Продолжить" stores the car
        val colourIntent = awaitOnMain { shadowOf(picker).nextStartedActivity }!!
        // The colour screen is built from the intent the picker started, then its done button is
        // pressed.
        val colours = Robolectric.buildActivity(PickVehicleColorActivity::class.java, colourIntent).setup().get()
        colours.findViewById<View>(R.id.vehicleColorDoneButton)!!.performClick()
        assertNotNull("the colour screen stayed open", awaitOnMain { colours.isFinishing.takeIf { it } })
        // Robolectric does not deliver results between activities, so the colour screen's OK is
        // handed to the picker, which must then finish with RESULT_OK.
        shadowOf(picker).receiveResult(colourIntent, Activity.RESULT_OK, null)
        assertNotNull("the picker stayed open", awaitOnMain { picker.isFinishing.takeIf { it } })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // The same hand-off one level up, using the intent that opened the picker.
        shadowOf(carScreen).receiveResult(opened, Activity.RESULT_OK, null)
        // ifEmpty turns an empty label into null so that the wait continues until the model text
        // is set: maker and model joined by a space.
        assertEquals("Kia Rio", awaitOnMain { carScreen.findViewById<TextView>(R.id.vehicleModel)!!.text.toString().ifEmpty { null } })
        val stored = onIo { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }.vehicles.single().vehicle
        // The stored maker name, model name and year are compared as one list.
        assertEquals(listOf("Kia", "Rio", 2019), listOf(stored.maker?.name, stored.model?.name, stored.year))
    }

    /**
     * The timeout is in milliseconds and covers the whole test.
     */
    @Test(timeout = 120000)
    fun nameEnteredForAStoredBikeIsShownAndStored() {
        // A subscription of kind moto makes the opener expect PickBikeActivity.
        val moto = Subscription(kind = "moto", deliveryChannels = emptySet(), provider = Provider.GIBDD)
        val picker = openPickerForAStoredCar(PickBikeActivity::class.java, VehicleLicense("7700654321").apply { subscription = moto })
        // The bike name is typed as free text, with no suggestion tapped.
        picker.findViewById<McpEditText>(R.id.vehicleInput)!!.editText.append("Ural")
        val choose = AppUtils.appComponent().modificationDocumentUseCase().chooseVehicleUseCase
        assertNotNull("the name is not taken", awaitOnMain { choose.isVehicleNameValid().takeIf { it } })
        // The menu's complete item ends the pick once the name is valid.
        shadowOf(picker).clickMenuItem(R.id.menu_complete)
        assertNotNull("the picker stayed open", awaitOnMain { picker.isFinishing.takeIf { it } })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        shadowOf(carScreen).receiveResult(opened, Activity.RESULT_OK, null)
        assertEquals("Ural", awaitOnMain { carScreen.findViewById<TextView>(R.id.vehicleModel)!!.text.toString().ifEmpty { null } })
        // The typed name is stored as the vehicle's name.
        assertEquals("Ural", onIo { AppUtils.appComponent().documentRepository().observeDocuments().blockingFirst() }.vehicles.single().name)
    }

    /** Taps the suggestion until it shows as a tag in the input; taps are spaced so that no two make a double tap. */
    private fun tap(list: RecyclerView, input: EditText, name: String) {
        // Up to three attempts are made before giving up.
        repeat(3) {
            // Idles the looper past the double-tap timeout so that this tap is never paired with
            // the previous one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
            // Waits for a row with the wanted text and no pending layout, so its coordinates are
            // current; if none shows up, the test fails with the adapter and row counts.
            val row = awaitOnMain { (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.value)?.text?.toString() == name && !list.isLayoutRequested } }
                    ?: throw AssertionError("no suggestion $name: ${list.adapter?.itemCount} items, ${list.childCount} rows")
            // The row's centre; left and top are relative to the list, the same frame the list's
            // touch events use.
            val x = row.left + row.width / 2f
            val y = row.top + row.height / 2f
            val now = SystemClock.uptimeMillis()
            // A down and an up 50 ms apart at one point make a single tap.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            // Allows up to 40 rounds, about 2 s, for the name to appear in the input; success ends
            // the helper.
            if (awaitOnMain(40) { input.text.contains(name).takeIf { it } } != null) return
        }
        // Reached only after all three attempts have failed.
        throw AssertionError("$name was not taken")
    }

    private fun <T> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * The same wait as elsewhere, with an adjustable round count that defaults to 200: each round
     * idles the looper 25 ms, probes, then sleeps 25 ms.
     */
    private fun <T> awaitOnMain(times: Int = 200, probe: () -> T?): T? {
        repeat(times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            probe()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }
}
