/*
 * Opens a blocking stream on a URL's content; the caller owns the stream and must close it.
 */
package ru.tinkoff.mcp.document.carreference.vehicleimageload

import java.io.InputStream
import java.net.URL
import ru.talrifen.cards.ApiEnvironment

class ImageDownloader(private val apiEnvironment: ApiEnvironment) {

    fun download(url: String): InputStream = URL(url).openStream()
}
