package ru.talrifen.cards

/**
 * Класс представлящий список фото.
 */
sealed class PhotosSource {

    /**
     * Класс представляющий список фото по ссылкам.
     */
    data class StaticPhotosSource(val urls: List<String>) : PhotosSource()

    /**
     * Класс представляющий список фото, в который помимо ссылки нужно ещё передать `post`, `divid` и `regnum`.
     */
    data class GibddPhotosSource(val url: String, val post: String, val divid: String, val regnum: String?) : PhotosSource()


    /**
     * Класс представляющей пустой список фото.
     */
    object EmptyPhotosSource : PhotosSource()
}
