/*
 * String names for keyboard kinds; DEFAULT and TEXT carry the same value.
 */
package ru.tinkoff.core.model.provider;

public class ProviderFieldKeyboard {

    public final static String DEFAULT = "text";
    public final static String NUMBER = "number";
    public final static String LIST = "list";
    public final static String TEXT = "text";

}
