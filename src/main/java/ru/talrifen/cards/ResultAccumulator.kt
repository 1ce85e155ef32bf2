/*
 * Keeps only the latest recognition result, which is null before the first accumulate.
 */
package ru.talrifen.cards

class ResultAccumulator {

    var result: DocumentRecognitionResult? = null
        private set

    fun accumulate(result: DocumentRecognitionResult) {
        this.result = result
    }
}
