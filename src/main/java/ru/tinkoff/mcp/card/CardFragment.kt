/*
 * Concrete card fragment that inflates fragment_card, whose editCardView serves as the EditCard.
 * Dependencies are injected in initViews. Card logo requests flow through a debounced subject into
 * CardLogoLoader, and the results are applied on the main thread. It also fills in the scan menu
 * items, the NFC-disabled dialog texts, and the permission rationale and denial screens.
 */
package ru.tinkoff.mcp.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_card.editCardView
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.CardLogoLoader
import ru.talrifen.cards.CardLogoProvider
import ru.talrifen.cards.ImageViewDrawableConsumer
import permissions.dispatcher.PermissionRequest
import ru.talrifen.cards.R
import io.reactivex.subjects.Subject
import ru.tinkoff.editcard.EditCard
import ru.tinkoff.mcp.common.McpPermission
import ru.talrifen.cards.showPermissionDenied
import ru.talrifen.cards.showPermissionRationale
import ru.tinkoff.mcp.dialog.McpAlertDialog

@Suppress("unused")
open class CardFragment : BaseCardFragment(),
    BottomSheetDialog.BottomSheetListener,
    McpAlertDialog.DialogListener {

    @Inject
    lateinit var cardLogoBuilder: CardLogoProvider

    override val editCard: EditCard
        get() = editCardView

    /**
     * toSerialized makes concurrent onNext calls deliver one at a time. The BehaviorSubject keeps
     * the latest pair for new subscribers.
     */
    private val cardSubject: Subject<Pair<ImageView, String>> = BehaviorSubject.create<Pair<ImageView, String>>().toSerialized()

    fun isNumberLongEnough(numberPart: String): Boolean {
        // For example, "1234" passes and "123" does not.
        return numberPart.length >= 4
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun initViews() {
        AppUtils.appComponent().getPaymentComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A pair reaches CardLogoLoader only after 400 ms with no newer pair, so fast typing loads
        // at most one logo per pause. The resulting drawable is applied on the main thread, and
        // the subscription is registered under a named key.
        val disposable = cardSubject.debounce(400L, TimeUnit.MILLISECONDS)
            .flatMapSingle(CardLogoLoader<Any, Any>(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageViewDrawableConsumer)
        disposable.addToDisposables("cardLogoBuilderDisposable")
    }

    override fun shouldLoadCardLogo(imageView: ImageView, numberPart: String): Boolean {
        // Every call queues a logo request, whatever its length. Only the return value depends on
        // the length check.
        cardSubject.onNext(Pair<ImageView, String>(imageView, numberPart))
        return isNumberLongEnough(numberPart)
    }

    override fun runWithPermission(request: PermissionRequest) {
        // If the user accepts the rationale, RequestRunner proceeds with the pending permission
        // request.
        requireActivity().showPermissionRationale(McpPermission.SCAN_CARD, RequestRunner(request))
    }

    private class RequestRunner(val request: PermissionRequest) : Runnable {
        override fun run() {
            request.proceed()
        }
    }

    override fun configureScanMenu(builder: BottomSheetDialog.BottomSheetBuilder): BottomSheetDialog.BottomSheetBuilder {
        // The ids 1 and 2 match what BaseCardFragment.onItemSelected expects for NFC and camera.
        builder.addItemWithLabelId(1L, R.string.menu_scan_card_nfc)
        builder.addItemWithLabelId(2L, R.string.menu_scan_card_camera)
        return builder
    }

    override fun configureAlertDialog(builder: McpAlertDialog.Builder): McpAlertDialog.Builder {
        builder.setMessage(R.string.common_scan_nfc_disabled)
        builder.setPositiveButton(R.string.common_yes)
        builder.setNegativeButton(R.string.common_no)
        return builder
    }

    override fun requestCardPermission() {
        requireActivity().showPermissionDenied(McpPermission.SCAN_CARD)
    }

    override fun createPresenter(): BasePresenter<*>? {
        // The fragment runs without a presenter.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
