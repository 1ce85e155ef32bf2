package ru.talrifen.cards;

/**
 * State of an input service (such as a document scan) that fills a form field; hidden once used.
 */
public class InputServiceInfo {

    public String type;

    public String identifier;

    /**
     * These are public mutable fields, so any holder can change them at any time.
     */
    public boolean hidden;

    public boolean resetRequested;

    public ValueInserter inserter;
}
