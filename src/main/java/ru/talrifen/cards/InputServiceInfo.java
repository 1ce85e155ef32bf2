package ru.talrifen.cards;

/**
 * State of an input service (such as a document scan) that fills a form field; hidden once used.
 */
public class InputServiceInfo {

    public boolean hidden;

    public boolean resetRequested;
}
