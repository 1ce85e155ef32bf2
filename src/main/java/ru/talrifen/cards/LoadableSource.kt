/*
 * Declares an interface adding no members beyond StatefulComponent.
 */
package ru.talrifen.cards

interface LoadableSource : StatefulComponent
