/*
 * Marker interface that only extends StatefulComponent, adding no members.
 */
package ru.talrifen.cards

interface FineDetailsUseCase : StatefulComponent
