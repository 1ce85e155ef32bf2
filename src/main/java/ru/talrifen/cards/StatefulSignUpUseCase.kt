/*
 * Marker interface that adds no members to StatefulComponent.
 */
package ru.talrifen.cards

interface StatefulSignUpUseCase : StatefulComponent {
}
