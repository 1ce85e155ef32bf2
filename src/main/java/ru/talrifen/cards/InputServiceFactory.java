package ru.talrifen.cards;

/**
 * Makes the input service (e.g. a document scanner) a form's field offers.
 */
public interface InputServiceFactory {

    /**
     * Pass info to the service constructor, and getInfo will return that same object.
     */
    InputService create(InputServiceInfo info);
}
