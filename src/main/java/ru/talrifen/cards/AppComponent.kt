/*
 * Component contract extending PresentersComponent, with an empty nested Builder interface.
 */
package ru.talrifen.cards

interface AppComponent : PresentersComponent {

    interface Builder

}
