/*
 * Document fields, all required; TYPE_STS and TYPE_PTS give the type strings.
 */
package ru.tinkoff.tisdk.gateway.model.v3

class GDocument(
    val Type: String,
    val Series: String,
    val Number: String,
    val DateIssued: String
) {
    companion object {
        const val TYPE_STS = "Sts"
        const val TYPE_PTS = "Pts"
    }
}
