package ru.talrifen.cards

interface NewFinesListener {

    /**
     * fineUin names the fine from the push whose photos are preloaded.
     */
    fun preloadPhotosForReceivedFinePush(fineUin: String)
}
