package ru.talrifen.cards;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;

/**
 * Slots of a phone mask ("+7 (___) ___-__-__"): '_' is a digit, any other character is fixed.
 */
public class PhoneByMaskFormatStrategy extends UnderscoreDigitSlotsParser {
}
