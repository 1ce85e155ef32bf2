/*
 * Declares a view type that adds no members beyond StatefulComponent's.
 */
package ru.talrifen.cards

interface InsuranceBuyView : StatefulComponent
