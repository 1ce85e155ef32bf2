package ru.talrifen.cards;

import ru.tinkoff.decoro.parser.UnderscoreDigitSlotsParser;

/**
 * Slots of a date mask ("__.__.____"): '_' is a digit, any other character is fixed.
 */
public class DateFormatStrategy extends UnderscoreDigitSlotsParser {
}
