/*
 * Adds no members; it only extends StatefulComponent as a marker type.
 */
package ru.talrifen.cards

interface StatefulPaymentReceiptUseCase: StatefulComponent
