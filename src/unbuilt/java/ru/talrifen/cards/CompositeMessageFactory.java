/*
 * Passes message-type support checks and info lookups to an ordered array of factories; the first
 * factory that supports a class handles it.
 */
package ru.talrifen.cards;

public final class CompositeMessageFactory implements MessageFactory {
    public MessageFactory[] factories;

    /**
     * The array is stored as given; with an empty array, supports is false and infoFor throws for
     * every class.
     */
    public CompositeMessageFactory(MessageFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean supports(Class<?> clz) {
        for (MessageFactory messageFactory : factories) {
            if (messageFactory.supports(clz)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final MessageTypeInfo infoFor(Class<?> clz) {
        // When several factories support a class, only the earliest one in the array is asked for
        // its info.
        for (MessageFactory messageFactory : factories) {
            if (messageFactory.supports(clz)) {
                return messageFactory.infoFor(clz);
            }
        }
        String valueOf = String.valueOf(clz.getName());
        throw new UnsupportedOperationException(valueOf.length() != 0 ? "No factory is available for message type: ".concat(valueOf) : new String("No factory is available for message type: "));
    }
}
