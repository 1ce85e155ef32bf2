/*
 * Receipt use case carrying only the StatefulComponent dispose and state contract.
 */
package ru.talrifen.cards

interface StatefulReceiptUseCase : StatefulComponent
