/*
 * Turns each '8' that a decoro slot receives into '7'; every other character, and null, is
 * returned unchanged.
 */
package ru.tinkoff.core.smartfields.format;

import ru.tinkoff.decoro.slots.ValueInterpreter;

public class RussianCodeValueInterpreter implements ValueInterpreter {

    @Override
    public Character interpret(Character character) {
        if (character == null) {
            return null;
        }

        return (character == '8') ? '7' : character;
    }
}
