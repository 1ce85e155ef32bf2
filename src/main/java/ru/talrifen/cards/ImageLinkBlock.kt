/*
 * Content block that pairs per-density image URLs with a title, text and link target.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.device.Density

class ImageLinkBlock(
        val imageUrls: Map<Density, String>,
        val title: String,
        val text: String,
        val href: String
)
