package ru.talrifen.cards

import android.content.Context
import org.json.JSONException
import java.io.IOException

/**
 * Переключение канала push-уведомлений.
 */
abstract class ChannelSwitch {

    /**
     * Включает или выключает канал.
     *
     * @param enabled Новое состояние канала.
     */
    abstract fun setEnabled(enabled: Boolean)

    /**
     * Unlike the instance method, this static variant refreshes push registration through the
     * shared PushNotificationManager and can throw IOException or JSONException.
     */
    companion object {

        /**
         * Обновляет регистрацию push-уведомлений.
         *
         * @param context  Контекст.
         * @param isPushOn Включены ли push-уведомления.
         */
        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun setEnabled(context: Context, isPushOn: Boolean) {
            PushNotificationManager.refreshRegistration(context, isPushOn)
        }
    }
}
