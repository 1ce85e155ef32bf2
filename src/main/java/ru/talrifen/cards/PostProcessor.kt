/*
 * Hook handed each DocumentRecognitionResult to act on; it returns nothing.
 */
package ru.talrifen.cards

interface PostProcessor {

    fun process(result: DocumentRecognitionResult)
}
