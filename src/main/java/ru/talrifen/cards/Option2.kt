/*
 * Lists four singleton cases as a closed sealed hierarchy.
 */
package ru.talrifen.cards

sealed class Option2 {
    object First : Option2()
    object Second : Option2()
    object Third : Option2()
    object Fourth : Option2()
}
