/*
 * Marker interface adding no members beyond those of StatefulComponent.
 */
package ru.talrifen.cards

interface ViewContract : StatefulComponent {

}
