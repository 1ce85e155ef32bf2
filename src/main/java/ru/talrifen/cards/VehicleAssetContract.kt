package ru.talrifen.cards

/**
 * Adds no members; it only extends StatefulComponent under this name.
 */
internal interface VehicleAssetContract : StatefulComponent
