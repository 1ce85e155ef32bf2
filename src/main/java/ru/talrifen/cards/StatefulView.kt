/*
 * Marks a view as a StatefulComponent without adding any members.
 */
package ru.talrifen.cards

interface StatefulView : StatefulComponent
