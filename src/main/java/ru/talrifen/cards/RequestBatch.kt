/*
 * Accumulates receipt requests, and toString renders the whole list as one JSON array through
 * Gson.
 */
package ru.talrifen.cards

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class RequestBatch {
    val gson: Gson = GsonBuilder().create();
    val requests = mutableListOf<ReceiptRequest>()

    fun addRequest(request: ReceiptRequest) {
        requests.add(request)
    }

    /**
     * An empty batch serialises as an empty JSON array.
     */
    override fun toString(): String = gson.toJson(requests)

    fun isEmpty(): Boolean = requests.isEmpty()
}
