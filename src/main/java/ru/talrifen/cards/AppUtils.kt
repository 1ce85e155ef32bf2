/*
 * Static helpers shared across the app, grouped by topic. Every component accessor returns the
 * single application graph held by AppGraphHolder, and the release methods do nothing, so the
 * graph lives for the whole process. The rest are thin wrappers: keyboard and activity-start
 * calls, click listeners with a throttled variant, and RxJava subscribe shortcuts that send errors
 * to callbacks or to the logger. There are also file, size and colour helpers, and mappers between
 * fine and payment domain objects and their stored entity forms.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditDriverLicenseActivity
import ru.tinkoff.mcp.ui.activity.MainActivity
import ru.tinkoff.mcp.ui.activity.Tab
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.common.exception.ServerSideException
import ru.tinkoff.mcp.domain.document.licenseplate.LicensePlate
import ru.tinkoff.mcp.data.device.Density
import ru.tinkoff.tcscore.smartfields.api.suggest.PopularNamesSuggestProvider
import kotlin.math.abs

/**
 * Общие помощники приложения: граф зависимостей, клавиатура, переходы, нажатия, подписки.
 */
object AppUtils {

    /**
     * Minimum gap, in wall-clock milliseconds, between accepted clicks in setSafeClickListener.
     */
    private const val SAFE_CLICK_INTERVAL_MS = 500L

    /**
     * A single composite shared by every caller of disposables(), so disposing it affects all of
     * them. Once disposed, a CompositeDisposable also disposes anything added to it later.
     */
    private val sharedDisposables = CompositeDisposable()

    /**
     * Обработчик ошибок, заданный встроенным модулем страхования.
     */
    @JvmField
    var sOnErrorAction: Consumer<Throwable>? = null

    // Граф приложения: все компоненты берутся из графа, созданного AppGraphHolder.

    @JvmStatic
    fun appComponent(): ApplicationComponent = AppGraphHolder.instance.appGraph as ApplicationComponent

    /**
     * Renamed for Java because the property getter would otherwise have the same JVM signature as
     * the getAppComponent() function below.
     */
    @get:JvmName("appComponentProperty")
    val appComponent: ApplicationComponent
        get() = appComponent()

    @JvmStatic
    fun getAppComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun component(): ApplicationComponent = appComponent()

    @JvmStatic
    fun getComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun app(): ApplicationComponent = appComponent()

    @JvmStatic
    fun graph(): ApplicationComponent = appComponent()

    @JvmStatic
    fun presentersComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun presenterComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun fineDetailsComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun finesComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun questionsComponent(): ApplicationComponent = appComponent()

    @JvmStatic
    fun getPhotoComponent(): ApplicationComponent = appComponent()

    val questionDetailsComponent: ApplicationComponent
        get() = appComponent()

    /** One graph lives as long as the app, so a released component or graph keeps living. */
    @JvmStatic
    fun releaseComponent(component: Any) {
    }

    /**
     * Also a no-op, since it only calls releaseComponent.
     */
    fun releaseGraph(graph: ApplicationComponent) = releaseComponent(graph)

    val enterEmailComponent: ApplicationComponent
        get() = appComponent()

    val payFinesGraph: ApplicationComponent
        get() = appComponent()

    val finesGraph: ApplicationComponent
        get() = appComponent()

    @JvmStatic
    fun currentComponent(): Any = appComponent()

    /**
     * Unlike the other accessors, this returns the activity-level component taken from the
     * application graph. It is typed as Any, so callers must cast it.
     */
    @JvmStatic
    fun vehicleDetailsComponent(): Any = appComponent().activityComponent()

    @JvmStatic
    fun getActivityComponent(): Any = appComponent().activityComponent()

    @JvmStatic
    fun daggerComponent(): Any = appComponent()

    @JvmStatic
    fun daggerAppComponent(): Any = appComponent()

    // Клавиатура

    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus comes first, because showSoftInput only opens the keyboard for the view that holds
        // focus.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus; its window token still identifies
        // the activity's window.
        val view = activity.currentFocus ?: activity.window.decorView
        hideKeyboard(view)
    }

    // Переходы

    @JvmStatic
    fun startActivities(context: Context, vararg intents: Intent) {
        // The last intent ends up on top, and the earlier ones form the back stack beneath it.
        context.startActivities(arrayOf(*intents))
    }

    /**
     * The JVM name keeps this overload apart from the vararg one, which also compiles to an
     * Intent-array parameter.
     */
    @JvmStatic
    @JvmName("startActivitiesArray")
    fun startActivities(context: Context, intents: Array<Intent>) {
        context.startActivities(intents)
    }

    /**
     * Интент, который начинает новую задачу и заменяет текущую.
     */
    @JvmStatic
    fun asRootIntent(intent: Intent): Intent =
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    @JvmStatic
    fun prepareIntent(intent: Intent): Intent = intent.prepareIntent()

    @JvmStatic
    fun openUrl(activity: Activity, url: String) {
        // Throws ActivityNotFoundException when no installed app can view the URL; nothing here
        // catches it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    }

    /**
     * Does nothing, and the component argument is ignored.
     */
    @JvmStatic
    fun initFinesComponent(component: ApplicationComponent) {
    }

    /**
     * Example: "430000******1234" gives "•• 1234". A value shorter than four characters is kept
     * whole.
     */
    @JvmStatic
    fun formatMaskedCard(maskedCardNumber: String): String = "•• " + maskedCardNumber.takeLast(4)

    fun cardLogo(logoLoader: CardLogoProvider, context: Context, card: ru.tinkoff.mcp.domain.card.Card): Drawable =
        logoLoader.createLogo(context, card)

    /**
     * days picks the plural form and also fills the format argument.
     */
    @JvmStatic
    fun getDaysLeftText(context: Context, days: Int): String =
        context.resources.getQuantityString(R.plurals.ofia_hot, days, days)

    @JvmStatic
    fun getStatusColor(context: Context, fine: ru.tinkoff.mcp.domain.fine.Fine, currentTime: Time): Int =
        ContextCompat.getColor(
            context,
            when {
                // Order matters: a fine still inside its discount window shows green even if it is
                // also expired. isExpired may return null, and that falls through to grey.
                fine.isDiscountAvailable(currentTime) -> R.color.green_4
                fine.isExpired(currentTime) == true -> R.color.red_1
                else -> R.color.grey_9
            }
        )

    /**
     * use closes the reader even when the loader throws.
     */
    @JvmStatic
    fun loadMap(context: Context, rawResId: Int, loader: PenaltyIconLoader): Map<String, String> =
        context.resources.openRawResource(rawResId).reader().use { loader.load(it) }

    /**
     * Вкладка документов и поверх неё экран добавления автомобиля.
     */
    @JvmStatic
    fun openAddVehicle(context: Context) {
        getComponent().modificationDocumentUseCase().addVehicle().subscribe(OpenDocsRunnable(context))
    }

    @JvmStatic
    fun openAddDriver(context: Context) {
        // The screens open only once addDriver emits. The docs tab goes first, so the licence
        // editor sits on top of it.
        getComponent().modificationDocumentUseCase().addDriver().subscribe {
            startActivities(context,
                MainActivity.createIntent(context, Tab.DOCS).prepareIntent(),
                EditDriverLicenseActivity.createIntent(context)
            )
        }
    }

    @JvmStatic
    fun openSubscriptions(context: Context) {
        // Opens only the docs tab; no other screen is started.
        startActivities(context, MainActivity.createIntent(context, Tab.DOCS).prepareIntent())
    }

    // Нажатия

    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
    }

    @JvmStatic
    fun setOnClickAction(view: View, action: () -> Unit) {
        // The clicked view is not passed on to action.
        view.setOnClickListener { action() }
    }

    /**
     * Повторные нажатия чаще SAFE_CLICK_INTERVAL_MS пропускаются.
     */
    @JvmStatic
    fun setSafeClickListener(view: View, listener: (View) -> Unit) {
        // The last click time lives in this closure, so each view set up here gets its own
        // throttle. Starting at 0 lets the first click through.
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1300 ms; the second is dropped because 300 is less
            // than 500. A click at 1500 ms passes.
            if (now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
                lastClickTime = now
                listener(it)
            }
        }
    }

    @JvmStatic
    fun setOnSafeClickListener(view: View, listener: (View) -> Unit) {
        setSafeClickListener(view, listener)
    }

    @JvmStatic
    fun setOnSingleClickListener(view: View, listener: (View) -> Unit) {
        setSafeClickListener(view, listener)
    }

    // Подписки

    @JvmStatic
    fun <T> subscribe(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        single.subscribe({ onSuccess(it) }, { onError(it) })

    @JvmStatic
    fun <T> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe(single, onSuccess, onError)

    @JvmStatic
    fun <T> subscribeOnce(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe(single, onSuccess, onError)

    @JvmStatic
    fun <T> subscribeStream(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        observable.subscribe({ onNext(it) }, { onError(it) })

    /**
     * Completion is ignored, and errors go to logError.
     */
    @JvmStatic
    fun subscribeCompletable(completable: Completable): Disposable =
        completable.subscribe({}, { logError(it) })

    @JvmStatic
    fun subscribeCompletable(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        completable.subscribe({ onComplete() }, { onError(it) })

    @JvmStatic
    fun subscribeBy(completable: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribeCompletable(completable, onComplete, onError)

    @JvmStatic
    fun subscribeWithErrorHandler(completable: Completable, onError: (Throwable) -> Unit): Disposable =
        completable.subscribe({}, { onError(it) })

    /**
     * Ждёт завершения completable; ошибка только записывается в лог.
     */
    @JvmStatic
    fun awaitOrLog(completable: Completable, message: () -> String) {
        try {
            // Blocks the calling thread until the completable ends. The message lambda is
            // evaluated only when an error is caught.
            completable.blockingAwait()
        } catch (e: Exception) {
            Logger.error(AppUtils::class.java.name, message(), e)
        }
    }

    @JvmStatic
    fun dispose(disposable: Disposable?) {
        disposable?.dispose()
    }

    @JvmStatic
    fun disposables(): CompositeDisposable = sharedDisposables

    // Проверки

    @JvmStatic
    fun check(value: Boolean) {
        // Throws IllegalStateException when value is false, and so do the two aliases below.
        kotlin.check(value)
    }

    @JvmStatic
    fun checkState(value: Boolean) {
        kotlin.check(value)
    }

    @JvmStatic
    fun requireState(value: Boolean) {
        kotlin.check(value)
    }

    @JvmStatic
    fun a(value: Boolean) {
        // require throws IllegalArgumentException instead of IllegalStateException.
        require(value)
    }

    // Ошибки

    @JvmStatic
    fun logError(error: Throwable) {
        // The message may be null; the throwable is still passed along with it.
        Logger.error(AppUtils::class.java.name, error.message, error)
    }

    @JvmStatic
    fun printStackTrace(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Any IOException subclass counts, so a socket timeout or an unknown host both return true.
     */
    @JvmStatic
    fun isNetworkError(error: Throwable): Boolean = error is IOException

    @JvmStatic
    fun isAuthorized(securityUseCase: StatefulSecurityUseCase): Boolean = securityUseCase.isAuthorized()

    @JvmStatic
    fun <T, R> applyIfPresent(value: T?, mapper: (T) -> R?, consumer: (R) -> Unit) {
        // mapper runs only for a non-null value, and consumer runs only for a non-null mapped
        // result.
        value?.let(mapper)?.let(consumer)
    }

    // Файлы

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // Only IOException is caught and logged; any other exception from close propagates.
            closeable?.close()
        } catch (e: IOException) {
            Logger.log(AppUtils::class.java.name, e.message, e)
        }
    }

    /**
     * Recurses into directories. A directory whose listFiles returns null counts as 0, and so does
     * a missing file through length().
     */
    @JvmStatic
    fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    @JvmStatic
    fun deleteFile(file: File) {
        // Deletes a directory together with its contents. The Boolean result of deleteRecursively
        // is discarded.
        file.deleteRecursively()
    }

    // Размеры и цвета

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * Example: 16 dp at density 2.0 gives 32.0. dpToPx returns the same value truncated to Int.
     */
    @JvmStatic
    fun dp(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    @JvmStatic
    fun getBitmap(context: Context, @DrawableRes id: Int): Bitmap {
        val drawable = checkNotNull(ContextCompat.getDrawable(context, id))
        // A drawable with no intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for that size.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds must cover the whole bitmap, or the drawable draws with whatever bounds it
        // had before.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Акцентный цвет темы контекста.
     */
    @JvmStatic
    fun themeColor(context: Context): Int {
        val value = TypedValue()
        // Passing true resolves references, so data holds the colour value itself. If the
        // attribute is absent, data stays 0.
        context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)
        return value.data
    }

    // Поля форм

    /**
     * Передаёт пол выбранного популярного имени подсказкам имён во вложенных полях (null его снимает).
     */
    @JvmStatic
    fun updateInnerFields(gender: String?, innerFields: List<*>?) {
        // Items that are not FormField, or whose provider is not a PopularNamesSuggestProvider,
        // are skipped. A null list does nothing.
        innerFields?.forEach {
            ((it as? FormField<*>)?.suggestProvider as? PopularNamesSuggestProvider)?.gender = gender
        }
    }

    // Строки и даты

    @JvmStatic
    fun matches(pattern: Pattern, input: CharSequence): Boolean = pattern.matcher(input).matches()

    /**
     * Adds whole 24-hour days as milliseconds, and negative days move back. Example: 2 days adds
     * 172800000 ms.
     */
    @JvmStatic
    fun addDays(time: Time, days: Int): Time = Time(time.milliseconds + TimeUnit.DAYS.toMillis(days.toLong()))

    @JvmStatic
    fun plus(time: Time, days: Int): Time = addDays(time, days)

    /**
     * Returns fractional days: 36 hours apart gives 1.5, and a later from gives a negative result.
     */
    @JvmStatic
    fun daysBetween(from: Time, to: Time): Double =
        (to.milliseconds - from.milliseconds).toDouble() / TimeUnit.DAYS.toMillis(1)

    /**
     * An extension declared inside the object, so Kotlin callers need AppUtils in scope to call
     * it. Errors go to logError.
     */
    @JvmStatic
    fun Completable.subscribeAndForget(): Disposable = subscribe({}, { logError(it) })

    // Сообщения об ошибках

    @JvmStatic
    fun isRetryable(error: Throwable): Boolean = error is IOException

    /**
     * Prefers the server's user message, then the error's own message, then the same lookup on the
     * cause. With none of these it returns an empty string.
     */
    @JvmStatic
    fun userFriendlyMessage(error: Throwable): String =
        (error as? ServerSideException)?.userMessage ?: error.message ?: error.cause?.let { userFriendlyMessage(it) }.orEmpty()

    /**
     * Empty for anything that is not a ServerSideException, or that has no tracking id.
     */
    @JvmStatic
    fun trackingId(error: Throwable): String = (error as? ServerSideException)?.trackingId.orEmpty()

    /**
     * Текст и код ошибки сервера, из-за которой код нельзя отправить повторно.
     */
    @JvmStatic
    fun resendTitle(error: Throwable): String = userFriendlyMessage(error.cause ?: error)

    /**
     * Uses the cause when there is one, otherwise the error itself. Returns null when that is not
     * a ServerSideException.
     */
    @JvmStatic
    fun resendMessage(error: Throwable): String? = ((error.cause ?: error) as? ServerSideException)?.trackingId

    // Документы

    private const val DRIVER_LICENSE_SERIES_LENGTH = 4

    /**
     * Серия (первые четыре знака) и номер водительского удостоверения.
     */
    @JvmStatic
    fun splitSeriesNumber(seriesNumber: String?): Pair<String?, String?> =
        seriesNumber?.let { it.take(DRIVER_LICENSE_SERIES_LENGTH) to it.drop(DRIVER_LICENSE_SERIES_LENGTH) } ?: (null to null)

    /**
     * Null is invalid. Otherwise the whole string must match at least one LicensePlate pattern,
     * because matches() checks the full input.
     */
    @JvmStatic
    fun isValidLicensePlate(licensePlate: String?): Boolean =
        licensePlate != null && LicensePlate.values().any { it.regExp.matcher(licensePlate).matches() }

    @JvmStatic
    fun j(licensePlate: String?): Boolean = isValidLicensePlate(licensePlate)

    /**
     * Введённое значение без пробелов по краям.
     */
    @JvmStatic
    fun normalizeInput(value: String): String = value.trim()

    @JvmStatic
    fun formatName(value: String): String = value.trim()

    /**
     * Номер документа: без пробелов, заглавными буквами.
     */
    @JvmStatic
    fun normalize(value: String): String = value.replace(WHITESPACE, "").uppercase()

    /**
     * Example: " ab 12 " becomes "AB12", and input made only of whitespace gives null.
     */
    @JvmStatic
    fun normalizeOrNull(value: String): String? = normalize(value).ifEmpty { null }

    /**
     * Fields are passed by position, so their order must follow the FineBillData constructor. The
     * persistent id is set afterwards as rowId.
     */
    @JvmStatic
    fun toFineBillData(fine: ru.tinkoff.mcp.domain.fine.Fine): FineBillData = FineBillData(
        fine.subscriptionId, fine.status, fine.uin, fine.amount, fine.fullAmount,
        fine.resolutionDate, fine.expireDate, fine.amountValidUntil,
        fine.offenceShortStatement, fine.offenceStatement, fine.offenceClause, fine.offenceDate,
        fine.address, fine.coordinates, fine.region,
        fine.bailiffInfo?.let { FineUinData(it.originalFineUIN, it.bailiffProceedingsNumber, it.bailiffProceedingsRiseDate, it.bailiffDebtorFullName) },
        fine.hasPhoto,
        fine.driverFullName?.let { DriverFullName(it.lastName, it.firstName, it.patronymic) },
        fine.altPayerId, fine.additionalPaymentFields, fine.markedAsPaidDate, fine.maskedLicensePlate
    ).also { it.rowId = fine.persistentId }

    /**
     * Only the first payment item is kept; with no items the payment is null.
     */
    @JvmStatic
    fun toFine(entity: FineState): ru.tinkoff.mcp.domain.fine.Fine = entity.fine.let { f ->
        ru.tinkoff.mcp.domain.fine.Fine(
            f.status, f.uin, f.amount, f.fullAmount, f.discountDate, f.discountAmount, f.lateFeeDate,
            f.payeeName, f.payeeAccount, f.payeeBic, f.issueDate, f.issuerName, f.coordinates, f.address, f.paid,
            f.photoState?.let { ru.tinkoff.mcp.domain.document.Name(it.lastName, it.firstName, it.patronymic) },
            f.comment,
            f.violationType?.let { ru.tinkoff.mcp.domain.fine.BailiffInfo(it.originalFineUin, it.certificateNumber, it.amountKopecks, it.supplierBillId) },
            f.billId, f.rowId, f.paymentFields,
            entity.items.firstOrNull()?.let { toPayment(it) },
            f.dueDate, f.documentNumber
        )
    }

    /**
     * The entity id is set from persistentId after construction.
     */
    @JvmStatic
    fun toPaymentEntity(payment: ru.tinkoff.mcp.domain.fine.payment.Payment): Payment2 = Payment2(
        payment.fineId, payment.paymentId, payment.paymentDate, payment.paymentHash, payment.amount,
        payment.details?.let { d ->
            PaymentRecord(
                DriverFullName(d.payerFullName.lastName, d.payerFullName.firstName, d.payerFullName.patronymic),
                d.commission, d.status, d.maskedCardNumber,
                d.cardBrandInfo?.let { LogoInfo(it.logoFile, it.name) }
            )
        }
    ).also { it.id = payment.persistentId }

    @JvmStatic
    fun toEntity(payment: ru.tinkoff.mcp.domain.fine.payment.Payment): Payment2 = toPaymentEntity(payment)

    /**
     * paymentId and amount must be non-null, or the !! operator throws NullPointerException.
     */
    @JvmStatic
    fun toPayment(entity: Payment2): ru.tinkoff.mcp.domain.fine.payment.Payment = ru.tinkoff.mcp.domain.fine.payment.Payment(
        entity.id, entity.fineId, entity.paymentId!!, entity.amount!!, entity.paymentDate, entity.paymentHash,
        entity.record?.let { r ->
            ru.tinkoff.mcp.domain.fine.payment.PaymentDetails(
                ru.tinkoff.mcp.domain.document.Name(r.payerFullName.lastName, r.payerFullName.firstName, r.payerFullName.patronymic),
                r.status, r.amount, r.reference,
                r.details?.let { ru.tinkoff.mcp.domain.card.CardBrandInfo(it.logoFile, it.name) }
            )
        }
    )

    /**
     * Declared after the methods that use it, but it is initialised with the object, before any of
     * its methods can be called from outside.
     */
    private val WHITESPACE = Regex("\\s+")

    /**
     * toPlainString never uses exponent notation; for example, 1E+3 becomes "1000".
     */
    fun formatAmount(amount: java.math.BigDecimal): String = amount.toPlainString()

    /**
     * The lookup uses only the series number of the vehicle licence.
     */
    fun getInsurancePolicy(getInsurancePolicyUseCase: ru.tinkoff.tisdk.GetInsurancePolicyUseCase, vehicleAsset: ru.tinkoff.mcp.domain.document.VehicleAsset): ru.tinkoff.tisdk.InsurancePolicy? =
        getInsurancePolicyUseCase.getInsurancePolicyBlocking(vehicleAsset.vehicleLicense.seriesNumber)

    /**
     * Precondition: the repository must also be a CardBrandProvider, or the cast throws
     * ClassCastException.
     */
    fun fetchCardInfo(cardInfoRepository: CardInfoRepository, bin: ru.tinkoff.mcp.domain.card.CardBin): Single<ru.tinkoff.mcp.domain.card.CardBrandInfo> =
        (cardInfoRepository as CardBrandProvider).getCardBrandInfo(bin, false)

    // Плотность экрана

    /**
     * Первая плотность не ниже dpi, иначе самая высокая.
     */
    @JvmStatic
    fun findDensity(dpi: Int, densities: List<Density>): Density =
        densities.firstOrNull { it.value >= dpi } ?: densities.last()

    /**
     * Адрес картинки для плотности устройства, иначе для ближайшей из имеющихся.
     */
    @JvmStatic
    fun resolveImageUrl(imageUrls: Map<Density, String>, density: Density): String =
        imageUrls.minByOrNull { abs(it.key.value - density.value) }!!.value
}

/**
 * Top-level shortcut to the same application graph.
 */
fun currentSession(): ApplicationComponent = AppUtils.graph()

/**
 * A no-op, like releaseComponent.
 */
fun releaseSession(session: ApplicationComponent) = AppUtils.releaseComponent(session)
