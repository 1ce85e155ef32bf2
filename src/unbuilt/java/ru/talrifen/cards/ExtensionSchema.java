/*
 * Adapts the field-schema base to messages that are ComponentType.GeneratedExtension. Their
 * extension set is read straight from the extensions field, and making a message immutable freezes
 * that set. Extensions are found by number through the registry's map.
 */
package ru.talrifen.cards;

import java.util.Map;

public final class ExtensionSchema extends FieldSchemaBase<ComponentType.ExtensionDescriptor> {

    @Override
    public final boolean isExtensionType(MessageType message) {
        return message instanceof ComponentType.GeneratedExtension;
    }

    @Override
    public final void makeImmutable(Object message) {
        getExtensions(message).makeImmutable();
    }

    @Override
    public final FieldSet<ComponentType.ExtensionDescriptor> getExtensions(Object message) {
        return ((ComponentType.GeneratedExtension) message).extensions;
    }

    @Override
    public final int getExtensionNumber(Map.Entry<?, ?> extension) {
        ComponentType.ExtensionDescriptor descriptor = (ComponentType.ExtensionDescriptor) extension.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final void serializeExtension(
            ModuleMarker writer, Map.Entry<?, ?> extension) {
        ComponentType.ExtensionDescriptor descriptor = (ComponentType.ExtensionDescriptor) extension.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final Object findExtensionByNumber(
            ExtensionRegistry extensionRegistry,
            MessageType defaultInstance,
            int number) {
        // The lookup key pairs the default instance with the field number, so the same number on
        // two different message types resolves to separate registry entries.
        return (ComponentType.RegisteredExtension<?, ?>) extensionRegistry.extensionsByNumber.get(
                new ExtensionRegistry.ObjectIntPair(defaultInstance, number));
    }
}
