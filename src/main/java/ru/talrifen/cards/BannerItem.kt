/*
 * Banner data holder; image and title are mutable, and timestamp starts at zero.
 */
package ru.talrifen.cards

class BannerItem(
    var imageUrl: String,
    var title: String,
    val text: String,
    val href: String,
) {
    var timestamp = 0L
}
