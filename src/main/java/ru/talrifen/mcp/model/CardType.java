/*
 * Card payment systems the recognizer can report; UNKNOWN covers empty or unmatched input.
 */
package ru.talrifen.mcp.model;

public enum CardType {
    VISA,
    MASTER_CARD,
    MAESTRO,
    MIR,
    UNKNOWN
}
