/*
 * Builds links by formatting configured URL templates: id, hash and marketing source, or only the
 * source for the default link.
 */
package ru.tinkoff.tisdk

import ru.tinkoff.tisdk.gateway.Config

data class SravniRuCalcInfo(val id: String?, val hash: String?) {

    val link: String
        get() = String.format(Config.getSravniUrl(), id, hash, Config.getMarketingSource())

    companion object {
        @JvmStatic
        fun getDefaultLink(): String = String.format(Config.getSravniUrlDefault(), Config.getMarketingSource())
    }
}
