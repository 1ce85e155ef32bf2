package ru.tinkoff.tisdk.common.ui.view;

/**
 * Токен используется для того, чтобы хранить данные для конструирования расположения формы
 */
public class LayoutToken {

    /**
     * Whether the view starts a new line.
     */
    public boolean onNewLine;
    public boolean firstInForm;
}
