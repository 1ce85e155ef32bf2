/*
 * Declares an interface that adds no members to StatefulComponent.
 */
package ru.talrifen.cards

interface Matcher2 : StatefulComponent
