/*
 * Marks fine list item components as StatefulComponent, adding no members of its own.
 */
package ru.talrifen.cards

interface FineListItem : StatefulComponent
