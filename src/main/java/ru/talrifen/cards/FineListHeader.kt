/*
 * Marks fine list header components as StatefulComponent, adding no members of its own.
 */
package ru.talrifen.cards

interface FineListHeader : StatefulComponent
