/*
 * Config exposing the list of profile sources as strings.
 */
package ru.talrifen.cards

interface ProfileConfig {

    val sources: List<String>
}
