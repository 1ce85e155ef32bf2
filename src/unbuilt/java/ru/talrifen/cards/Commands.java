/*
 * Holds a static array of one select command and one read command.
 */
package ru.talrifen.cards;

public final class Commands {
    public static final Command[] commands = {
            new SelectCommand(Command.create("")),

            new ReadCommand(Command.create(""))
    };
}
