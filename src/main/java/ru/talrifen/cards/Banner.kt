package ru.talrifen.cards

/**
 * A banner of the "more" screen: image, title, description and the link it opens.
 */
data class Banner(
    val imageUrl: String,
    val title: String,
    val description: String,
    val url: String?
) {
    /**
     * Same value as url, so it is null when the banner has no link.
     */
    val link: String?
        get() = url
}
