/*
 * Pairs a fines-list banner with optional extra data and gives the pair value equality over both
 * fields.
 */
package ru.talrifen.cards

/**
 * Информация о баннере с данными полезной нагрузки.
 */
class FinesListBannerPayload(
    val finesListBanner: FinesListBanner,
    val payload: Any? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FinesListBannerPayload) return false
        return finesListBanner == other.finesListBanner && payload == other.payload
    }

    override fun hashCode(): Int {
        // A null payload adds 0 through Kotlin's nullable hashCode, so instances that are equal
        // under equals also have equal hashes.
        return finesListBanner.hashCode() * 31 + payload.hashCode()
    }

    override fun toString(): String {
        return TextUtils2.newBuilder("FinesListBannerPayload(finesListBanner=")
            .append(finesListBanner)
            .append(", payload=")
            .append(payload)
            .append(")")
            .toString()
    }
}
