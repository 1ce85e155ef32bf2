/*
 * Router marker type that adds nothing beyond StatefulComponent.
 */
package ru.talrifen.cards

interface BaseRouter : StatefulComponent {

}
