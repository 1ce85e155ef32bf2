package ru.talrifen.cards;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;

/**
 * Slots of a mask given by the field: '_' is a digit, any other character is fixed.
 */
public class CustomFormatStrategy extends UnderscoreDigitSlotsParser {
}
