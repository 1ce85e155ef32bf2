// Stand-in for the decoro input-mask library (not served on Maven Central): a hook that changes a character before a slot takes it.
package ru.tinkoff.decoro.slots;

public interface ValueInterpreter {
    Character interpret(Character character);
}
