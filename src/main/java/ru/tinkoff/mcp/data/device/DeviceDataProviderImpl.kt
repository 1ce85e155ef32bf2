package ru.tinkoff.mcp.data.device

import android.content.Context
import android.os.Build
import ru.talrifen.cards.ApiEnvironment
import ru.talrifen.cards.DeviceIdUtils
import ru.talrifen.cards.DeviceDataProvider
import java.util.Locale

open class DeviceDataProviderImpl(
    val context : Context,
    private val environment: ApiEnvironment) : DeviceDataProvider {
    /**
     * Ключ; в этой реализации всегда пустая строка
     */
    override fun getKey(): String = ""

    private val deviceIdentifier: Lazy<String> = lazy {
        with(context) {
            // The "_test" suffix keeps test-environment ids distinct from production ids for the
            // same device.
            DeviceIdUtils.getDeviceId(this) + if (environment.isTest()) "_test" else ""
        }
    }

    /**
     * Уникальный идентификатор девайса, в тестовом окружении с суффиксом "_test"
     */
    override fun getDeviceId() = deviceIdentifier.value

    /**
     * Локаль текущего языка устройства.
     */
    open fun getLocale(): Locale = Locale.getDefault()

    private val deviceName = lazy {
        detectDeviceName()
    }

    /**
     * Device name as manufacturer + model, unless the model already starts with the manufacturer
     */
    fun detectDeviceName(): String {
        val model = Build.MODEL
        val manufacturer = Build.MANUFACTURER
        // Avoids doubling the maker, e.g. model "Pixel 5" by "Google" gives "Google Pixel 5", but
        // "SAMSUNG SM-G" stays as is.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "${manufacturer.toLowerCase().capitalize()} $model"
        }
    }

    val density: Density by lazy {
        detectDensity()
    }

    /**
     * Плотность экрана устройства по densityDpi
     */
    fun detectDensity(): Density {
        // Read on each call; the lazy density caches only the first result.
        val metrics = context.resources.displayMetrics
        val dpi = metrics.densityDpi
        return Density.fromDpi(dpi)
    }

}
